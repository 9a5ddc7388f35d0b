/*
 * Runs the first step of a car appraisal, where the user picks brand, model, year and generation
 * in turn and a progress bar and percentage title show how far they got. onViewCreated creates the
 * presenter, wires the views, then passes the shared appraisal model from the base fragment to
 * dispatchCreate. The presenter answers through the setters here, and each setter fills a text,
 * moves the bar and updates the title. A chooser tap goes from the card to the presenter, which
 * either calls back the matching handleOn method to open a host screen or shows an error toast.
 * The host must implement AppraisalAutoHostCallback, and the clear-icon flag is pushed to it on
 * resume and withdrawn on pause.
 */
package com.melritix.mytts.features.appraisal.byparameters.firststep;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.utils.ViewUtils;

public class AppraisalFirstStepFragment extends AppraisalAutoBaseFragment implements AppraisalFirstStepView {

    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";
    private CardView mConsultationBtn;
    private Button mConsultationBtnRed;
    private Button mBtnNext;
    private TextView mChosenBrandTv;
    private TextView mChosenModelTv;
    private TextView mChosenYearTv;
    private TextView mChosenGenerationTv;
    private ProgressBar mProgressBar;
    private TextView mProgressBarTitleTv;
    /**
     * Linear easing over 400 ms, used only by clearProgress to slide the bar back.
     */
    private static final TimeInterpolator GAUGE_ANIMATION_INTERPOLATOR = new LinearInterpolator();
    private static final long GAUGE_ANIMATION_DURATION = 400;
    private AppraisalFirstStepPresenter mPresenter;
    private AppraisalAutoHostCallback mHostCallback;
    /**
     * Set true by setBrandName and false by hideClearIcon; the host only sees the value on the
     * next onResume.
     */
    private boolean isShowClearIcon;

    public static AppraisalFirstStepFragment newInstance() {
        return new AppraisalFirstStepFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_first_step, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run before dispatchCreate, because the presenter immediately calls
        // setters that use the text views and button found there.
        mPresenter = new AppraisalFirstStepPresenter(this);
        setupViews(view);
        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast on attach, so the later mHostCallback calls in setupViews, onResume and the
        // click handlers can assume a host.
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void onResume() {
        // By this point dispatchCreate has run in onViewCreated, so the flag reflects whether a
        // brand was found in the model.
        mHostCallback.showClearIcon(isShowClearIcon);
        super.onResume();
    }

    @Override
    public void onPause() {
        // The icon is hidden whenever this screen leaves the foreground, whatever the flag says.
        mHostCallback.showClearIcon(false);
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    /**
     * Reached only through the presenter, which passes brand taps straight on but gates the model,
     * year and generation taps.
     */
    @Override
    public void handleOnBrandChooserClick() {
        mHostCallback.openAppraisalBrandChooserScreen();
    }

    @Override
    public void handleOnModelChooserClick() {
        mHostCallback.openAppraisalModelChooserScreen();
    }

    @Override
    public void handleOnYearChooserClick() {
        mHostCallback.openAppraisalYearChooserScreen();
    }

    @Override
    public void handleOnGenerationChooserClick() {
        mHostCallback.openAppraisalGenerationChooserScreen();
    }

    @Override
    public void handleOnConsultationClick() {
        mHostCallback.openConsultationFeedbackScreen();
    }

    @Override
    public void clearProgress(int currentProgress) {
        // Animates the bar's "progress" property from the given value down to 2, the same baseline
        // setupViews uses, so 36 would fall to 2 over 400 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, 2);
        animation.setInterpolator(GAUGE_ANIMATION_INTERPOLATOR);
        animation.setDuration(GAUGE_ANIMATION_DURATION);
        animation.start();
    }

    @Override
    public void setBrandName(String brandName) {
        // A chosen brand means there is something to clear, so the icon will show on resume.
        isShowClearIcon = true;
        mChosenBrandTv.setText(brandName != null ? brandName : "");
        // Each filled field adds 9 points out of 100: brand 9, model 18, year 27, generation 36,
        // and the title shows the matching percent text.
        mProgressBar.setProgress(9);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "9%"));
    }

    @Override
    public void setModelName(String modelName) {
        mChosenModelTv.setText(modelName != null ? modelName : "");
        mProgressBar.setProgress(18);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "18%"));
    }

    @Override
    public void setModelYear(String modelYear) {
        mChosenYearTv.setText(modelYear != null ? modelYear : "");
        mProgressBar.setProgress(27);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "27%"));
    }

    @Override
    public void setModelGeneration(String modelGeneration) {
        mChosenGenerationTv.setText(modelGeneration != null ? modelGeneration : "");
        mProgressBar.setProgress(36);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "36%"));
        // Next is enabled only once a generation is shown; otherwise the presenter calls
        // disableBtnNext.
        mBtnNext.setEnabled(true);
    }

    @Override
    public void showModelChooserError() {
        // Shown when the model chooser is tapped before a brand is chosen; the next two toasts
        // guard year and generation the same way.
        Toast toast = Toast.makeText(requireContext(), R.string.car_showcase_model_chosen_error, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showYearChooserError() {
        Toast toast = Toast.makeText(requireContext(), R.string.car_appraisal_year_chosen_error, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showGenerationChooserError() {
        Toast toast = Toast.makeText(requireContext(), R.string.car_appraisal_generation_chosen_error, Toast
                .LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void disableBtnNext() {
        mBtnNext.setEnabled(false);
        // Besides disabling the button, ViewUtils restyles it as inactive.
        ViewUtils.setButtonInactive(mBtnNext, requireContext());
    }

    private void setupViews(@NonNull View view) {
        mHostCallback.setupToolbar(R.string.car_appraisal_first_step_title);
        mProgressBar = view.findViewById(R.id.progressBar);
        // The bar starts at 2 of 100 while the title reads 0%, and clearProgress returns the bar
        // to that same 2.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(2);
        mProgressBarTitleTv = view.findViewById(R.id.tvProgressBarTitle);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "0%"));
        mChosenBrandTv = view.findViewById(R.id.tvBrandChooser);
        CardView brandCardView = view.findViewById(R.id.cvBrandChooser);
        // Card clicks go to the presenter rather than the host, so it can check that the earlier
        // fields are set.
        brandCardView.setOnClickListener(view1 -> mPresenter.handleOnBrandChooserClick());
        mChosenModelTv = view.findViewById(R.id.tvModelChooser);
        CardView modelCardView = view.findViewById(R.id.cvModelChooser);
        modelCardView.setOnClickListener(view1 -> mPresenter.handleOnModelChooserClick());
        mChosenYearTv = view.findViewById(R.id.tvYearChooser);
        CardView yearCardView = view.findViewById(R.id.cvYearChooser);
        yearCardView.setOnClickListener(view1 -> mPresenter.handleOnYearChooserClick());
        mChosenGenerationTv = view.findViewById(R.id.tvGenerationChooser);
        CardView generationCardView = view.findViewById(R.id.cvGenerationChooser);
        generationCardView.setOnClickListener(view1 -> mPresenter.handleOnGenerationChooserClick());
        mConsultationBtn = view.findViewById(R.id.cvConsultationBtn);
        mConsultationBtn.setOnClickListener(view1 -> mPresenter.handleOnConsultationClick());
        mConsultationBtnRed = view.findViewById(R.id.btnConsultation);
        // Both consultation views share one handler, so either opens the feedback screen.
        mConsultationBtnRed.setOnClickListener(view1 -> mPresenter.handleOnConsultationClick());
        mBtnNext = view.findViewById(R.id.btnNext);
        // Next skips the presenter and opens the second step directly; it is reachable only while
        // the button is enabled.
        mBtnNext.setOnClickListener(view1 -> {
            mHostCallback.openSecondStepScreen();
        });
    }

    @Override
    public void hideClearIcon() {
        // Only the flag changes here; the host icon updates on the next onResume.
        isShowClearIcon = false;
    }
}
