/*
 * Static entry points that forward calls to one BaseActivity, covering channel lookup, rating,
 * sharing, email, analytics, ads, leaderboards, achievements, purchases, notifications, privacy
 * and account screens, remote values, gift codes and cloud saves. Start must run first: it stores
 * the activity in sBaseActivity and reads the log level, and every method except
 * GetAndroidSDKVersion and SendUnityMessage dereferences that field. Apart from the argument
 * parsing in AnalyticsCustom, the methods add no logic of their own, so each behaves as the
 * matching BaseActivity method does. Debug logging is gated on isDebugable.
 */
package com.jalbenor;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class UBridge {
    /**
     * Used both as the log tag and as the tag checked for loggability in Start.
     */
    static  final String TAG = "UBridge";
    /**
     * Receives every forwarded call; stays null until Start runs, and a later Start replaces it
     * for all following calls.
     */
    static BaseActivity sBaseActivity;
    /**
     * True only if the tag was loggable at VERBOSE when Start ran; later changes to the log level
     * are not picked up.
     */
    static boolean isDebugable;

    static public void Start(BaseActivity activity) {
        sBaseActivity = activity;
        isDebugable = Log.isLoggable(TAG, Log.VERBOSE);
    }

    static public String GetChannel() {
        return sBaseActivity.GetChannel();
    }

    static public void QuitApp() {
        sBaseActivity.QuitApp();
    }

    static public void RateByUrl() {
        sBaseActivity.RateByUrl();
    }

    static public boolean CanRateInGame() {
        return sBaseActivity.CanRateInGame();
    }

    static public void RateInGame() {
        sBaseActivity.RateInGame();
    }

    static public void Share(String content) {
        sBaseActivity.Share(content);
    }

    static public void FBShareImage(String path, String text) {
        sBaseActivity.FBShareImage(path, text);
    }

    static public void FBShareText(String text, String link)
    {
        sBaseActivity.FBShareText(text, link);
    }

    static public void SendEmail(String address, String subject, String content) {
        sBaseActivity.SendEmail(subject, address, content);
    }

    /**
     * Tracks one event with a single label; in debug mode the event and label are logged separated
     * by a space.
     */
    static public void AnalyticsCustomSingleParam(String event, String label) {
        sBaseActivity.Track(event, label);
        if(isDebugable) Log.d(TAG, event+" "+label);
    }

    /**
     * params is a flat comma list of alternating keys and values, so "level,3,mode,hard" becomes
     * the map {level=3, mode=hard}; a null or empty string tracks the event with no parameters
     * instead.
     */
    static public void AnalyticsCustom(String event, String params) {
        try {
            if (params != null && !params.isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                String[] kv = params.split(",");
                // Steps by two, taking a key at i and its value at i + 1, and a repeated key keeps
                // its last value. An odd count such as "a,1,b" fails at i = 2 when reading kv[3];
                // a trailing comma does not help, because split drops trailing empty strings and
                // "a," yields just ["a"].
                for (int i = 0, length = kv.length; i < length; i += 2) {
                    map.put(kv[i], kv[i + 1]);
                }
                sBaseActivity.Track(event, map);
            } else {
                sBaseActivity.Track(event);
            }

            if(isDebugable) Log.d(TAG, event+" "+params);
        } catch (ArrayIndexOutOfBoundsException e) {
            if(isDebugable) Log.e(TAG, "AnalyticsCustom Error "+e.toString());
        }
    }

    public static void UmengLevelStart(String levelId) {
        sBaseActivity.UmengLevelStart(levelId);
    }

    public static void UmengLevelFail(String levelId)  {
        sBaseActivity.UmengLevelFail(levelId);
    }

    public static void UmengLevelFail(String levelId, int score) {
        sBaseActivity.UmengLevelFail(levelId, score);
    }

    public static void UmengLevelFinish(String levelId) {
        sBaseActivity.UmengLevelFinish(levelId);
    }

    public static void UmengLevelFinish(String levelId, int score) {
        sBaseActivity.UmengLevelFinish(levelId, score);
    }

    public static void UmengSetUserLevel(int userLevel) {
        sBaseActivity.UmengSetUserLevel(userLevel);
    }

    public static void ReYunTrackEvent(String eventName) {
        sBaseActivity.ReYunTrackEvent(eventName);
    }

    static public void ShowBanner(boolean isTop, String url)
    {
        sBaseActivity.ShowBanner(isTop, url);
    }

    static public void HideBanner()
    {
        sBaseActivity.HideBanner();
    }

    static public void ShowInterstitialAdForTag(String tag)
    {
        sBaseActivity.ShowInterstitialAdForTag(tag);
    }

    /**
     * Each Show method for an ad tag has an availability check taking the same tag string; both
     * only forward, so checking before showing is left to the caller.
     */
    static public boolean IsInterstitialAdAvailableForTag(String tag)
    {
        return sBaseActivity.IsInterstitialAdAvailableForTag(tag);
    }

    static public void ShowStaticInterstitialAdForTag(String tag)
    {
        sBaseActivity.ShowStaticInterstitialAdForTag(tag);
    }

    static public boolean IsStaticInterstitialAdAvailableForTag(String tag)
    {
        return sBaseActivity.IsStaticInterstitialAdAvailableForTag(tag);
    }

    static public void ShowIncentivizedAdForTag(String tag)
    {
        sBaseActivity.ShowIncentivizedAdForTag(tag);
    }

    static public boolean IsIncentivizedAdAvailableForTag(String tag)
    {
        return sBaseActivity.IsIncentivizedAdAvailableForTag(tag);
    }

    /**
     * Position, width and interval are forwarded as given, with no range checks here.
     */
    static public void ShowGifAds(int x, int y, int width, float interval) {
        sBaseActivity.ShowGifAds(x, y, width, interval);
    }

    static public void HideGifAds() {
        sBaseActivity.HideGifAds();
    }

    static public String GetUDID() {
        return sBaseActivity.GetUDID();
    }

    static public void Login() {
        sBaseActivity.Login();
    }

    static public boolean IsLeaderboardSupported() {
        return sBaseActivity.IsLeaderboardSupported();
    }

    /**
     * The score is a long here, while SubmitScore further down takes an int; each goes to its own
     * activity method.
     */
    static public void ReportScoreToLeaderboard(long score, String leaderboard) {
        sBaseActivity.ReportScoreToLeaderboard(score, leaderboard);
    }

    static public void ShowLeaderboard() {
        sBaseActivity.ShowLeaderboard();
    }

    static public void ShowAchievement() {
        sBaseActivity.ShowAchievement();
    }

    static public void ReportAchievement(long progress, String achievement) {
        sBaseActivity.ReportAchievement(progress, achievement);
    }

    static public void RequestBuy(String id) {
        sBaseActivity.RequestBuy(id);
    }

    static public boolean IsIapSupported() {
        return sBaseActivity.IsIapSupported();
    }

    static public void CheckSubscriptionStatus() {
        sBaseActivity.CheckSubscriptionStatus();
    }

    static public void SyncNetIapProducts(String products) { sBaseActivity.SyncNetIapProducts(products);}

    static public void TapticImpact(int type) { sBaseActivity.TapticImpact(type);}

    static public void SendUnityMessage(String callbackName, String param)
    {
        // Calls a static method on BaseActivity and never reads sBaseActivity, so it does not
        // depend on Start having run.
        BaseActivity.SendMessageToUnity(callbackName, param);
    }

    static public boolean IsNeedShowMoreGame() {
        return sBaseActivity.IsNeedShowMoreGame();
    }

    static public void MoreGameClick() {
        sBaseActivity.MoreGameClick();
    }

    static public void RegisterLocalNotification() {
        sBaseActivity.RegisterLocalNotification();
    }

    static public void ClearAllLocalNotifications() {
        sBaseActivity.ClearAllLocalNotifications();
    }

    static public void AddLocalNotification(String message, float delayTime) {
        // Logs only the method name, not the message or the delay.
        if(isDebugable) Log.d(TAG, "AddLocalNotification");
        sBaseActivity.AddLocalNotification(message, delayTime);
    }

    static public boolean IsNeedShowPrivacy() {
        return sBaseActivity.IsNeedShowPrivacy();
    }

    static public boolean IsNeedShowFeedBack() {
        return sBaseActivity.IsNeedShowFeedBack();
    }

    static public void ShowPrivacy(int type) {
        sBaseActivity.ShowPrivacy(type);
    }

    static public int GetAndroidSDKVersion() {
        // Read straight from the platform build constants, with no activity involved.
        return Build.VERSION.SDK_INT;
    }

    static public boolean IsNeedShowAntiAddiction() {
        return sBaseActivity.IsNeedShowAntiAddiction();
    }

    static public boolean IsNeedShowLogout() {
        return sBaseActivity.IsNeedShowLogout();
    }

    static public void ShowLogout() {
        sBaseActivity.ShowLogout();
    }

    static public void ShowAntiAddction() {
        sBaseActivity.ShowAntiAddction();
    }

    static public String GetRemoteValueString(String keyName) {
        return sBaseActivity.GetRemoteValueString(keyName);
    }

    //是否开启礼品码功能
    public static boolean EnableGiftCode(){
        return sBaseActivity.EnableGiftCode();
    }
    //发送礼品码
    public static void SendGiftCode(String giftCode){
        sBaseActivity.SendGiftCode(giftCode);
    }

    //是否开启云存档
    public static boolean EnableCloudGameSave(){
        return sBaseActivity.EnableCloudGameSave();
    }

    //加载存档列表
    public static void LoadCloudGameFile(){
        sBaseActivity.LoadCloudGameFile();
    }

    //下载存档
    public static void DownloadCloudGameFile(){
        sBaseActivity.DownloadCloudGameFile();
    }

    //上传存档
    public static void UploadGameFileToCloud(String summaryJson){
        // The summary string goes to the activity unchanged; no parsing or validation happens
        // here.
        sBaseActivity.UploadGameFileToCloud(summaryJson);
    }

    //是否开启成就
    public static boolean EnableAchievement(){
        return sBaseActivity.EnableAchievement();
    }

    //达成成就
    public static void ReachAchievement(String achievementID) {
        sBaseActivity.ReachAchievement(achievementID);
    }

    //设置步数
    public static void SetSteps(String achievementID, int steps) {
        // The achievement id and step count are passed through unchanged, as in AddSteps below.
        sBaseActivity.SetSteps(achievementID,steps);
    }
    //增加步数
    public static void AddSteps(String achievementID, int steps){
        sBaseActivity.AddSteps(achievementID,steps);
    }

    //显示成就页面
    public static void ShowAchievementPage(){
        sBaseActivity.ShowAchievementPage();
    }

    //是否开启排行榜
    public static boolean EnableLeaderBoard(){
        return sBaseActivity.EnableLeaderBoard();
    }

    //拉起排行榜
    public static void ShowLeaderBoard(String leaderBoardId){
        sBaseActivity.ShowLeaderBoard(leaderBoardId);
    }

    //查看自己的分数
    public static void ShowMyScore(String leaderBoardId) {
        sBaseActivity.ShowMyScore(leaderBoardId);
    }

    //提交排行榜分数
    public static void SubmitScore(String leaderBoardId,int score) {
        // The leaderboard id and the int score go to the activity unchanged.
        sBaseActivity.SubmitScore(leaderBoardId,score);
    }
}
