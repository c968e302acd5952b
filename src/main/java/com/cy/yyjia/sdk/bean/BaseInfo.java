/*
 * Holds the basic configuration from the init response behind read-only getters. Nothing in this
 * class assigns the fields, so each getter returns null until the object is filled.
 * getFloatBallInfo returns the field named floatBall.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 初始化返回的基础配置
 */
public class BaseInfo {
    private FloatBallInfo floatBall;
    private String quickReg;
    private String autoPass;
    private String notice;
    private String bindPhone;
    private String bindAuthentication;
    private String noticeUrl;

    public FloatBallInfo getFloatBallInfo() {
        return floatBall;
    }

    public String getQuickReg() {
        return quickReg;
    }

    public String getAutoPass() {
        return autoPass;
    }

    public String getNotice() {
        return notice;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getBindAuthentication() {
        return bindAuthentication;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }
}
