/*
 * Wraps two private preference files. One holds the login flags, the session, the selected account
 * and per-user details; the other holds the saved accounts as JSON rows. Every setter writes with
 * apply. getLoginUserList also rewrites the row keys into an unbroken sequence, and setLoginUser
 * depends on that numbering to find a row's key.
 */
package com.cy.yyjia.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的登录状态和账号信息。用过的账号另存一处，键为 username_0、username_1……
 */
public class SPModel {
    private static final String SP_NAME = "yyj_sdk";
    private static final String SP_USERS = "yyj_sdk_users";
    private static final String USER_PREFIX = "username_";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences users(Context context) {
        return context.getSharedPreferences(SP_USERS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // A missing key reads as an empty string, never as null.
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // apply updates the in-memory values before it returns and writes to disk later, so a read
        // right after a set already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getAgreeStatus(Context context) {
        // Flags read as false until they are first set.
        return sp(context).getBoolean("agree_status", false);
    }

    public static void setAgreeStatus(Context context, boolean agree) {
        putBoolean(context, "agree_status", agree);
    }

    public static boolean getLoginStatus(Context context) {
        return sp(context).getBoolean("login_status", false);
    }

    public static void setLoginStatus(Context context, boolean login) {
        putBoolean(context, "login_status", login);
    }

    public static boolean getAutoLoginStatus(Context context) {
        return sp(context).getBoolean("auto_login", false);
    }

    public static void setAutoLoginStatus(Context context, boolean autoLogin) {
        putBoolean(context, "auto_login", autoLogin);
    }

    public static boolean isThirdLogin(Context context) {
        return sp(context).getBoolean("third_login", false);
    }

    public static void setThirdLogin(Context context, boolean thirdLogin) {
        putBoolean(context, "third_login", thirdLogin);
    }

    public static void setCookies(Context context, String cookies) {
        putString(context, "cookies", cookies);
    }

    public static String getSessionId(Context context) {
        return getString(context, "session_id");
    }

    public static void setSessionId(Context context, String sessionId) {
        putString(context, "session_id", sessionId);
    }

    /** 当前选中的小号 */
    public static String getAccountId(Context context) {
        return getString(context, "account_id");
    }

    public static void setAccountId(Context context, String accountId) {
        putString(context, "account_id", accountId);
    }

    public static String getUid(Context context) {
        return getString(context, "uid");
    }

    public static void setUid(Context context, String uid) {
        putString(context, "uid", uid);
    }

    public static String getUserName(Context context) {
        return getString(context, "user_name");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, "user_name", userName);
    }

    public static void removeUserName(Context context) {
        // Removes the key, so later reads give the empty default.
        sp(context).edit().remove("user_name").apply();
    }

    public static String getPassword(Context context) {
        return getString(context, "password");
    }

    public static void setPassword(Context context, String password) {
        putString(context, "password", password);
    }

    public static void removeUserPassword(Context context) {
        sp(context).edit().remove("password").apply();
    }

    public static void setBindingPhone(Context context, boolean binding, String userName) {
        // Per-user keys join a prefix and the user name, so each account keeps its own flags and
        // details in the same file.
        putBoolean(context, "binding_phone_" + userName, binding);
    }

    public static boolean isAuthentication(Context context, String userName) {
        return sp(context).getBoolean("authentication_" + userName, false);
    }

    public static void setAuthentication(Context context, boolean authentication, String userName) {
        putBoolean(context, "authentication_" + userName, authentication);
    }

    public static String getRealName(Context context, String userName) {
        return getString(context, "real_name_" + userName);
    }

    public static void setRealName(Context context, String realName, String userName) {
        putString(context, "real_name_" + userName, realName);
    }

    public static String getIDCard(Context context, String userName) {
        return getString(context, "id_card_" + userName);
    }

    public static void setIDCard(Context context, String idCard, String userName) {
        putString(context, "id_card_" + userName, idCard);
    }

    public static String getAge(Context context, String userName) {
        return getString(context, "age_" + userName);
    }

    public static void setAge(Context context, String age, String userName) {
        putString(context, "age_" + userName, age);
    }

    /**
     * The saved accounts (name to password) in the order they were saved. The keys are numbered
     * again from username_0, so a row's position is its key's number.
     */
    public static LinkedHashMap<String, String> getLoginUserList(Context context) {
        List<Map.Entry<String, ?>> entries = new ArrayList<Map.Entry<String, ?>>();
        // Only username_ keys count; any other key in this file is dropped by the clear below.
        for (Map.Entry<String, ?> entry : users(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(USER_PREFIX)) {
                entries.add(entry);
            }
        }
        // Sorted by the number after the prefix, so username_10 comes after username_9 instead of
        // between 1 and 2 as text order would place it.
        Collections.sort(entries, new Comparator<Map.Entry<String, ?>>() {
            @Override
            public int compare(Map.Entry<String, ?> a, Map.Entry<String, ?> b) {
                return Integer.compare(index(a.getKey()), index(b.getKey()));
            }
        });
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // A clear in the same edit is carried out before the puts, whatever the call order, so the
        // rewritten rows survive while the old keys vanish.
        SharedPreferences.Editor editor = users(context).edit().clear();
        for (Map.Entry<String, ?> entry : entries) {
            try {
                // A row that is not JSON, or that lacks userName or password, throws here and is
                // skipped, so it is lost once the edit is applied.
                JSONObject user = new JSONObject(String.valueOf(entry.getValue()));
                map.put(user.getString("userName"), user.getString("password"));
                // Keys are renumbered from 0: rows at username_0, username_2 and username_5 come
                // back as username_0, username_1 and username_2.
                editor.putString(USER_PREFIX + (map.size() - 1), user.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.apply();
        return map;
    }

    private static int index(String key) {
        try {
            // Reads the digits after the prefix; username_x, or a number too large for an int,
            // gives MAX_VALUE and sorts last.
            return Integer.parseInt(key.substring(USER_PREFIX.length()));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Saves the account, or its new password when it is saved already.
     */
    public static void setLoginUser(Context context, String userName, String password) {
        LinkedHashMap<String, String> map = getLoginUserList(context);
        // The position in the freshly renumbered list is also the row's key number.
        int position = new ArrayList<String>(map.keySet()).indexOf(userName);
        if (position < 0) {
            // A new account goes after the last row; with two accounts saved it is written as
            // username_2.
            position = map.size();
        }
        try {
            JSONObject user = new JSONObject().put("userName", userName).put("password", password);
            // Writing at an existing position replaces that row, so the account keeps its place
            // and gets the new password.
            users(context).edit().putString(USER_PREFIX + position, user.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * key: username_ and the row's position
     */
    public static void removeUserByUserName(Context context, String key) {
        // Takes the full key, such as username_1; the gap it leaves is closed the next time
        // getLoginUserList runs.
        users(context).edit().remove(key).apply();
    }

    public static void removeAllUserName(Context context) {
        // Clears only the account list file; the login state file is left as it is.
        users(context).edit().clear().apply();
    }
}
