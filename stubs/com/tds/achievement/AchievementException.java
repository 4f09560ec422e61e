// Stand-in for the TapTap achievement error.
package com.tds.achievement;

public class AchievementException extends Exception {
    public AchievementException(String message) {
        super(message);
    }
}
