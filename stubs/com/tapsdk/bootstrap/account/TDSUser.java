// Stand-in for the TapTap SDK's user: loginWithTapTap signs in the local player (TapLoginHelper's
// stand-in) and logs in with its auth data on the LeanCloud server, in the background; the result
// comes back on the activity's UI thread.
package com.tapsdk.bootstrap.account;

import android.app.Activity;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.lc.LCUser;
import com.tapsdk.lc.annotation.LCClassName;
import com.taptap.sdk.TapLoginHelper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

@LCClassName("_User")
public class TDSUser extends LCUser {
    public static void loginWithTapTap(Activity activity, Callback<TDSUser> callback, String... permissions) {
        TapLoginHelper.Profile profile = TapLoginHelper.signIn(activity);
        Map<String, Object> authData = new HashMap<>();
        authData.put("openid", profile.getOpenid());
        authData.put("access_token", TapLoginHelper.getCurrentAccessToken().token);
        authData.put("name", profile.getName());
        authData.put("avatar", profile.getAvatar());
        LCUser.loginWithAuthData(TDSUser.class, authData, "taptap")
                .subscribeOn(Schedulers.io())
                .subscribe(user -> activity.runOnUiThread(() -> callback.onSuccess(user)),
                        error -> activity.runOnUiThread(() -> callback.onFail(new TapError(error))));
    }
}
