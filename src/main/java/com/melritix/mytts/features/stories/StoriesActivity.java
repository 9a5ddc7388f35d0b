/*
 * Full-screen story viewer. A ViewPager shows the pages and a SegmentedProgressBar times each one,
 * moving the pager on and closing the activity after the last segment. onCreate builds a
 * StoriesPresenter, stores the extras in it, and then calls dispatchCreate, which calls back
 * setupStories. A story button goes to the presenter, which calls back one of the open or show
 * methods here. Those methods check sign-in and either open the target screen or send the user to
 * phone input for a result. A successful sign-in reloads the cars through the presenter, which
 * rebuilds the pages. The bar is paused in onPause and started again in onResume.
 */
package com.melritix.mytts.features.stories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.newcarshowcase.NewCarShowcaseFilterActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.features.stories.adapters.StoriesPagerAdapter;
import com.melritix.mytts.features.stories.garantfeedback.CallGarantFeedbackActivity;
import com.melritix.mytts.features.stories.garantfeedback.SuccessfulFeedbackActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.utils.OnPageChangeListenerImpl;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.dialogs.StoriesGarantFeedbackDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import pt.tornelas.segmentedprogressbar.SegmentedProgressBar;
import pt.tornelas.segmentedprogressbar.SegmentedProgressBarListener;

public class StoriesActivity extends AppCompatActivity implements StoriesView,
        StoriesPagerAdapter.StoriesBtnClickListener, StoriesGarantFeedbackDialog.GarantDialogListener {

    /**
     * The three keys are written by start and read back by readExtras.
     */
    public static final String EXTRA_USER_CARS = "extra_user_cars";
    public static final String EXTRA_STORIES = "extra_stories";
    public static final String EXTRA_STARTING_POSITION = "extra_starting_position";
    private StoriesPresenter mPresenter;
    private ViewPager mViewPager;
    private SegmentedProgressBar mStoryProgressBar;
    private ImageView mBtnExit;
    private LoadingView mLoadingView;
    private AlertDialog mDialog;
    private AlertDialog mAbsentServiceDialog;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Forwards each page selection to the presenter, which restarts the bar only when page 0 is
     * selected.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new OnPageChangeListenerImpl() {
        @Override
        public void onPageSelected(int position) {
            mPresenter.handleOnPageSelected(position);
        }
    };

    /**
     * userCars and garageStories are cast to ArrayList, so each must be an ArrayList or null; any
     * other List implementation throws ClassCastException here.
     */
    public static void start(Context context, List<Car> userCars, List<GarageStory> garageStories, int startingItem) {
        Intent intent = new Intent(context, StoriesActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_USER_CARS, (ArrayList<? extends Parcelable>) userCars);
        intent.putParcelableArrayListExtra(EXTRA_STORIES, (ArrayList<? extends Parcelable>) garageStories);
        intent.putExtra(EXTRA_STARTING_POSITION, startingItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_stories);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // The lifecycle handler is tied to this activity's LoaderManager, and the presenter uses
        // it to run its repository requests.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));
        mPresenter = new StoriesPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter is both the stub's click listener and its repeat listener; a repeat
        // reloads the user's cars.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);
        setupViews();
        // The extras must be stored before dispatchCreate reads them; EXTRA_STORIES has to be
        // present, because setupStories calls size() on the stored list.
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful OPTIONAL_AUTHORISATION result reloads the cars. Success then runs
        // dispatchCreate again, which rebuilds the pages at the stored starting position rather
        // than at the story last shown.
        if (resultCode == RESULT_OK && requestCode == RequestCode.OPTIONAL_AUTHORISATION) {
            mPresenter.getUserCars();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming starts the bar and releases any page hold, which undoes the pause made in
        // onPause.
        if (mStoryProgressBar != null) {
            mStoryProgressBar.start();
            releaseHold();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mStoryProgressBar != null) {
            mStoryProgressBar.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are built lazily and may still be on screen, so they are dismissed before
        // the activity's window goes away.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (mAbsentServiceDialog != null) {
            mAbsentServiceDialog.dismiss();
        }

        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }

        super.onDestroy();
    }

    /**
     * Runs on each dispatchCreate, so a reload replaces the adapter and resets the segment count
     * and listener.
     */
    @Override
    public void setupStories(List<GarageStory> garageStories, int currentPosition) {
        StoriesPagerAdapter adapter = new StoriesPagerAdapter(this, garageStories);
        mViewPager.setAdapter(adapter);

        // The bar is tied to the pager before the segment count and position are set. Setting both
        // the pager item and the bar position keeps the two on the same story.
        mStoryProgressBar.setViewPager(mViewPager);
        mStoryProgressBar.setSegmentCount(garageStories.size());
        mViewPager.setCurrentItem(currentPosition);
        mStoryProgressBar.setPosition(currentPosition);
        mStoryProgressBar.setListener(new SegmentedProgressBarListener() {
            @Override
            public void onPage(int i, int i1) {
            }

            @Override
            public void onFinished() {
                // The bar finishing its last segment closes the viewer.
                finish();
            }
        });
        mStoryProgressBar.start();
    }

    @Override
    public void openAppraisalScreen(List<Car> userCars) {
        // A user who is not signed in goes to phone input instead; success there reloads the cars,
        // but the appraisal screen is not opened by itself.
        if (PrefsUtils.isSignedIn(this)) {
            AppraisalAutoHostActivity.start(this, userCars);
        } else {
            PhoneInputActivity.startForResult(this);
        }
    }

    @Override
    public void openDetailedActionScreen(String actionId) {
        PromotionsHostActivity.start(this, actionId, null);
    }

    @Override
    public void openActionList() {
        PromotionsHostActivity.start(this);
    }

    @Override
    public void openServiceRecordScreen(List<Car> userCars) {
        if (PrefsUtils.isSignedIn(this)) {
            // Passes the index of the first car bound to a service centre. For cars [A unbound, B
            // bound, C bound], B at index 1 is used.
            for (int i = 0; i < userCars.size(); i++) {
                if (userCars.get(i).isCarBindedToServiceCenter()) {
                    TechnicalServiceHostActivity.startForResult(this, userCars, i);
                    return;
                }
            }

            // Shown only when the user is signed in and no car is bound to a service centre.
            showAbsentBindingToServiceDialog();
        } else {
            PhoneInputActivity.startForResult(this);
        }
    }

    @Override
    public void openNewAutoFilterScreen() {
        NewCarShowcaseFilterActivity.start(this);
    }

    @Override
    public void openUsedAutoFilterScreen() {
        CarShowcaseFilterActivity.start(this);
    }

    @Override
    public void showAddCarDialog() {
        // Built once and reused for every later call; onDestroy dismisses it.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.garage_no_auto_alert_title)
                    .setPositiveButton(R.string.button_ok, null)
                    .create();
        }
        mDialog.show();
    }

    @Override
    public void onStoryBtnClick(String btnAction, String actionId) {
        mPresenter.onBtnClick(btnAction, actionId);
    }

    /**
     * A tap in the middle of the story: a held story runs its segment again from the start, and a
     * running one is held.
     */
    @Override
    public void onStoryClick(boolean isCentreClicked) {
        if (mStoryProgressBar != null) {
            if (isCentreClicked) {
                mStoryProgressBar.reset();
            } else {
                mStoryProgressBar.pause();
            }
        }
    }

    @Override
    public void restartProgressBar() {
        if (mStoryProgressBar != null) {
            // Called by the presenter when page 0 is selected: the bar restarts from its first
            // segment and the pages release their hold.
            mStoryProgressBar.reset();
            releaseHold();
        }
    }

    /** The bar runs again, so the pages let go of their hold with it. */
    private void releaseHold() {
        // The adapter is null until setupStories has run, so there is nothing to release before
        // then.
        if (mViewPager.getAdapter() != null) {
            ((StoriesPagerAdapter) mViewPager.getAdapter()).releaseHold();
        }
    }

    @Override
    public void showSendFeedbackDialog(String userName, String userNumber) {
        StoriesGarantFeedbackDialog.show(getSupportFragmentManager(), userName, userNumber);
    }

    @Override
    public void onSendGarantFeedbackClick(String name, String phone) {
        mPresenter.sendGarantFeedback(name, phone);
    }

    @Override
    public void showUnregisteredUserFeedbackScreen() {
        CallGarantFeedbackActivity.start(this);
    }

    @Override
    public void getUserNameAndPhone() {
        // Only a signed-in user's name and phone are pushed. Otherwise the presenter keeps a null
        // phone, and "garant_feedback" opens the unregistered-user screen.
        if (PrefsUtils.isSignedIn(this)) {
            mPresenter.saveUserNameAndPhone(PrefsUtils.getUserName(this), PrefsUtils.getUserPhone(this));
        }
    }

    @Override
    public void showSuccessfulFeedbackScreen() {
        SuccessfulFeedbackActivity.start(this);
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
    public void showNetworkErrorStub() {
        // INVISIBLE keeps the bar's layout space while the error stub is shown;
        // hideNetworkErrorStub restores both views.
        mStoryProgressBar.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mStoryProgressBar.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void slideToNextStory() {
        // A null pager or adapter means the stories have not been set up, so the slide is skipped.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.setCurrentItem(getNextItemIndex(1), true);
        }
    }

    @Override
    public void slideToPreviousStory() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.setCurrentItem(getNextItemIndex(-1), true);
        }
    }

    private void showAbsentBindingToServiceDialog() {
        if (mAbsentServiceDialog == null) {
            mAbsentServiceDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.stories_absent_service)
                    .setPositiveButton(R.string.button_ok, null)
                    .create();
        }
        mAbsentServiceDialog.show();
    }

    /**
     * Forward steps wrap and backward steps stop at the start. With 5 stories, current 4 and
     * offset +1 give 5 % 5 = 0, the first story. Current 0 and offset -1 give -1, which is clamped
     * to 0.
     */
    private int getNextItemIndex(int offset) {
        if (mViewPager.getAdapter() != null) {
            int currentItem = mViewPager.getCurrentItem();
            int storiesCount = mViewPager.getAdapter().getCount();
            int nextItem = currentItem + offset;
            if (nextItem < 0) {
                return 0;
            }
            return Math.abs(nextItem % storiesCount);
        } else {
            return 0;
        }
    }

    private void setupViews() {
        mStoryProgressBar = findViewById(R.id.progressBar);
        mBtnExit = findViewById(R.id.btnExit);
        // The exit button closes the viewer at once.
        mBtnExit.setOnClickListener(view -> finish());

        mViewPager = findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Each value is stored only if its key is present. A missing car list keeps the presenter's
     * empty list, and a missing position keeps 0.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();

        //noinspection ConstantConditions
        if (extras != null && extras.containsKey(EXTRA_USER_CARS)) {
            mPresenter.saveUserCars(extras.getParcelableArrayList(EXTRA_USER_CARS));
        }

        //noinspection ConstantConditions
        if (extras != null && extras.containsKey(EXTRA_STORIES)) {
            mPresenter.saveStories(extras.getParcelableArrayList(EXTRA_STORIES));
        }

        //noinspection ConstantConditions
        if (extras != null && extras.containsKey(EXTRA_STARTING_POSITION)) {
            mPresenter.saveStartingPosition(extras.getInt(EXTRA_STARTING_POSITION));
        }
    }
}
