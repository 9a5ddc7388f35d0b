/*
 * Robolectric tests for screens that no tab of the main screen opens. host() places three of them
 * as fragments in the main activity's container, and the profile activity is built on its own.
 * setUp() gets the backend from server(), grants both calendar permissions and signs a user in,
 * then names that user, so each test reads the same name from the store. Each test waits for its
 * screen to load and then acts on a view. It then checks the shown text, the sign-in flag or the
 * next activity the shadow recorded.
 */
package com.melritix.mytts.features.garage;

import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.changephone.ChangePhoneActivity;
import com.melritix.mytts.features.feedback.FeedbackFragment;
import com.melritix.mytts.features.feedbackpolls.FeedbackPollsActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.moreoperations.MoreOperationsFragment;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.profile.ProfileActivity;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

/** The older garage screens that the main screen no longer opens, hosted as the app would host them. */
@RunWith(RobolectricTestRunner.class)
public class OlderGarageScreensTest {

    /**
     * Backend returned by server() in setUp(); the more-operations test reads its catalogue to get
     * the expected car count.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // The name is set on the store's user after signIn and before any screen loads it; screens
        // show it last name first, as "Смирнова Анна".
        Store.User user = signIn(mServer);
        user.mName = "Анна";
        user.mLastName = "Смирнова";
    }

    /** The fragment shown over the main screen's tabs (its only host: MainHostCallback). */
    private static View host(MainActivity main, Fragment screen) {
        // commitNow runs the replace at once, so the fragment's view exists when getView() is
        // called on the next line; a plain commit would leave it null until the looper ran.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, screen).commitNow();
        return screen.getView();
    }

    @Test
    public void olderHomeShowsMyCars() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager cars = host(main, new GarageFragment()).findViewById(R.id.viewPager);

        // Both pages must be built before the count and the first page's model are read.
        waitFor(() -> cars.getAdapter() != null && cars.getChildCount() == 2);
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals("Rio", text(cars.getChildAt(0), R.id.tvCarModel));
    }

    @Test
    public void moreShowsTheNameAndTheShowcasesCarCounts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View more = host(main, new MoreOperationsFragment());
        // The expected count comes from the catalogue's used_cars list and is formatted into the
        // same string resource the screen uses, so the check follows whatever the backend serves.
        String used = String.valueOf(mServer.catalogue().get("used_cars").path("cars").size());

        waitFor(() -> find(more, main.getString(R.string.more_operations_car_window, used)) != null);
        // The profile name loads apart from the counts, so it gets its own wait before the exact
        // text is compared.
        waitFor(() -> !text(more, R.id.profileName).isEmpty());
        assertEquals("Смирнова Анна", text(more, R.id.profileName));
    }

    @Test
    public void feedbackOpensThePolls() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feedback = host(main, new FeedbackFragment());
        // getNextStartedActivity pops one recorded start per call, and draining the queue leaves
        // only the start caused by the click below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        feedback.findViewById(R.id.btnPolls).performClick();

        assertEquals(FeedbackPollsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderProfileShowsTheUserAndLogsOut() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> "Смирнова Анна".equals(text(profile, R.id.tvMasterName)));

        profile.findViewById(R.id.btnLogout).performClick();
        // The logout goes through confirm() before the sign-in flag is polled.
        confirm();

        waitFor(() -> !PrefsUtils.isSignedIn(profile));
        // After sign-out the profile must have started the phone input screen.
        assertEquals(PhoneInputActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderProfileToolbarOpensTheChangeOfPhone() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Running the main looper's pending tasks lets the toolbar menu fill before its items are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = profile.<Toolbar>findViewById(R.id.toolbar).getMenu();

        // performIdentifierAction returns true when the item was found and its action ran.
        assertTrue(menu.performIdentifierAction(R.id.action_change_phone, 0));
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
