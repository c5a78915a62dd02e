package com.fenlelia.got;

@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.fenlelia.got";
  public static final String BUILD_TYPE = "release";
  public static final String HOUSTON_API_URL_NONPROD = "https://backend-one-nonprod.example/api";
  public static final String HOUSTON_API_URL_PROD = "https://backend-one.example/api";
  public static final String MOBILE_API_URL_NONPROD = "https://backend-two-nonprod.example";
  public static final String MOBILE_API_URL_PROD = "https://backend-two.example";
}
