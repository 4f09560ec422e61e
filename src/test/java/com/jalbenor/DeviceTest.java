/*
 * Tests UBridge's device-level calls (quit, rate, share, mail, device id, haptics, local
 * notifications) and the AppUtils helpers. Most tests start the game with Game.start so UBridge
 * has an activity, then inspect Robolectric shadows for the started intent, the dialog shown, the
 * vibrator's effects or the notification manager's state. Vibrations exposes a protected list from
 * ShadowVibrator so haptic effects can be compared segment by segment. The notification test reads
 * UnityNotificationManager.pending, whose entries, as the asserts show, hold the delay in
 * milliseconds, the title and the text.
 */
package com.jalbenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.VibrationEffect;
import android.provider.Settings;

import com.unity.unitynotification.UnityNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /** Reads the effects the vibrator was given. */
    static class Vibrations extends ShadowVibrator {
        static List<Object> segments() {
            // vibrationEffectSegments is a protected static field of ShadowVibrator, reachable
            // from a subclass; it keeps collecting segments until cleared.
            return vibrationEffectSegments;
        }
    }

    @Test
    public void quitAsksThenFinishesAppTasks() throws Exception {
        RealActivity game = Game.start().get();
        // A fake app task, reported by the shadow activity manager as the app's only task.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(List.of(task));
        // QuitApp must ask with a dialog first rather than end the app at once.
        UBridge.QuitApp();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(game.getString(R.string.mt_title_message), shadowOf(dialog).getTitle().toString());
        assertEquals(game.getString(R.string.mt_title_quit), shadowOf(dialog).getMessage().toString());
        assertEquals(game.getString(R.string.mt_title_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The confirm action is posted, hence the idle before the task is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes and removes the tasks the activity manager lists.
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    @Test
    public void rateOpensStorePage() throws Exception {
        RealActivity game = Game.start().get();
        UBridge.RateByUrl();
        Intent rate = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link comes from the app_rate_url string resource.
        assertEquals(game.getString(R.string.app_rate_url), rate.getDataString());
    }

    @Test
    public void shareOffersFileThroughFileProvider() throws Exception {
        RealActivity game = Game.start().get();
        // Created under the external files directory, which the share call must be able to turn
        // into a content uri.
        File shot = new File(game.getExternalFilesDir(null), "shot.png");
        shot.createNewFile();
        UBridge.Share(shot.getPath());
        // The chooser wraps the real share intent, which sits in EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(game.getString(R.string.mt_title_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The content scheme and the app's provider authority show the uri comes from a
        // FileProvider rather than a file path; only the file name is checked in the path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.tappay.slimerblob.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/shot.png"));
    }

    @Test
    public void emailGoesToAddressWithSubject() throws Exception {
        RealActivity game = Game.start().get();
        UBridge.SendEmail("help@example.com", "Bug", "It crashed");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(game.getString(R.string.mt_title_mail), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // EXTRA_EMAIL takes a String array, here with one address.
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It crashed", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceIdStaysTheSameOnLaterLaunches() throws Exception {
        Game.start();
        String id = UBridge.GetUDID();
        // fromString throws if the id is not in UUID form, which fails the test.
        UUID.fromString(id);
        assertEquals(id, UBridge.GetUDID());
        // A second start acts as a later launch, and the id must not change across it.
        Game.start();
        assertEquals(id, UBridge.GetUDID());
    }

    @Test
    public void hapticsVibrate20msAtEachStrength() throws Exception {
        Game.start();
        // Expected amplitudes for types 0, 1 and 2; 255 is the highest amplitude Android accepts.
        int[] amplitudes = {50, 150, 255};
        for (int type = 0; type < 3; type++) {
            // Cleared before each call so only that call's segments are compared.
            Vibrations.segments().clear();
            UBridge.TapticImpact(type);
            // For type 1 this is one 20 ms step at amplitude 150; its segments must equal what the
            // vibrator recorded.
            VibrationEffect.Composed expected = (VibrationEffect.Composed) VibrationEffect.createOneShot(20, amplitudes[type]);
            assertEquals(expected.getSegments(), Vibrations.segments());
        }
    }

    @Test
    public void localNotificationsAreKeptAndCleared() throws Exception {
        RealActivity game = Game.start().get();
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        // With notifications off, registering must send the user to this app's notification
        // settings.
        shadowOf(notifications).setNotificationsEnabled(false);
        UBridge.RegisterLocalNotification();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(game.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(notifications).setNotificationsEnabled(true);
        UBridge.AddLocalNotification("Come back", 5);
        UBridge.AddLocalNotification("Slimes miss you", 60);
        // A delay of 5 seconds is stored as 5000 ms, and the title is the app name.
        assertArrayEquals(new String[]{"5000", game.getString(R.string.app_name), "Come back"}, UnityNotificationManager.pending.get(1));
        assertEquals("Slimes miss you", UnityNotificationManager.pending.get(2)[2]);
        UBridge.ClearAllLocalNotifications();
        // Clearing empties the pending entries.
        assertTrue(UnityNotificationManager.pending.isEmpty());
    }

    @Test
    public void unityMessageWorksBeforeStart() {
        // With no activity, SendUnityMessage must still reach Unity and the SDK version must still
        // be returned.
        UBridge.sBaseActivity = null;
        UBridge.SendUnityMessage("callback_ping", "pong");
        assertEquals(List.of("pong"), Game.unity("callback_ping"));
        assertEquals(Build.VERSION.SDK_INT, UBridge.GetAndroidSDKVersion());
    }

    @Test
    public void appUtilsNameDateFlagsAndMetaData() throws Exception {
        RealActivity game = Game.start().get();
        assertEquals(game.getString(R.string.app_name), AppUtils.getAppName(game));
        // GetCurrentDate gives today's date as the digits of yyyyMMdd, compared here as text.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), String.valueOf(AppUtils.GetCurrentDate()));
        assertTrue(AppUtils.IsFirstTime(game, "tutorial"));
        AppUtils.SetFirstTime(game, "tutorial");
        assertFalse(AppUtils.IsFirstTime(game, "tutorial"));
        // A present meta-data key gives its value; a missing one gives an empty string.
        assertEquals("taptap", AppUtils.GetMetaString(game, "UMENG_CHANNEL"));
        assertEquals("", AppUtils.GetMetaString(game, "missing"));
    }

    @Test
    public void dayOneRetentionIsTrackedOnceSixHoursAfterInstall() throws Exception {
        RealActivity game = Game.start().get();
        AppUtils.TrackInstall(game);
        // Right after install, retention is not yet tracked.
        assertFalse(AppUtils.TrackDay1Retention(game));
        // Moving the stored install time 7 × 3,600,000 ms back puts it past the six-hour mark;
        // commit writes synchronously, so the next read sees it.
        game.getSharedPreferences("share", 0).edit().putLong("mtInstallDate", System.currentTimeMillis() - 7 * 3600_000L).commit();
        // TrackInstall again must keep the earlier date, or the check below would not pass.
        AppUtils.TrackInstall(game);
        assertTrue(AppUtils.TrackDay1Retention(game));
        // Retention is reported once, so a second check is false.
        assertFalse(AppUtils.TrackDay1Retention(game));
    }
}
