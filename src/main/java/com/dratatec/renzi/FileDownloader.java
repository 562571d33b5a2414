/*
 * Downloads files over HTTP in two ways. The instance download streams a URL into a directory on a
 * background thread and reports each written chunk as a FileInfo on the main thread. The static
 * download fetches through FileDownloadApi and reposts the Retrofit callback to the main thread.
 * ioMainTransformer supplies the thread switch for the streaming path.
 */
package com.dratatec.renzi;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dratatec.renzi.data.FileInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileDownloader {
    /**
     * Raw transformer that only moves subscription to the io scheduler and delivery to the main
     * thread. Since it never touches item types, getIoMainTransformer can hand out this one
     * instance for every type.
     */
    public static final Observable.Transformer ioMainTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };
    /**
     * Subdirectory of the public external storage, used when savePath is empty.
     */
    public static final String announcementDir="/ohr/announcement";
    private OkHttpClient httpClient;

    /**
     * Runs the whole transfer synchronously on the calling thread. It emits onNext after each
     * chunk and onCompleted only if the copy finishes, and IOExceptions propagate to the caller.
     */
    private void saveFile(@android.support.annotation.NonNull String url,@android.support.annotation.Nullable String savePath,Subscriber<? super FileInfo> subscriber) throws IOException{
        if (!URLUtil.isNetworkUrl(url))
            throw new RuntimeException("invalid url");

        Uri uri = Uri.parse(url);
        // The file name is the URL's last path segment: a URL ending in /files/report.pdf saves
        // report.pdf. A URL with no path yields null and is rejected.
        String downloadFileName=uri.getLastPathSegment();
        if(downloadFileName==null){
            throw new IOException("invalid file name");
        }
        File d;
        if(!TextUtils.isEmpty(savePath)){
            d=new File(savePath);
        } else {
            d = Environment.getExternalStoragePublicDirectory(announcementDir);
        }
        if(!d.exists()){
            d.mkdirs();
        }
        File file=new File(d,downloadFileName);
        // Keeps the target inside d. A segment such as ".." would resolve to d's parent, whose
        // canonical path lacks d's path plus separator as prefix, so it is refused before anything
        // is written.
        if(!file.getCanonicalPath().startsWith(d.getCanonicalPath()+File.separator)){
            throw new IOException("invalid file name");
        }
        if(file.exists()){
            file.delete();
        }
        Request request=new Request.Builder()
                .url(uri.toString())
                .build();
        // Blocking call. A connection failure throws IOException here, before the try, so there is
        // no body to close.
        Response response = httpClient.newCall(request).execute();
        BufferedSink bufferedSink = null;
        try {
            if(!response.isSuccessful()){
                throw new IOException("unexpected response code "+response.code());
            }
            // contentLength is -1 when the server sends no length, so fileSize can be -1.
            long fileLength=response.body().contentLength();
            FileInfo fi=new FileInfo();
            fi.setFileSize(fileLength);
            fi.setFileName(downloadFileName);
            fi.setFileUrl(url);
            fi.setFileType(response.body().contentType()!=null ? response.body().contentType().type() : null);
            bufferedSink = Okio.buffer(Okio.sink(file));
            // Reading straight into the sink's own buffer and then calling emit() writes each
            // chunk of up to 1024*200 bytes to the file without an extra copy.
            Buffer buffer=bufferedSink.buffer();
            long total=0;
            Source so=response.body().source();
            long len=-1;
            int bufferSize=1024*200;
            while ((len=so.read(buffer,bufferSize))!=-1){
                bufferedSink.emit();
                total+=len;
                fi.setCurrentSize(total);
                // Every emission is the same FileInfo instance, with currentSize set to the
                // running total.
                subscriber.onNext(fi);
            }
        } finally {
            // Runs on success and failure alike. Closing the sink also flushes any bytes still
            // buffered.
            response.body().close();
            if(bufferedSink!=null){
                bufferedSink.close();
            }
        }
        subscriber.onCompleted();
    }


    /**
     * isUnsubscribed is checked once, before the transfer starts. Each subscription downloads
     * through a fresh FileDownloader with its own OkHttpClient.
     */
    public Subscription download(String url,String savePath,Subscriber subscriber){
        return Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                subscribe((Subscriber<? super FileInfo>) o);
            }
            public void subscribe(Subscriber<? super FileInfo> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    try {
                        new FileDownloader().saveFile(url, savePath,subscriber);
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }
        })
            .compose(FileDownloader.<FileInfo>getIoMainTransformer())
            .onBackpressureBuffer()
            .subscribe(subscriber);
    }

    /**
     * Fetches url through FileDownloadApi and hands the body to callback as a FileResponseBody, on
     * the main thread.
     */
    public static void download(String url, final Callback<FileResponseBody> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        RetrofitClient.getRetrofit().create(FileDownloadApi.class).downloadByUrl(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccessful()) {
                                    callback.onResponse((Call) call, retrofit2.Response.success(new FileResponseBody(response.body()), response.raw()));
                                } else {
                                    // Response.error requires a non-successful raw response, which
                                    // this branch guarantees, so the error body is passed through
                                    // unchanged.
                                    callback.onResponse((Call) call, retrofit2.Response.<FileResponseBody>error(response.errorBody(), response.raw()));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure((Call) call, t);
                            }
                        });
                    }
                });
    }

    public FileDownloader() {
        httpClient = new OkHttpClient.Builder().build();
    }

    public static  <T> Observable.Transformer<T, T> getIoMainTransformer() {
        return (Observable.Transformer<T, T>) ioMainTransformer;
    }
}
