/*
 * Clears the app cache away from the main thread and reports the outcome. A button click shows a
 * loading dialog and logs the current size. A ClearCache worker then deletes the cache, waits,
 * rereads the size and posts a result code to handler, which closes the dialog and shows a toast.
 */
package com.dratatec.renzi.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.CacheDataManager;

public class ClearCacheActivity extends BaseActivity {

    private Button btn_clear_cache;
    private ImageView image;

    @Override
    protected int getContentView() {
        return R.layout.activity_clear_cache;
    }

    @Override
    protected void initView() {
        setTitle(R.string.clear_cache);
        image = (ImageView) findViewById(R.id.image);
        btn_clear_cache = (Button) findViewById(R.id.btn_clear_cache);
        btn_clear_cache.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_clear_cache:
                clearMyCache();
                break;
        }
    }

    private void clearMyCache() {
        // The loading dialog is dismissed by message 1001 when the size read after clearing starts
        // with "0", and by message 1002 for any other result or an exception.
        showLoadDialog("清理中");
        try {
            // Logging the size happens before clearing, and any exception here is only printed, so
            // clearing still starts.
            LogUtils.debug("清除缓存大小："+ CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new ClearCache()).start();
    }
    /**
     * Runs on a new thread so the deletion and the two-second wait do not block the UI. It touches
     * no views and reports only through handler.
     */
    class ClearCache implements Runnable {
        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(ClearCacheActivity.this);
                // Waits 2000 ms before rereading the size, which also keeps the dialog up for at
                // least that long.
                Thread.sleep(2000);
                if (CacheDataManager.getTotalCacheSize(ClearCacheActivity.this).startsWith("0")) {
                    handler.sendEmptyMessage(1001);
                } else {
                    handler.sendEmptyMessage(1002);
                }
            } catch (Exception e) {
                // Any exception from clearing, waiting or measuring is reported as failure, so the
                // dialog is still closed.
                e.printStackTrace();
                handler.sendEmptyMessage(1002);
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper. Its dialog and toast calls therefore run on the UI
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 1001 and 1002 are ignored and leave the dialog open.
            if (msg.what == 1001) {
                cancelLoadDialog();
                showToast("清除缓存成功！");
            } else if (msg.what == 1002) {
                cancelLoadDialog();
                showToast("清除缓存失败！");
            }

        }
    };
}
