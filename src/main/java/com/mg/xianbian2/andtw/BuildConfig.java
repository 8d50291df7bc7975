package com.mg.xianbian2.andtw;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
