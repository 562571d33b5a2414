/*
 * Pops up share targets for WEIXIN, WEIXIN_CIRCLE and QQ. A tap closes the popup and shares one
 * web link through the share library's ShareAction, built on the given activity. The link carries
 * a fixed title, a thumbnail from R.mipmap.shar_icon and the share_text string as its description.
 * One listener reports success or failure with a short toast and does nothing on start or cancel.
 */
package com.dratatec.renzi.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dratatec.renzi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dratatec.renzi.data.ShareContentData;

/**
 * 分享的弹出框
 */

public class ShareWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private ShareContentData shareContentData;
    private Context mContext;
    private Activity mActivity;

    /**
     * Two references are kept: the context inflates the layout, loads resources and shows toasts,
     * while each ShareAction is created with the activity.
     */
    public ShareWindow(Context context, Activity activity) {
        this.mActivity = activity;
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.window_share, null, false);
        setContentView(view);
        view.findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        view.findViewById(R.id.iv_share_zone).setOnClickListener(this);
        view.findViewById(R.id.iv_share_qq).setOnClickListener(this);

        shareContentData = new ShareContentData();
        shareContentData.setTitle(mContext.getResources().getString(R.string.my_app_name));
        shareContentData.setSummary("summary");
        shareContentData.setRemark(mContext.getResources().getString(R.string.share_text));
        shareContentData.setIconurl("");
        shareContentData.setLinkurl("http://www.company.example");
    }
    /**
     * A single listener instance serves all three platforms, so the toasts do not say which
     * platform was used.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onClick(View view) {
        dismiss();
        // The media is rebuilt on each tap before the switch, so every target shares the same
        // link, title, thumbnail and description.
        UMImage image = new UMImage(mContext, R.mipmap.shar_icon);
        UMWeb web = new UMWeb("http://www.company.example");
        web.setTitle("曲别针");//标题
        web.setThumb(image);
        web.setDescription(mContext.getResources().getString(R.string.share_text));//描述
        // Only the SHARE_MEDIA constant differs between the cases; an unknown id closes the popup
        // and shares nothing.
        switch (view.getId()) {
            case R.id.iv_share_weixin:   //分享到微信好友
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                break;
            case R.id.iv_share_zone:  //朋友圈
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                break;
            case R.id.iv_share_qq:
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                break;
            default:
        }
    }
}
