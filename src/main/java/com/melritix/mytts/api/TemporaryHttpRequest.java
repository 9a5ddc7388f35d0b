package com.melritix.mytts.api;

import android.os.AsyncTask;

import com.melritix.mytts.utils.Logger;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts one form field in the background: execute(url, name, value); get() gives the answer's
 * text, or null when the request failed.
 */
public class TemporaryHttpRequest extends AsyncTask<String, Void, Object> {

    @Override
    protected Object doInBackground(String... params) {
        Request request = new Request.Builder().url(params[0])
                .post(new FormBody.Builder().add(params[1], params[2]).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            Logger.e(e);
            return null;
        }
    }
}
