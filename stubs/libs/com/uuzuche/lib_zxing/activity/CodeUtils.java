// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.CodeUtils (no registry serves lib_zxing).
// Decoding is handed on to zxing core (served): the bitmap's pixels go through an RGBLuminanceSource
// into MultiFormatReader.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";
    /** Longest side a picked image is scaled down to before decoding. */
    private static final int MAX_DECODE_SIDE = 1024;

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** Gives the capture fragment the layout it shows. */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** Decodes the code in the image file at path and reports through the callback. */
    public static void analyzeBitmap(String path, AnalyzeCallback analyzeCallback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        analyze(bitmap, analyzeCallback);
    }

    static void analyze(Bitmap bitmap, AnalyzeCallback analyzeCallback) {
        String text = bitmap == null ? null : decode(bitmap);
        if (text != null) {
            analyzeCallback.onAnalyzeSuccess(bitmap, text);
        } else {
            analyzeCallback.onAnalyzeFailed();
        }
    }

    /** The text of the bar code or QR code in the bitmap, or null if none is found. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
