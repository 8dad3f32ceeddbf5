package com.ralnezo.sdk;

/**
 * Binding variable ids of this SDK. They hold the same values as the app's kr.evlevan.goodcoin.BR,
 * and each matches its string in DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;
  public static final int advertisement = 1;
  public static final int callback = 2;
  public static final int listener = 3;
  public static final int mission = 4;
  public static final int reward = 5;
}
