package com.dratatec.renzi.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders (a folder counts all files below it).
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** Size in the given unit: 1 B, 2 KB, 3 MB, 4 GB. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return FormetFileSize(getSize(new File(filePath)), sizeType);
    }

    /** Size with the unit that suits it, e.g. "1.25MB". */
    public static String getAutoFileOrFilesSize(String filePath) {
        return FormetFileSize(getSize(new File(filePath)));
    }

    private static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /** A byte count as text with the unit that suits it: B, KB, MB or GB, two decimals. */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }

    private static double FormetFileSize(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                return size;
        }
    }
}
