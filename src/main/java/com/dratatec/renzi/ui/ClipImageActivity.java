/*
 * Reads the image at the intent's Uri, scaled down so neither side exceeds MAX_SIZE, and shows it.
 * For type 1 it first cuts out the centred square. Tapping the right title button writes the shown
 * bitmap as a JPEG to a timestamped cache file and returns that file's Uri. A missing or
 * unreadable image ends the screen with a failure toast.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪：type 1（头像）取图片中央的正方形，其他取整张图片；
 * 确定后以 JPEG 存入缓存目录，返回 RESULT_OK 和该文件的 file:// Uri。
 */
public class ClipImageActivity extends BaseActivity {

    /**
     * 解码时的最大边长，超出的图片按 2 的倍数缩小
     */
    private static final int MAX_SIZE = 1080;

    private ImageView iv_clip;
    private int type;
    private Uri uri;
    private Bitmap clipBitmap;

    @Override
    protected int getContentView() {
        // Without the extra, type is 0 and the whole image is kept.
        type = getIntent().getIntExtra("type", 0);
        uri = getIntent().getData();
        return R.layout.activity_clip_image;
    }

    @Override
    protected void initView() {
        setTitle(R.string.clip_image);
        setRight(R.string.determine);
        iv_clip = (ImageView) findViewById(R.id.iv_clip);
    }

    @Override
    protected void initData() {
        Bitmap bitmap = decodeBitmap(uri);
        // decodeBitmap returns null for a null Uri and on an IOException; BitmapFactory also
        // returns null for data it cannot decode.
        if (bitmap == null) {
            showToast(R.string.clip_image_fail);
            finish();
            return;
        }
        if (type == 1) {
            // Example: a 1080x720 bitmap gives size 720, an x offset of (1080-720)/2 = 180 and a y
            // offset of 0.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            clipBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                    (bitmap.getHeight() - size) / 2, size, size);
        } else {
            clipBitmap = bitmap;
        }
        iv_clip.setImageBitmap(clipBitmap);
    }

    /**
     * 确定：保存裁剪结果并返回其 Uri
     */
    @Override
    protected void onClickRight() {
        // Uses the internal cache when getExternalCacheDir returns null, for instance when
        // external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The millisecond timestamp gives each save its own file name instead of overwriting an
        // earlier result.
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            LogUtils.log("ClipImageActivity", e.toString());
            showToast(R.string.clip_image_fail);
            // Returns before setResult, so the screen stays open and the user can tap again; the
            // finally block still closes the stream.
            return;
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 读取 content:// 或 file:// 图片，过大时按采样缩小
     */
    private Bitmap decodeBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            is = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            int sampleSize = 1;
            // Doubles the sample size until both sides fit. Example: 4000x3000 gives 2000x1500 at
            // 2 and 1000x750 at 4, so decoding uses 4, about a quarter of each side.
            while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            is = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            LogUtils.log("ClipImageActivity", e.toString());
            return null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
    }
}
