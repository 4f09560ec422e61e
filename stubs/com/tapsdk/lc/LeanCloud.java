// Stand-in for the Android half of the LeanCloud client, which lc-storage-core lacks: it puts the
// core's caches under the app's own folders and starts the core client.
package com.tapsdk.lc;

import android.content.Context;

import com.tapsdk.lc.cache.InMemorySetting;
import com.tapsdk.lc.core.AppConfiguration;

public class LeanCloud {
    public static void initialize(Context context, String appId, String appKey, String serverUrl) {
        String files = context.getFilesDir() + "/leancloud/";
        String cache = context.getCacheDir() + "/leancloud/";
        AppConfiguration.configCacheSettings(files + "persist/", files + "doc/", cache + "file/",
                cache + "query/", files + "command/", files + "stats/", new InMemorySetting());
        com.tapsdk.lc.core.LeanCloud.initialize(appId, appKey, serverUrl);
    }

    public static void setLogLevel(LCLogger.Level level) {
        com.tapsdk.lc.core.LeanCloud.setLogLevel(level);
    }
}
