package com.dratatec.renzi.util;

/**
 * Cache keys: a key is the MD5 hex of the text it stands for (e.g. a download URL).
 */
public class Md5Tool {

    public static String hashKey(String key) {
        return StringUtils.md5(key);
    }
}
