/*
 * Builds and caches the app's network clients in static fields. getRetrofitInstance lazily creates
 * one Retrofit using a shared OkHttpClient and Jackson with the device time zone.
 * getWebSocketFactoryInstance returns a WebSocketFactory whose URL embeds the stored access token,
 * and rebuilds it when that token changes while reusing one socket client. None of this is
 * synchronized.
 */
package com.melritix.mytts.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.AppDelegate;
import com.melritix.mytts.BuildConfig;
import com.melritix.mytts.repository.OkHttpProvider;
import com.melritix.mytts.utils.PrefsUtils;

import java.util.TimeZone;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiFactory
{
	private static Retrofit sRetrofit = null;
	private static WebSocketFactory sWebSocketFactory = null;
	private static String sWebSocketToken = null;
	/**
	 * Stays null until getRetrofitInstance first runs provideClient, so getHttpClient returns null
	 * before then.
	 */
	private static OkHttpClient sHttpClient = null;
	private static OkHttpClient sWebSocketClient = null;

	private ApiFactory() {
	}

	public static Retrofit getRetrofitInstance() {
		if (sRetrofit == null) {
			ObjectMapper objectMapper = new ObjectMapper();
			// Date fields are serialised and parsed in the device's default time zone, not UTC.
			objectMapper.setTimeZone(TimeZone.getDefault());
			sRetrofit = new Retrofit.Builder()
					.baseUrl(System.getProperty("api.base.url", BuildConfig.API_BASE_URL))
					.client(provideClient())
					.addConverterFactory(JacksonConverterFactory.create(objectMapper))
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build();
		}
		return sRetrofit;
	}

	private static OkHttpClient provideClient() {
		if (sHttpClient == null) {
			sHttpClient = OkHttpProvider.provideClient();
		}
		return sHttpClient;
	}

	public static WebSocketFactory getWebSocketFactoryInstance() {
		String accessToken = PrefsUtils.getAccessToken(AppDelegate.sContext);
		// Null-safe token comparison: the factory is rebuilt on first use, after sign-in, after
		// sign-out, or whenever the token changes.
		if (sWebSocketFactory == null || (accessToken == null ? sWebSocketToken != null : !accessToken.equals(sWebSocketToken))) {
			sWebSocketToken = accessToken;
			sWebSocketFactory = new WebSocketFactory.Builder()
					.baseUrl(System.getProperty("api.ws.url", BuildConfig.API_WS_URL) + accessToken)
					.client(provideWsClient())
					.build();
		}
		return sWebSocketFactory;
	}

	private static OkHttpClient provideWsClient() {
		if (sWebSocketClient == null) {
			sWebSocketClient = OkHttpProvider.provideWsClient();
		}
		return sWebSocketClient;
	}

	public static OkHttpClient getHttpClient() {
		return sHttpClient;
	}
}
