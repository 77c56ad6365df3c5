package com.ixtano.util.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device and app facts taken once by {@link SODeviceUtils#acquireDeviceInfo}. Facts the app
 * cannot read are "".
 */
public class SODeviceEntity {

    String manufacturer = "";
    String model = "";
    String network = "";
    int osVersionCode;
    String osVersionName = "";
    String screen = "";
    String androidID = "";
    String userAgent = "";
    long versionCode;
    String versionName = "";
    String packageName = "";
    String merchant = "";

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getImei1() {
        return "";
    }

    public String getImei2() {
        return "";
    }

    /** "2g", "3g", "4g", "5g", "wifi" or "其它"; never null. */
    public String getNetwork() {
        return network;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getOSVersionCode() {
        return osVersionCode;
    }

    public String getOSVersionName() {
        return osVersionName;
    }

    public String getScreen() {
        return screen;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getPhone() {
        return "";
    }

    public String getIDFA() {
        return "";
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLocation() {
        return "";
    }

    public String getMerchant() {
        return merchant;
    }

    /** A random id created on first use and kept in the app's preferences, so it stays the same across launches. */
    public String getOpenUDID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("so_device", Context.MODE_PRIVATE);
        String udid = sp.getString("open_udid", "");
        if (udid.isEmpty()) {
            udid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("open_udid", udid).apply();
        }
        return udid;
    }
}
