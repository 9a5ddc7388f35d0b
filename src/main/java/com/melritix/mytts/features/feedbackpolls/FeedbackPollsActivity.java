/*
 * Hosts the polls flow in a single fragment container. FeedbackPollsPresenter decides what is
 * shown and calls back showPollsList or showPollsDetails, which swap fragments through
 * replaceFragment. A chosen poll arrives through FeedbackPollsCallback.openPollsDetails and goes
 * through the presenter before the details fragment is shown. Both the hardware back key and the
 * toolbar home arrow go to the presenter, which finishes the activity. The toolbar must be set up
 * before the presenter is built, because on a first start the constructor shows the list at once.
 */
package com.melritix.mytts.features.feedbackpolls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.feedbackpolls.details.FeedbackPollsDetailsFragment;
import com.melritix.mytts.features.feedbackpolls.list.FeedbackPollsListFragment;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class FeedbackPollsActivity extends AppCompatActivity implements FeedbackPollsView, FeedbackPollsCallback {

    private Toolbar mToolbar;
    private ActionBar mActionBar;

    private LoadingView mLoadingView;

    private FeedbackPollsPresenter mPresenter;

    /**
     * Plain launch with no result expected, used by the feedback screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackPollsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The request code is RequestCode.FEEDBACK_POLLS, so any result goes to the launching
     * fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), FeedbackPollsActivity.class);
        fragment.startActivityForResult(intent, RequestCode.FEEDBACK_POLLS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feedback_polls);

        setupViews();
        setupToolbar();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        // Must come after the toolbar setup: on a first start the presenter constructor immediately
        // shows the list fragment.
        mPresenter = new FeedbackPollsPresenter(this, savedInstanceState != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Routes the home arrow through onBackPressed so both back paths reach the presenter.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setScreenHeader(int titleId, int iconId) {
        mActionBar.setTitle(titleId);
        mActionBar.setHomeAsUpIndicator(iconId);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling. The presenter closes the screen, so Back never pops
        // the fragment back stack built in replaceFragment, even from the details page.
        mPresenter.handleBackPressed();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    //region  ============= LoadingView ===========
    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }
    //endregion

    @Override
    public void showPollsList() {
        replaceFragment(new FeedbackPollsListFragment(), "FeedbackPollsListFragment");
    }

    @Override
    public void showPollsDetails(Poll poll) {
        replaceFragment(FeedbackPollsDetailsFragment.newInstance(poll), "FeedbackPollsDetailsFragment");
    }

    @Override
    public void openPollsDetails(Poll poll) {
        mPresenter.openPollsDetails(poll);
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only enabled when an action bar
        // exists.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void replaceFragment(Fragment fragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Does nothing when the container already holds a fragment of the same class. A repeated
        // showPollsList stacks no duplicate, and a second showPollsDetails while details are shown
        // is ignored, even for another poll.
        if (currentFragment == null || currentFragment.getClass() != fragment.getClass()) {
            // Keeps at most one back-stack entry per tag. Example: the stack is [list, details]
            // and the list is shown again. The list tag is found, the inclusive pop removes both
            // entries, and a fresh list entry is added.
            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // Each swap is recorded under its tag, which is what lets the lookup above find and
            // pop it later.
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(tag)
                    .replace(R.id.fragmentContainer, fragment, tag)
                    .commit();
        }
    }
}
