// Stand-in for the platform library's Utils (com.google.extra.platform): device and app facts read
// from Android for the running application. The ids that the platform hands out are read from the
// application's meta-data (prjid, lsn, mmid, appid), empty where it has none.
package com.google.extra.platform;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class Utils {
    private static Application app() {
        return ActivityThread.currentApplication();
    }

    private static String metaData(String key) {
        try {
            Bundle data = app().getPackageManager().getApplicationInfo(
                    app().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? "" : String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String get_prjid() {
        return metaData("prjid");
    }

    public static String get_lsn() {
        return metaData("lsn");
    }

    public static String get_mmid() {
        return metaData("mmid");
    }

    public static String get_appid() {
        return metaData("appid");
    }

    public static String get_imsi() {
        try {
            return telephony().getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String get_imei() {
        try {
            return telephony().getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String get_package_name() {
        return app().getPackageName();
    }

    /** 1 when a network is connected, else 0. */
    public static int get_net_state() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }
}
