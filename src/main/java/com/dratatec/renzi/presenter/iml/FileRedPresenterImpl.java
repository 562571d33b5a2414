/*
 * Shows a remote document in a SuperFileView2 and keeps a copy on external storage, so a later
 * call with the same URL reads from disk. The cache path is built from the URL alone: a fixed
 * folder plus a name made from Md5Tool.hashKey(url) and the URL's extension. Because of this, the
 * cache check, the download and the failure cleanup all point at the same file. It also records a
 * reading session on the server through setRedTime.
 */
package com.dratatec.renzi.presenter.iml;

import android.os.Environment;
import android.text.TextUtils;

import com.dratatec.renzi.FileDownloader;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.FileResponseBody;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.req.RedContReqModel;
import com.dratatec.renzi.presenter.IFileRedPatesenter;
import com.dratatec.renzi.ui.widget.SuperFileView2;
import com.dratatec.renzi.util.Md5Tool;
import com.dratatec.renzi.view.IFileRedView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileRedPresenterImpl extends BasePresenterIml<IFileRedView> implements IFileRedPatesenter {

    @Override
    public void start() {

    }


    @Override
    public void dowlondFile(final String url, final SuperFileView2 mSuperFileView2) {
        // A cached file is used only if it exists and is not empty; any other case triggers a
        // fresh download.
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            if (cacheFile.length() <= 0) {
                cacheFile.delete();
            } else {
                // dfinsh runs before displayFile on every path that shows a file.
                baseView.dfinsh();
                mSuperFileView2.displayFile(cacheFile);
            }
        } else {
            //开启下载文件
            FileDownloader.download(url, new Callback<FileResponseBody>() {
                @Override
                public void onResponse(Call<FileResponseBody> call, Response<FileResponseBody> response) {
                    LogUtils.debug("下载文件-->onResponse");
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        // Any exception while reading or writing, including a missing body, lands
                        // in the catch below, which deletes the partly written file.
                        FileResponseBody responseBody = response.body();
                        is = responseBody.byteStream();
                        long total = responseBody.contentLength();

                        // The cache directory is created on demand before the file is opened for
                        // writing.
                        File cacheDir = getCacheDir(url);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();//创建缓存目录
                            LogUtils.debug("创建缓存目录： " + cacheDir.toString());
                        }
                        //创建缓存文件
                        File cacheFile = getCacheFile(url);
                        LogUtils.debug("创建缓存文件： " + cacheFile.toString());

                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile();
                        }
                        fos = new FileOutputStream(cacheFile);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Progress is a percentage of contentLength; for example, 1024 of 4096
                            // bytes gives (int)(0.25 * 100) = 25. The value is only logged.
                            int progress = (int) (sum * 1.0f / total * 100);
                            LogUtils.debug("写入缓存文件" + cacheFile.getName() + "进度: " + progress);
                        }
                        fos.flush();
                        LogUtils.debug("文件下载成功,准备展示文件。");
                        baseView.dfinsh();
                        mSuperFileView2.displayFile(cacheFile);
                    } catch (Exception e) {
                        LogUtils.debug("文件下载异常 = " + e.toString());
                        baseView.dfinsh();
                        // Deleting the partial file stops the cache check at the top from treating
                        // a cut-off download as complete.
                        File cacheFile = getCacheFile(url);
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    } finally {
                        // Each stream is closed in its own try, so an error while closing the
                        // input still lets the output be closed.
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }

                    }
                }

                @Override
                public void onFailure(Call<FileResponseBody> call, Throwable t) {
                    LogUtils.debug("文件下载失败");
                    // dfinsh is called here too, so the view gets it on every outcome of the
                    // download.
                    baseView.dfinsh();
                    // 下载失败删除文件
                    File cacheFile = getCacheFile(url);
                    if (cacheFile.exists()) {
                        LogUtils.debug("删除下载失败文件");
                        cacheFile.delete();
                    }
                }
            });
        }
    }


    @Override
    public void setRedTime(String beginTime, String trainingSource) {
        // Nothing is sent unless both values are non-empty, and in that case the view gets no
        // callback.
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(trainingSource)) {
            return;
        }
        RedContReqModel redContReqModel = new RedContReqModel();
        redContReqModel.setBeginTime(beginTime);
        redContReqModel.setTrainingSource(trainingSource);
        addSubscription(apiStores.addTrainingRecord(redContReqModel), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                LogUtils.info(responseModel.getResultMsg());
            }

            @Override
            public void onFailure(ResponseModel responseModel) {

            }

            @Override
            public void onFinish() {
                // backSuccess is called from onFinish rather than onSuccess; onFailure does
                // nothing.
                baseView.backSuccess();
            }
        });
    }

    /**
     * 获取缓存文件
     */
    private File getCacheFile(String url) {
        return new File(getCacheDir(url), getFileName(url));
    }

    /**
     * 获取缓存目录
     */
    private File getCacheDir(String url) {
        // The folder does not depend on the URL, so every cached file shares one fixed directory
        // at the root of external storage.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "10086" + File.separator);
    }

    private String getFileType(String url) {
        String str = "";

        if (!TextUtils.isEmpty(url)) {
            int end = url.indexOf('?');
            // 没有查询参数时取到末尾
            String path = end > -1 ? url.substring(0, end) : url;
            int i = path.lastIndexOf('.');
            if (i > path.lastIndexOf('/')) {
                str = path.substring(i + 1);
            }
        }
        return str;
    }

    // 通过url生成文件名
    private String getFileName(String url) {
        // With an empty type the name still ends in a trailing period after the hash.
        return Md5Tool.hashKey(url) + "." + getFileType(url);
    }
}
