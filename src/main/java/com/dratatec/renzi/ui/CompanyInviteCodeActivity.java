/*
 * Shows the company's invite code, its name and a QR image of the code. initView fills the views
 * with fixed text and a bundled QR drawable. initData then requests the company record; on success
 * it replaces the text and starts a worker thread that renders a QR bitmap of the invitation code,
 * handing it to handler under what 2001. The handler shows the bitmap on the main thread and only
 * then marks loading done. After onDestroy sets the destroyed flag, a late bitmap is recycled
 * instead of shown.
 */
package com.dratatec.renzi.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.DimenTool;
import com.dratatec.renzi.util.ImageUtils;

public class CompanyInviteCodeActivity extends BaseActivity {
    private TextView txt_company_code, txt_company_name, txt_company;
    private ApiService apiStores;
    private ImageView company_qr_code;
    private Bitmap bitmap;
    private boolean destroyed;
    /**
     * Created when the activity is constructed, so its messages run on the main thread, where the
     * ImageView can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading stays visible until this message arrives, because initSuccess is called here
            // rather than in onSuccess.
            if (msg.what == 2001) {
                Bitmap generated = (Bitmap) msg.obj;
                if (destroyed) {
                    if (generated != null) {
                        generated.recycle();
                    }
                    return;
                }
                bitmap = generated;
                company_qr_code.setImageBitmap(bitmap);
                initSuccess();
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_company_invite_code;
    }

    @Override
    protected void initView() {
        txt_company_code = (TextView) findViewById(R.id.txt_company_code);
        txt_company_name = (TextView) findViewById(R.id.txt_company_name);
        company_qr_code = (ImageView) findViewById(R.id.company_qr_code);
        txt_company = (TextView) findViewById(R.id.txt_company);
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        setTitle("邀请码");
        txt_company_code.setText("邀请码:" + "123456");
        txt_company_name.setText("扫一扫加入");
        txt_company.setText("示例公司");
        company_qr_code.setImageResource(R.drawable.qr_code);

    }

    @Override
    protected void initData() {
        initLoading();
        addSubscription(apiStores.getCompany(), new ResponseSubscriber<CompanyModel>() {
            @Override
            public void onSuccess(final CompanyModel model) {
                txt_company_code.setText(model.getInvitationCode());
                txt_company_name.setText("扫一扫加入");
                txt_company.setText(model.getCompanyName());
                // The 650dp square bitmap is rendered off the main thread. The result comes back
                // as a message because the worker thread must not touch views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap generated = ImageUtils.generateBitmap(model.getInvitationCode(), DimenTool.dip2px(650), DimenTool.dip2px(650));
                        handler.obtainMessage(2001, generated).sendToTarget();
                    }
                }).start();
            }

            @Override
            public void onFailure(ResponseModel model) {
                // Failure only switches to the fail view, and the fixed text from initView stays
                // on screen.
                initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onClickRefresh() {
        super.onClickRefresh();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, any bitmap still being rendered is recycled by the handler instead of
        // being assigned to bitmap.
        destroyed = true;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
