/*
 * Downloads an update package and hands it to the system installer. onStartCommand registers this
 * service with Aria, builds a timestamped file path under an app-named folder on external storage,
 * and starts the download. Aria then reports through the DownloadTaskListener methods here. On
 * completion install opens the package and the service stops itself; failure, cancel and stop also
 * stop it. onDestroy unregisters, pairing with the register call.
 */
package com.dratatec.renzi.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;

import java.io.File;

/**
 * 版本更新：用 Aria 下载 extra "url" 指向的安装包，完成后打开安装界面并停止自身。
 * 回调经 DownloadTaskListener 接口注册（不需要注解生成的代理类）。
 */
public class UpdateService extends Service implements DownloadTaskListener {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null means no client can bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY below means the system does not restart this service with a null intent
        // after killing it, so intent is the start intent here.
        String url = intent.getStringExtra("url");
        // Registering first lets the listener callbacks below reach this service for the task
        // created next.
        Aria.download(this).register();
        // 与 DownloadDialog 一样存到外部存储下以应用名命名的目录
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.my_app_name));
        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each run its own file name, in the form
        // update_<millis>.apk, so a new download does not reuse an earlier name.
        String path = new File(dir, "update_" + System.currentTimeMillis() + ".apk").getPath();
        Toast.makeText(this, R.string.update_downloading, Toast.LENGTH_SHORT).show();
        // create() starts the task and returns; progress and the outcome arrive later through the
        // listener methods.
        Aria.download(this)
                .load(url)
                .setFilePath(path)
                .create();
        // If the process is killed mid-download, the service is not recreated, so an interrupted
        // download is not resumed by this class.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onStartCommand, so Aria stops calling back into a destroyed
        // service.
        Aria.download(this).unRegister();
        super.onDestroy();
    }

    /**
     * 打开系统安装界面
     */
    private void install(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a Service context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.dratatec.renzi.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The package-archive MIME type routes this view intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        LogUtils.log("UpdateService", "下载完成 " + task.getFilePath());
        // install runs before stopSelf, so the installer is launched while the service still
        // exists.
        install(task.getFilePath());
        stopSelf();
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // Tells the user the download failed, then stops, which runs onDestroy and unregisters.
        Toast.makeText(this, R.string.update_download_fail, Toast.LENGTH_SHORT).show();
        stopSelf();
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        stopSelf();
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        stopSelf();
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        // Logs the percentage on each running update; the method changes no state.
        LogUtils.log("UpdateService", task.getPercent() + "%");
    }

    /**
     * The waiting, pre-start, resume, start and no-breakpoint states need no action; only the end
     * states and progress are handled.
     */
    @Override
    public void onWait(DownloadTask task) {

    }

    @Override
    public void onPre(DownloadTask task) {

    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {

    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }
}
