/*
 * Downloads one url with Aria into a folder named after the app on external storage, shows a
 * progress bar, and hands the saved file's path to a DownloadFinshCallBack when done. The
 * constructor picks a new file name. onCreate registers the dialog with Aria, restores earlier
 * progress and creates the task. Aria then calls the annotated methods, which reach this dialog
 * through the generated proxy. The stop, cancel, fail and complete handlers each show a toast,
 * close the dialog and unregister it.
 */
package com.dratatec.renzi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.task.DownloadTask;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.widget.HorizontalProgressBarWithNumber;

import java.text.DecimalFormat;

/**
 * 文件下载Dialog
 */

public class DownloadDialog extends Dialog implements DialogInterface.OnDismissListener {

    private Context context;
    private String url;
    private String fileName;
    private HorizontalProgressBarWithNumber pr_download;
    private DownloadFinshCallBack callBack;

    DecimalFormat df= new DecimalFormat("######0.00");
    /**
     * url must be non-null, since it is searched for "?" right away. themeResId is passed straight
     * to Dialog.
     */
    public DownloadDialog(@NonNull Context context, int themeResId, String url) {
        super(context, themeResId);
        this.context=context;
        this.url=url;
        // The extension is taken from the file name before any "?": ".../a.pdf?x=1.2" and ".../a.pdf"
        // give ".pdf", a name without a "." gives none. The millisecond prefix gives each download a
        // new name.
        String path = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        String type = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : "";
        fileName=System.currentTimeMillis()+type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        pr_download=(HorizontalProgressBarWithNumber)findViewById(R.id.pr_download);
        // Registration comes before create so this dialog receives the task's callbacks. The
        // entity lookup and the new task both use the same url.
        Aria.download(this).register();
        DownloadEntity downloadEntity=Aria.download(this).getFirstDownloadEntity(url);
        // An earlier record for this url restores the bar, in percent as the running task sets it, before starting.
        if(downloadEntity!=null){
            int progress=downloadEntity.getPercent();
            pr_download.setProgress(progress);
        }
        // The path is external storage root, then the app's name string, then fileName, e.g.
        // <root>/<app name>/1700000000000.pdf.
        String path = Environment.getExternalStorageDirectory().getPath()+"/"+context.getString(R.string.my_app_name)+"/"+fileName;
        // Aria 3.8 only writes into an existing folder.
        new java.io.File(path).getParentFile().mkdirs();
        Aria.download(this)
                .load(url)
                .setFilePath(path)
                .create();
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs only when the dialog is set as its own dismiss listener, and it stops Aria
        // callbacks to this dialog.
        Aria.download(this).unRegister();
    }
    @Download.onPre public void onTaskPre(DownloadTask task) {
        LogUtils.log(task.getFileSize()+">>>>>>>>>>");
    }

    @Download.onTaskStop public void onTaskStop(DownloadTask task) {
        Toast.makeText(context, "下载停止", Toast.LENGTH_SHORT).show();
        dismiss();
        Aria.download(this).unRegister();

    }

    @Download.onTaskCancel public void onTaskCancel(DownloadTask task) {
        Aria.download(this).unRegister();
        Toast.makeText(context, "下载取消", Toast.LENGTH_SHORT).show();
        dismiss();
        Aria.download(this).unRegister();

    }

    /**
     * Aria reports progress as a percent, which the bar takes directly.
     */
    @Download.onTaskRunning public void onTaskRunning(DownloadTask task) {
        LogUtils.log(task.getConvertCurrentProgress());
        LogUtils.log(task.getPercent()+"----------");
        pr_download.setProgress(task.getPercent());
    }

    @Download.onTaskFail public void onTaskFail(DownloadTask task) {
        dismiss();
        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        Aria.download(this).unRegister();

    }

    /**
     * The bar is forced to 100 and the dialog closes. Then the callback, if set, receives the file
     * path Aria reports for the task.
     */
    @Download.onTaskComplete public void onTaskComplete(DownloadTask task) {
        Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
        pr_download.setProgress(100);
        dismiss();
        if(callBack!=null){
            callBack.downdFinsh(task.getFilePath());
        }
        Aria.download(this).unRegister();

    }

    /**
     * Read only in onTaskComplete, so it may be set any time before the download finishes.
     */
    public void setCallBack(DownloadFinshCallBack callBack) {
        this.callBack = callBack;
    }

    public interface DownloadFinshCallBack{
        void downdFinsh(String path);
    }
}
