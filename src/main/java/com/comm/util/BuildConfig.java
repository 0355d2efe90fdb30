package com.comm.util;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String ENV = "ENV_HEALTH";
  public static final String DOMAIN = "service.example";
  // Field from default config.
  @Deprecated
  public static final String APPLICATION_ID = "com.comm.util";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.comm.util";
}
