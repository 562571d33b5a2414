package com.dratatec.renzi;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * Body of a file fetched by FileDownloader.download: reads straight through the downloaded body.
 */
public class FileResponseBody extends ResponseBody {
    private final ResponseBody body;

    public FileResponseBody(ResponseBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        return body.source();
    }
}
