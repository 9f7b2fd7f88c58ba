/*
 * Reads this app's PackageInfo through UIApplication.application, which must be set before the
 * call.
 */
package net.dravator.temp.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.dravator.temp.application.UIApplication;

/**
 * @ClassName: PackageUtil
 * @Description: 包信息相关工具类
 */
public class PackageUtil {
    /**
     * 获取PackageInfo
     * 
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = UIApplication.application.getPackageManager();
            // Flags 0 asks for no extra sections; if the name is not found, the exception is
            // ignored and null is returned.
            pi = pm.getPackageInfo(UIApplication.application.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pi;
    }
}
