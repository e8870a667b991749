/*
 * Keeps one lazily created OkHttpClient for the whole process and runs file uploads on a shared
 * executor. getInstance creates the manager once, with double-checked locking on the volatile
 * field. init only forces that creation, and isAlreadyInit reports whether it has happened.
 * performAsync builds a PUT of the request's file, runs it synchronously on an executor thread,
 * and passes an ApiResult to the callback on that same thread.
 */
package com.v3.httpclient;

import http.ApiResult;
import http.ResultCallback;
import http.UploadRequest;

import java.util.concurrent.TimeUnit;

import executor.ExecutorHolder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's shared HTTP client. init() runs when the SDK starts; performAsync PUTs a file to a
 * pre-signed URL and reports the reply (errorCode -1 when the host could not be reached).
 */
public class CLHttpClientManager {
    private static volatile CLHttpClientManager instance;

    /**
     * 15 seconds to connect and 30 per read; every user of getClient shares these timeouts and
     * this client's connection pool.
     */
    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static void init() {
        getInstance();
    }

    public static boolean isAlreadyInit() {
        return instance != null;
    }

    public static CLHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (CLHttpClientManager.class) {
                if (instance == null) {
                    instance = new CLHttpClientManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void performAsync(UploadRequest request, ResultCallback callback) {
        ExecutorHolder.getInstance().execute(() -> {
            ApiResult result;
            try {
                Request.Builder builder = new Request.Builder().url(request.url)
                        .put(RequestBody.create(request.file, MediaType.parse("application/octet-stream")));
                if (request.userAgent != null) {
                    builder.header("User-Agent", request.userAgent);
                }
                try (Response response = client.newCall(builder.build()).execute()) {
                    // Any HTTP status counts as reached: 0 comes first and the status second, so a
                    // 404 gives (0, 404, body). try-with-resources closes the response after the
                    // body is read.
                    result = new ApiResult(0, response.code(), response.body() == null ? "" : response.body().string());
                }
            } catch (Exception e) {
                // Any exception, from building the request, the call or reading the body, gives
                // (-1, 0, null).
                result = new ApiResult(-1, 0, null);
            }
            // With a null callback the upload still runs and its result is dropped.
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }
}
