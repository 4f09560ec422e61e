/*
 * Serves as the Android host activity for a Unity game and gives the game native services: a quit
 * dialog, store rating, file sharing, email, manifest metadata lookup, a persistent device id,
 * haptic taps and local notifications. onCreate sets up the Unity player, passes the activity to
 * UBridge.Start, then calls the subclass's Init. Results go back to the game through
 * SendMessageToUnity. Subclasses must supply tracking, login, ads and channel, while every other
 * platform feature defaults to false, an empty string or a no-op until overridden. The
 * notification methods share isEnableNotification and the id counter, so RegisterLocalNotification
 * must run before AddLocalNotification or ClearAllLocalNotifications do anything.
 */
package com.jalbenor;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity.unitynotification.UnityNotificationManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity {

    /**
     * Invokes the method named callbackname on the Unity scene object "__mtapplication__" with
     * parameter as its only argument. It is static, so callers need no activity reference.
     */
    public static void SendMessageToUnity(String callbackname, String parameter) {
        UnityPlayer.UnitySendMessage("__mtapplication__", callbackname, parameter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the Unity player activity is built before UBridge.Start receives this
        // activity and before the subclass's Init runs.
        super.onCreate(savedInstanceState);
        UBridge.Start(this);

        Init();
    }

    /**
     * Called once from onCreate, after UBridge.Start.
     */
    protected abstract void Init();

    public abstract void Track(String eventName);

    public abstract void Track(String eventName, String label);

    public abstract void Track(String eventName, HashMap<String,String> params);


    public abstract void Login();

    /**
     *	向unity发送购买信息
     */
    public void  RequestBuy(String productId){

        // No payment happens here: productId is reported to Unity straight away as a completed
        // transaction.
        SendMessageToUnity("callback_completeTransaction", productId);

    }



    public void QuitApp()
    {
        ActivityManager activityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getAppTasks();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.mt_title_message));
        builder.setMessage(getString(R.string.mt_title_quit));
        // A null listener makes Cancel simply dismiss the dialog.
        builder.setNegativeButton(getString(R.string.mt_title_cancel), null);

        builder.setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button quits, through AppUtils.QuitApp.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    //退出APP
                    AppUtils.QuitApp(BaseActivity.this);
                }
            }
        });
        builder.show();
    }

    //show app store to user to rate app
    public void RateByUrl()
    {
        // The store URL comes from a string resource; startActivity throws
        // ActivityNotFoundException if no app can view it.
        Uri uri = Uri.parse(getString(R.string.app_rate_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    //share
    public void Share(String filePath)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        Uri uri;
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.tappay.slimerblob.fileprovider", new File(filePath));
        } else
        {
            uri = Uri.fromFile(new File(filePath));
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // Needed when the chooser may be started outside an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.mt_title_share)));
    }

    //send email
    public void SendEmail(String title, String receiver, String content)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, so the single receiver is wrapped.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.mt_title_mail)));
    }

    public String GetMetaString(String key)
    {
        try
        {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(key);
            String data = "";
            if (value != null)
            {
                data =  value.toString();
            }
            return data.replace("@","");
        }
        catch (Exception e)
        {
            return "not found!";
        }
    }

    /**
     * Caches the device id after the first GetUDID call.
     */
    String identity=null;
    public String GetUDID() {
        // On the first call ever, a random UUID is made and stored under "_mtudid_" in the default
        // preferences. Later launches reuse it until app data is cleared; apply writes
        // asynchronously.
        if (identity==null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            identity = sharedPrefs.getString("_mtudid_", null);
            if (identity == null) {
                identity = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("_mtudid_", identity);
                editor.apply();
            }
        }
        return identity;
    }


    //0=Light 1=Medium 2=Heavy
    public void TapticImpact(int value)
    {
        //时间
        int length = 20;

        //震动强度
        int amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
        // 0, 1 and 2 map to amplitudes 50, 150 and 255. Any other value keeps DEFAULT_AMPLITUDE
        // for the 20 ms pulse.
        switch (value)
        {
            case 0:
                amplitude = 50;
                break;
            case 1:
                amplitude = 150;
                break;
            case 2:
                amplitude = 255;
                break;
            default:
                break;
        }
        //1.首先获取控制马达震动的这么一个东西
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Devices without a vibrator get no feedback and no error.
        if(!v.hasVibrator())
        {
            return;
        }
        //2.控制其震动
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
        {
            //2.1：VibrationEffect：震动效果，其中提供了二个静态的方法：createOneShot，createWaveform ，
            //这里使用的是createOneShot
            //2.1.1：createOneShot：该方法需要两个参数：a：毫秒数，b：震动的幅度（1～255）
            //2.1.4：关于createOneShot，创建单一波形，描述单一震动的效果，
            //一旦震动开始，除非开始另外一个震动效果，否则无法停止震动
            v.vibrate(VibrationEffect.createOneShot(length,amplitude));
        }
        else
        {
            // Before O there is no amplitude control, so every level gives the same 20 ms buzz.
            v.vibrate(length);
        }
    }

    /**
     * isEnableNotification is set only by RegisterLocalNotification. id holds the last
     * notification id issued, so ids start at 1.
     */
    boolean isEnableNotification = false;
    int id = 0;

    /**
     * 开启push功能
     */
    public void RegisterLocalNotification()
    {
        isEnableNotification = true;
        SharedPreferences sp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        // isFirst defaults to true and is stored as false before the settings screen opens. The
        // user is sent to notification settings at most once, even if they leave notifications
        // off.
        boolean isFirst = sp.getBoolean("isFirst", true);
        if (!UnityNotificationManager.isNotificationEnabled(this) && isFirst) {
            SharedPreferences.Editor editor = sp.edit();// 获取编辑器
            editor.putBoolean("isFirst", false);
            editor.apply(); // 提交修改
            UnityNotificationManager.toNotificationSetting(this);// 调用sdk二次弹框
        }
    }
    public void AddLocalNotification(String content,float time)
    {
        // Notifications are scheduled only after registration and while the system allows them;
        // otherwise the call does nothing.
        if(isEnableNotification&&UnityNotificationManager.isNotificationEnabled(this)){
            Log.d("BaseActivity","AddLocalNotification");
            // Each add takes the next id: three calls give ids 1, 2 and 3.
            id++;
            // time is in seconds and is turned into milliseconds, so 2.5 becomes 2500.
            UnityNotificationManager.SetNotification(id,(long)(time* 1000),AppUtils.getAppName(this),content,"ticker",0,
                    null,0,0,
                    "app_icon", "app_icon",
                    -1,getApplicationContext().getPackageName()
                    ,"default",null);
        }
    }

    public void ClearAllLocalNotifications(){
        if(isEnableNotification) {
            UnityNotificationManager.ClearShowingNotifications();
            // Cancels ids 0 through id inclusive, which covers every id issued since the last
            // clear. Resetting id afterwards restarts numbering at 1.
            for (int i = 0; i <= id; i++) {
                UnityNotificationManager.CancelPendingNotification(i);
            }
            id = 0;
            Log.d("BaseActivity", "ClearAllLocalNotifications");
        }
    }

    public abstract void ShowBanner(boolean isTotalBanner, String channelStr);

    public abstract  void  HideBanner();

    public abstract  boolean IsInterstitialAdAvailableForTag(String channelStr);

    public abstract  void  ShowInterstitialAdForTag(String channelStr);

    public abstract  boolean IsStaticInterstitialAdAvailableForTag(String channelStr);

    public abstract  void  ShowStaticInterstitialAdForTag(String channelStr);

    public abstract  boolean IsIncentivizedAdAvailableForTag(String channelStr);

    public abstract  void  ShowIncentivizedAdForTag(String channelStr);

    /**
     * Returns the distribution channel name; each subclass supplies it.
     */
    public abstract  String  GetChannel();

    /**
     * From here on, platform features return false or do nothing unless a subclass overrides them.
     * Callers can use the boolean checks to decide whether to offer a feature.
     */
    public boolean IsLeaderboardSupported(){return false;}

    public boolean EnableAchievement(){return false;}

    public boolean EnableLeaderBoard(){return false;}

    public void ReportAchievement(long percent,String achievementId){}

    public void ShowLeaderBoard(String leaderboardId){}

    public void ReachAchievement(String achievementId){}

    public void ShowAchievement(){}

    public void ShowAchievementPage(){}

    public void ShowLeaderboard(){}

    public void ShowMyScore(String leaderboardId){}

    public void ReportScoreToLeaderboard(long score, String leaderboardId){}

    public boolean IsIapSupported(){return false;}

    public void MoreGameClick(){}

    /**
     * Returns an empty string by default, so callers must treat "" as "no remote value".
     */
    public String GetRemoteValueString(String valueName) {
        return "";
    }

    public boolean IsNeedShowPrivacy() {
        return false;
    }

    public boolean IsNeedShowFeedBack() {
        return false;
    }

    public boolean IsNeedShowMoreGame() {
        return false;
    }

    public boolean IsNeedShowLogout() {
        return false;
    }

    public boolean EnableGiftCode() {
        return false;
    }

    public void SendGiftCode(String giftcode) {
    }

    public void UmengLevelFail(String levelId){}

    public void UmengSetUserLevel(int lv) {}

    public void ShowGifAds(int x, int y, int width, float interval) {}

    public void HideGifAds() {}

    public void UmengLevelStart(String levelId) {}

    /**
     * Cloud saves are off by default, and the upload, download and load calls below do nothing.
     */
    public boolean EnableCloudGameSave(){return false;}

    public void UploadGameFileToCloud(String summaryJson){}

    public void DownloadCloudGameFile(){}

    public void LoadCloudGameFile(){}

    public void RateInGame() {

    }

    public boolean IsNeedShowAntiAddiction() {return false;}

    public void ShowAntiAddction() {}

    public void FBShareImage(String assets, String challengeTile){}

    public void ShowLogout(){}

    public void AddSteps(String date, int steps) {}

    public void SetSteps(String date, int steps) {}

    public void ReYunTrackEvent(String eventName){}

    public void SyncNetIapProducts(String productList_json) {}

    public void FBShareText(String text, String result) {}

    public void ShowPrivacy(int type) {}

    /**
     * Returns false by default, and the paired RateInGame is empty, so in-game rating is available
     * only in subclasses that override both.
     */
    public boolean CanRateInGame() {
        return false;
    }


    public void SubmitScore(String leaderboardId, double score) {}

    public void UmengLevelFinish(String levelId) {}


    public void UmengLevelFinish(String levelId, int value) {}

    public void UmengLevelFail(String levelId, int value) {}

    public void CheckSubscriptionStatus(){}

}
