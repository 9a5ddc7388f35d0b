package com.yandex.metrica.push.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for AppMetrica's push handler (com.yandex.metrica.push.firebase, not served): the
 * vendor's push campaigns need its servers, so the messages handed here are dropped.
 */
public class MetricaMessagingService {

    public void processPush(Context context, RemoteMessage message) {
    }
}
