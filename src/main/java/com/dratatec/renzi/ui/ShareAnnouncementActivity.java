/*
 * Shares announcement text from an editable box to QQ, the WEIXIN chat or the WEIXIN_CIRCLE
 * platform. The caller's content extra fills the box in initData. Each share button sends the
 * box's trimmed current text, so edits made before tapping are what get shared. QQ goes through
 * ShareUtils. The other two go through a ShareAction whose listener shows a toast on success or on
 * error.
 */
package com.dratatec.renzi.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.dratatec.renzi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dratatec.renzi.data.ShareContentData;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.ShareUtils;

public class ShareAnnouncementActivity extends BaseActivity {

    private EditText edt_content;

    private ImageView iv_share_weixin, iv_share_zone, iv_share_qq;
    private String title, content;

    @Override
    protected int getContentView() {
        return R.layout.activity_share_announcement;
    }

    @Override
    protected void initView() {
        setTitle(R.string.share_announcement);
        // Both extras are read here, before initData puts content into the edit box; a missing
        // content extra leaves the box empty.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        edt_content = (EditText) findViewById(R.id.edt_content);
        iv_share_weixin = (ImageView) findViewById(R.id.iv_share_weixin);
        iv_share_zone = (ImageView) findViewById(R.id.iv_share_zone);
        iv_share_qq = (ImageView) findViewById(R.id.iv_share_qq);
        iv_share_weixin.setOnClickListener(this);
        iv_share_zone.setOnClickListener(this);
        iv_share_qq.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        edt_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ShareUtils shareUtils = new ShareUtils(this);
        ShareContentData data = new ShareContentData();
        data.setTitle(getResources().getString(R.string.my_app_name));
        data.setSummary("summary");
        data.setRemark(edt_content.getText().toString().trim());
        data.setIconurl("");
        data.setLinkurl("http://www.shareapp.example");
        switch (v.getId()) {

            case R.id.iv_share_qq:
                // QQ receives only the plain trimmed text, with no result callback here.
                shareUtils.shareQQTxt(edt_content.getText().toString().trim());
                break;
            case R.id.iv_share_weixin:
                // The text is read again at tap time, and the outcome arrives through
                // umShareListener.
                new ShareAction(ShareAnnouncementActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(edt_content.getText().toString().trim())
                        .setCallback(umShareListener).share();
                break;
            case R.id.iv_share_zone://微信朋友圈
                new ShareAction(ShareAnnouncementActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(edt_content.getText().toString().trim())
                        .setCallback(umShareListener).share();
                break;
        }

    }
    /**
     * onResult and onError show short toasts, while onStart and onCancel do nothing, so a
     * cancelled share gives no feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareAnnouncementActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(ShareAnnouncementActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
