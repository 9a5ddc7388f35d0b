package com.melritix.mytts;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melritix.mytts";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 100359;
  public static final String VERSION_NAME = "1.7.8";
  // Field from product flavor: prod
  public static final String API_BASE_URL = "https://app-backend.example/api/v4/";
  public static final String API_WS_URL = "wss://203.0.113.10:2053?user=";
}
