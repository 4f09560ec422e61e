// Stand-in for the TapTap SDK's error.
package com.tapsdk.bootstrap.exceptions;

public class TapError extends Exception {
    public TapError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
