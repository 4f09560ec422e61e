// Stand-in for the TapTap SDK's bootstrap: it starts the real LeanCloud client with the config's
// client id, token and server URL, and registers the game-save and user classes.
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.gamesave.TapGameSave;
import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCUser;
import com.tapsdk.lc.LeanCloud;
import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    public static void init(Activity activity, TapConfig config) {
        LCObject.registerSubclass(TapGameSave.class);
        LCUser.alwaysUseSubUserClass(TDSUser.class);
        LeanCloud.initialize(activity, config.clientId, config.clientToken, config.serverUrl);
    }
}
