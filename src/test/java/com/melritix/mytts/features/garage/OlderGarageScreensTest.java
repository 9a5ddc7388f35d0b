package com.melritix.mytts.features.garage;

import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.feedback.FeedbackFragment;
import com.melritix.mytts.features.feedbackpolls.FeedbackPollsActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.moreoperations.MoreOperationsFragment;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.profile.ProfileActivity;
import com.melritix.mytts.utils.PrefsUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

/** The older garage screens that the main screen no longer opens, hosted as the app would host them. */
@RunWith(RobolectricTestRunner.class)
public class OlderGarageScreensTest {

    private BackendServer mServer;
    private Store.User mUser;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        mServer.store().reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        mUser = TestSupport.signIn(mServer, "79165550103");
        mUser.mName = "Анна";
        mUser.mLastName = "Смирнова";
    }

    /** The fragment shown over the main screen's tabs (its only host: MainHostCallback). */
    private static View host(MainActivity main, Fragment screen) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, screen).commitNow();
        return screen.getView();
    }

    @Test
    public void olderHomeShowsMyCars() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager cars = host(main, new GarageFragment()).findViewById(R.id.viewPager);

        waitFor(() -> cars.getAdapter() != null && cars.getChildCount() == 2);
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals("Rio", ((TextView) cars.getChildAt(0).findViewById(R.id.tvCarModel)).getText().toString());
    }

    @Test
    public void moreShowsTheNameAndTheShowcasesCarCounts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View more = host(main, new MoreOperationsFragment());
        String used = String.valueOf(mServer.catalogue().get("used_cars").path("cars").size());

        waitFor(() -> find(more, main.getString(R.string.more_operations_car_window, used)) != null);
        assertEquals("Смирнова Анна", ((TextView) more.findViewById(R.id.profileName)).getText().toString());
    }

    @Test
    public void feedbackOpensThePolls() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feedback = host(main, new FeedbackFragment());
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        feedback.findViewById(R.id.btnPolls).performClick();

        assertEquals(FeedbackPollsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderProfileShowsTheUserAndLogsOut() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> "Смирнова Анна".equals(((TextView) profile.findViewById(R.id.tvMasterName)).getText().toString()));

        profile.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> !PrefsUtils.isSignedIn(profile));
        assertEquals(PhoneInputActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
