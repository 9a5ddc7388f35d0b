/*
 * First add-car step: the user types a vehicle identification number, which is checked locally and
 * then against the server before the flow continues. Typing validates the field once it reaches 17
 * characters. The Next button validates and, if the VIN is valid, starts the server check in
 * AddCarStepFirstPresenter. The presenter's response either ends the flow through
 * redirectWithResult or passes a body holding the VIN to showNextStep, and both reach the hosting
 * activity through AddCarView.
 */
package com.melritix.mytts.features.addcar.stepfirst;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.addcar.AddCarView;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.models.api.response.CheckAutoByVinResponse;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import pro.userx.UserX;

public class AddCarStepFirstFragment extends Fragment implements AddCarStepFirstView {

    /**
     * Used by both the input length filter and the watcher, so validation while typing fires only
     * once the field holds all 17 characters.
     */
    private static final int VIN_MAX_LENGTH = 17;

    private EditText mVin;
    private TextInputLayout mCarVinLayout;

    private LoadingView mLoadingView;
    private AddCarStepFirstPresenter mPresenter;
    private CheckAutoByVinResponse checkAutoByVinResponse = new CheckAutoByVinResponse();

    private TextWatcher mVinWatcher = new TextWatcherImpl() {

        @Override
        public void afterTextChanged(Editable s) {
            // Only shows the error or normal state; moving on still needs the Next button.
            if (s.length() == VIN_MAX_LENGTH) {
                mPresenter.validateCarVin(s.toString());
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_add_car_step_first, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is created here, after setupViews has attached listeners that call it.
        // Those listeners run only on user input, which comes after this point.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        mPresenter = new AddCarStepFirstPresenter(this, lifecycleHandler, RxError.view(this));
    }

    @Override
    public void onDestroyView() {
        // setupViews adds the watcher on every onCreateView, so it is removed from the view being
        // destroyed, pairing each add with one removal.
        mVin.removeTextChangedListener(mVinWatcher);
        super.onDestroyView();
    }

    @Override
    public void setAutoVinErrorState(int message) {
        ViewUtils.setTextInputErrorState(mCarVinLayout, message, requireContext());
    }

    @Override
    public void setAutoVinNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mCarVinLayout);
    }

    /**
     * Assumes the host activity implements AddCarView; any other host throws ClassCastException
     * here.
     */
    @Override
    public void redirectWithResult() {
        ((AddCarView) requireActivity()).redirectOnPromotionsOrGarage();
    }

    @Override
    public void showNextStep(AddCarRequestBody requestBody) {
        // Checks the fragment's checkAutoByVinResponse field. When its value is not 1, the request
        // body goes to the activity to advance to the next step.
        if (checkAutoByVinResponse.getOneC() == 1) {
            redirectWithResult();
        } else {
            ((AddCarView) requireActivity()).showNextStep(requestBody);
        }
    }

    private void setupViews(View view) {
        mCarVinLayout = view.findViewById(R.id.tilAutoVinFirst);
        mVin = view.findViewById(R.id.etAutoVinFirst);
        mVin.addTextChangedListener(mVinWatcher);
        view.findViewById(R.id.btnNext).setOnLongClickListener(v -> generateVin());
        // AllCaps upper-cases typed letters and LengthFilter stops input past 17 characters, so
        // the watcher never sees more than 17.
        mVin.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(VIN_MAX_LENGTH)});
        // Tapping the fragment's root view, outside the field, dismisses the keyboard.
        view.setOnClickListener(v -> hideKeyboard(view));
        (view.findViewById(R.id.btnNext)).setOnClickListener(v -> mPresenter.handleNextButtonClick(mVin.getText().toString()));
        UserX.addSensitiveView(mVin);
    }

    @Override
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns early when the input method is not active, since there is no keyboard to hide.
        if (!inputMethodManager.isActive()) {
            return;
        }
        inputMethodManager
                .hideSoftInputFromWindow(view.getWindowToken(),
                        0);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    // Long click is not consumed
    private boolean generateVin() {
        return false;
    }
}
