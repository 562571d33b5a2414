package com.dratatec.renzi.util;

import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.data.ContactBean;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers: password digest, input checks, birthday texts and contact ordering.
 */
public class StringUtils {

    private static final Pattern COMPANY_NAME = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Only Chinese characters, letters and digits. */
    public static boolean isCompanyName(String name) {
        return COMPANY_NAME.matcher(name).matches();
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /** Constellation of a birthday given as month (1-12) and day. */
    public static String getConstellation(int month, int day) {
        return DateUtil.getConstellation("0-" + month + "-" + day);
    }

    /** Chinese zodiac animal of a birth year, e.g. 2000 gives "龙". */
    public static String getYear(int year) {
        return DateUtil.chineseZodiacNames[year % 12];
    }

    /**
     * Sorts the contacts in place by first letter, in SideBar order ("A" to "Z", then "#" and
     * anything else), keeping the order of contacts with the same letter. Returns the same list.
     */
    public static List<ContactBean> sortByContactbean(List<ContactBean> contacts) {
        Collections.sort(contacts, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean a, ContactBean b) {
                return letterOrder(a.getFirstLetter()) - letterOrder(b.getFirstLetter());
            }
        });
        return contacts;
    }

    private static int letterOrder(String letter) {
        if (letter != null && letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
            return letter.charAt(0) - 'A';
        }
        return 26;
    }
}
