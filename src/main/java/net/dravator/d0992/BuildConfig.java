package net.dravator.d0992;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
