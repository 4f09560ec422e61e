// Stand-in for TapTap's floating widget: only a log line.
package com.tapsdk.tapconnect;

import android.app.Activity;
import android.util.Log;

public class TapConnect {
    public static void init(Activity activity, String clientId, String clientToken, boolean debug) {
        Log.d("TapConnect", "init " + clientId);
    }
}
