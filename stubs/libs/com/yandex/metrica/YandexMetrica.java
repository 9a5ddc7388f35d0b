package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the AppMetrica analytics SDK (com.yandex.metrica): sends and keeps nothing.
 */
public final class YandexMetrica {

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }
}
