package com.dratatec.renzi.util;

import java.util.Locale;

/**
 * File kinds by extension: videos, and the documents that may be uploaded as attachments.
 */
public class MediaFileUtil {

    /** getUploadFileType values. */
    public static final int TYPE_WORD = 1;
    public static final int TYPE_EXCEL = 2;
    public static final int TYPE_PPT = 3;
    public static final int TYPE_PDF = 4;
    public static final int TYPE_TXT = 5;

    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "3gpp", "avi", "mkv", "mov",
            "wmv", "flv", "rmvb", "rm", "m4v", "mpeg", "mpg", "webm", "ts"};

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideoFileType(String path) {
        String ext = extension(path);
        for (String video : VIDEO_EXTENSIONS) {
            if (video.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** 1 Word, 2 Excel, 3 PowerPoint, 4 PDF, 5 text; 0 for any other file. */
    public static int getUploadFileType(String path) {
        String ext = extension(path);
        switch (ext) {
            case "doc":
            case "docx":
                return TYPE_WORD;
            case "xls":
            case "xlsx":
                return TYPE_EXCEL;
            case "ppt":
            case "pptx":
                return TYPE_PPT;
            case "pdf":
                return TYPE_PDF;
            case "txt":
                return TYPE_TXT;
            default:
                return 0;
        }
    }

    /** Whether the file is a document that may be attached (Word, Excel, PowerPoint, PDF, text). */
    public static boolean isCanUpLoad(String path) {
        return getUploadFileType(path) != 0;
    }
}
