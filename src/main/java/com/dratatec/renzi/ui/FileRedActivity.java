/*
 * Opens the document at extra "path" in SuperFileView2 through the presenter, which calls dfinsh
 * to hide the progress bar. beginTime is taken when the layout is requested. Back or the left
 * title button sends beginTime and id to setRedTime under a loading dialog. The screen finishes
 * when backSuccess is called, or at once when id is empty.
 */
package com.dratatec.renzi.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.presenter.IFileRedPatesenter;
import com.dratatec.renzi.presenter.iml.FileRedPresenterImpl;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.SuperFileView2;
import com.dratatec.renzi.view.IFileRedView;

/**
 * 培训文档阅读：extra "path" 为文档地址，"id" 为培训资料 id。
 * 离开时把打开页面的时间作为阅读开始时间记录下来，记录完成后关闭。
 */
public class FileRedActivity extends BasePresenterActivity<IFileRedPatesenter> implements IFileRedView {

    private SuperFileView2 mSuperFileView2;
    private ProgressBar pb_loading;
    private String path;
    private String id;
    private String beginTime;

    @Override
    protected int getContentView() {
        path = getIntent().getStringExtra("path");
        id = getIntent().getStringExtra("id");
        // Taken once at creation, so the recorded start is when the page opened, not when the file
        // finished loading.
        beginTime = DateUtil.formatNowWith(DateUtil.dateTimeFormat);
        return R.layout.activity_file_red;
    }

    @Override
    protected void initView() {
        setTitle(R.string.file_read);
        mSuperFileView2 = (SuperFileView2) findViewById(R.id.super_file_view);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    @Override
    protected void initData() {
        presenter.dowlondFile(path, mSuperFileView2);
    }

    @Override
    protected void onClickLeft() {
        recordReadTime();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not close the page itself; closing waits
        // for backSuccess.
        recordReadTime();
    }

    /**
     * 记录阅读时间，完成后由 backSuccess 关闭页面；没有资料 id 时直接关闭
     */
    private void recordReadTime() {
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        showLoadDialog(R.string.on_commit);
        presenter.setRedTime(beginTime, id);
    }

    @Override
    public void dfinsh() {
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void backSuccess() {
        cancelLoadDialog();
        finish();
    }

    @Override
    protected IFileRedPatesenter getBasePresenter() {
        return new FileRedPresenterImpl();
    }
}
