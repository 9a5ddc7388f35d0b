/*
 * Hosts the feedback flow on one screen and swaps the welcome, question, finish and poll-list
 * fragments in a single container. The presenter makes every navigation decision, and the activity
 * only carries them out as the view. Fragments reach the activity through the callback methods,
 * which forward to the presenter. The activity also animates a shared progress bar and shows
 * loading and a network error stub. Views and the toolbar must exist before the presenter is
 * created. The extras must be handed over before dispatchCreate.
 */
package com.melritix.mytts.features.feedbackservice;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.feedbackservice.feedbackservicelist.FeedbackServiceListFragment;
import com.melritix.mytts.features.feedbackservice.feedbackservicequestion.FeedbackServiceQuestionFragment;
import com.melritix.mytts.features.feedbackservice.feeedbackservicefinish.FeedbackServiceFinishFragment;
import com.melritix.mytts.features.feedbackservice.welcomepage.FeedbackServiceWelcomePageFragment;
import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.Question;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class FeedbackServiceHostActivity extends AppCompatActivity implements FeedbackServiceHostView, FeedbackServiceHostCallback {

    /**
     * Length in milliseconds of each progress-bar animation. With the linear interpolator below,
     * the bar moves at a constant rate.
     */
    private static final long GAUGE_ANIMATION_DURATION = 400L;
    private static final TimeInterpolator GAUGE_ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private ProgressBar mProgressBar;
    private FrameLayout mContainer;

    private FeedbackServiceHostPresenter mPresenter;
    /**
     * Intent key for the parcelable list of polls, which readExtras hands to the presenter.
     */
    private static final String EXTRA_POLLS = "extra_polls";
    /**
     * Intent key for a poll id. startWithResult never sets it, so for that entry point
     * dispatchCreate goes straight to the polls that were passed in.
     */
    private static final String EXTRA_POLL_ID = "poll_id";

    /**
     * Built on the first back press that needs confirmation and reused after that. onDestroy
     * dismisses it so it does not outlive the window.
     */
    private Dialog mCloseDialog;

    /**
     * The list must really be an ArrayList, because the cast throws otherwise. The calling
     * fragment gets the outcome under request code 9978, and it sees RESULT_OK only after
     * closeScreenWithSuccess.
     */
    public static void startWithResult(Fragment fragment, List<Poll> polls) {
        Intent intent = new Intent(fragment.requireContext(), FeedbackServiceHostActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_POLLS, (ArrayList<? extends Parcelable>) polls);
        fragment.startActivityForResult(intent, RequestCode.FEEDBACK_POLLS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feedback_service);
        setupViews();
        setupToolbar();
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The handler is built from this activity's LoaderManager and passed to the presenter,
        // which composes its repository calls through it.
        LifecycleHandler handler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));
        mPresenter = new FeedbackServiceHostPresenter(this, handler, RxError.view(this), this);
        // The presenter is the stub's click listener, so the stub's repeat button calls
        // onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // Must come before dispatchCreate, which chooses between fetching polls and using the
        // passed ones based on the saved id.
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCloseDialog != null) {
            mCloseDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On every touch down, an EditText that has focus loses it and the soft keyboard is
        // hidden. The event is still passed on, so the tap reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // One back stack entry means only the first screen is showing, so the activity finishes
        // rather than popping to an empty container. With more entries, a welcome page simply pops
        // back, while any other screen asks for confirmation first. With no entries, the default
        // handling runs.
        int fragmentsCount = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentsCount == 1) {
            finish();
        } else if (fragmentsCount > 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (fragment != null && fragment.getClass() == FeedbackServiceWelcomePageFragment.class) {
                getSupportFragmentManager().popBackStack();
            } else {
                showCloseDialogView();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void closeScreenWithSuccess() {
        // RESULT_OK tells the caller of startWithResult that the answers were sent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void completeQuestion(AnswersInfo answersInfo, String idQuestion) {
        mPresenter.saveAnswerAndOpenNextQuestion(answersInfo, idQuestion);
    }

    @Override
    public void finishFeedbackService() {
        mPresenter.setPoll();
    }

    /**
     * The positive button hands over to the presenter, which either closes the screen or returns
     * to the poll list. The negative button only dismisses the dialog.
     */
    public void showCloseDialogView() {
        if (mCloseDialog == null) {
            mCloseDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.feedback_service_close_dialog_title)
                    .setMessage(R.string.feedback_service_close_dialog_message)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (f, i) -> mPresenter.onCloseScreenClick())
                    .setNegativeButton(R.string.button_cancel, (f, i) -> f.dismiss())
                    .create();
        }
        mCloseDialog.show();
    }

    @Override
    public void setCurrentProgress(int lastProgress, int currentProgress) {
        // Animates the bar's progress property from lastProgress to currentProgress, for example
        // from 2 to 40 over 400 ms, on the bar's 0 to 100 scale.
        ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar, "progress", lastProgress, currentProgress);
        animation.setInterpolator(GAUGE_ANIMATION_INTERPOLATOR);
        animation.setDuration(GAUGE_ANIMATION_DURATION);
        animation.start();
    }

    @Override
    public void setVisibleProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setInvisibleProgressBar() {
        // INVISIBLE keeps the bar's space in the layout, unlike the GONE used while the network
        // stub shows.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void openWelcomePage(String name, String description, boolean isOnePoll) {
        replaceFragment(FeedbackServiceWelcomePageFragment.newInstance(name, description, isOnePoll), "FeedbackServiceWelcomePageFragment");
    }

    @Override
    public void openQuestion(Question question, String tag) {
        // The question id is appended to the tag, so each question has its own back stack entry
        // and its own tag for replaceFragment to find.
        replaceFragment(FeedbackServiceQuestionFragment.newInstance(question), "FeedbackServiceQuestionFragment" + tag);
    }

    @Override
    public void openFinishScreen(String name, String description) {
        replaceFragment(FeedbackServiceFinishFragment.newInstance(name, description), "FeedbackServiceFinishFragment");
    }

    @Override
    public void openFeedBackServiceListScreen(List<Poll> polls, int position) {
        // position is the index of the poll to preselect, or -1 when the presenter has no poll id.
        replaceFragment(FeedbackServiceListFragment.newInstance(polls, position), "FeedbackServiceListFragment");
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void setupToolbar(int resIdTitle, int resIdIcon) {
        mActionBar.setTitle(resIdTitle);
        mActionBar.setHomeAsUpIndicator(resIdIcon);
    }

    @Override
    public void setupToolbarIcon(int resIdIcon) {
        mActionBar.setHomeAsUpIndicator(resIdIcon);
    }

    @Override
    public void startFeedbackService() {
        mPresenter.startFeedbackService();
    }

    /**
     * Reached from the poll list, so the welcome page is told there is more than one poll.
     */
    @Override
    public void openWelcomePage(Poll poll) {
        mPresenter.savePollAndOpenWelcomePage(poll, false);
    }

    @Override
    public void showNetworkErrorStub() {
        // The error stub takes over the content area, so the bar and the fragment container are
        // hidden while it shows.
        mProgressBar.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mProgressBar.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void replaceFragment(Fragment fragment, String tag) {
        // Does nothing if the current fragment's class simple name equals the tag. That can only
        // happen for the welcome, finish and list tags, because question tags carry an id suffix.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currentFragment != null && currentFragment.getClass().getSimpleName().equals(tag)) {
            return;
        }
        // If a fragment with this tag is already added or on the back stack, everything down to
        // and including its entry is popped. Returning to a screen therefore removes the screens
        // opened after it instead of stacking a duplicate. For example, with the stack [list,
        // welcome, question] and the list opened again, all three entries are popped before a
        // fresh list is added.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Each screen is added to the back stack under its tag, which the count in onBackPressed
        // and the pop above rely on.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.to_left_in,
                        R.animator.to_left_out,
                        R.animator.to_right_in,
                        R.animator.to_right_out)
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mContainer = findViewById(R.id.fragmentContainer);
        mProgressBar = findViewById(R.id.progressBar);
        // Progress runs from 0 to 100 and starts at 2, the same starting value the presenter keeps
        // in mProgress.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(2);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Both extras are optional. A missing one leaves the presenter's polls or id null, and
        // with no polls navigatePolls opens nothing.
        if (extras != null) {
            if (extras.containsKey(EXTRA_POLLS)) {
                mPresenter.savePolls(extras.getParcelableArrayList(EXTRA_POLLS));
            }
            if (extras.containsKey(EXTRA_POLL_ID)) {
                mPresenter.savePollId(extras.getString(EXTRA_POLL_ID));
            }
        }
    }
}
