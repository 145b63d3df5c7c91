package com.belrelor.jxhclocal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.youwan.xscs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "youwan_mxdl_online";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String CLIENT_HOST = "https://h5.game.example/";
  public static final String GAME_HOST = "https://h5.game.example/game/18/";
  public static final String RES_FOLDER = "res";
  public static final String RES_HOST = "https://res.game.example/jx_res/";
}
