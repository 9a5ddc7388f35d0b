/*
 * Adds authentication headers to every request passing through the OkHttp chain. The fixed
 * X-Tts-Token header is always sent, and the stored AccessToken header is added only while
 * PrefsUtils reports a signed-in user.
 */
package com.melritix.mytts.api;

import com.melritix.mytts.AppDelegate;
import com.melritix.mytts.utils.AndroidUtils;
import com.melritix.mytts.utils.PrefsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthenticationInterceptor implements Interceptor
{
	@Override
	public Response intercept(final Chain chain) throws IOException
	{
		Request newRequest;

		Request originalRequest = chain.request();

		if (PrefsUtils.isSignedIn(AppDelegate.sContext))
		{
			// header() replaces any existing AccessToken value, while addHeader appends.
			// checkNotNull applies the signed-in guard to the token itself.
			newRequest = originalRequest.newBuilder()
					.header("AccessToken", AndroidUtils.checkNotNull(PrefsUtils.getAccessToken(AppDelegate.sContext)))
					.addHeader("X-Tts-Token", "YOUR_API_TOKEN")
					.method(originalRequest.method(), originalRequest.body())
					.build();
		}
		else
		{
			newRequest = originalRequest.newBuilder()
					.header("X-Tts-Token", "YOUR_API_TOKEN")
					.method(originalRequest.method(), originalRequest.body())
					.build();
		}

		return chain.proceed(newRequest);
	}
}
