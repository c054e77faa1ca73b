/*
 * Shared singleton whose string check is true for null or length zero; whitespace still counts as
 * content.
 */
package com.test.ccb.ccb;

/**
 * 工具类
 */
public class Util {

    private static final Util instance = new Util();

    public static Util getInstance() {
        return instance;
    }

    public boolean isStringNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
