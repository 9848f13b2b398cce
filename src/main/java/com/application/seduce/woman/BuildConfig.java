package com.application.seduce.woman;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
