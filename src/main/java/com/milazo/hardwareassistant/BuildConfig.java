package com.milazo.hardwareassistant;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
