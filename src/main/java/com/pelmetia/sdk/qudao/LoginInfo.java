/*
 * Mutable holder for a channel login result: uid, token and app id. The tests hand one to
 * CallBack.login to drive the login flow.
 */
package com.pelmetia.sdk.qudao;

/**
 * 渠道登录结果
 */
public class LoginInfo {
    private String uid;
    private String token;
    private String appid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
