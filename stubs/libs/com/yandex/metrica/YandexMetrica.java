package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppMetrica analytics SDK (com.yandex.metrica): sends nothing, keeps the reported
 * events in memory so that a test can read them.
 */
public final class YandexMetrica {

    private static final List<Map.Entry<String, Map<String, Object>>> sEvents = new ArrayList<>();
    private static YandexMetricaConfig sConfig;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        sConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static synchronized void reportEvent(String eventName, Map<String, Object> attributes) {
        if (sConfig != null) {
            sEvents.add(new AbstractMap.SimpleEntry<>(eventName, attributes));
        }
    }

    /** The events reported since activation, oldest first. */
    public static synchronized List<Map.Entry<String, Map<String, Object>>> getReportedEvents() {
        return new ArrayList<>(sEvents);
    }
}
