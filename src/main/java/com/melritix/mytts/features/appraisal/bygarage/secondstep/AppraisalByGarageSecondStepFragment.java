/*
 * Second appraisal step screen: shows a progress gauge, lets the user set mileage with a slider or
 * a text field and pick a city, then asks the presenter to calculate. The fragment builds the
 * presenter in onViewCreated and passes it the optional VIN from its arguments. It wires every
 * widget to a presenter method, then starts the presenter with the shared appraisal model through
 * dispatchCreate. The presenter answers through AppraisalByGarageSecondStepView, and the fragment
 * does all navigation through the host activity's AppraisalAutoHostCallback.
 */
package com.melritix.mytts.features.appraisal.bygarage.secondstep;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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

public class AppraisalByGarageSecondStepFragment extends AppraisalAutoBaseFragment implements AppraisalByGarageSecondStepView {

    /**
     * Argument key for the VIN; when present, readExtras hands it to the presenter, which then
     * calculates by typed VIN instead of by the chosen car.
     */
    public static final String EXTRA_VIN = "extra_vin";

    /**
     * Gauge animation settings, used in onResume when no city has been chosen.
     */
    private static final TimeInterpolator GAUGE_ANIMATION_INTERPOLATOR = new LinearInterpolator();
    private static final long GAUGE_ANIMATION_DURATION = 400; // ms

    private ProgressBar mProgressBar;
    private TextView mProgressBarTitleTv;

    private Slider mMileageSl;
    private EditText mMileageEt;
    private TextView mCityChooserTv;

    private CardView mConsultationBtn;
    private Button mConsultationBtnRed;
    private Button mButtonNext;

    private AppraisalByGarageSecondStepPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;

    private AppraisalAutoHostCallback mHostCallback;
    /**
     * Whether the host shows its clear icon; true only when the shared model already holds a city
     * with a name.
     */
    private boolean isClearShow;
    /**
     * Registered in onCreate and handed to RxError.view, so results of screens started through it
     * come back to the callback defined there.
     */
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    /**
     * Forwards every text change to validateMileage, including changes the presenter itself makes
     * with setText, which is why the presenter tracks isSlided.
     */
    private TextWatcher mMileageTextWatcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are stripped so formatted text parses as an integer, e.g. "120 000" becomes
            // "120000".
            String str = s.toString().replace(" ", "").trim();
            // setText on an EditText puts the cursor at the start, so it is moved back to the end
            // after each change.
            mMileageEt.setSelection(mMileageEt.getText().length());
            // An emptied field is validated as "0" because Integer.parseInt throws on an empty
            // string.
            if (str.length() == 0) mPresenter.validateMileage("0");
            else mPresenter.validateMileage(str);
        }
    };

    /**
     * Without a VIN, the Next button calculates from the chosen car in the shared model.
     */
    public static AppraisalByGarageSecondStepFragment newInstance() {
        return new AppraisalByGarageSecondStepFragment();
    }

    public static AppraisalByGarageSecondStepFragment newInstance(String vin) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIN, vin);

        AppraisalByGarageSecondStepFragment fragment = new AppraisalByGarageSecondStepFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Registration happens in onCreate because the Activity Result API requires it before the
        // fragment is started.
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // On RESULT_OK the mileage is re-initialised from the shared model; any
                        // other result code leaves the screen as it is.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();

                            mPresenter.dispatchCreate(getGeneralAppraisalModel());
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_third_step, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The fragment serves as the presenter's screen view and also as its network-error view.
        mPresenter = new AppraisalByGarageSecondStepPresenter(this, lifecycleHandler, RxError.view(this, mActivityResultLauncher), this);
        // The stub helper gets the presenter as its repeat listener, so tapping repeat calls
        // onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        // Order matters: the presenter must exist before readExtras calls saveVin, and setupViews
        // must bind the slider and text field before dispatchCreate pushes the first mileage into
        // them.
        readExtras();
        setupViews(view);

        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AppraisalAutoHostCallback; attaching to any other
        // context throws IllegalArgumentException.
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString()
                    + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A city with a name marks the step complete, so the gauge shows 100% and the clear icon
        // appears. Without one, the gauge stays at 90% and Next is disabled and styled inactive.
        if (getGeneralAppraisalModel().getCity() != null && getGeneralAppraisalModel().getCity().getName() != null) {
            setChosenCity(getGeneralAppraisalModel().getCity().getName());

            mProgressBar.setProgress(100);
            mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "100%"));

            isClearShow = true;
        } else {
            isClearShow = false;

            ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", 90, 90);
            animator.setInterpolator(GAUGE_ANIMATION_INTERPOLATOR);
            animator.setDuration(GAUGE_ANIMATION_DURATION);
            animator.start();

            mButtonNext.setEnabled(false);
            ViewUtils.setButtonInactive(mButtonNext, requireContext());
        }

        mHostCallback.showClearIcon(isClearShow);
    }

    @Override
    public void onPause() {
        // Hides the clear icon before leaving the foreground; onResume decides again whether to
        // show it.
        mHostCallback.showClearIcon(false);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher so text changes during teardown no longer reach the presenter.
        mMileageEt.removeTextChangedListener(mMileageTextWatcher);
        super.onDestroyView();
    }

    @Override
    public void setChosenCity(String cityName) {
        mCityChooserTv.setText(cityName);
    }

    @Override
    public void setMileage(Integer mileage) {
        // Zero is shown as a plain "0" rather than through the formatted mileage string.
        if (mileage == 0) {
            mMileageEt.setText("0");
        } else {
            mMileageEt.setText(getString(R.string.car_appraisal_mileage, mileage));
        }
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
    public void handleOnConsultationClick() {
        mHostCallback.openConsultationFeedbackScreen();
    }

    @Override
    public void closeScreen(GetCalculationResponse response, int mileage) {
        // The calculation is stored in the shared model before navigating, so it is there when the
        // result screen opens.
        getGeneralAppraisalModel().setCalculation(response);
        mHostCallback.openAppraisalResultScreen(mileage);
    }

    @Override
    public void closeScreen(GetCalculationResponse response, int mileage, String typedVin) {
        getGeneralAppraisalModel().setCalculation(response);
        mHostCallback.openAppraisalResultScreen(mileage, typedVin);
    }

    @Override
    public void openCityChooserScreen(int mileage) {
        mHostCallback.openCityChooserScreen(mileage);
    }

    @Override
    public void onUnsuccessfulCalculationResult(int mileage) {
        // Keeps the mileage in the shared model (and, in the overload below, the typed VIN too)
        // before opening the feedback screen used when the car cannot be calculated.
        getGeneralAppraisalModel().setMileage(mileage);
        mHostCallback.openUniqueAutoFeedbackScreen();
    }

    @Override
    public void onUnsuccessfulCalculationResult(String vin, int mileage) {
        getGeneralAppraisalModel().setMileage(mileage);
        getGeneralAppraisalModel().setTypedVin(vin);
        mHostCallback.openUniqueAutoFeedbackScreen();
    }

    private void setupViews(View root) {
        mHostCallback.setupToolbar(R.string.car_appraisal_garage_second_step_title);

        mProgressBar = root.findViewById(R.id.progressBar);
        mProgressBar.setMax(100);
        // The gauge starts at 90; onResume raises it to 100 once a city is chosen.
        mProgressBar.setProgress(90);

        mProgressBarTitleTv = root.findViewById(R.id.tvProgressBarTitle);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "90%"));

        mMileageSl = root.findViewById(R.id.slMileage);
        // Slider moves go to changeMileageData, which writes the formatted value back into the
        // text field.
        mMileageSl.addOnChangeListener((slider, value, fromUser) ->
                mPresenter.changeMileageData(value));
        mMileageEt = root.findViewById(R.id.tvMileageChooser);
        mMileageEt.addTextChangedListener(mMileageTextWatcher);

        mCityChooserTv = root.findViewById(R.id.tvCityChooser);
        mCityChooserTv.setOnClickListener(v -> mPresenter.onCityChooserClick());

        mConsultationBtn = root.findViewById(R.id.cvConsultationBtn);
        // The card and the red button both lead to the same consultation action.
        mConsultationBtn.setOnClickListener(view -> mPresenter.handleOnConsultationClick());
        mConsultationBtnRed = root.findViewById(R.id.btnConsultation);
        mConsultationBtnRed.setOnClickListener(view -> mPresenter.handleOnConsultationClick());

        mButtonNext = root.findViewById(R.id.btnNext);
        mButtonNext.setOnClickListener(view -> mPresenter.handleOnButtonNextClick());
    }

    private void readExtras() {
        Bundle bundle = getArguments();
        // The VIN is saved only when its key exists; without it the presenter stays in car-based
        // mode.
        if (bundle != null && bundle.containsKey(EXTRA_VIN))
            mPresenter.saveVin(bundle.getString(EXTRA_VIN));
    }
}
