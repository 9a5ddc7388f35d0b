/*
 * Robolectric tests of StoriesActivity, using the stories that GarageService returns from the test
 * backend. story() fetches the list through the app's Retrofit instance and finds the first story
 * whose button has the given action type. openStories then starts StoriesActivity at that position
 * from a bare host activity and builds it. Each test clicks the button by its text and checks the
 * screen started next. The warranty test also fills the call-back form and reads the request the
 * BackendServer stored.
 */
package com.melritix.mytts.features.stories;

import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.features.stories.garantfeedback.CallGarantFeedbackActivity;
import com.melritix.mytts.features.stories.garantfeedback.SuccessfulFeedbackActivity;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.repository.garage.GarageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Stories: a button opens its catalogue or its promotion; the warranty call-back. */
@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {

    /**
     * mStories is set only by story(), which every test calls before openStories and before
     * looking up the button text.
     */
    private BackendServer mServer;
    private List<GarageStory> mStories;

    @Before
    public void setUp() {
        mServer = server();
    }

    @Test
    public void storyButtonOpensItsCatalogue() {
        int used = story("catalog_used_auto");
        StoriesActivity screen = openStories(used);

        // The button is found by its text in the whole window, taken from the same story object
        // that the screen shows.
        click(screen.getWindow().getDecorView(), mStories.get(used).getStoryAction().getBtnText());
        assertEquals(CarShowcaseFilterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storyOfAPromotionOpensThatPromotion() {
        int action = story("action");
        StoriesActivity screen = openStories(action);

        click(screen.getWindow().getDecorView(), mStories.get(action).getStoryAction().getBtnText());
        // openNext builds the promotion screen that was started. Its title shows only after its
        // request answers, hence the wait.
        PromotionsHostActivity promotion = openNext(screen);
        waitFor(() -> find(promotion.getWindow().getDecorView(), "Скидка 20% на ТО") != null);
    }

    @Test
    public void warrantyCallBackIsSentAndLeadsBackToTheMainScreen() {
        int warranty = story("garant_feedback");
        StoriesActivity stories = openStories(warranty);
        click(stories.getWindow().getDecorView(), mStories.get(warranty).getStoryAction().getBtnText());
        CallGarantFeedbackActivity screen = openNext(stories);
        // The send button starts disabled and must still be disabled after a nine-digit phone.
        View send = screen.findViewById(R.id.btnSendRequest);
        ((EditText) screen.findViewById(R.id.etName)).setText("Иван");
        ((EditText) screen.findViewById(R.id.etPhoneNumber)).setText("916123456");
        assertFalse(send.isEnabled());
        ((EditText) screen.findViewById(R.id.etPhoneNumber)).append("7");
        send.performClick();

        // The success screen is started only after the request answers, so this polls until a
        // start is recorded.
        Intent done = waitFor(shadowOf(screen)::getNextStartedActivity);
        assertEquals(SuccessfulFeedbackActivity.class.getName(), done.getComponent().getClassName());
        // The first call-back the BackendServer recorded holds the name and phone checked next.
        JsonNode request = mServer.store().callbacks().get(0);
        assertEquals("Иван 79161234567", request.path("name").asText() + " " + request.path("phone").asText());
        SuccessfulFeedbackActivity success = open(done);
        // The success screen's home button must lead to MainActivity.
        success.findViewById(R.id.btnReturnHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /** The position of the stand-in's story whose button does the action. */
    private int story(String action) {
        // toBlocking().first() waits on the RxJava Observable and takes its first emission, so the
        // list is read synchronously.
        mStories = ApiFactory.getRetrofitInstance().create(GarageService.class).getStories().toBlocking().first().getStories();
        int position = 0;
        // The first story with a matching type wins. The loop has no upper bound, so a type that
        // is absent ends with get throwing IndexOutOfBoundsException.
        while (!action.equals(mStories.get(position).getStoryAction().getType())) {
            position++;
        }
        return position;
    }

    /** The stories screen, opened on the story as the home screen opens it. */
    private StoriesActivity openStories(int position) {
        // A bare activity is enough as caller. The screen started from it is read back from its
        // shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StoriesActivity.start(home, new ArrayList<>(), mStories, position);
        return openNext(home);
    }
}
