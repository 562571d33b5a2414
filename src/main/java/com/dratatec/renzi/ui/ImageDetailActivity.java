/*
 * Shows one image full screen, zooming in from the spot it was opened from and back to it on exit.
 * getContentView reads the source position and size from the intent, and initView hands them to
 * SmoothImageView, runs transformIn and loads the image named by the "url" extra. Tapping the
 * image or pressing back runs transformOut, and the activity finishes only when the transform
 * listener reports mode 2. onPause suppresses the window transition while finishing.
 */
package com.dratatec.renzi.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.ImageOptions;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.SmoothImageView;

public class ImageDetailActivity extends BaseActivity {

    private SmoothImageView img;

    private RelativeLayout mMain;

    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;

    @Override
    protected int getContentView() {
        // Missing extras default to 0, and these values become the starting rectangle for
        // transformIn.
        mLocationX = getIntent().getIntExtra("locationX", 0);
        mLocationY = getIntent().getIntExtra("locationY", 0);
        mWidth = getIntent().getIntExtra("width", 0);
        mHeight = getIntent().getIntExtra("height", 0);
        return R.layout.activity_image_detail;
    }

    /**
     * Empty override, so this screen applies nothing at the theme step.
     */
    @Override
    protected void setMyTheme() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        mMain = (RelativeLayout) findViewById(R.id.main);
        img = (SmoothImageView) findViewById(R.id.img);
        img.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        img.transformIn();
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageOptions o = new ImageOptions();
        o.setLoadingDrawable(getResources().getDrawable(R.drawable.headimg_default));

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request;
            // Values containing "://" or starting with "/" are loaded as given; anything else is
            // prefixed with the image server address, so "a/b.jpg" becomes SERVER_ADDRESS_IMG plus
            // "a/b.jpg". With an empty url nothing is loaded and no tap handler is installed.
            if (url.contains("://") || url.startsWith("/"))
                request = new ImageRequest.Builder(img, url).setOptions(o).build();
            else
                request = new ImageRequest.Builder(img, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + url).setOptions(o).build();
            ImageLoaderManager.getInstance().load(request);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is registered before transformOut starts so its completion is
                    // not missed.
                    img.setOnTransformListener(new SmoothImageView.TransformListener() {
                        @Override
                        public void onTransformComplete(int mode) {
                            if (mode == 2) {
                                finish();
                            }
                        }
                    });
                    img.transformOut();
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickBack() {
        // Back takes the same exit path as a tap, so the image shrinks back before the activity
        // finishes.
        img.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == 2) {
                    finish();
                }
            }
        });
        img.transformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // overridePendingTransition(0, 0) removes the window exit animation, so only the view's
        // own shrink plays.
        if (isFinishing())
            overridePendingTransition(0, 0);
    }
}
