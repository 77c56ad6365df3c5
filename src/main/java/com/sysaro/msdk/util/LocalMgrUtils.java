/*
 * Keeps the SDK's chosen language as a static code such as en-us and turns it into a Locale for
 * Android resources. saveLanguage checks a code against the five supported ones, stores it in
 * currentLang, persists it to shared preferences and pushes it into the application's resource
 * configuration. setLocale instead returns a new Context carrying that locale. getCurrentZoneLang
 * maps the device language and country held in FTUtil to one of the same codes without changing
 * the chosen one.
 */
package com.sysaro.msdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocalMgrUtils {
    private static final String TAG_LANGUAGE = "TAG_LANGUANGE";
    /**
     * Fixed at Locale.CHINA; nothing in this class reassigns it.
     */
    private static Locale systemCurrentLocale = Locale.CHINA;
    private static String currentLang = "en-us";
    /**
     * Whitelist checked by saveLanguage; any code outside it is ignored.
     */
    private static final List<String> langs = Arrays.asList("zh-cn", "zh-tw", "en-us", "ja-jp", "ko-kr");

    public static Locale getSystemLocale() {
        return systemCurrentLocale;
    }


    /**
     * Unknown codes fall back to English, and the context is not read.
     */
    public static Locale getSetLanguageLocale(Context context) {
        switch (currentLang) {
            case "en-us":
                return Locale.ENGLISH;
            case "zh-cn":
                return Locale.CHINA;
            case "zh-tw":
                return Locale.TAIWAN;
            case "ja-jp":
                return Locale.JAPAN;
            case "ko-kr":
                return Locale.KOREA;
            default:
                break;
        }
        return Locale.ENGLISH;
    }

    /**
     * @return 根据自身的zone和country来判断语言,这里是当前手机的语言
     */
    public static String getCurrentZoneLang() {
        String country = FTUtil.mCountry;
        String language = FTUtil.mLanguage;
        String ftlang = "en-us";
        switch (language) {
            case "en":
                ftlang = "en-us";
                break;
            case "zh":
                // Any Chinese country other than CN, such as TW or HK, maps to zh-tw. A language
                // outside the four cases, such as fr, keeps en-us.
                if (country.equals("CN")) {
                    ftlang = "zh-cn";
                } else {
                    ftlang = "zh-tw";
                }
                break;
            case "ja":
                ftlang = "ja-jp";
                break;
            case "ko":
                ftlang = "ko-kr";
                break;
        }
        return ftlang;
    }

    /**
     * 获取当前应用的语言
     *
     * @return 当前应用的语言
     */
    public static String getCurrentLang() {
        return currentLang;
    }


    /**
     * 保存设置的语言
     */
    public static void saveLanguage(Context context, String lan) {
        if (lan.isEmpty()) {
            Log.e("saveLanguage", "language is not isEmpty");
            return;
        }
        // An unsupported code returns quietly without logging and leaves the current language
        // unchanged.
        if (!langs.contains(lan)) return;

        currentLang = lan;
        // The code is persisted in the log.info preferences file under TAG_LANGUANGE before the
        // resources are updated.
        SP.putString(context, "log.info", TAG_LANGUAGE,lan);
        setApplicationLanguage(context);
    }

    /**
     * 设置语言
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getSetLanguageLocale(context));
    }

    /**
     * 更新语言
     */
    private static Context updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // A copy is edited, so the given context's own configuration stays untouched and only the
        // returned context carries the locale.
        Configuration config = new Configuration(res.getConfiguration());
        // apply locale
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Applica la lingua a livello di applicativo.
     */
    public static void setApplicationLanguage(Context context) {
        Resources res = context.getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        Locale locale = getSetLanguageLocale(context);
        // Here the application's live configuration is edited in place and written back with
        // updateConfiguration. Resources loaded afterwards through the application context then
        // use the new locale.
        conf.locale = locale;
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        conf.setLocales(localeList);
        context.getApplicationContext().createConfigurationContext(conf);
        Locale.setDefault(locale);
        res.updateConfiguration(conf, dm);
    }

    /**
     * 获取当前的语言
     */
    public static String getLanguage(Context context) {
        // Always returns en-us, whatever currentLang holds.
        return "en-us";
    }
}
