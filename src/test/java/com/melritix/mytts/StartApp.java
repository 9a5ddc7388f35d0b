package com.melritix.mytts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * README's start command (mvn -B test -Dtest=StartApp): starts the app under Robolectric, its Android
 * host here, against the backend stand-in. Until the launcher screen comes in, it starts the Application.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BackendServer.start();
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName()
                + " against " + System.getProperty("api.base.url"));
    }
}
