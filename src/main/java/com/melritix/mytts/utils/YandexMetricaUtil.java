/*
 * Sends a single named event to the analytics library; the name is a map key with an empty value,
 * all under one "Android" event.
 */
package com.melritix.mytts.utils;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class YandexMetricaUtil {

    private YandexMetricaUtil() { }

    public static void reportEventsYandexMetrica(String event) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(event, "");
        YandexMetrica.reportEvent("Android", attributes);
    }
}
