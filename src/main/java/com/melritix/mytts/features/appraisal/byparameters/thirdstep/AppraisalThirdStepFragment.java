/*
 * Third appraisal step, where the user sets a mileage with a slider or a text field and picks a
 * city before asking for a price. onViewCreated creates the presenter, wires the views, reads the
 * optional mileage argument and then hands the shared appraisal model to dispatchCreate. The
 * slider and the text field both report to the presenter, which writes the value back through
 * setMileage and setMileageSlider. The host activity must implement AppraisalAutoHostCallback and
 * handles navigation, the toolbar and the clear icon. The progress bar reads 90% and Next is
 * disabled until a city name is set; with a city name it reads 100%.
 */
package com.melritix.mytts.features.appraisal.byparameters.thirdstep;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;

import com.google.android.material.slider.Slider;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationResponse;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class AppraisalThirdStepFragment extends AppraisalAutoBaseFragment implements AppraisalThirdStepView {

    /**
     * Bundle key written by newInstance(int) and read back by readExtras.
     */
    public static final String EXTRA_MILEAGE = "extra_mileage";
    /**
     * Linear timing and a 400 ms duration for the progress-bar animation run in onResume when no
     * city is chosen.
     */
    private static final TimeInterpolator GAUGE_ANIMATION_INTERPOLATOR = new LinearInterpolator();
    private static final long GAUGE_ANIMATION_DURATION = 400;

    private AppraisalThirdStepPresenter mPresenter;

    private Slider mMileageSl;
    private EditText mMileageEt;
    private TextView mCityChooserTv;
    private CardView mConsultationBtn;
    private ProgressBar mProgressBar;
    private TextView mProgressBarTitleTv;
    private Button mConsultationBtnRed;
    private Button mButtonNext;

    private AppraisalAutoHostCallback mHostCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private boolean isClearShow;

    /**
     * Spaces are stripped before parsing, so "120 000" reaches the presenter as "120000", and an
     * empty field is sent as "0". At this point the field must hold only digits and spaces,
     * because the presenter parses the value with Integer.parseInt. The presenter's isSlided flag
     * swallows the callback caused by its own setMileage write, so the watcher and the presenter
     * do not loop.
     */
    private TextWatcher mMileageTextWatcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString().replace(" ", "");
            value = value.trim();
            // Moves the caret after the last character on every change, including rewrites made
            // through setMileage.
            mMileageEt.setSelection(mMileageEt.getText().length());
            if (value.length() == 0) {
                mPresenter.validateMileage("0");
            } else {
                mPresenter.validateMileage(value);
            }

        }
    };

    /**
     * With no arguments, readExtras finds no mileage and the presenter falls back to 100000.
     */
    public static AppraisalThirdStepFragment newInstance() {
        return new AppraisalThirdStepFragment();
    }

    /**
     * Any int is stored, including 0, because readExtras checks only that the key is present.
     */
    public static AppraisalThirdStepFragment newInstance(int extraMileage) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MILEAGE, extraMileage);
        AppraisalThirdStepFragment fragment = new AppraisalThirdStepFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_third_step, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        // The presenter has to exist before setupViews, because the listeners wired there call
        // mPresenter right away. readExtras has to run before dispatchCreate so the initial
        // mileage is already set when dispatchCreate picks the slider value.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new AppraisalThirdStepPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment attaches, so mHostCallback is non-null for every later
        // lifecycle call and for setupViews.
        if (!(context instanceof AppraisalAutoHostCallback))
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        mHostCallback = (AppraisalAutoHostCallback) context;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike dispatchCreate, this requires getCity() to return non-null. A chosen city name,
        // for example after returning from the city chooser, fills the label and moves the gauge
        // to 100%.
        if (getGeneralAppraisalModel().getCity().getName() != null) {
            setChosenCity(getGeneralAppraisalModel().getCity().getName());
            mProgressBar.setProgress(100);
            mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "100%"));
            isClearShow = true;
        } else {
            isClearShow = false;
            // Animates the bar's progress property with start and end both at 90, over
            // GAUGE_ANIMATION_DURATION. This leaves the gauge at the 90% set in setupViews.
            ObjectAnimator objAnim = ObjectAnimator.ofInt(mProgressBar, "progress", 90, 90);
            objAnim.setInterpolator(GAUGE_ANIMATION_INTERPOLATOR);
            objAnim.setDuration(GAUGE_ANIMATION_DURATION);
            objAnim.start();
            mButtonNext.setEnabled(false);
            ViewUtils.setButtonInactive(mButtonNext, requireContext());
        }
        // The clear icon is shown only while a city is chosen. onPause hides it again so it does
        // not stay visible after the fragment is paused.
        mHostCallback.showClearIcon(isClearShow);
    }

    @Override
    public void onPause() {
        mHostCallback.showClearIcon(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher while the view is torn down, so text changes during teardown no
        // longer reach the presenter.
        mMileageEt.removeTextChangedListener(mMileageTextWatcher);
        super.onDestroyView();
    }

    @Override
    public void closeScreen(GetCalculationResponse response, int chosenMileage) {
        // Stores the calculation in the shared appraisal model first, then gives the host the
        // mileage for the result screen.
        getGeneralAppraisalModel().setCalculation(response);
        mHostCallback.openAppraisalResultScreen(chosenMileage);
    }

    @Override
    public void openCityChooserScreen(int chosenMileage) {
        mHostCallback.openCityChooserScreen(chosenMileage);
    }

    @Override
    public void setChosenCity(String cityName) {
        mCityChooserTv.setText(cityName);
    }

    @Override
    public void setMileage(Integer mileage) {
        // Zero is written as a plain "0" rather than through the formatted mileage string
        // resource.
        if (mileage == 0) mMileageEt.setText("0");
        else mMileageEt.setText(getString(R.string.car_appraisal_mileage, mileage));

    }

    @Override
    public void setMileageSlider(float mileage) {
        mMileageSl.setValue(mileage);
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
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
    }

    @Override
    public void showCarLoadingStub() {
        mHostCallback.showCarLoadingStub();
    }

    @Override
    public void hideCarLoadingStub() {
        mHostCallback.hideCarLoadingStub();
    }

    @Override
    public void onPriceReceived(GetCalculationResponse appraisalResponse) {

    }


    @Override
    public void onUnsuccessfulCalculationResult(int chosenMileage) {
        // Saves the mileage into the shared model before the host switches to the unique-auto
        // feedback screen.
        getGeneralAppraisalModel().setMileage(chosenMileage);
        mHostCallback.openUniqueAutoFeedbackScreen();
    }

    @Override
    public void handleOnConsultationClick() {
        mHostCallback.openConsultationFeedbackScreen();
    }


    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.car_appraisal_third_step_title);
        mProgressBar = view.findViewById(R.id.progressBar);
        // The bar starts at 90 of 100. onResume later either raises it to 100 or animates it at
        // 90.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(90);
        mProgressBarTitleTv = view.findViewById(R.id.tvProgressBarTitle);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "90%"));
        mMileageSl = view.findViewById(R.id.slMileage);
        // fromUser is ignored, so programmatic setValue calls from setMileageSlider also go
        // through changeMileageData.
        mMileageSl.addOnChangeListener((slider, value, fromUser) -> mPresenter.changeMileageData(value));
        mMileageEt = view.findViewById(R.id.tvMileageChooser);
        mMileageEt.addTextChangedListener(mMileageTextWatcher);
        mCityChooserTv = view.findViewById(R.id.tvCityChooser);
        mCityChooserTv.setOnClickListener((x) -> mPresenter.onCityChooserClick());
        mConsultationBtn = view.findViewById(R.id.cvConsultationBtn);
        // Both consultation controls lead to the same presenter handler, which calls back into
        // handleOnConsultationClick.
        mConsultationBtn.setOnClickListener((x) -> mPresenter.handleOnConsultationClick());
        mConsultationBtnRed = view.findViewById(R.id.btnConsultation);
        mConsultationBtnRed.setOnClickListener((x) -> mPresenter.handleOnConsultationClick());
        mButtonNext = view.findViewById(R.id.btnNext);
        mButtonNext.setOnClickListener((x) -> mPresenter.handleOnButtonNextClick());
    }

    private void readExtras() {
        Bundle bundle = getArguments();
        // Only calls the presenter when the key is present, so a fragment from the no-argument
        // newInstance keeps the presenter's 100000 default.
        if (bundle != null && bundle.containsKey(EXTRA_MILEAGE))
            mPresenter.setMileage(bundle.getInt(EXTRA_MILEAGE));
    }

}
