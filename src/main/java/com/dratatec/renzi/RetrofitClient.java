/*
 * Builds the shared Retrofit lazily on the first getRetrofit call and returns that same instance
 * afterwards. The base URL is read from resources through APP.getContext at that moment, so
 * APP.onCreate must have run first. The token, by contrast, is read on every request, so logging
 * in or out needs no rebuild.
 */
package com.dratatec.renzi;

import android.text.TextUtils;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.dratatec.renzi.app.APP;
import com.dratatec.renzi.app.AppConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The one Retrofit for the server's API (server_address + "/api/"): RxJava 1 calls, fastjson
 * bodies, and the access token of the moment on every request.
 */
public class RetrofitClient {
    /**
     * Created once; every caller shares it and the OkHttp client inside it.
     */
    private static Retrofit retrofit;

    private RetrofitClient() {
    }

    public static Retrofit getRetrofit() {
        // Double-checked locking: the outer check skips the lock once the instance is built, and
        // the inner one stops two threads that both saw null from building two instances.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    // Connecting gives up after 15 s; a read or write that stalls for more than 30
                    // s fails the call.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // Read per request: the token changes on login and refresh.
                                    Request request = chain.request();
                                    String token = AppConfig.accessToken;
                                    // A null or empty token, such as the "" that
                                    // AppHelper.prepareLogin sets before login, sends the request
                                    // without the header; header() replaces any Authorization
                                    // value already present.
                                    if (!TextUtils.isEmpty(token)) {
                                        request = request.newBuilder()
                                                .header("Authorization", "Bearer " + token)
                                                .build();
                                    }
                                    return chain.proceed(request);
                                }
                            })
                            .build();
                    // Retrofit requires the base URL to end in a slash; relative endpoint paths
                    // then resolve under /api/, while a path that starts with a slash replaces
                    // /api/.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(APP.getContext().getString(R.string.server_address) + "/api/")
                            .client(client)
                            // Some models have getters only and are filled by reflection (PushMessageModel).
                            .addConverterFactory(Retrofit2ConverterFactory.create()
                                    .setParserFeatures(new Feature[]{Feature.SupportNonPublicField}))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }
}
