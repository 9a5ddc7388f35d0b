/*
 * Holds the URL and OkHttpClient needed to open one WebSocket. Builder checks that both are set
 * before construction, and getRequest turns the URL into a request once and caches it. A new
 * instance is needed for a different URL, which is why ApiFactory rebuilds it when the token
 * changes.
 */
package com.melritix.mytts.api;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class WebSocketFactory {

    private String mBaseUrl;

    private OkHttpClient mOkHttpClient;

    private Request mRequest;

    public WebSocketFactory(Builder builder) {
        mBaseUrl = builder.baseUrl;
        mOkHttpClient = builder.mOkHttpClient;
    }

    /**
     * The cached request never reflects later changes, because mBaseUrl is fixed for the life of
     * this object.
     */
    public Request getRequest() {
        if (mRequest == null) {
            mRequest = new Request.Builder().url(mBaseUrl).build();
        }
        return mRequest;
    }

    public OkHttpClient getClient() {
        return mOkHttpClient;
    }

    public static final class Builder {

        private String baseUrl;
        private OkHttpClient mOkHttpClient;

        public Builder() {
        }

        /**
         * Fails fast with NullPointerException if baseUrl or client was never supplied.
         */
        public WebSocketFactory build() {
            if (baseUrl == null) {
                throw new NullPointerException("Base url can not be null");
            }
            if (mOkHttpClient == null) {
                throw new NullPointerException("OkHTTP client can not be null");
            }
            return new WebSocketFactory(this);
        }

        public Builder baseUrl(String val) {
            baseUrl = val;
            return this;
        }

        public Builder client(OkHttpClient val) {
            mOkHttpClient = val;
            return this;
        }
    }
}
