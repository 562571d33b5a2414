/*
 * Sends blocking HTTP GET requests and JSON POST requests with OkHttp and returns the response
 * body as a string, through a lazily created singleton.
 */
package com.dratatec.renzi;

import android.app.NotificationManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {

	public static final MediaType JSON_MEDIA_TYPE = MediaType
			.parse("application/json; charset=utf-8");

	private static HttpHelper instance = null;

	private HttpHelper() {

	}

	public static HttpHelper getInstance() {
		if (instance == null) {
			synchronized (HttpHelper.class) {
				if (instance == null) {
					instance = new HttpHelper();
				}
			}
		}
		return instance;
	}

	private NotificationManager notificationManager = null;

	public String get(String url) throws IOException {

		Request request = new Request.Builder().url(url).build();
		// Each call builds a new OkHttpClient and runs synchronously, blocking the calling thread.
		// The body is returned whatever the status code, and network failures surface as
		// IOException.
		return new OkHttpClient().newCall(request).execute().body().string();
	}

	public String post(String url, String json) throws IOException {
		OkHttpClient httpClient = new OkHttpClient();
		// The JSON string is sent unchanged under the utf-8 JSON media type.
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
		Request request = new Request.Builder().url(url)
				.post(body).build();
		return httpClient.newCall(request).execute().body().string();
	}

	private android.support.v4.app.NotificationCompat.Builder notificationBuilder;

}
