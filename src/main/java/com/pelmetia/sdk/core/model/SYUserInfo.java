/*
 * Immutable pair of an account uid and token, fixed at construction; it is what
 * onSwitchAccountSuccess delivers.
 */
package com.pelmetia.sdk.core.model;

/**
 * 聚合SDK的用户
 */
public class SYUserInfo {
    private final String uid;
    private final String token;

    public SYUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
