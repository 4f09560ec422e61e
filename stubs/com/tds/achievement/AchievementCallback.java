// Stand-in for the TapTap achievement callback.
package com.tds.achievement;

public interface AchievementCallback {
    void onAchievementStatusUpdate(TapAchievementBean achievementBean, AchievementException exception);

    void onAchievementSDKInitSuccess();

    void onAchievementSDKInitFail(AchievementException exception);
}
