/*
 * Resolves resource names in the app's own package by calling getIdentifier on every lookup, with
 * no caching.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;

/**
 * 按名字取资源
 */
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        // Gives 0 when no such resource exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdById(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getIdByDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getIdByLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static String getStringByString(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getResources().getString(getId(context, name, "string"));
    }
}
