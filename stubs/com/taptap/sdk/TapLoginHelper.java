// Stand-in for the TapTap sign-in: it signs in the local player without asking. The player's openid
// is made once and kept in the app's preferences, so later launches sign in the same player.
package com.taptap.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TapLoginHelper {
    private static final String PREFS = "tap_login";
    private static TapLoginResultCallback callback;
    private static AccessToken accessToken;
    private static Profile profile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static class Profile {
        private final String openid;
        private final String name;
        private final String avatar;

        Profile(String openid) {
            this.openid = openid;
            this.name = "Player-" + openid.substring(0, 6);
            this.avatar = "https://avatar.example/" + openid + ".png";
        }

        public String getOpenid() {
            return openid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static void init(Context context, String clientId) {
    }

    public static void registerLoginCallback(TapLoginResultCallback resultCallback) {
        callback = resultCallback;
    }

    /** Signs in the local player and returns the profile; the token stays until logout. */
    public static synchronized Profile signIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openid).apply();
        }
        profile = new Profile(openid);
        accessToken = new AccessToken(UUID.randomUUID().toString());
        if (callback != null) callback.onLoginSuccess(accessToken);
        return profile;
    }

    /** Forgets the player, so the next sign-in makes a new one. */
    public static synchronized void logout(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("openid").apply();
        accessToken = null;
        profile = null;
    }

    public static AccessToken getCurrentAccessToken() {
        return accessToken;
    }

    public static Profile getCurrentProfile() {
        return profile;
    }
}
