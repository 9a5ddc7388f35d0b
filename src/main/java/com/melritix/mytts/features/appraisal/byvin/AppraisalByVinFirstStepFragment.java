/*
 * First step of appraisal by VIN. The typed VIN is upper-cased and capped at 17 characters. The
 * presenter checks it when the field reaches full length and again when Next is pressed. A valid
 * VIN goes to the host to open the next screen, while empty or invalid input puts the field into
 * its error state. Both consultation buttons open the host's consultation feedback screen, and
 * tapping the background hides the keyboard.
 */
package com.melritix.mytts.features.appraisal.byvin;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;

public class AppraisalByVinFirstStepFragment extends AppraisalAutoBaseFragment implements AppraisalByVinFirstStepView {

    /**
     * The standard VIN length. It caps the input filter and is the length that triggers validation
     * while typing.
     */
    private static final int VIN_MAX_LENGTH = 17;
    private AppraisalAutoHostCallback mHostCallback;
    private EditText mVin;
    private TextInputLayout mCarVinLayout;
    private AppraisalByVinFirstStepPresenter mPresenter;
    private Button mButtonNext;
    private CardView mConsultationBtn;
    private Button mConsultationBtnRed;

    public static AppraisalByVinFirstStepFragment newInstance() {
        return new AppraisalByVinFirstStepFragment();
    }

    // Validates the VIN as soon as it reaches full length
    private TextWatcher mVinWatcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            // Shorter input is not checked while typing, so a partly typed VIN shows no error
            // until Next. The boolean result is ignored here; only the field's state changes.
            if (s.length() == VIN_MAX_LENGTH) {
                mPresenter.validateCarVin(s.toString());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_vin_appraisal_first_step, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before setupViews, because the watcher and the Next listener both call the
        // presenter.
        mPresenter = new AppraisalByVinFirstStepPresenter(this);
        setupViews(view);
        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof AppraisalAutoHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
        mHostCallback = (AppraisalAutoHostCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The watcher is a fragment field that outlives each view, so it is detached before the
        // view is destroyed.
        mVin.removeTextChangedListener(mVinWatcher);
        super.onDestroyView();
    }

    @Override
    public void setAutoVinErrorState(int errorResId) {
        ViewUtils.setTextInputErrorState(mCarVinLayout, errorResId, requireContext());
    }

    @Override
    public void setAutoVinNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mCarVinLayout);
    }

    @Override
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If no view is using the input method, there is no keyboard to hide.
        if (!imm.isActive()) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void showNextStep(String vin) {
        mHostCallback.openAppraisalByGarageSecondStepScreen(vin);
    }

    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.car_appraisal_garage_first_step_title);

        mCarVinLayout = view.findViewById(R.id.tilAutoVinFirst);
        mVin = view.findViewById(R.id.etAutoVinFirst);
        mVin.addTextChangedListener(mVinWatcher);
        // AllCaps comes before LengthFilter, so pasted text is upper-cased and then cut to 17
        // characters, and the watcher sees the filtered text.
        mVin.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(VIN_MAX_LENGTH)});

        // The root view's window token is enough to close the keyboard opened by the VIN field.
        view.setOnClickListener(view1 -> hideKeyboard(view));

        mConsultationBtn = view.findViewById(R.id.cvConsultationBtn);
        mConsultationBtn.setOnClickListener(view1 -> mHostCallback.openConsultationFeedbackScreen());

        mConsultationBtnRed = view.findViewById(R.id.btnConsultation);
        mConsultationBtnRed.setOnClickListener(view1 -> mHostCallback.openConsultationFeedbackScreen());

        mButtonNext = view.findViewById(R.id.btnNext);
        // Reads the text at click time and validates it again, which covers input shorter than 17
        // characters that the watcher never checked.
        mButtonNext.setOnClickListener(view1 -> mPresenter.handleNextButtonClick(mVin.getText().toString()));
    }
}
