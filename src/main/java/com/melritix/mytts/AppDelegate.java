/*
 * Application entry point that runs once per process before any activity. It publishes the
 * application context in sContext for the API classes, then initialises Firebase, the metrics and
 * crash SDKs and the AppCompat defaults.
 */
package com.melritix.mytts;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melritix.mytts.utils.PrefsUtils;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import pro.userx.UserX;

public class AppDelegate extends MultiDexApplication
{
	public static final String API_KEY = "YOUR_APPMETRICA_API_KEY";
	public static Context sContext;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// sContext is assigned inside this call, so it is set before anything below it, or any
		// later request, reads it.
		FirebaseApp.initializeApp(sContext = getApplicationContext());

		// Forces light mode no matter what the system setting is.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(API_KEY).build();
		YandexMetrica.activate(getApplicationContext(), config);
		YandexMetrica.enableActivityAutoTracking(this);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		// Crash reports are tagged with whatever access token is stored at launch.
		FirebaseCrashlytics.getInstance().setUserId(PrefsUtils.getAccessToken(this));

		UserX.init("YOUR_USERX_API_KEY");

	}

}
