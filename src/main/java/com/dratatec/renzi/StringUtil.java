/*
 * Static string helpers: emptiness and file-suffix checks, counting CJK characters, joining sorted
 * ids, pinyin conversion through pinyin4j, sorting by initial letter, and converting between
 * characters and comma-separated decimal codes. getFirstLetter, charCodeOf and sortByPinyin build
 * on each other: a name's first character becomes an uppercase letter or "#", and the code of that
 * letter decides the order.
 */
package com.dratatec.renzi;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtil {

    private StringUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True for null or a zero-length string; whitespace counts as content.
     */
    public static boolean isEmpty(String str) {
        boolean isempty = false;
        if (str == null || str.equals("") || str.length() == 0) {
            isempty = true;
        }
        return isempty;
    }


    public static boolean isMp3(String str) {
        // The string needs more than four characters and a lowercase "mp3" ending: "a.mp3" passes,
        // while ".mp3" and "a.MP3" do not.
        if (str != null && str.length() > 4 && str.substring(str.length() - 3, str.length()).equals("mp3")) {
            return true;
        } else {
            return false;
        }
    }

    public static int countChineseChars(String string) {
        if (string == null || string.equals("")) {
            return 0;
        }
        // The padding keeps a piece on both sides of every CJK character (U+4E00–U+9FFF), so
        // split, which drops trailing empty pieces, still returns count + 1 pieces; " 中文 " splits
        // into " ", "", " ", giving 2.
        string = " " + string + " ";
        String[] chch = string.split("[\u4e00-\u9fff]");
        return chch.length - 1;
    }

    public static String joinSorted(List<String> label_labelIds) {
        // Sorts the caller's list in place, ignoring case, and then joins it with "&": ["b", "A"]
        // becomes "A&b", and an empty list gives "".
        Collections.sort(label_labelIds, String.CASE_INSENSITIVE_ORDER);

        String gonggongLableIds = "";
        for (int i = 0; i < label_labelIds.size(); i++) {
            if (i == label_labelIds.size() - 1) {
                gonggongLableIds += label_labelIds.get(i);
            }else {
                gonggongLableIds += label_labelIds.get(i)+"&";
            }
        }
        return gonggongLableIds;
    }


    /**
     * Characters above 128 that have a pinyin become element 0 of PinyinHelper.a's result, in
     * lowercase without tone. Other characters are copied. Null input gives "#".
     */
    public static String toPinyinWithSymbols(String character) {
        if (character == null) {
            return "#";
        }else {
            char[] charArray = character.toCharArray();
            StringBuilder pinyinStringbuilder = new StringBuilder();


            HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
            pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            for (int i = 0; i < charArray.length; i++) {
                if (charArray[i] > 128) {
                    try {
                        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(charArray[i], pinyinFormat);
                        pinyinStringbuilder.append(pinyin != null ? pinyin[0] : String.valueOf(charArray[i]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    pinyinStringbuilder.append(charArray[i]);
                }
           }
            return pinyinStringbuilder.toString();
        }
    }

    public static String getFirstLetter(String name){
        // An empty name throws StringIndexOutOfBoundsException. The letter is the first letter of
        // the first reading in pinyin4j's default format, or the character itself when it has no
        // reading.
        char charAt = name.charAt(0);
        StringBuilder sb = new StringBuilder();
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(charAt);
        if (pinyin != null) {
            sb.append(pinyin[0].charAt(0));
        }else {
            sb.append(charAt);
        }
        if (charCodeOf(sb.toString())>= 'a' && charCodeOf(sb.toString()) <= 'z') {
            // A lowercase letter is shifted down by 32: 'b' (98) becomes 66, "B". Uppercase
            // letters stay as they are, and anything else becomes "#".
            return charFromCode(charCodeOf(sb.toString()) - 32);
        }else if (charCodeOf(sb.toString())>= 'A' && charCodeOf(sb.toString()) <= 'Z') {
            return sb.toString();
        }else {
            return "#";
        }
    }

    /**
     * Keeps only the first letter of each character's first reading, so "张三" gives "zs".
     * Characters with code 128 or lower are kept as they are, and a lookup that throws leaves its
     * character out.
     */
    public static String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = name.toCharArray();
        HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
        pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(charArray[i], pinyinFormat);
                    sb.append(pinyin != null ? pinyin[0].charAt(0) : charArray[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                sb.append(charArray[i]);
            }
        }
        return sb.toString();
    }

    public static List<String> sortByPinyin(List<String> names){
        // Bubble sort in place on the code of each name's first letter. Swapping only when
        // strictly greater keeps names with the same letter in their original order, and "#" (35)
        // sorts before "A" (65). Every comparison recomputes getFirstLetter for both names.
        for (int i = 0; i < names.size() - 1; i++) {
            for (int j = 0; j < names.size() - 1 - i; j++) {
                if (charCodeOf(StringUtil.getFirstLetter(names.get(j))) > charCodeOf(getFirstLetter(names.get(j+1)))) {
                    String temp = names.get(j);
                    names.set(j,names.get(j+1));
                    names.set(j+1,temp);
                }
            }
        }
        return names;
    }

    /**
     * Joins decimal char codes with commas: "AB" gives "65,66", and an empty string gives "".
     */
    public static String toCharCodes(String input) {
        StringBuilder sb = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sb.append((int)chars[i]).append(",");
            }else {
                sb.append((int)chars[i]);
            }
        }
        return sb.toString();
    }

    public static int charCodeOf(String value) {
        if (value.length() != 1) {
            throw new IllegalArgumentException("value.length() must be 1");
        }
        // For "A", toCharCodes gives "65", which is parsed back to the int 65.
        return Integer.valueOf(toCharCodes(value));
    }

    /**
     * The inverse of toCharCodes: "65,66" gives "AB"; a part that is not a decimal integer throws
     * NumberFormatException.
     */
    public static String fromCharCodes(String input) {
        StringBuilder sb = new StringBuilder();
        String[] charCodeStrs = input.split(",");
        for (int i = 0; i < charCodeStrs.length; i++) {
            sb.append((char)(Integer.parseInt(charCodeStrs[i])));
        }
        return sb.toString();
    }
    /**
     * A single int has no comma, so exactly one char is appended: 66 gives "B".
     */
    public static String charFromCode(int charCode) {
        StringBuilder sb = new StringBuilder();
        String[] charCodeStrs = String.valueOf(charCode).split(",");
        for (int i = 0; i < charCodeStrs.length; i++) {
            sb.append((char)(Integer.parseInt(charCodeStrs[i])));
        }
        return sb.toString();
    }
    public static boolean isChinaMobile(String mobile) throws PatternSyntaxException {
        // matches() requires the whole string to be a three-digit prefix allowed by the pattern
        // followed by exactly eight digits, so "13812345678" passes and a leading "+86" fails.
        String CM = "^((13[0-9])|(15[^4])|(18[0,1,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern CM_p = Pattern.compile(CM);
        Matcher CM_m = CM_p.matcher(mobile);

        return CM_m.matches();
    }
}
