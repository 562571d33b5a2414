/*
 * Shows a business card image with three share buttons. The launch intent's "type" extra picks the
 * title. initView loads the card image and binds the buttons to this activity's onClick, and
 * initData creates an AndroidShare helper. Tapping any share button builds a ShareContentData and
 * then closes the screen. The Tencent listener methods report share results as toasts, and WeChat
 * requests and responses are logged.
 */
package com.dratatec.renzi.ui;

import android.view.View;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.data.ShareContentData;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.AndroidShare;

/**
 * 二维名片
 */
@Deprecated
public class MyCardActivity extends BaseActivity implements IWXAPIEventHandler,IUiListener {
    private int type;
    private ImageView iv_card;
    private ImageView iv_share_weixin,iv_share_zone,iv_share_qq;
    private AndroidShare androidShare;
    @Override
    protected int getContentView() {
        // A missing extra gives 0, and only the values 1 and 2 set a title in initView.
        type = getIntent().getIntExtra("type", 0);
        return R.layout.activity_my_card;
    }

    @Override
    protected void initView() {
        if (type == 1) {
            setTitle(R.string.preview_my_business_card);
        }else if (type == 2){
            setTitle("个人名片");
        }
        iv_card=(ImageView)findViewById(R.id.iv_card);

        ImageRequest imageRequest=new ImageRequest.Builder(iv_card, R.drawable.ic_contact_chat).build();
        ImageLoaderManager.getInstance().load(imageRequest);

        iv_share_weixin=(ImageView)findViewById(R.id.iv_share_weixin);
        iv_share_zone=(ImageView)findViewById(R.id.iv_share_zone);
        iv_share_qq=(ImageView) findViewById(R.id.iv_share_qq);
        // All three buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        iv_share_weixin.setOnClickListener(this);
        iv_share_zone.setOnClickListener(this);
        iv_share_qq.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The share helper is created here, not in initView, so it exists only once initData has
        // run.
        androidShare=new AndroidShare(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        ShareContentData shareContentData=new ShareContentData();
        shareContentData.setTitle("title");
        shareContentData.setSummary("summary");
        shareContentData.setRemark("remark");
        shareContentData.setIconurl("http://cdn.example/json/style/images/logo.png");
        shareContentData.setLinkurl("http://www.share.example");
        switch (v.getId()){
            case R.id.iv_share_qq:
                finishActivity();
                break;
            case R.id.iv_share_weixin:
                finishActivity();
                break;
            case R.id.iv_share_zone:
                finishActivity();
                break;
        }
    }

    /**
     * Back goes through finishActivity instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * The three IUiListener callbacks each report a share outcome as a short toast.
     */
    @Override
    public void onComplete(Object o) {
        //分享成功回调
        ToastUtil.showShort(this,getString(R.string.share_success));
    }

    @Override
    public void onError(UiError e) {
        //分享失败回调
        ToastUtil.showShort(this,getString(R.string.share_fail));
    }

    @Override
    public void onCancel() {
        //分享取消回调
        ToastUtil.showShort(this,getString(R.string.share_cancel));
    }
    /**
     * WeChat responses and requests are only logged.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.log(baseResp.toString());
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.log(baseReq.toString());
    }
}
