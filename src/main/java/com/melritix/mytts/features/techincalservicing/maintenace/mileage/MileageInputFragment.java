/*
 * First step of the maintenance flow: it takes the car's mileage as text, or lets the user skip
 * it. The presenter then requests the recommended maintenance, and the result is handed to the
 * host. The host callback is bound in onAttach, before onCreateView, which setupViews relies on
 * for the toolbar title. In onCreateView the presenter is built before readExtras, because
 * readExtras stores the car uid in it. Validation results come back through
 * setCarMileageErrorState and setCarMileageNormalState.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.mileage;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.maintenace.host.MaintenanceHostCallback;
import com.melritix.mytts.models.api.response.GetRecommendedMaintenanceResponse;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;

public class MileageInputFragment extends Fragment implements MileageInputView {

    private static final String EXTRA_CAR_UID = "extra_car_uid";

    private TextView mCarMileageErrorView;

    private LoadingView mLoadingView;
    private MaintenanceHostCallback mHostCallback;
    private MileageInputPresenter mPresenter;

    /**
     * The car uid travels in the arguments Bundle, which readExtras requires.
     */
    public static MileageInputFragment newInstance(String carUid) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_CAR_UID, carUid);
        MileageInputFragment fragment = new MileageInputFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement MaintenanceHostCallback fails here at attach time, not
        // later at first use.
        if (context instanceof MaintenanceHostCallback) {
            mHostCallback = (MaintenanceHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement MaintenanceHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; openRecommendedMaintenanceScreen ignores a response that arrives after
        // detach.
        mHostCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_mileage_input, container, false);

        // Loading indicator backed by LoadingDialog on this fragment's manager. The presenter
        // drives it through showLoadingIndicator and hideLoadingIndicator.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        // Request errors are routed to the ErrorView built by RxError.view for this fragment.
        mPresenter = new MileageInputPresenter(this, RxError.view(this));

        readExtras();
        setupViews(view);

        return view;
    }

    @Override
    public void setCarMileageErrorState(@StringRes int errorMessage) {
        mCarMileageErrorView.setText(errorMessage);
        mCarMileageErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCarMileageNormalState() {
        mCarMileageErrorView.setVisibility(View.GONE);
    }

    @Override
    public void openRecommendedMaintenanceScreen(GetRecommendedMaintenanceResponse response) {
        if (mHostCallback == null) {
            return;
        }
        // Only the list and the recommended item from the response reach the host.
        mHostCallback.onMileageEntered(response.getMaintenanceList(), response.getRecommendedMaintenance());
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    private void setupViews(View rootView) {
        mHostCallback.setupToolbar(R.string.mileage_input_title);
        mCarMileageErrorView = rootView.findViewById(R.id.tvCarMileageError);
        EditText carMileageView = rootView.findViewById(R.id.etCarMileage);
        // Caps input at six characters, so a valid all-digit entry is at most 999999, which is
        // well within what Integer.valueOf in the presenter accepts.
        carMileageView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Skipping the mileage makes the presenter request a recommendation with a null mileage.
        rootView.findViewById(R.id.btnDoNotKnowMileage).setOnClickListener(v -> mPresenter.handleDoNotKnowMileageClick());
        rootView.findViewById(R.id.btnNext).setOnClickListener(v -> {
            // The raw text is sent as is. Empty and format checks happen in the presenter.
            String carMileage = carMileageView.getText().toString();
            mPresenter.handleNextButtonClick(carMileage);
        });
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // Missing arguments or a missing uid key throw UnsupportedOperationException.
        if (extras == null || !extras.containsKey(EXTRA_CAR_UID)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        String carUid = extras.getString(EXTRA_CAR_UID);
        mPresenter.saveScreenInfo(carUid);
    }
}
