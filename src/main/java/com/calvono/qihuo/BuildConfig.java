package com.calvono.qihuo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calvono.qihuo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qihuo";
  public static final int VERSION_CODE = 407;
  public static final String VERSION_NAME = "1.23.17";
  public static final String BASE_URL = System.getProperty("qihuo.base.url", "https://api.shop.example/api/");
  public static final boolean Tencent = false;
}
