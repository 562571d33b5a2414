/*
 * Shows one server-provided text page, a title and a body, chosen by the integer "type" intent
 * extra. In initData the type picks the screen title (1 to 4; any other value leaves it unset) and
 * is then sent unchanged to getAbout. The request is registered through addSubscription, and its
 * subscriber fills the two text views on success or switches to the failure state. A refresh tap
 * repeats the whole load.
 */
package com.dratatec.renzi.ui;

import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.AboutModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 关于
 */
public class ProfileActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_content;
    private int type;

    @Override
    protected int getContentView() {
        // A missing extra gives 0, which matches no title branch but is still sent to getAbout.
        type = getIntent().getIntExtra("type", 0);
        return R.layout.activity_profile;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        // The loading state set here ends in initSuccess or initFail, depending on which callback
        // runs.
        initLoading();
        if (type == 1) {
            setTitle(R.string.profile);
        } else if (type == 2) {
            setTitle(R.string.terms_service);
        } else if (type == 3) {
            setTitle(R.string.privacy_policy);
        } else if (type == 4) {
            setTitle(R.string.protocol);
        }

        addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).getAbout(type), new ResponseSubscriber<AboutModel>() {
            @Override
            public void onSuccess(AboutModel model) {
                initSuccess();
                tv_title.setText(model.getTitle());
                tv_content.setText(model.getContent());
            }

            @Override
            public void onFailure(ResponseModel model) {
                initFail();
            }

            // Nothing is needed after either outcome, because the success and failure callbacks
            // already set the final state.
            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onClickRefresh() {
        // Rerunning initData restores the loading state and the title, then sends the same request
        // again.
        initData();
    }
}
