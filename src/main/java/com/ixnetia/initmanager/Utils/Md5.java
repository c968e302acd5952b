/*
 * Delegates MD5 hashing of a string to MD5Util.
 */
package com.ixnetia.initmanager.Utils;

import com.cy.yyjia.sdk.utils.MD5Util;

public class Md5 {

    /**
     * 32位小写MD5
     */
    public static String MD5(String text) {
        return MD5Util.toMD5(text);
    }
}
