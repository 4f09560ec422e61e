// Stand-in for the TapTap sign-in's access token.
package com.taptap.sdk;

public class AccessToken {
    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }
}
