/*
 * Drives FeedbackPollsActivity from its list fragment into a poll. The answer helper finds a
 * question's page by its text anywhere in the window, clicks a choice on that page, presses the
 * page's own Next, then idles the main looper. The first test answers a question, goes back a page
 * with the ViewPager, changes that answer, finishes the poll, and checks the answers stored in
 * PollsApi state for poll "11". The second test recreates the activity partway through a poll and
 * checks that the details fragment and the pager page survive.
 */
package com.melritix.mytts.features.feedbackpolls;

import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackpolls.details.FeedbackPollsDetailsFragment;
import com.melritix.mytts.features.feedbackpolls.list.FeedbackPollsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.PollsApi;
import backend.Store;

/**
 * The older polls screen opens on its list; a poll picked there is answered page by page (an answer changed on
 * going back replaces the earlier one), the stand-in keeps the answers and the screen says so; back closes it. A
 * recreated screen keeps the poll open on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPollsActivityTest {

    @Test
    public void opensTheListThenAnswersAPollThroughItsPages() throws Exception {
        BackendServer server = server();
        Store.User user = signIn(server);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPollsActivity.start(from);
        // openNext builds the activity from the intent that start recorded on the caller.
        FeedbackPollsActivity polls = openNext(from);
        // The screen must open on the list fragment in fragmentContainer, not on a poll.
        assertTrue(polls.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FeedbackPollsListFragment);

        View first = row(polls.findViewById(R.id.recyclerView), 0);
        assertEquals("Оцените визит в сервис", text(first, R.id.tvFeedbackPollsName));
        assertEquals("Пройти до 31.12.2030", text(first, R.id.tvFeedbackDatePolls));
        first.findViewById(R.id.btnFeedbackPollsItem).performClick();
        // Idling lets the details fragment replace the list before its counter is read.
        idle();
        // The count of three pages covers two questions plus the final thanks page, which is
        // reached by its text below.
        assertEquals("Вопрос 1 из 3", text(polls, R.id.tvQuestionCounter));

        answer(polls, "Как вы оцениваете качество обслуживания?", "Есть замечания");
        assertEquals("Вопрос 2 из 3", text(polls, R.id.tvQuestionCounter));
        ((ViewPager) polls.findViewById(R.id.viewPager)).setCurrentItem(0);
        // The new answer replaces the old one: qid 101 must end up holding only this text.
        answer(polls, "Как вы оцениваете качество обслуживания?", "Всё отлично");
        answer(polls, "Что нам стоит улучшить?", "Долгое ожидание");
        // The thanks page needs only its Next, which sends the answers.
        page(polls, "Спасибо за ответы!").findViewById(R.id.btnNext).performClick();
        // Waits until the server holds answers for this user and poll "11" before reading them.
        waitFor(() -> server.store().part(PollsApi.Polls.class).answers(user, "11"));
        JsonNode answers = server.store().part(PollsApi.Polls.class).answers(user, "11");
        // Two entries, one per question, show that the changed answer replaced the first one
        // instead of being added to it.
        assertEquals(2, answers.size());
        assertEquals("101", answers.get(0).path("qid").asText());
        assertEquals("Всё отлично", answers.get(0).path("answer_group").get(0).path("answer").get(0).path("text").asText());
        assertEquals("Долгое ожидание", answers.get(1).path("answer_group").get(0).path("answer").get(0).path("text").asText());
        assertEquals("Опрос успешно пройден!", waitFor(ShadowToast::getTextOfLatestToast));

        // A single back press finishes the activity here.
        polls.onBackPressed();
        assertTrue(polls.isFinishing());
    }

    @Test
    public void keepsThePollOpenWhenTheScreenIsRecreated() {
        signIn(server());
        // Built straight from the controller, without a caller, so that it can be recreated later.
        ActivityController<FeedbackPollsActivity> controller = Robolectric.buildActivity(FeedbackPollsActivity.class).setup();
        row(controller.get().findViewById(R.id.recyclerView), 0).findViewById(R.id.btnFeedbackPollsItem).performClick();
        idle();
        answer(controller.get(), "Как вы оцениваете качество обслуживания?", "Есть замечания");

        // recreate destroys and rebuilds the activity from saved state, and get returns the new
        // instance.
        FeedbackPollsActivity polls = controller.recreate().get();
        idle();
        assertTrue(polls.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FeedbackPollsDetailsFragment);
        // Page 1 is the second question, because one answer was given before the rebuild; a reset
        // to 0 would fail here.
        assertEquals(1, ((ViewPager) polls.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Chooses the answer on the page of the question, then its "Далее". */
    private static void answer(Activity polls, String question, String choice) {
        View page = page(polls, question);
        click(page, choice);
        // Next is looked up inside this page, because each pager page has its own button with the
        // same id.
        page.findViewById(R.id.btnNext).performClick();
        idle();
    }

    /** The pager's page that shows the question, once it shows it. */
    private static View page(Activity polls, String question) {
        // find returns the view showing the question text, and its parent is taken as the page.
        // This only works while the question sits directly in the layout that also holds the
        // choices and btnNext.
        return (View) waitFor(() -> find(polls.getWindow().getDecorView(), question)).getParent();
    }
}
