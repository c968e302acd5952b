/*
 * Holds the init response: a BaseInfo of switches, lists of mobile areas and of login, share and
 * pay types, and three document strings. There are only getters, and no field is given a value
 * here, so each getter returns null until the object is filled.
 */
package com.cy.yyjia.sdk.bean;

import java.util.List;

/**
 * 初始化接口返回的数据
 */
public class SdkInitInfo {
    private BaseInfo baseInfo;
    private List<String> mobileAreas;
    private List<TypeInfo> loginTypes;
    private List<TypeInfo> shareTypes;
    private List<TypeInfo> payTypes;
    private String agreement;
    private String privacyPolicy;
    private String privacyTerms;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public List<String> getMobileAreas() {
        return mobileAreas;
    }

    public List<TypeInfo> getLoginTypes() {
        return loginTypes;
    }

    public List<TypeInfo> getShareTypes() {
        return shareTypes;
    }

    public List<TypeInfo> getPayTypes() {
        return payTypes;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getPrivacyTerms() {
        return privacyTerms;
    }
}
