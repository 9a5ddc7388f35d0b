/*
 * Four Robolectric tests, each building one account screen through its full lifecycle with setup()
 * and then checking what it shows or what it starts. They cover a version label, a stored phone
 * number shown formatted with a dial Intent to the hot line, onboarding titles in resource order
 * ending in a start of MainActivity, and the what's-new screen finishing on OK. The tests share no
 * fields; only the phone test prepares state, writing the number into PrefsUtils before its screen
 * is built, and its first assertion right after setup depends on that order.
 */
package com.melritix.mytts.features.main;

import static com.melritix.mytts.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.melritix.mytts.R;
import com.melritix.mytts.features.about.AboutActivity;
import com.melritix.mytts.features.changephone.ChangePhoneActivity;
import com.melritix.mytts.features.onboarding.OnboardingActivity;
import com.melritix.mytts.features.whatsnew.WhatsNewActivity;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account's small screens: about, change of phone, onboarding, what's new. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Compared as a literal string, so any change to the label's resource or to the values it
        // shows makes this test fail.
        assertEquals("Версия 1.7.8 (100359)", text(about, R.id.tvVersion));
    }

    @Test
    public void changePhoneShowsTheNumberAndDialsTheHotLine() {
        // Stored unformatted as country code, space and ten digits; the screen is expected to
        // group the ten digits 3-3-2-2 as "(916) 123-45-67" after "+7 ".
        PrefsUtils.saveNotFormattedPhoneNumber(RuntimeEnvironment.getApplication(), "+7 9161234567");
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();

        assertEquals("+7 (916) 123-45-67", text(screen, R.id.tvPhone));
        screen.findViewById(R.id.btnCall).performClick();
        // getNextStartedActivity hands back the Intent the click started without running the
        // dialer.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected URI is built from the unformatted hot-line string resource, so that
        // resource's value decides the data string.
        assertEquals("tel:" + screen.getString(R.string.hot_line_phone_not_formatted), dial.getDataString());
    }

    @Test
    public void onboardingPagesThroughToTheMainScreen() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        String[] titles = onboarding.getResources().getStringArray(R.array.onboarding_titles);
        Button next = onboarding.findViewById(R.id.btnNext);

        // Each click on Next should move tvTitle to the next entry of onboarding_titles; the click
        // on the last title is expected to start MainActivity instead of showing another page.
        for (String title : titles) {
            assertEquals(title, text(onboarding, R.id.tvTitle));
            next.performClick();
        }

        // getComponent() is read, so the started Intent must be explicit; an implicit one would
        // make getClassName throw NullPointerException here.
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsNewClosesOnOk() {
        WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();

        whatsNew.findViewById(R.id.btnOk).performClick();

        // isFinishing turns true once finish() has been called, so the OK button has to end the
        // screen.
        assertTrue(whatsNew.isFinishing());
    }
}
