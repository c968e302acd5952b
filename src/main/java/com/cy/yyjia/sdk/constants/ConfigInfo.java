/*
 * Collects the server's init configuration in one mutable holder, which is set one field at a
 * time. The constructor sets nothing, so a field read before its setter runs is null. Setters
 * store lists by reference, so later changes to a passed list show through getLoginTypeList. The
 * string switches are stored exactly as received, with no parsing, trimming or default value.
 */
package com.cy.yyjia.sdk.constants;

import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.TypeInfo;

import java.util.List;

/**
 * 服务器下发的初始化配置
 */
public class ConfigInfo {
    private List<String> mobileAreaList;
    private FloatBallInfo floatBall;
    private List<TypeInfo> loginTypeList;
    private List<TypeInfo> shareTypeList;
    private List<TypeInfo> payTypeList;
    private String quickRes;
    private String autoPass;
    private String notice;
    private String bindPhone;
    private String bindAuthentication;
    private String agreement;
    private String privacyPolicy;
    private String privacyTerms;
    private String noticeUrl;

    /**
     * This replaces the earlier list instead of merging with it; passing null clears the field.
     */
    public void setMobileAreaList(List<String> mobileAreaList) {
        this.mobileAreaList = mobileAreaList;
    }

    /**
     * The FloatBallInfo object is kept as passed, so a later change to its status shows here too.
     */
    public void setFloatBall(FloatBallInfo floatBall) {
        this.floatBall = floatBall;
    }

    public List<TypeInfo> getLoginTypeList() {
        return loginTypeList;
    }

    /**
     * Calling this again overwrites the earlier login types, and the getter returns whatever list
     * was set last.
     */
    public void setLoginTypeList(List<TypeInfo> loginTypeList) {
        this.loginTypeList = loginTypeList;
    }

    public void setShareTypeList(List<TypeInfo> shareTypeList) {
        this.shareTypeList = shareTypeList;
    }

    public void setPayTypeList(List<TypeInfo> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public String getQuickRes() {
        return quickRes;
    }

    /**
     * The field quickRes is kept exactly as given and is read back unchanged by getQuickRes.
     */
    public void setQuickRes(String quickRes) {
        this.quickRes = quickRes;
    }

    public void setAutoPass(String autoPass) {
        this.autoPass = autoPass;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getBindAuthentication() {
        return bindAuthentication;
    }

    public void setBindAuthentication(String bindAuthentication) {
        this.bindAuthentication = bindAuthentication;
    }

    public String getAgreement() {
        return agreement;
    }

    /**
     * The three document strings are stored independently, so setting one leaves the other two as
     * they were.
     */
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getPrivacyTerms() {
        return privacyTerms;
    }

    public void setPrivacyTerms(String privacyTerms) {
        this.privacyTerms = privacyTerms;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
