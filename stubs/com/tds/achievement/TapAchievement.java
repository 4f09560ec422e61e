// Replacement for the TapTap achievement service, kept on this device: it keeps each achievement's
// steps and reached state and reports each change; the page is a list in the log (tag "TapAchievement").
package com.tds.achievement;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TapAchievement {
    private static final Map<String, TapAchievementBean> achievements = new TreeMap<>();
    private static AchievementCallback callback;

    public static void registerCallback(AchievementCallback achievementCallback) {
        callback = achievementCallback;
    }

    public static void initData() {
        callback.onAchievementSDKInitSuccess();
    }

    public static void reach(String id) {
        TapAchievementBean bean = get(id);
        bean.reached = true;
        callback.onAchievementStatusUpdate(bean, null);
    }

    public static void makeSteps(String id, int steps) {
        TapAchievementBean bean = get(id);
        bean.steps = steps;
        callback.onAchievementStatusUpdate(bean, null);
    }

    public static void growSteps(String id, int steps) {
        TapAchievementBean bean = get(id);
        bean.steps += steps;
        callback.onAchievementStatusUpdate(bean, null);
    }

    public static synchronized void showAchievementPage() {
        for (TapAchievementBean bean : achievements.values()) {
            Log.i("TapAchievement", bean.toString());
        }
    }

    private static synchronized TapAchievementBean get(String id) {
        return achievements.computeIfAbsent(id, TapAchievementBean::new);
    }
}
