/*
 * Holds a custom permission name as a constant for use in code.
 */
package net.dravator.dangzeng;

public final class Manifest {
  public static final class permission {
    /** For BaiduMap SDK */
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
