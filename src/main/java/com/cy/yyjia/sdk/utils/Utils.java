/*
 * Gathers small helpers: number coercion, manifest meta-data lookup, cookie clearing, the user
 * name and password rules, and a check for an installed app.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

public class Utils {

    /**
     * A number, or its text; anything else gives 0.
     */
    public static int checkInt(Object value) {
        if (value instanceof Number) {
            // Numbers are truncated toward zero, so 3.7 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // Text is trimmed first, so " 12 " gives 12; null becomes the text null and gives 0.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A manifest meta-data value as text, or null when there is none.
     */
    public static String getChannelId(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            // Values of other types, such as a number in the manifest, come back as their text:
            // 1001 gives "1001".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void removeAllCookie(Context context) {
        // Removes all WebView cookies without waiting; the null callback means no result is
        // reported.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * Returns the reason the name is not accepted, or "" when it is: 4 to 20 letters, digits or
     * underscores.
     */
    public static String checkUserName(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return ResourceUtils.getStringByString(context, "yyj_sdk_user_name_is_empty");
        }
        // matches requires the whole name to fit: ab_1 passes, abc fails on length, and ab-12
        // fails on the hyphen.
        if (!userName.matches("[A-Za-z0-9_]{4,20}")) {
            return ResourceUtils.getStringByString(context, "yyj_sdk_user_name_format_error");
        }
        return "";
    }

    /**
     * 6 to 20 characters without spaces.
     */
    public static boolean validatePass(String password) {
        // \S rules out every whitespace character, so a password with a tab fails just as one with
        // a space does.
        return password != null && password.matches("\\S{6,20}");
    }

    public static boolean isInstallApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent, and the catch turns that
            // into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
