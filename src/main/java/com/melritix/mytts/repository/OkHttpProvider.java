/*
 * Builds two new OkHttp clients on every call, with nothing cached: one for REST calls that sends
 * each request through AuthenticationInterceptor with 60-second connect and read timeouts, and one
 * for web sockets with no interceptor that retries after connection failures.
 */
package com.melritix.mytts.repository;

import com.melritix.mytts.api.AuthenticationInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpProvider {
    private OkHttpProvider() {
    }

    public static OkHttpClient provideClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new AuthenticationInterceptor());
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }

    public static OkHttpClient provideWsClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

}
