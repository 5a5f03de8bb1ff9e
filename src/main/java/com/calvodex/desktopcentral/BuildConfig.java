package com.calvodex.desktopcentral;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.calvodex.desktopcentral";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "desktopcentral";

  public static final int VERSION_CODE = 103;

  public static final String VERSION_NAME = "26.08.01";
}
