package com.melritix.mytts.features.feedbackpolls;

import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackpolls.list.FeedbackPollsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * FP1: the older polls screen opens on its list; a poll picked there opens on its first question; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPollsActivityTest {

    @Test
    public void opensTheListThenAPollOnItsFirstQuestion() throws Exception {
        signIn(server());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPollsActivity.start(from);
        FeedbackPollsActivity polls = openNext(from);
        assertTrue(polls.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FeedbackPollsListFragment);

        View first = row(polls.findViewById(R.id.recyclerView), 0);
        assertEquals("Оцените визит в сервис", text(first, R.id.tvFeedbackPollsName));
        assertEquals("Пройти до 31.12.2030", text(first, R.id.tvFeedbackDatePolls));
        first.findViewById(R.id.btnFeedbackPollsItem).performClick();
        idle();
        assertEquals("Вопрос 1 из 3", text(polls, R.id.tvQuestionCounter));

        polls.onBackPressed();
        assertTrue(polls.isFinishing());
    }
}
