/*
 * Checks and requests Android runtime permissions through the AndroidX compat helpers.
 * checkPermission returns the permissions not yet granted, requestPermissions asks for them with a
 * request code, and verifyPermissions reads the grant results that come back in
 * onRequestPermissionsResult. A single lazily created instance is shared, and a static list is
 * used as scratch space by checkPermission.
 */
package com.beltebex.seven.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemPermissionsUtils {

    private static volatile SystemPermissionsUtils systemPermissionsUtil;

    /**
     * Shared across calls. checkPermission clears and refills it every time, so only the array it
     * returns carries the result.
     */
    private static List<String> permissionArray = new ArrayList<String>();

    private SystemPermissionsUtils() {

    }

    public static SystemPermissionsUtils getInstance() {
        if (systemPermissionsUtil == null) {
            synchronized (SystemPermissionsUtils.class) {
                if (systemPermissionsUtil == null) {
                    systemPermissionsUtil = new SystemPermissionsUtils();
                }
            }
        }
        return systemPermissionsUtil;
    }

    /**
     * 单次检查多个系统权限，每种权限对应的字符串有它的标识，为：Manifest.permission.xxx
     * 通过检测各个权限的结果，将没有开启的权限作为返回值
     *
     * @param activity    ：当前上下文
     * @param permissions ：查询权限的数组
     * @return 没有开启的权限（返回值为null时，表示权限全部开启，无需再次申请）
     */
    public String[] checkPermission(Activity activity, String[] permissions) {
        // A null result means nothing needs to be requested. It is also returned for null or empty
        // input and below API 23, where permissions are granted at install.
        if (permissions == null) {
            return null;
        }
        if (permissions.length == 0) {
            return null;
        }

        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }

        //先清空，再使用
        permissionArray.clear();
        permissionArray.addAll(Arrays.asList(permissions));

        //查询未授予的权限
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result == PackageManager.PERMISSION_GRANTED) {
                // remove(Object) drops one matching entry per granted hit, so duplicate names in
                // the input are all removed too.
                permissionArray.remove(p);
            }
        }

        //生成返回值
        String[] ret = null;
        // When every permission is granted, the result is null rather than an empty array.
        if (permissionArray.size() > 0) {
            ret = new String[permissionArray.size()];
            permissionArray.toArray(ret);
        }
        return ret;
    }

    /**
     * 单次申请多个系统权限，每种权限对应的字符串有它的标识，为：Manifest.permission.xxx
     *
     * @param activity    ：当前上下文
     * @param permissions ：待申请的权限数组
     * @param requestCode ：请求码
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Null or empty input makes no request, so no result callback follows.
        if (permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 验证申请系统权限结果
     *
     * @param grantResults ：在onRequestPermissionsResult()中验证申请系统权限结果
     * @return true:全部都开启了权限，false:存在某个权限未开启权限
     */
    public boolean verifyPermissions(int[] grantResults) {
        // An empty results array, as delivered when the request is interrupted, counts as all
        // granted and returns true.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
