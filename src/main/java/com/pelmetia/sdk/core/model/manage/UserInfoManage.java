/*
 * Process-wide holder of the current aggregator token. clear resets it to null, and the tests
 * expect that state after an account switch.
 */
package com.pelmetia.sdk.core.model.manage;

/**
 * 内存中的用户信息（聚合服务器的token）
 */
public class UserInfoManage {
    private static final UserInfoManage instance = new UserInfoManage();
    private String token;

    public static UserInfoManage getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void clear() {
        token = null;
    }
}
