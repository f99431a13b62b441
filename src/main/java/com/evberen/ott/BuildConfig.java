package com.evberen.ott;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.ott.reeldrama";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "reeldrama";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "2.4";
  public static final int schemaVersion = 3;
  public static final String APPS_FLYER_DEV_KEY = "";
  public static final String APPS_FLYER_ONE_LINK_KEY = "";
}
