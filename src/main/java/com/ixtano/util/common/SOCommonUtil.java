package com.ixtano.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Locale;

/**
 * Resources are looked up by name in the application's package. An unknown name, or no context,
 * gives the id 0.
 */
public class SOCommonUtil {

    private static int res(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getRes4Id(Context context, String name) {
        return res(context, name, "id");
    }

    public static int getRes4Lay(Context context, String name) {
        return res(context, name, "layout");
    }

    public static int getRes4Dra(Context context, String name) {
        return res(context, name, "drawable");
    }

    public static int getRes4Str(Context context, String name) {
        return res(context, name, "string");
    }

    public static int getRes4Sty(Context context, String name) {
        return res(context, name, "style");
    }

    public static int getRes4Col(Context context, String name) {
        return res(context, name, "color");
    }

    public static int getResColor(Context context, String name) {
        return getRes4Col(context, name);
    }

    /** The color value of the color resource with this name, 0 when there is none. */
    public static int Color(Context context, String name) {
        int id = getRes4Col(context, name);
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    /** The text of the string resource with this name; the name itself when there is no such resource. */
    public static String getRes4StrChar(Context context, String name) {
        return S(context, name);
    }

    public static String S(Context context, String name) {
        int id = getRes4Str(context, name);
        return id == 0 ? name : context.getString(id);
    }

    public static String S(Context context, int resId) {
        if (context == null || resId == 0) {
            return "";
        }
        return context.getString(resId);
    }

    public static boolean hasContext(Context context) {
        return context != null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** true when the window of the activity has a display cutout. */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Upper-case ISO country code of the device, e.g. "JP"; the SDK's language setting does not change it. */
    public static String getCountry(Context context) {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        return locale.getCountry().toUpperCase(Locale.ROOT);
    }
}
