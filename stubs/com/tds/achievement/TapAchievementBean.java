// Stand-in for a TapTap achievement: its id, steps and whether it is reached.
package com.tds.achievement;

public class TapAchievementBean {
    public final String achievementId;
    public int steps;
    public boolean reached;

    TapAchievementBean(String achievementId) {
        this.achievementId = achievementId;
    }

    @Override
    public String toString() {
        return achievementId + " steps=" + steps + " reached=" + reached;
    }
}
