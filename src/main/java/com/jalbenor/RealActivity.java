/*
 * Connects a Unity game to the TapTap SDKs for startup, login, anti-addiction checks, DLC
 * purchases, gift codes, cloud saves, achievements, leaderboards and analytics, and answers Unity
 * through SendMessageToUnity under names that begin with callback_. Init calls StartGame once;
 * StartGame starts the SDKs and then either resumes the saved login through SetLoginStatus or
 * opens LoginTap. A successful login leads to AntiCheckTap, which starts the anti-addiction
 * session and registers the DLC callback that RequestBuy and SyncNetIapProducts report through.
 * Two fields carry state between calls: openId, which SetLoginStatus fills and which the
 * anti-addiction check and gift codes use, and tapGameSave, which LoadCloudGameFile fills and
 * DownloadCloudGameFile needs. Failure usually reaches Unity as an empty string or "0".
 */
package com.jalbenor;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import cn.leancloud.json.JSON;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.bootstrap.gamesave.TapGameSave;
import com.tapsdk.lc.LCFile;
import com.tapsdk.lc.LCLeaderboard;
import com.tapsdk.lc.LCLeaderboardResult;
import com.tapsdk.lc.LCLogger;
import com.tapsdk.lc.LCQuery;
import com.tapsdk.lc.LCRanking;
import com.tapsdk.lc.LCStatisticResult;
import com.tapsdk.lc.LeanCloud;
import com.tapsdk.tapconnect.TapConnect;
import com.taptap.pay.sdk.library.DLCManager;
import com.taptap.pay.sdk.library.TapLicenseHelper;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.tds.achievement.AchievementCallback;
import com.tds.achievement.AchievementException;
import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.entities.TapConfig;
import com.tds.tapdb.sdk.TapDB;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that implements the platform hooks of BaseActivity for the TapTap channel; Unity calls
 * the public overrides, and most of them answer later from SDK callbacks on other threads.
 */
public class RealActivity  extends BaseActivity {

    /**
     * Log tag used by most messages here; a few calls write the same literal directly.
     */
    static final String TAG = "taptap";
    private static final int REQUEST_CODE = 777;
    /**
     * Static, so it outlives one activity instance within the process; StartGame sets it to true
     * on each launch after the first recorded run.
     */
    static boolean isShowSplash;
    /**
     * TapTap open id of the logged-in player; it stays null until SetLoginStatus finds a current
     * user.
     */
    String openId;
    /**
     * Guard that lets StartGame run its setup only once per activity instance.
     */
    boolean isStartGame = false;
    /**
     * Fixed nonce sent with each gift code request and mixed into its signature.
     */
    String nonce_str = "MEGA1";
    /**
     * Latest cloud save found by LoadCloudGameFile, or null; DownloadCloudGameFile reads its file
     * from here.
     */
    TapGameSave tapGameSave = null;
    /**
     * Pausing the activity also pauses Umeng session timing and tells the anti-addiction kit that
     * play time has stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AntiAddictionUIKit.leaveGame();
    }

    /**
     * Resuming restarts Umeng session timing and the anti-addiction play-time count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AntiAddictionUIKit.enterGame();
    }

    /**
     * Entry point that BaseActivity calls; the setup itself lives in StartGame so that it runs
     * only once.
     */
    @Override
    protected void Init() {
        StartGame();
    }

    /**
     * Sends the same event to Umeng and to TapDB; TapDB receives the name with a "#" prefix, so
     * "win" is recorded as "#win".
     */
    @Override
    public void Track(String name) {
        MobclickAgent.onEvent(this, name);
        TapDB.trackEvent("#" + name, null);
    }

    @Override
    public void Track(String name, String label) {
        MobclickAgent.onEvent(this, name,label);
        // label goes only to Umeng; TapDB records the event without it.
        TapDB.trackEvent("#" + name, null);
    }

    /**
     * Umeng gets the map as it is, while TapDB gets a copy in which every key is prefixed with
     * "#", so {"level":"3"} becomes {"#level":"3"} on event "#win". If building the JSON throws,
     * Umeng has already logged the event and TapDB logs nothing.
     */
    @Override
    public void Track(String name, HashMap<String, String> map) {
        MobclickAgent.onEvent(this, name,map);
        JSONObject properties = new JSONObject();
        try {
            for (HashMap.Entry<String, String> entry : map.entrySet()) {
                properties.put("#" + entry.getKey(), entry.getValue());
            }
            TapDB.trackEvent("#" + name, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onKillProcess(this);
        AntiAddictionUIKit.leaveGame();
    }

    /**
     * TapBootstrap has to be set up with the manifest credentials before login, achievements or
     * cloud saves are used; the achievement callback is registered right after so it exists before
     * SetLoginStatus calls TapAchievement.initData.
     */
    void InitTapSDK()
    {
        TapBootstrap.init(this, new TapConfig.Builder()
                .withAppContext(this) // 传入 Context
                .withClientId(GetMetaString("tapClientID")) // 传入开发者中心的 clientId
                .withClientToken(GetMetaString("tapClientToken")) // 传入开发者中心的 clientToken
                .withServerUrl(GetMetaString("tapServerUrl")) // 传入自定义域名
                .withRegionType(0) // 选择国内，国际区服
                .build());
        InitAchievement();
    }

    /**
     * Each login outcome (success, cancel, error) ends in SetLoginStatus, which opens a new login
     * prompt while no TDSUser is present. It also starts LeanCloud with the same client id, token
     * and server URL, and sets logging to ALL.
     */
    void InitLoginTap(){
        TapLoginHelper.init(this, GetMetaString("tapClientID"));
        // 注册登录结果回调
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            // 登录成功回调
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                // 授权成功，获得用户的授权信息
                Log.d(TAG,"TapTap authorization succeed");
                //TapConnect需要打开调试开关
                TapConnect.init(RealActivity.this,GetMetaString("tapClientID"),GetMetaString("tapClientToken"),true);
                // SetLoginStatus already calls AntiCheckTap when a user exists, so this path runs
                // the anti-addiction startup and the DLC registration once more.
                SetLoginStatus();
                AntiCheckTap();
            }

            // 取消回调
            @Override
            public void onLoginCancel() {
                Log.d(TAG,"TapTap authorization cancelled");
                SetLoginStatus();
            }

            // 授权失败回调
            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.d(TAG, "TapTap authorization failed. cause: " + error.getMessage());
                SetLoginStatus();
            }
        });

        LeanCloud.initialize(
                this,
                GetMetaString("tapClientID"), // 传入开发者中心的 clientId
                GetMetaString("tapClientToken"), // 传入开发者中心的 clientToken
                GetMetaString("tapServerUrl")
        );
        // 设置SDK日志打印等级
        LeanCloud.setLogLevel(LCLogger.Level.ALL);
    }

    /**
     * Decides what to do from the stored TDSUser: with no user it asks for login; otherwise it
     * fills openId from the TapTap profile before AntiCheckTap, because the anti-addiction startup
     * passes openId.
     */
    void SetLoginStatus(){
        if(TDSUser.currentUser() == null){
            LoginTap();
        }
        else{
            openId = TapLoginHelper.getCurrentProfile().getOpenid();
            //防沉迷功能
            AntiCheckTap();
            //初始化成就数据
            TapAchievement.initData();
        }
    }
    /**
     * Asks for the public_profile scope. Success and failure both go back to SetLoginStatus, so a
     * failed login that leaves no current user brings up the login prompt again.
     */
    void LoginTap(){
        //玩家如果未登陆过tap账号，会引导玩家登陆
        TDSUser.loginWithTapTap(this, new Callback<TDSUser>() {
            @Override
            public void onSuccess(TDSUser user) {
                String userId = user.getObjectId();
                Log.d(TAG,"userid" + userId);
                //TapConnect需要打开调试开关
                TapConnect.init(RealActivity.this, GetMetaString("tapClientID"),GetMetaString("tapClientToken"),true);
                SetLoginStatus();
                AntiCheckTap();
            }

            @Override
            public void onFail(TapError error) {
                // 登录失败，可通过回调中返回的 error info 排查失败原因
                SetLoginStatus();
            }
        }, "public_profile");
    }

    /**
     * Sets up the anti-addiction UI kit with account switching hidden and TapTap login enabled.
     * Code 9002 (account switch done) runs AntiCheckTap again for the new account; code 500 is
     * only logged, and all other codes are ignored.
     */
    void InitAntiCheckTap(){
        // 游戏内初始化
        AntiAddictionUIKit.init(
                this,
                new Config.Builder()
                        .withClientId(GetMetaString("tapClientID")) // 在开发者中心 -> 你的游戏 -> 服务 可查看
                        .showSwitchAccount(false) //是否显示切换账号开关（满足年龄组划分最新合规条件）
                        .enableTapLogin(true) // 是否开启Tap用户的相关调用，多账号切换、实名信息获取、查询用户游戏时长和待返还的游戏时长
                        .build(),
                new AntiAddictionUICallback() {
                    @Override
                    public void onCallback(int code, Map<String, Object> extra) {
                        // 500 防沉迷返回通知，玩家登录成功后，判断当前玩家是否能进行游戏
                        // 9002 账号切换成功，Tap账号用户登录成功或者游客切换Tap账号登录成功
                        switch (code) {
                            case 500:
                                Log.d("TapTap-AntiAddiction","玩家登录后判断当前玩家可以进行游戏");
                                break;

                            case 9002: // 账号切换成功
                                AntiCheckTap();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Starts the anti-addiction session for openId, tells the kit play time has begun, then
     * registers the DLC callbacks; it runs after each successful login and after each account
     * switch.
     */
    void AntiCheckTap() {
        //Tap登陆
        AntiAddictionUIKit.startup(this, openId,true);

        // 验证成功后调用此接口通知SDK开启计时并播报提醒
        AntiAddictionUIKit.enterGame();

        CheckPay();
    }

    /**
     * Puts one listener in place for both DLC queries and purchases; each later registration
     * replaces the handler used for RequestBuy and SyncNetIapProducts results.
     */
    void CheckPay() {
        TapLicenseHelper.setDLCCallback(new DLCManager.InventoryCallback() {
            @Override
            public boolean onQueryCallBack(int code, HashMap<String, Integer> map) {
                // Query results are forwarded only when code is 0 and the device runs API level 24
                // or higher. For {"sku_a":1, "sku_b":0}, Unity gets callback_restoreTransaction
                // with "sku_a" and callback_failedTransaction with "sku_b"; any value other than 1
                // counts as not owned.
                if (code == 0) {
                    //code 为 0 表示查询成功
                    //map [<productId,Integer>] 返回结果为 HashMap 类型,其中 key 为具体的 DLC的 productId ,value 为具体的验证几口, 1 表示该 productId 已经购买,其它则为未购买或者出于退款状态;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 可根据本地存储商品信息、对map中的productId下标的数据进行绑定，由于该处获取的是权威数据，可直接根据该调用结果，刷新无法更改的商品（无法消耗的商品，例如游戏金币，在安装时需要进行数据刷新，防止用户更换设备时无法拉取该setting中的信息），以避免用户恢复购买
                        for (Map.Entry<String, Integer> next : map.entrySet()) {
                            if (next.getValue() == 1){
                                SendMessageToUnity("callback_restoreTransaction",next.getKey());
                            }
                            else{
                                SendMessageToUnity("callback_failedTransaction",next.getKey());
                            }
                        }
                    }
                }
                // Returns false on every path, whatever the query result.
                return false;
            }

            @Override
            public void onOrderCallBack(String productId, int code) {
                // Only code 1 counts as a completed purchase and passes the productId on; any
                // other code sends callback_failedTransaction with an empty id, so Unity cannot
                // tell which product failed.
                switch (code) {
                    case 1: // 交易成功
                        SendMessageToUnity("callback_completeTransaction",productId);
                        break;
                    default:
                        SendMessageToUnity("callback_failedTransaction","");
                }
            }
        });
    }

    /**
     * The order matters: TapBootstrap and the anti-addiction kit are started before any login call
     * that relies on them, and analytics follow. A stored access token skips the prompt and goes
     * straight to SetLoginStatus.
     */
    void StartGame(){
        if(isStartGame) {
            return;
        }
        isStartGame = true;

        InitTapSDK();
        InitAntiCheckTap();

        if(TapLoginHelper.getCurrentAccessToken() != null){
            SetLoginStatus();
            AntiCheckTap();
        }
        else{
            LoginTap();
        }

        // Umeng starts here with an empty app key argument; TapDB uses the manifest client id and
        // the UMENG_CHANNEL value as its channel.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"");
        TapDB.init(getApplicationContext(), GetMetaString("tapClientID"), GetMetaString("UMENG_CHANNEL"));

        // 获取SharedPreferences对象
        SharedPreferences myPrefs = getSharedPreferences("share", MODE_PRIVATE);
        // isFirstRun defaults to true when the key is missing, so only the very first launch
        // writes false; every later launch takes the else branch and sets isShowSplash.
        boolean isFirstRun = myPrefs.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = myPrefs.edit();
        if (isFirstRun) {
            // 第一次启动应用程序
            editor.putBoolean("isFirstRun", false);
            // 提交编辑内容
            editor.apply();
        } else {
            if (!isShowSplash) {
                isShowSplash = true;
            }
        }
    }

    /**
     * The DLC purchase is started on the UI thread; its result reaches Unity only through
     * onOrderCallBack from CheckPay.
     */
    @Override
    public void RequestBuy(String productId) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                TapLicenseHelper.purchaseDLC(RealActivity.this, productId);
            }
        });
    }

    @Override
    public void SyncNetIapProducts(String products) {
        // Product ids come as one string joined by "#%#", so "gem_pack#%#no_ads" becomes
        // ["gem_pack","no_ads"]. The query waits 1000 ms on a new Timer thread and then moves to
        // the UI thread; results come back through onQueryCallBack.
        String[] productIds = products.split("#%#");
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                RealActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        TapLicenseHelper.queryDLC(RealActivity.this,productIds);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Posts a JSON request to the giftCodeUrl manifest value and passes the raw response body to
     * Unity. Transport failures are only logged and Unity gets no callback, while any HTTP reply,
     * error status included, is passed on as its body text.
     */
    @Override
    public void SendGiftCode(String giftCode) {
        String url = GetMetaString("giftCodeUrl");
        OkHttpClient client = new OkHttpClient();

        JSONObject jsonData = new JSONObject();
        try {
            // Unix time in seconds as a string, because it is concatenated into the signature and
            // then parsed back to an int for the body.
            String timestamp = System.currentTimeMillis() / 1000+"" ;

            // The signature covers timestamp, nonce and client id in that order, e.g. "1000" +
            // "MEGA1" + "abc" is hashed as "1000MEGA1abc"; the server must rebuild the same
            // string.
            String sign = getSign(timestamp,nonce_str,GetMetaString("tapClientID"));
            jsonData.put("client_id",GetMetaString("tapClientID"));
            jsonData.put("gift_code",giftCode);
            // With org.json, putting a null openId drops the key, so a request sent before login
            // has no character_id.
            jsonData.put("character_id",openId);
            jsonData.put("nonce_str",nonce_str);
            jsonData.put("sign",sign);
            jsonData.put("timestamp",Integer.parseInt(timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(jsonData.toString(), MediaType.parse("application/json;charset=utf-8"));

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // enqueue runs the callbacks on OkHttp's background thread, not on the UI thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call,  IOException e) {
                // Handle the failure
                Log.e(TAG, "onResponse: ===》" + e.toString());
            }

            @Override
            public void onResponse(Call call,  Response response) throws IOException {
                // Handle the response
                String respStr = response.body().string();
                Log.e(TAG, "onResponse: ===》" + respStr);
                Log.d("taptap",respStr);
                SendMessageToUnity("callback_gift_code_result", respStr);
            }
        });
    }

    /**
     * Wraps the checked exceptions of shaEncode in an unchecked exception, so a UTF-8 encoding
     * failure aborts SendGiftCode.
     */
    private String getSign
            (String currentTimeStamp, String nonceStr, String apiKey) {
        try {
            return shaEncode(currentTimeStamp + nonceStr + apiKey);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a lowercase hex string of the "SHA" digest (SHA-1 in the standard Java names, 20
     * bytes), or an empty string if the provider lacks the algorithm.
     */
    private String shaEncode(String inStr) throws Exception {
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] byteArray = inStr.getBytes("UTF-8");
        byte[] shaBytes = sha.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < shaBytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and values below 16 get a
            // leading zero, so byte 0x0a becomes "0a" and not "a"; each byte gives exactly two hex
            // digits.
            int val = shaBytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }


        return hexValue.toString();
    }

    /**
     * Fetches only the newest save of the current user, sorted by modifiedAt descending. It caches
     * the save in tapGameSave and sends its server fields to Unity as a JSON object, or an empty
     * string when no save or an error comes back.
     */
    @Override
    public void LoadCloudGameFile() {
        LCQuery<TapGameSave> query = TapGameSave.getQueryWithUser(); // 当前玩家的存档
        query.setLimit(1); // 获取最新存档，若想获得更多存档，可调大

        query.orderByDescending("modifiedAt") // 根据修改时间降序排序
                .getFirstInBackground()
                .subscribe(new Observer<TapGameSave>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(TapGameSave object) {
                        // A null save also clears the cache, so a later DownloadCloudGameFile does
                        // nothing.
                        if(object == null){
                            tapGameSave = null;
                            SendMessageToUnity("callback_load_cloud_file_Result", "");
                            return;
                        }
                        tapGameSave = object;
                        JSONObject jsonObject = new JSONObject();
                        for (Map.Entry<String, Object> entry : object.getServerData().entrySet()) {
                            try {
                                jsonObject.put(entry.getKey(), entry.getValue());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        SendMessageToUnity("callback_load_cloud_file_Result", jsonObject.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "onError: " + e.getLocalizedMessage());
                        SendMessageToUnity("callback_load_cloud_file_Result","");
                    }

                    @Override
                    public void onComplete() {
                        // Covers a query that finishes without delivering a save; a cache left
                        // from an earlier call stops this empty reply.
                        if(tapGameSave == null){
                            SendMessageToUnity("callback_load_cloud_file_Result", "");
                        }
                        Log.d("taptap","LoadCloudGameFile：onComplete");
                    }
                });
    }

    /**
     * Streams the save file to PlayerData.dat in the app's external files directory, the same path
     * UploadGameFileToCloud reads, and reports "1" or "0" to Unity.
     */
    void GetFileDataInBackground(final LCFile file) {
        file.getDataStreamInBackground().subscribe(new Observer<InputStream>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(InputStream inputStream) {
                try {
                    writeToLocal(RealActivity.this.getExternalFilesDir(null) + "/" + "PlayerData.dat", inputStream);
                    SendMessageToUnity("callback_download_cloud_file_Result", "1");
                } catch (Exception e) {
                    SendMessageToUnity("callback_download_cloud_file_Result", "0");
                    e.printStackTrace();
                }
            }

            public void onError(Throwable throwable) {
                SendMessageToUnity("callback_download_cloud_file_Result", "0");
                Log.d("LCFile", "failed to get data. cause: " + throwable.getMessage());
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Overwrites any existing file at path. Both streams are closed when the copy ends, also when
     * reading or writing fails.
     */
    static void writeToLocal(String path, InputStream input) throws IOException {
        // Copies in 1024-byte chunks, writing only the bytes each read returned; a 2500-byte
        // stream is written as 1024, 1024 and 452 bytes before read returns -1.
        int byteRead;
        byte[] buffer = new byte[1024];
        try (InputStream in = input; FileOutputStream output = new FileOutputStream(path)) {
            while ((byteRead = in.read(buffer)) != -1) {
                output.write(buffer, 0, byteRead);
                output.flush();
            }
        }
    }

    /**
     * Works only after LoadCloudGameFile has cached a save; otherwise it returns at once and Unity
     * receives no download callback.
     */
    @Override
    public void DownloadCloudGameFile() {
        if(tapGameSave != null)
            GetFileDataInBackground(tapGameSave.getGameFile());
    }

    /**
     * summaryJson must hold "playedTime" and "summary"; the cast needs playedTime to come back
     * from the parser as a Double and summary as a String. Each call builds a new save from the
     * local PlayerData.dat and leaves the tapGameSave field unchanged.
     */
    @Override
    public void UploadGameFileToCloud(String summaryJson) {
        cn.leancloud.json.JSONObject jsonObject = JSON.parseObject(summaryJson);
        double playTime = (double) jsonObject.get("playedTime");
        String name = TapLoginHelper.getCurrentProfile().getName();
        String summary = (String) jsonObject.get("summary");

        TapGameSave tapGameSave = new TapGameSave();
        Log.d("taptap",getExternalFilesDir(null) + "/" + "PlayerData.dat");
        tapGameSave.setName(name);
        tapGameSave.setSummary(summary);
        tapGameSave.setPlayedTime(playTime);
        tapGameSave.setGameFile(getExternalFilesDir(null) + "/" + "PlayerData.dat");
        tapGameSave.setModifiedAt(new Date());

        tapGameSave.saveInBackground().subscribe(new Observer<TapGameSave>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(TapGameSave tapGameSave) {
                Log.d("taptap", "存档保存成功：" + tapGameSave.toString());
                SendMessageToUnity("callback_upload_cloud_file_Result","1");
            }

            public void onError(Throwable throwable) {
                SendMessageToUnity("callback_upload_cloud_file_Result","0");
                throwable.printStackTrace();
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Registers the achievement listener before initData runs; every handler is empty, so status
     * updates and init results are not forwarded to Unity.
     */
    void InitAchievement()
    {
        //OpenAchievement
        TapAchievement.registerCallback(new AchievementCallback() {

            @Override
            public void onAchievementStatusUpdate(TapAchievementBean achievementBean, AchievementException exception) {

            }

            @Override
            public void onAchievementSDKInitSuccess() {
                //成就SDK初始化成功通知
            }


            @Override
            public void onAchievementSDKInitFail(AchievementException exception) {
                //成就SDK初始化失败通知
            }
        });
    }

    /**
     * Achievement calls go straight to TapAchievement by name: SetSteps passes the step value to
     * makeSteps, and AddSteps passes the step increment to growSteps.
     */
    @Override
    public void ReachAchievement(String name) {
        TapAchievement.reach(name);
    }

    @Override
    public void SetSteps(String name, int value) {
        TapAchievement.makeSteps(name,value);
    }

    @Override
    public void AddSteps(String name, int value) {
        TapAchievement.growSteps(name,value);
    }

    @Override
    public void ShowAchievementPage() {
        TapAchievement.showAchievementPage();
    }

    /**
     * Asks for up to ten rankings from offset 0 of the version one below the one the newly created
     * object reports, with each user's nickname and avatar. Unity gets a JSON array, or an empty
     * string on error.
     */
    @Override
    public void ShowLeaderBoard(String name) {
        LCLeaderboard leaderboard = LCLeaderboard.createWithoutData(name);
        leaderboard.setVersion(leaderboard.getVersion() -1);
        List<String> include = new ArrayList<>();
        include.add("nickname");
        include.add("avatar");
        leaderboard.getResults(0, 10, include, null).subscribe(new Observer<LCLeaderboardResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LCLeaderboardResult lcLeaderboardResult) {
                List<LCRanking> results = lcLeaderboardResult.getResults();
                JSONArray jsonArray = new JSONArray();
                for (LCRanking ranking: results) {
                    JSONObject rankingJson = new JSONObject();
                    try {
                        rankingJson.put("nickname",ranking.getUser().get("nickname"));
                        rankingJson.put("avatar",ranking.getUser().get("avatar"));
                        // The SDK rank is zero-based, so the top entry is shown as rank 1.
                        rankingJson.put("rank",ranking.getRank()+1);
                        rankingJson.put("score",ranking.getStatisticValue());
                        jsonArray.put(rankingJson);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                SendMessageToUnity("callback_leader_board_result", jsonArray.toString());
                Log.d("taptap","ShowLeaderboard " + jsonArray.toString());
            }

            @Override
            public void onError(Throwable e) {
                SendMessageToUnity("callback_leader_board_result", "");
            }

            @Override
            public void onComplete() {
                Log.d("taptap","ShowLeaderboard onComplete");


            }
        });
    }

    /**
     * Reads the current user's own entry with the same JSON shape as ShowLeaderBoard; a logged-in
     * TDSUser is required, since its objectId picks the entry.
     */
    @Override
    public void ShowMyScore(String name){
        LCLeaderboard leaderboard = LCLeaderboard.createWithoutData(name);
        List<String> include = new ArrayList<>();
        include.add("nickname");
        include.add("avatar");
        leaderboard.getAroundResults(TDSUser.getCurrentUser().getObjectId(),0,1, include, null).subscribe(new Observer<LCLeaderboardResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LCLeaderboardResult lcLeaderboardResult) {
                List<LCRanking> results = lcLeaderboardResult.getResults();
                //retrieve elements in results and update UI
                JSONArray jsonArray = new JSONArray();
                for (LCRanking ranking: results) {
                    JSONObject rankingJson = new JSONObject();
                    try {
                        rankingJson.put("nickname",ranking.getUser().get("nickname"));
                        rankingJson.put("avatar",ranking.getUser().get("avatar"));
                        rankingJson.put("rank",ranking.getRank()+1);
                        rankingJson.put("score",ranking.getStatisticValue());
                        jsonArray.put(rankingJson);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                SendMessageToUnity("callback_my_score_result", jsonArray.toString());
                Log.d("taptap","ShowLeaderboard " + jsonArray.toString());
            }

            @Override
            public void onError(Throwable e) {
                SendMessageToUnity("callback_my_score_result", "");
            }

            @Override
            public void onComplete() {
                Log.d("taptap","ShowMyRank complete");


            }
        });

    }

    /**
     * Sends one statistic named after the leaderboard with the given score for the current user,
     * and hands the result's text form to Unity, or an empty string on error.
     */
    @Override
    public void SubmitScore(String name, double score) {
        Map<String, Double> dataMap = new HashMap<String, Double>();
        dataMap.put(name, score);
        LCLeaderboard.updateStatistic(TDSUser.getCurrentUser(), dataMap).subscribe(new Observer<LCStatisticResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LCStatisticResult result) {
                // 保存成功，打印数据
                SendMessageToUnity("callback_submit_score_result", result.toString());
                Log.d("taptap",result.toString());
                Log.d("taptap","SubmitLeaderboard onNext");
            }

            @Override
            public void onError(Throwable throwable) {
                // 发生错误
                SendMessageToUnity("callback_submit_score_result", "");
            }

            @Override
            public void onComplete() {
                Log.d("taptap","SubmitLeaderboard onNext");
            }
        });
    }

    /**
     * The banner, ad and Login hooks have empty bodies in this channel, so calls to them have no
     * effect.
     */
    @Override
    public void ShowBanner(boolean isTop, String cPosID) {
    }

    @Override
    public void HideBanner() {
    }

    @Override
    public void ShowIncentivizedAdForTag(String cPosID) {
    }

    @Override
    public void ShowStaticInterstitialAdForTag(String cPosID) {
    }

    @Override
    public void ShowInterstitialAdForTag(String cPosID) {
    }

    @Override
    public void Login() {
    }

    /**
     * Capability answers for the shared game code: this channel reports "taptap" and turns on
     * achievements, gift codes, leaderboards, cloud saves and IAP.
     */
    @Override
    public String GetChannel() {
        return "taptap";
    }

    @Override
    public boolean EnableAchievement() {
        return true;
    }

    @Override
    public boolean EnableGiftCode() {
        return true;
    }
    @Override
    public boolean EnableLeaderBoard() {
        return true;
    }
    @Override
    public boolean EnableCloudGameSave() {
        return true;
    }

    @Override
    public boolean IsIapSupported() {
        return true;
    }

    /**
     * Returns false here even though EnableLeaderBoard returns true; the ad availability checks
     * below also return false.
     */
    @Override
    public boolean IsLeaderboardSupported() {
        return false;
    }

    @Override
    public boolean IsIncentivizedAdAvailableForTag(String cPosID) {
        return false;
    }

    @Override
    public boolean IsInterstitialAdAvailableForTag(String cPosID) {
        return false;
    }

    @Override
    public boolean IsStaticInterstitialAdAvailableForTag(String cPosID) {
        return false;
    }
}
