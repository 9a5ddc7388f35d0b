package com.melritix.mytts.features.feedbackpolls;

import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackpolls.list.FeedbackPollsListFragment;
import com.melritix.mytts.models.Poll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * FP1: the older polls screen opens on its list; a poll picked there opens on its first question; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPollsActivityTest {

    @Test
    public void opensTheListThenAPollOnItsFirstQuestion() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPollsActivity.start(from);
        FeedbackPollsActivity polls = openNext(from);
        assertTrue(polls.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FeedbackPollsListFragment);

        // As the list's row hands its poll on.
        polls.openPollsDetails(BackendServer.JSON.treeToValue(BackendServer.start().catalogue().get("polls").get(0), Poll.class));
        idle();
        assertEquals("Вопрос 1 из 3", text(polls, R.id.tvQuestionCounter));

        polls.onBackPressed();
        assertTrue(polls.isFinishing());
    }
}
