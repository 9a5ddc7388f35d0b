/*
 * Collects a license plate and a mileage for the second add-car step and hands them to a presenter
 * for validation. Views and listeners are set up in setupViews during onCreateView, but the
 * presenter is only created later in onViewCreated, so the listeners rely on it existing by the
 * time the user types or taps. The presenter reports back through the view methods to show or
 * clear field errors. When both fields pass, the fragment forwards the filled request body to the
 * host activity, which must implement AddCarView. The plate watcher is attached in setupViews and
 * detached again in onDestroyView.
 */
package com.melritix.mytts.features.addcar.steptwo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.features.addcar.AddCarView;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;

/**
 * This screen represents second step of add car process, it
 * gets information input by user and validate it before passing to next step.
 */
public class AddCarStepTwoFragment extends Fragment implements AddCarStepTwoView {

    /**
     * Created in onViewCreated, after setupViews has already attached listeners that call into it.
     */
    private AddCarStepTwoPresenter mPresenter;

    private TextInputLayout mCarNumberLayout;
    private EditText mLicensePlateNumber;
    private TextInputLayout mCarVinLayout;
    private EditText mVin;
    private TextInputLayout mCarMileageLayout;

    private static final int LICENSE_PLATE_MAX_LENGTH = 9;
    private static final int VIN_MAX_LENGTH = 17;

    /**
     * Checks the plate as soon as it reaches exactly 8 characters; a 9-character entry, which the
     * length filter allows, is only checked when Next is pressed.
     */
    private TextWatcher mLicensePlaceWatcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 8) {
                mPresenter.validateLicensePlateNumber(s.toString());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_add_car_step_two, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mPresenter = new AddCarStepTwoPresenter(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher so the destroyed view's EditText no longer calls into this
        // fragment.
        mLicensePlateNumber.removeTextChangedListener(mLicensePlaceWatcher);
        super.onDestroyView();
    }

    @Override
    public void setAutoNumberErrorState(int messageId) {
        ViewUtils.setTextInputErrorState(mCarNumberLayout, messageId, requireContext());
    }

    @Override
    public void setAutoNumberNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mCarNumberLayout);
    }

    @Override
    public void setAutoMileageErrorState(int messageId) {
        ViewUtils.setTextInputErrorState(mCarMileageLayout, messageId, requireContext());
    }

    @Override
    public void setAutoMileageNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mCarMileageLayout);
    }

    /**
     * Casts the host activity to AddCarView; a host that does not implement it throws
     * ClassCastException here.
     */
    @Override
    public void showNextStep(AddCarRequestBody addCarRequestBody) {
        ((AddCarView) requireActivity()).showNextStep(addCarRequestBody);
    }

    private void setupViews(final View view) {
        mCarNumberLayout = view.findViewById(R.id.tilAutoNumber);
        mCarVinLayout = view.findViewById(R.id.tilAutoVin);
        mCarMileageLayout = view.findViewById(R.id.tilAutoMileage);

        mLicensePlateNumber = view.findViewById(R.id.etAutoNumber);
        mLicensePlateNumber.addTextChangedListener(mLicensePlaceWatcher);
        mLicensePlateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LICENSE_PLATE_MAX_LENGTH), new InputFilter.AllCaps() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence charSequence = super.filter(source, start, end, dest, dstart, dend);
                if (charSequence != null) {
                    return String.valueOf(charSequence).toLowerCase();
                } else {
                    return null;
                }
            }
        }});

        // Tapping empty space on the root view hides the soft keyboard.
        view.setOnClickListener(v -> hideKeyboard(view));

        mVin = view.findViewById(R.id.etAutoVin);
        mVin.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(VIN_MAX_LENGTH)});
        // The VIN field is bound and limited to 17 upper-case characters but hidden, and its text
        // is never passed to the presenter.
        mVin.setVisibility(View.GONE);

        EditText mileage = view.findViewById(R.id.etAutoMileage);
        // Seven characters allow at most 9,999,999 when all are digits, which still fits the int
        // the presenter parses.
        mileage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        View nextButton = view.findViewById(R.id.btnNext);
        // Sends the raw plate and mileage text; the presenter validates both before it builds the
        // request body.
        nextButton.setOnClickListener(v -> mPresenter.handleNextButtonClick(mLicensePlateNumber.getText().toString(), mileage.getText().toString()));
        view.findViewById(R.id.btnNext).setOnLongClickListener(v -> generateVin());
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no active input method there is no keyboard to hide, so it returns early.
        if (!inputMethodManager.isActive()) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private boolean generateVin() {
        return false;
    }
}
