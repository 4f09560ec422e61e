/*
 * Walks through a whole start as a user would, printing each step to standard output: the consent
 * dialog, agreeing, the game activity, sign-in and a few UBridge calls. The first activity comes
 * from the launcher intent the package manager reports, and the next one from the intent the
 * consent screen starts, so the walk follows the manifest rather than naming classes.
 */
package com.jalbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: Android's and the game's part, played on Robolectric against the stand-in servers.
 * Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Robolectric's log goes to standard output, so SDK and Unity lines appear between the
        // printed steps.
        ShadowLog.stream = System.out;
        // The server settings must be in place before any activity is built.
        Game.pointAtStandIns();
        System.out.println("== Stand-in servers: LeanCloud " + Game.leanCloud.url() + ", gift codes " + Game.giftCodes.url());

        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launcher intent; this unchecked cast is why the
        // warning is suppressed.
        Activity consent = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("== Screen: " + shadowOf(dialog).getTitle());
        System.out.println("== " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        Button agree = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        System.out.println("== The user presses " + agree.getText());
        agree.performClick();
        // The agree action is posted; idling runs it and queues the next activity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(consent).getNextStartedActivity();
        System.out.println("== Starting " + next.getComponent().getClassName());
        Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        // UBridge is used only once the anti-addiction log shows the player may play.
        Game.awaitSignIn();

        System.out.println("== The game calls UBridge");
        UBridge.AnalyticsCustom("level_end", "level,3,mode,hard");
        // Each unityAfter waits for its callback, so the calls run one after another.
        Game.unityAfter(() -> UBridge.SubmitScore("score", 1200), "callback_submit_score_result");
        Game.unityAfter(() -> UBridge.ShowLeaderBoard("score"), "callback_leader_board_result");
        Game.unityAfter(() -> UBridge.SyncNetIapProducts("dlc_1#%#dlc_2"), "callback_failedTransaction");
        Game.unityAfter(() -> UBridge.SendGiftCode(Game.GIFT_CODE), "callback_gift_code_result");
        System.out.println("== Done");
    }
}
