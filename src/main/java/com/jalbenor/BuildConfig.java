package com.jalbenor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tappay.slimerblob";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taptapPayNormal";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.1.8.normal";
  public static final String FLAVOR_channel = "taptapPay";
  public static final String FLAVOR_market = "normal";
}
