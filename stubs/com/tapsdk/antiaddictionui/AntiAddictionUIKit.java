// Stand-in for the TapTap anti-addiction service: every player may play (code 500), and the play
// time between enterGame and leaveGame is counted.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;

public class AntiAddictionUIKit {
    public static final int LOGIN_SUCCESS = 500;
    private static AntiAddictionUICallback callback;
    private static long enteredAt;
    private static long playedMillis;

    /**
     * The activity and config are ignored and only the callback is kept, while the real kit is set
     * up from the config.
     */
    public static void init(Activity activity, Config config, AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static void startup(Activity activity, String userId, boolean isTapUser) {
        Log.d("AntiAddiction", "startup " + userId);
        callback.onCallback(LOGIN_SUCCESS, null);
    }

    public static synchronized void enterGame() {
        if (enteredAt == 0) enteredAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void leaveGame() {
        if (enteredAt == 0) return;
        playedMillis += SystemClock.elapsedRealtime() - enteredAt;
        enteredAt = 0;
        Log.d("AntiAddiction", "played " + playedMillis + " ms");
    }
}
