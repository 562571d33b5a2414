/*
 * Pull-to-refresh header for the cube-views PtrFrameLayout that shows an animated logo, two cloud
 * images and a status text. The frame drives it through the PtrUIHandler callbacks.
 * onUIPositionChange scales the content, logo and clouds to the pull distance and swaps the hint
 * text when the finger crosses the refresh offset. onUIRefreshPrepare and onUIRefreshBegin start
 * the logo's frame animation and the clouds, and onUIRefreshComplete stops them and records a new
 * last-update time. The logo's background must be an AnimationDrawable, because the callbacks cast
 * it without a check.
 */
package com.dratatec.renzi.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.DateUtil;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.R;

public class RefreshHeadView extends FrameLayout implements PtrUIHandler {

    private static final String TAG = "RefreshHeadView";
    private RelativeLayout mContentLayout;
    private RelativeLayout mBottomLayout;

    private ImageView mQinBangLogo;
    private TextView   tv_refresh;

    private ImageView mImg1;
    private ImageView mImg2;

    private Animation mTranslateAnimation1;
    private Animation mTranslateAnimation2;

    /**
     * Duration in milliseconds for both flip animations; a ptr_rotate_ani_time attribute or
     * setRotateAniTime can replace the 150 ms default.
     */
    private int mRotateAniTime  = 150;

    private RotateAnimation   mFlipAnimation;
    private RotateAnimation   mReverseFlipAnimation;

    /**
     * Formatted time string from DateUtil.formatNowWith, set at construction and again on each
     * completed refresh; DateUtil.formatDayTime turns it back into the text shown in the release
     * hint.
     */
    private String lastUpdateTime;

    private Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            tv_refresh.setText("松开立即刷新");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public RefreshHeadView(Context context) {
        super(context);
        initViews(null);
    }

    public RefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public RefreshHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        // The header shows the construction time as its last update until the first refresh
        // completes.
        lastUpdateTime = DateUtil.formatNowWith(DateUtil.dateTimeFormat);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            // Reads PtrClassicHeader's ptr_rotate_ani_time as the rotate duration in milliseconds.
            // If it is absent, the 150 ms default stays.
            mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
            arr.recycle();
        }
        // Built before inflation so the flip animations already use the duration just read from
        // the attributes.
        buildAnimation();
        View header = LayoutInflater.from(getContext()).inflate(com.dratatec.renzi.R.layout.head_view, this);
        mContentLayout = (RelativeLayout) header.findViewById(com.dratatec.renzi.R.id.a);
        mBottomLayout = (RelativeLayout) header.findViewById(com.dratatec.renzi.R.id.b);
        mQinBangLogo = (ImageView) header.findViewById(com.dratatec.renzi.R.id.qin_bang_logo);
        tv_refresh = (TextView) header.findViewById(com.dratatec.renzi.R.id.tv_refresh);

        // Each cloud slides 150 dp down over 500 ms, repeats without end, and keeps its end
        // transform through setFillAfter.
        mTranslateAnimation1 = new TranslateAnimation(0f, 0f, 0f, dip2px(150));
        mTranslateAnimation1.setDuration(500);
        mTranslateAnimation1.setFillAfter(true);
        mTranslateAnimation1.setRepeatCount(Animation.INFINITE);
        mTranslateAnimation1.setRepeatMode(-1);
        mTranslateAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());

        mTranslateAnimation2 = new TranslateAnimation(0f, 0f, 0f, dip2px(150));
        mTranslateAnimation2.setDuration(500);
        mTranslateAnimation2.setFillAfter(true);
        mTranslateAnimation2.setRepeatCount(Animation.INFINITE);
        mTranslateAnimation2.setRepeatMode(-1);
        mTranslateAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());


        mImg1 = (ImageView) header.findViewById(com.dratatec.renzi.R.id.img1);
        mImg2 = (ImageView) header.findViewById(com.dratatec.renzi.R.id.img2);

        // The clouds start hidden, so the animations started on attach stay invisible until
        // showCloud is called; the status text is hidden too.
        mImg1.setVisibility(GONE);
        mImg2.setVisibility(GONE);
        tv_refresh.setVisibility(GONE);

        resetView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarted on every attach, so the clouds move again after the view is detached and
        // re-added.
        mImg1.startAnimation(mTranslateAnimation1);
        mImg2.startAnimation(mTranslateAnimation2);

    }

    public void hideCloud() {
        mImg1.setVisibility(GONE);
        mImg2.setVisibility(GONE);
    }

    public void showCloud() {
        mImg1.setVisibility(VISIBLE);
        mImg2.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Set the duration to rotate the image. This having an effect on the rotation/reverse animation
     *
     * @param duration - Length in milliseconds of the animation
     */
    public void setRotateAniTime(int duration) {
        // A zero duration or an unchanged one is ignored; any other value rebuilds both flip
        // animations so the new time takes effect.
        if (duration == mRotateAniTime || duration == 0) {
            return;
        }
        mRotateAniTime = duration;
        buildAnimation();
    }

    public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
        if (TextUtils.isEmpty(lastUpdateTimeKey)) {
            return;
        }
        this.lastUpdateTime = lastUpdateTimeKey;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private void buildAnimation() {
        // Turns 180 degrees about the view's centre, with the 0.5f pivots relative to the view
        // itself; the reverse animation turns back from -180 to 0.
        mFlipAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void resetView() {
        hideRotateView();
    }

    private void hideRotateView() {
        // This header has no rotating view to hide.
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (frame.isPullToRefresh()) {
            // In pull-to-refresh mode the text already asks the user to release and adds the last
            // update time; in the other mode it shows the pull hint until onUIPositionChange sees
            // the offset crossed.
            tv_refresh.setText("松开立即刷新\n最后更新:" + DateUtil.formatDayTime(lastUpdateTime));

            // A ClassCastException is thrown here if the logo background is not an
            // AnimationDrawable, and a NullPointerException if it has none.
            AnimationDrawable animationDrawable = (AnimationDrawable) mQinBangLogo.getBackground();
            animationDrawable.start();
        } else {
            tv_refresh.setText("下拉刷新");

            AnimationDrawable animationDrawable = (AnimationDrawable) mQinBangLogo.getBackground();
            animationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hideRotateView();
        AnimationDrawable animationDrawable = (AnimationDrawable) mQinBangLogo.getBackground();
        animationDrawable.start();
        // The clouds restart here because onUIPositionChange may have cleared them when the header
        // was pushed back near the top.
        mImg1.startAnimation(mTranslateAnimation1);
        mImg2.startAnimation(mTranslateAnimation2);
        tv_refresh.setText("正在刷新");

        AnimationDrawable animationDrawable_1 = (AnimationDrawable) mQinBangLogo.getBackground();
        animationDrawable_1.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideRotateView();
        AnimationDrawable animationDrawable = (AnimationDrawable) mQinBangLogo.getBackground();
        // Stops the logo frames and clears the cloud animations, so nothing keeps running while
        // the header closes after the success text.
        animationDrawable.stop();
        mQinBangLogo.clearAnimation();
        mImg1.clearAnimation();
        mImg2.clearAnimation();
        tv_refresh.setText("刷新成功");
        // Records the completion time so the next release hint shows when this refresh finished.
        lastUpdateTime = DateUtil.formatNowWith(DateUtil.dateTimeFormat);
    }

    public static int dip2px(float dpValue) {
        // Uses the system display density rather than this view's context; for example, with
        // density 2.0, 150 dp gives 150 * 2.0 + 0.5 = 300.5, cast down to 300 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        Log.i(TAG, "mOffsetToRefresh: " + mOffsetToRefresh);

        Log.i(TAG, "currentPos: " + currentPos);
        Log.i(TAG, "lastPos: " + lastPos);

        // Pull distance in pixels at which the header content reaches full size; at density 3.0
        // this is 360 px.
        int topHeight = dip2px(120);

        if(currentPos > topHeight){
            // The content layout, logo and clouds return to full scale here, and the content
            // height is held at the threshold.
            mContentLayout.setScaleX(1);
            mContentLayout.setScaleY(1);
            mQinBangLogo.setScaleX(1);
            mQinBangLogo.setScaleY(1);
            mImg1.setScaleX(1);
            mImg1.setScaleY(1);
            mImg2.setScaleX(1);
            mImg2.setScaleY(1);
            mContentLayout.getLayoutParams().height = topHeight;
            mContentLayout.requestLayout();
        }else {
            // Shrink the header content in proportion to how far it is pulled down
            float scale = currentPos/(float)topHeight;

            Log.i(TAG, "scale: " + scale);

            mContentLayout.setScaleX(scale);
            mContentLayout.setScaleY(scale);

            mQinBangLogo.setScaleX(scale);
            mQinBangLogo.setScaleY(scale);

            mImg1.setScaleX(scale);
            mImg1.setScaleY(scale);

            mImg2.setScaleX(scale);
            mImg2.setScaleY(scale);

            // The content height follows the pull distance, so the scaled content tracks the
            // visible gap.
            mContentLayout.getLayoutParams().height = currentPos;
            mContentLayout.requestLayout();

            // The animations stop only when the header is within 10 dp of the top and still moving
            // up, so a small pull that is going down keeps them running.
            if(currentPos < dip2px(10) && currentPos < lastPos){
                AnimationDrawable animationDrawable = (AnimationDrawable) mQinBangLogo.getBackground();
                animationDrawable.stop();
                mImg1.clearAnimation();
                mImg2.clearAnimation();
            }
        }



        // status 2: the pull is being prepared
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Text changes happen only while the finger is down and the frame is preparing;
            // crossing the offset in other states, such as while the header settles back, leaves
            // the text alone.
            if (isUnderTouch && status == 2) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                crossRotateLineFromTopUnderTouch(frame);
            }
        }
    }

    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        // In pull-to-refresh mode this crossing changes nothing, so the release hint set in
        // onUIRefreshPrepare stays.
        if (!frame.isPullToRefresh()) {
            tv_refresh.setText("松开立即刷新\n最后更新:" + DateUtil.formatDayTime(lastUpdateTime));

            AnimationDrawable animationDrawable = (AnimationDrawable) mQinBangLogo.getBackground();
            animationDrawable.start();
        }
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {

        // In either mode, moving back above the offset restores the "pull down" hint.
        if (frame.isPullToRefresh()) {
            tv_refresh.setText("下拉刷新");
        } else {
            tv_refresh.setText("下拉刷新");

            // Unlike the pull-to-refresh case, the logo animation is restarted here in the other
            // mode.
            AnimationDrawable animationDrawable = (AnimationDrawable) mQinBangLogo.getBackground();
            animationDrawable.start();
        }
    }
}
