/*
 * Sends one JSON POST per object built: the constructor starts a background thread that runs the
 * request synchronously through a single shared OkHttp client, parses the body as a JSON object,
 * and posts the result back to the main looper, where the listener gets it with the caller's
 * service code. Any failure reaches the listener as a null answer rather than as an exception.
 */
package com.app.cashchat.baseUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.cashchat.api.APIClient;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a JSON body to the messenger API as soon as it is made, off the main thread, and hands
 * the JSON answer (null on failure) to the listener on the main thread.
 */
public class PostHelper {

    private static final OkHttpClient client = new OkHttpClient();

    public PostHelper(final String url, final String jsonBody, final int serviceCode, Context context, final AsyncTaskCompleteListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                Request request = new Request.Builder().url(APIClient.backend(okhttp3.HttpUrl.get(url)))
                        .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBody)).build();
                // Try-with-resources closes the response, releasing its connection, even when
                // reading or parsing the body throws.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        answer = new JSONObject(response.body().string());
                    }
                } catch (IOException | org.json.JSONException e) {
                    LogUtils.LOGE("PostHelper", e.getMessage());
                }
                // Copied into a final local so the main-thread Runnable can capture it; a non-2xx
                // status, an I/O error or a body that is not a JSON object all leave it null.
                final JSONObject result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskCompleted(result, serviceCode);
                    }
                });
            }
        }).start();
    }
}
