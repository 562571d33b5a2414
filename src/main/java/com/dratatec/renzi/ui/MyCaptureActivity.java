/*
 * Scans QR codes with a camera fragment, or decodes one from an image picked from the album, and
 * returns the text to the caller. initView asks for camera permission on Android 6.0 and later. It
 * then places a CaptureFragment with the custom my_camera layout into the container and hooks
 * analyzeCallback to it. The right button opens the image picker, and onActivityResult decodes the
 * picked file. Both paths put the decoded text under the extra key "result" with RESULT_OK and
 * close the screen.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.GlideEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

public class MyCaptureActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private TextView my_qr_code;
    /**
     * Ties the image picker request to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 0x10c;
    @Override
    protected int getContentView() {
        return R.layout.activity_my_capture;
    }
    @Override
    protected void initView() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //6.0的版本需要动态申请权限
            if(ContextCompat.checkSelfPermission(MyCaptureActivity.this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                // Request code 222 is shared with the storage request in onClickRight.
                ActivityCompat.requestPermissions(MyCaptureActivity.this,new String[]{Manifest.permission.CAMERA},222);
            }
        }
        setTitle(R.string.saoyisao);
        setRight(R.string.photo_album);
        my_qr_code=(TextView)findViewById(R.id.my_qr_code);
        my_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(MyCaptureActivity.this,"我的二维码");
            }
        });

        //1.创建一个空白的Fragment
        CaptureFragment captureFragment = new CaptureFragment();
        //2.要把Fragment布局设置成我们的自定义布局
        CodeUtils.setFragmentArgs(captureFragment,R.layout.my_camera);
        //3.实现一个回调，可以让我们知道二维码的内容
        captureFragment.setAnalyzeCallback(analyzeCallback);
        //4.把fragment添加到Activity上。
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_my_container,captureFragment)
                .commit();
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This applies to both requests made with code 222: if the first permission asked for is
        // denied, a toast shows and the screen closes. An empty result array is skipped.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
            showToast("请开启相应权限");
            finishActivity();
        }
    }
    @Override
    protected void onClickRight() {
        // Without storage permission on Android 6.0 and later, the tap only asks for it. The
        // picker opens on a later tap, once permission has been granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The picker allows one image and sizes grid cells to a third of the screen width,
            // e.g. 360 px on a 1080 px screen. A single selection is what onActivityResult
            // requires.
            if(ContextCompat.checkSelfPermission(MyCaptureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(MyCaptureActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},222);
            else
                Matisse.from(MyCaptureActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .gridExpectedSize(ScreenUtil.getScreenWidth(MyCaptureActivity.this)/3)
                        .restrictOrientation(1)
                        .thumbnailScale(1.0f)
                        .imageEngine(new GlideEngine())
                        .theme(R.style.Matisse_Zhihu)
                        .forResult(REQUEST_CODE_CHOOSE);

        }else{
            //相册
            Matisse.from(MyCaptureActivity.this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .gridExpectedSize(ScreenUtil.getScreenWidth(MyCaptureActivity.this)/3)
                    .restrictOrientation(1)
                    .thumbnailScale(1.0f)
                    .imageEngine(new GlideEngine())
                    .theme(R.style.Matisse_Zhihu)
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }
    //是否成功解析二维码回调
    CodeUtils.AnalyzeCallback analyzeCallback=new CodeUtils.AnalyzeCallback() {
        // A live scan hands the decoded text back to the caller and closes the screen.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent intent = new Intent();
            intent.putExtra("result",result);
            setResult(RESULT_OK,intent);
            finish();
        }
        // Only a toast is shown here, and the screen stays open.
        @Override
        public void onAnalyzeFailed() {
            showToast("无法识别的二维码");
        }
    };
    private boolean isJoinGroup(){
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Decoding runs only when the request code matches, the result is OK and Matisse.obtainPathResult yields
        // exactly one entry. Its first entry is cast to String for CodeUtils.analyzeBitmap.
        if(data != null&&requestCode == REQUEST_CODE_CHOOSE&&resultCode==RESULT_OK&&Matisse.obtainPathResult(data).size()==1){
            // The picked file is decoded with its own callback, which returns the text exactly as
            // a live scan does. On failure only a toast is shown and the screen stays open.
            CodeUtils.analyzeBitmap(Matisse.obtainPathResult(data).get(0), new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    Intent intent = new Intent();
                    intent.putExtra("result",result);
                    setResult(RESULT_OK,intent);
                    finish();
                }

                @Override
                public void onAnalyzeFailed() {
                    ToastUtil.showShort(MyCaptureActivity.this,"解析二维码失败");
                }
            });
        }

    }
}
