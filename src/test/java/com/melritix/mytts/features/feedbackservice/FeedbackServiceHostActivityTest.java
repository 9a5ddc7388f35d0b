/*
 * Drives FeedbackServiceHostActivity, opened as for a push with event "poll" and poll id "11";
 * setUp builds it before every test. Each step looks up text through page(), which returns the
 * current fragment's view, or the activity's content view while no fragment view exists. The tests
 * cover a full run through a branching question, the rules for enabling Next, checkbox state after
 * rows are bound again, and leaving a started poll through a confirmation dialog. Answers are read
 * back from PollsApi state under the signed-in user.
 */
package com.melritix.mytts.features.feedbackservice;

import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.PollsApi;
import backend.Store;

/**
 * The push event "poll" opens the service poll by its id; the user answers it through to the end and the
 * stand-in keeps the answers. Then the rules it rests on: Next waits for a choice or a comment, the answer picks
 * the next question, a row bound again shows the chosen answers checked, and leaving a started poll asks first
 * and drops its answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FeedbackServiceHostActivityTest {

    private BackendServer mServer;
    /**
     * Kept because the server stores answers per user, and the tests read them back under this
     * user.
     */
    private Store.User mUser;
    private FeedbackServiceHostActivity mActivity;

    @Before
    public void setUp() {
        mServer = server();
        mUser = signIn(mServer);
        // As StartActivity forwards a push of the event "poll".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackServiceHostActivity.class)
                .putExtra("event", "poll").putExtra("poll_id", "11");
        mActivity = Robolectric.buildActivity(FeedbackServiceHostActivity.class, intent).setup().get();
        // Every test starts on the intro page, which shows the poll's title.
        waitFor(() -> find(page(), "Оцените визит в сервис") != null);
    }

    @Test
    public void answersAPollThroughToTheEnd() {
        // Buttons are clicked by their label from string resources, so the tests follow any change
        // of wording.
        click(page(), mActivity.getString(R.string.feedback_service_start));
        waitFor(() -> find(page(), "Как вы оцениваете качество обслуживания?") != null);
        // This choice leads on to the question about improvements. In the last test, "Всё отлично"
        // jumps straight to the thanks page, so the answer picks the next question.
        click(page(), "Есть замечания");
        waitFor(() -> find(page(), "Что нам стоит улучшить?") != null);
        View next = page().findViewById(R.id.btnNext);
        // With no choice and no comment yet, Next stays disabled.
        assertFalse(next.isEnabled());

        // Opens the remarks group, and its options appear after it, so the test waits for one of
        // them.
        click(page(), "Замечания");
        waitFor(() -> find(page(), "Долгое ожидание") != null);
        click(page(), "Долгое ожидание");
        // Checking an option enables Next, and unchecking it disables Next again.
        assertTrue(next.isEnabled());
        click(page(), "Долгое ожидание");
        assertFalse(next.isEnabled());
        // Checked once more so that the sent answers include this option.
        click(page(), "Долгое ожидание");
        ((EditText) page().findViewById(R.id.etComment)).setText("Ждал машину два часа");
        click(page(), mActivity.getString(R.string.feedback_service_next));
        waitFor(() -> find(page(), "Спасибо за ответы!") != null);
        click(page(), mActivity.getString(R.string.feedback_service_send));
        waitFor(mActivity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        JsonNode answers = mServer.store().part(PollsApi.Polls.class).answers(mUser, "11");
        assertEquals("101", answers.get(0).path("qid").asText());
        assertEquals("Есть замечания", answers.get(0).path("answer_group").get(0).path("answer").get(0).path("text").asText());
        // The second question's answer_group holds the comment at index 0 and the checked option
        // at index 1.
        JsonNode remarks = answers.get(1).path("answer_group");
        assertEquals("Ждал машину два часа", remarks.get(0).path("answer").get(0).path("text").asText());
        assertEquals("Долгое ожидание", remarks.get(1).path("answer").get(0).path("text").asText());
    }

    @Test
    public void aRowBoundAgainShowsTheChosenAnswersChecked() {
        click(page(), mActivity.getString(R.string.feedback_service_start));
        waitFor(() -> find(page(), "Как вы оцениваете качество обслуживания?") != null);
        click(page(), "Есть замечания");
        waitFor(() -> find(page(), "Что нам стоит улучшить?") != null);
        click(page(), "Замечания");
        click(page(), "Цена работ");

        // As the list binds a row again when the row comes back from its pool after a scroll.
        ((RecyclerView) page().findViewById(R.id.rvQuestions)).getAdapter().notifyDataSetChanged();
        // Idling lets the adapter bind the rows again before their checkboxes are read.
        idle();
        // Only the clicked option is checked after rebinding, so each row's state comes from the
        // chosen answers and not from what the reused view last showed.
        assertTrue(((CheckBox) find(page(), "Цена работ")).isChecked());
        assertFalse(((CheckBox) find(page(), "Долгое ожидание")).isChecked());
    }

    @Test
    public void leavingAStartedPollAsksFirstAndDropsItsAnswers() {
        click(page(), mActivity.getString(R.string.feedback_service_start));
        waitFor(() -> find(page(), "Как вы оцениваете качество обслуживания?") != null);
        click(page(), "Есть замечания");
        waitFor(() -> find(page(), "Что нам стоит улучшить?") != null);

        mActivity.onBackPressed();
        // Back on a started poll opens a dialog, and confirm accepts it.
        confirm();
        waitFor(() -> find(page(), "Оцените визит в сервис") != null);
        // The screen returns to the intro instead of closing.
        assertFalse(mActivity.isFinishing());

        click(page(), mActivity.getString(R.string.feedback_service_start));
        waitFor(() -> find(page(), "Всё отлично") != null);
        click(page(), "Всё отлично");
        waitFor(() -> find(page(), "Спасибо за ответы!") != null);
        click(page(), mActivity.getString(R.string.feedback_service_send));
        waitFor(mActivity::isFinishing);

        JsonNode answers = mServer.store().part(PollsApi.Polls.class).answers(mUser, "11");
        // Only one answer is stored: "Есть замечания" from before leaving was dropped.
        assertEquals(1, answers.size());
        assertEquals("Всё отлично", answers.get(0).path("answer_group").get(0).path("answer").get(0).path("text").asText());
    }

    private View page() {
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Falls back to android.R.id.content while the fragment is missing or has no view yet, so
        // that find always receives a view.
        return fragment == null || fragment.getView() == null ? mActivity.findViewById(android.R.id.content) : fragment.getView();
    }
}
