package com.cy.yyjia.sdk.model;

import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class HttpResultModel {

    /**
     * Returns null for a reply that cannot be read or that lacks the base settings.
     */
    public static SdkInitInfo parseSdkInitResult(String data) {
        // fromJson returns null for null or empty input. Malformed JSON throws
        // JsonSyntaxException, a JsonParseException.
        try {
            SdkInitInfo info = new Gson().fromJson(data, SdkInitInfo.class);
            // Callers may read getBaseInfo().getFloatBallInfo() without their own null checks.
            if (info == null || info.getBaseInfo() == null || info.getBaseInfo().getFloatBallInfo() == null) {
                return null;
            }
            return info;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
