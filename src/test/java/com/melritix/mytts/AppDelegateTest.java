package com.melritix.mytts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts as it does on a device: analytics, crash reports, day mode. */
@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {

    @Test
    public void applicationStarts() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(AppDelegate.class, application.getClass());
        assertSame(application, AppDelegate.sContext);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
