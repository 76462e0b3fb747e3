/*
 * Builds a request sign by concatenating its arguments in order and hashing the result; because
 * there is no separator, ("ab", "c") and ("a", "bc") produce the same sign.
 */
package com.cyvatix.sdk.inner.utils;

import com.cyvatix.mergeSdk.merge.utils.EncryptUtils;

/**
 * Sign helper of the splash agreement page.
 */
public class CommonFunctionUtils {

    /**
     * md5 (lower-case hex) of the arguments joined in order, without separators.
     * getSignFloat("2", "", "") is md5("2").
     */
    public static String getSignFloat(String... params) {
        StringBuilder sb = new StringBuilder();
        // A null argument is appended as the text "null", as StringBuilder.append does for a null
        // String.
        for (String param : params) {
            sb.append(param);
        }
        return EncryptUtils.md5(sb.toString());
    }
}
