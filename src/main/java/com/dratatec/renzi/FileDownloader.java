package com.dratatec.renzi;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dratatec.renzi.data.FileInfo;

import java.io.File;
import java.io.IOException;

public class FileDownloader {
    /**
     * A single raw transformer is shared by every caller; getIoMainTransformer casts it to the
     * type each caller needs.
     */
    public static final Observable.Transformer ioMainTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).d(Schedulers.e())
                    .a(AndroidSchedulers.a());
        }
    };
    public static final String announcementDir="/ohr/announcement";
    private OkHttpClient httpClient;

    /**
     * Streams url into a file named after its last path segment and reports progress to
     * subscriber. A null or empty savePath falls back to a public external storage directory
     * ending in announcementDir.
     */
    private void saveFile(@android.support.annotation.NonNull String url,@android.support.annotation.Nullable String savePath,Subscriber<? super FileInfo> subscriber) throws IOException{
        if (!URLUtil.isNetworkUrl(url))
            throw new RuntimeException("invalid url");

        Uri uri = Uri.parse(url);
        String downloadFileName=uri.getLastPathSegment();
        File d;
        if(!TextUtils.isEmpty(savePath)){
            d=new File(savePath);
        } else {
            d = Environment.getExternalStoragePublicDirectory(Environment.getExternalStorageState()+announcementDir);
        }
        if(!d.exists()){
            d.mkdirs();
        }
        File file=new File(d,downloadFileName);
        // The resolved file must lie strictly inside d. A segment such as ".." that resolves to d
        // itself or above it fails, because the prefix includes the separator.
        if(!file.getCanonicalPath().startsWith(d.getCanonicalPath()+File.separator)){
            throw new IOException("invalid file name");
        }
        if(file.exists()){
            // An earlier copy is removed so the file holds only bytes from this download.
            file.delete();
        }
        Request request=new Request.Builder()
                .a(uri.toString())
                .d();
        Response response = httpClient.a(request).b();
        long fileLength=response.h().contentLength();
        FileInfo fi=new FileInfo();
        fi.setFileSize(fileLength);
        fi.setFileName(downloadFileName);
        fi.setFileUrl(url);
        fi.setFileType(response.h().contentType().a());
        BufferedSink bufferedSink = Okio.a(Okio.b(file));
        Buffer buffer=bufferedSink.b();
        long total=0;
        Source so=response.h().source();
        long len=-1;
        int bufferSize=1024*200;
        // Each pass reads at most bufferSize (204800 bytes). The same FileInfo is passed to onNext
        // every time with currentSize updated, so anyone holding it sees later values.
        while ((len=so.read(buffer,bufferSize))!=-1){
            bufferedSink.e();
            total+=len;
            fi.setCurrentSize(total);
            subscriber.onNext(fi);
        }
        so.close();
        bufferedSink.close();
        subscriber.onCompleted();
    }


    public Subscription download(String url,String savePath,Subscriber subscriber){
        return Observable.a(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                subscribe((Subscriber<? super FileInfo>) o);
            }
            public void subscribe(Subscriber<? super FileInfo> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    try {
                        // Each subscription downloads with a fresh FileDownloader and its own
                        // client.
                        new FileDownloader().saveFile(url, savePath,subscriber);
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }
        })
            .a(FileDownloader.<FileInfo>getIoMainTransformer())
            .r()
            .b(subscriber);
    }

    public FileDownloader() {
        httpClient = new OkHttpClient.Builder().c();
    }

    public static  <T> Observable.Transformer<T, T> getIoMainTransformer() {
        return (Observable.Transformer<T, T>) ioMainTransformer;
    }
}
