package com.jalbenor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GiftCodeServer;
import standin.LeanCloudServer;

/** Plays Android's and the game's part: stand-in servers, the game activity, what Unity receives. */
final class Game {
    static final String GIFT_CODE = "SLIME2026";
    static LeanCloudServer leanCloud;
    static GiftCodeServer giftCodes;

    /** Starts the stand-in servers (once: the LeanCloud client keeps its first server) and points the settings at them. */
    static void pointAtStandIns() throws IOException {
        if (leanCloud == null) {
            leanCloud = new LeanCloudServer();
            giftCodes = new GiftCodeServer(GIFT_CODE);
        }
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("tapServerUrl", leanCloud.url());
        meta.putString("giftCodeUrl", giftCodes.url() + "/api/v1.0/cdk/game/submit-simple");
    }

    /** Starts the game activity and waits until the player is signed in and may play. */
    static ActivityController<RealActivity> start() throws IOException {
        pointAtStandIns();
        ActivityController<RealActivity> game = Robolectric.buildActivity(RealActivity.class).setup();
        awaitSignIn();
        return game;
    }

    /** Waits until the game activity has signed in the player and anti-addiction lets them play. */
    static void awaitSignIn() {
        waitFor(() -> !logs("TapTap-AntiAddiction").isEmpty());
    }

    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The messages logged under a tag, oldest first. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** The values Unity received for a callback, oldest first. */
    static List<String> unity(String callback) {
        String prefix = "UnitySendMessage(__mtapplication__, " + callback + ", ";
        List<String> values = new ArrayList<>();
        for (String message : logs("Unity")) {
            if (message.startsWith(prefix)) values.add(message.substring(prefix.length(), message.length() - 1));
        }
        return values;
    }

    /** Runs a call of the game's and waits for Unity's next value for the callback. */
    static String unityAfter(Runnable call, String callback) {
        int seen = unity(callback).size();
        call.run();
        waitFor(() -> unity(callback).size() > seen);
        List<String> values = unity(callback);
        return values.get(values.size() - 1);
    }
}
