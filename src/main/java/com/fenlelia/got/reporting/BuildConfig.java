package com.fenlelia.got.reporting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fenlelia.got.reporting";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION = "3.2.4";
  public static final String REPORTING_URL_PROD = "https://reporting-sdk-api.vendor.example";
  public static final String REPORTING_URL_NONPROD = "https://reporting-sdk-api-nonprod.vendor.example";
}
