/*
 * Fills an SODeviceEntity from build constants, from the context's display, settings and package
 * data, and from the active network type. Every step that can fail is caught, so a missing context
 * or a failing lookup leaves the defaults ("" or 0) instead of throwing.
 */
package com.ixtano.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class SODeviceUtils {

    /** Never throws: what cannot be read stays "". */
    public static SODeviceEntity acquireDeviceInfo(Context context) {
        SODeviceEntity e = new SODeviceEntity();
        e.manufacturer = String.valueOf(Build.MANUFACTURER);
        e.model = String.valueOf(Build.MODEL);
        e.merchant = String.valueOf(Build.BRAND);
        e.osVersionCode = Build.VERSION.SDK_INT;
        e.osVersionName = String.valueOf(Build.VERSION.RELEASE);
        e.userAgent = System.getProperty("http.agent", "");
        // Runs before the null check. With a null context, network() throws inside its own try and
        // returns "其它".
        e.network = network(context);
        // Without a context, only the build fields and the network are set.
        if (context == null) {
            return e;
        }
        // One try covers all the steps, so a failure stops the ones after it. If getPackageInfo
        // throws, packageName is already set, but versionCode stays 0 and versionName stays "".
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width by height in pixels, e.g. "1080x2340".
            e.screen = dm.widthPixels + "x" + dm.heightPixels;
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            e.androidID = id == null ? "" : id;
            e.packageName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(e.packageName, 0);
            e.versionCode = pi.getLongVersionCode();
            e.versionName = pi.versionName == null ? "" : pi.versionName;
        } catch (Exception ignored) {
        }
        return e;
    }

    private static String network(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is not connected, or no network at all, gives "其它".
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                }
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes map to a generation. UNKNOWN breaks out to "其它", and any
                    // subtype not listed here, such as UMTS or HSPA, counts as "3g".
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            return "4g";
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return "5g";
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            break;
                        default:
                            return "3g";
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "其它";
    }
}
