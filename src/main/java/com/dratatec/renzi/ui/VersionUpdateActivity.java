/*
 * Shows the installed version name and enables the update button only when the first entry in the
 * server's version list has a different version name. Tapping the button then starts UpdateService
 * with that entry's upgrade address. initView creates the API service and disables the button, and
 * initData fetches the list. downUrl carries the address from the response callback to the click
 * handler.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.AppUpdateInfo;
import com.dratatec.renzi.model.PageRootInfo;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.services.UpdateService;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.AndroidUtils;

import java.util.List;

//版本更新
public class VersionUpdateActivity extends BaseActivity {
    private ApiService apiStores;
    private ImageView image;
    private TextView tv_current_version;
    private Button btn_update_immediately;
    /**
     * Stays empty until a differing version is found; the button stays disabled until then.
     */
    String downUrl = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_update_version;
    }

    @Override
    protected void initView() {
        apiStores=RetrofitClient.getRetrofit().create(ApiService.class);
        setTitle(R.string.version_update);
        image = (ImageView) findViewById(R.id.image);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        btn_update_immediately = (Button) findViewById(R.id.btn_update_immediately);
        tv_current_version.setText(AndroidUtils.getVersionName(this));
        tv_current_version.setText(AndroidUtils.getVersionName(this));
        // Disabled until initData's response finds a version name different from the installed
        // one.
        btn_update_immediately.setEnabled(false);
        btn_update_immediately.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        btn_update_immediately.setEnabled(false);
        addSubscription(apiStores.getVersionControlList(), new ResponseSubscriber<PageRootInfo<List<AppUpdateInfo>>>() {
            @Override
            public void onSuccess(PageRootInfo<List<AppUpdateInfo>> Info) {
                if (Info != null) {
                    if (Info.getDatas() != null && Info.getDatas().size() > 0) {
                        AppUpdateInfo appUpdate = Info.getDatas().get(0);
                        if (appUpdate != null) {
                            // Compares for case-insensitive equality, not order, so any different
                            // name enables the update; server "1.2.0" against installed "1.3.0"
                            // still does.
                            if (!appUpdate.getVersionName().equalsIgnoreCase(AndroidUtils.getVersionName(VersionUpdateActivity.this))) {
                                btn_update_immediately.setEnabled(true);
                                btn_update_immediately.setText("立即更新");
                                downUrl = appUpdate.getUpgradeAddress();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(ResponseModel loginInfoModel) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_update_immediately:
                updateVersion();
                break;
        }
    }
    private void updateVersion() {
        Intent updateIntent = new Intent(this, UpdateService.class);
        // Hands the stored address to the service under the "url" extra.
        updateIntent.putExtra("url", downUrl);
        startService(updateIntent);
    }
}
