package com.zenrovel.cashblock.business.data.behavior;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zenrovel.cashblock.business.data.behavior";
  public static final String X_BUILD_SDK_NAME = "CASHBLOCK:BUSINESS-DATA:BEHAVIOR";
  public static final String X_BUILD_SDK_UNIT_NAME = "cashblock";
  public static final int X_BUILD_SDK_VERSION_CODE = 29;
  public static final String X_BUILD_SDK_VERSION_NAME = "2.1.0.9";
  public static final String BUILD_TYPE = "release";
}
