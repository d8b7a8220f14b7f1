/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.app.cashchat.baseUtils;

public class Validator {

    public static boolean isEmptyStr(String value) {
        return value == null || value.trim().isEmpty();
    }
}
