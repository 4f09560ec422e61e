// Stand-in for Unity's mobile notification plug-in: it keeps the pending notifications it is given
// and answers from Android's own notification settings.
package com.unity.unitynotification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.util.Map;
import java.util.TreeMap;

public class UnityNotificationManager {
    /** ClearShowingNotifications is given no context: the app context seen last is used. */
    static Context context;
    /** Pending notifications by id: delay in ms, title, text. */
    public static final Map<Integer, String[]> pending = new TreeMap<>();

    public static boolean isNotificationEnabled(Context ctx) {
        context = ctx.getApplicationContext();
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }

    public static void toNotificationSetting(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        ctx.startActivity(intent);
    }

    public static void SetNotification(int id, long delayMs, String title, String text, String ticker,
                                       int badge, String data, int repeat, int lights, String smallIcon,
                                       String largeIcon, int color, String packageName, String channel,
                                       String group) {
        pending.put(id, new String[]{String.valueOf(delayMs), title, text});
    }

    public static void CancelPendingNotification(int id) {
        pending.remove(id);
    }

    public static void ClearShowingNotifications() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
