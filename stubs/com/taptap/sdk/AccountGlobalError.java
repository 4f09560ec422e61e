// Stand-in for the TapTap sign-in's error.
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
    public AccountGlobalError(String message) {
        super(message);
    }
}
