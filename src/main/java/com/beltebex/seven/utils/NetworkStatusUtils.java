/*
 * Reports the device's network state for the rest of the app. There are three checks: whether an
 * active network is available, the type of the active network, and whether a VPN-style interface
 * is up. The connectivity checks go through the ConnectivityManager of the application context
 * held by BaseApplication. The VPN check instead walks the Java network interfaces. Instances come
 * from a lazily created singleton, and the last NetworkInfo it read is kept in a field between
 * calls.
 */
package com.beltebex.seven.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltebex.seven.base.BaseApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkStatusUtils {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NetworkStatusUtils networkStatusUtils;
    /**
     * Written only by getNetworkStatus. If the ConnectivityManager lookup returns null, the value
     * from the previous call is kept and used.
     */
    private NetworkInfo networkInfo;

    private NetworkStatusUtils() {
    }

    public static NetworkStatusUtils getInstance() {
        if (networkStatusUtils == null) {
            synchronized (NetworkStatusUtils.class) {
                if (networkStatusUtils == null) {
                    networkStatusUtils = new NetworkStatusUtils();
                }
            }
        }
        return networkStatusUtils;
    }

    /**
     * 判断网络是否可用
     *
     * @param context：上下文
     * @return true:可用；false:不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // The application context is used so the lookup does not depend on the lifetime of the
        // caller's context.
        Context appContext = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when there is an active network and it reports isAvailable. A missing
        // network or an unavailable one both give false.
        return !(networkInfo == null || !networkInfo.isAvailable());
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable(BaseApplication.getInstance());
    }

    /**
     * 获取网络类型
     */
    public int getNetworkStatus() {
        ConnectivityManager connMgr = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }
        if (networkInfo == null) {
            // -1 means no active network. Otherwise the result is one of the ConnectivityManager
            // TYPE_ constants.
            return -1;
        } else {
            return networkInfo.getType();
        }
    }

    /**
     * Returns the strings "yes" or "no", not a boolean. Interfaces that are down or have no
     * addresses are skipped. Any Throwable during the scan is logged and yields "no".
     */
    public String isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {

                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return "yes";
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "no";
    }
}
