/*
 * Static helpers for app metadata, dates, first-run flags and simple retention tracking, all
 * stored in the same "share" preferences file the activity uses. The static installDateTime caches
 * the install timestamp. TrackInstall loads it and writes the current time on first run.
 * TrackDay1Retention reads it lazily and combines it with the one-shot flag helpers IsFirstTime
 * and SetFirstTime, so the retention event fires once. SendMessageToUnity forwards strings to a
 * fixed Unity object name.
 */
package com.jalbenor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.List;

public class AppUtils {
    /**
     * Install time in epoch milliseconds, where 0 means not yet loaded or never stored, matching
     * the default GetInstallDate returns.
     */
    private static long installDateTime;

    public static synchronized String getAppName(Context context){
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Any failure here, such as a missing label resource, is caught and the method returns
            // null.
            int labelRid = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int GetCurrentDate(){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the +1; the sum packs the date as yyyymmdd, so month
        // 3 and day 7 contribute 307.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        return (year * 10000) + (month * 100) + day;
    }

    public static long GetCurrentDateTime(){
        return Calendar.getInstance().getTime().getTime();
    }

    public static boolean IsFirstTime(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // Defaults to true, so a key counts as first time until SetFirstTime stores false for it.
        return sharedPreferences.getBoolean(key, true);
    }

    public static void SetFirstTime(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, false);
        editor.apply();
    }

    static long GetInstallDate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("mtInstallDate", 0L);
    }

    static void SetInstallDate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        installDateTime = GetCurrentDateTime();
        editor.putLong("mtInstallDate", installDateTime);
        editor.apply();
    }

    public static String GetMetaString(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives an empty string, while any exception, such as absent metadata,
            // gives "not found!"; every '@' is removed from the value.
            Object result = appInfo.metaData.get(key);
            String value = result != null ? result.toString() : "";
            return value.replace("@", "");
        } catch (Exception ex) {
            return "not found!";
        }
    }

    public static void SendMessageToUnity(String functionName, String message) {
        UnityPlayer.UnitySendMessage("__mtapplication__", functionName, message);
    }

    public static void TrackInstall(Context context) {
        installDateTime = GetInstallDate(context);
        // Only the first call ever stores a timestamp; later calls keep the original install time.
        if (installDateTime == 0) SetInstallDate(context);
    }

    public static boolean TrackDay1Retention(Context context) {
        // If the stored time is also 0, the check below runs against the epoch plus six hours and
        // so returns true.
        if (installDateTime == 0) installDateTime = GetInstallDate(context);
        if (!IsFirstTime(context, "Day1 Retention")) return false;
        long t = GetCurrentDateTime();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(t);
        Calendar install = Calendar.getInstance();
        install.setTimeInMillis(installDateTime);
        // The window is six hours after install, not a full day; the first call past it returns
        // true and clears the flag, so later calls return false.
        install.add(Calendar.HOUR, 6);
        if (now.after(install)) {
            SetFirstTime(context, "Day1 Retention");
            return true;
        }
        return false;
    }

    public static void QuitApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        // Finishes and removes every task belonging to this app, which closes all its activities.
        for (ActivityManager.AppTask task : tasks) { task.finishAndRemoveTask();}
    }
}
