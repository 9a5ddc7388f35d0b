/*
 * Shows the maintenance recommended for a car, lets the user pick a different maintenance number,
 * and passes the final choice to the host activity. newInstance packs the car uid, service center,
 * maintenance list and recommended maintenance into the arguments. onCreate builds the presenter
 * and readExtras hands those arguments to it; onCreateView then wires the views and calls
 * dispatchCreate to show the recommended entry. Clicks go to the presenter, which answers through
 * the RecommendedMaintenanceView methods here. The chooser result comes back through
 * onActivityResult, and calls to the service center go through CallHelper and a CALL_PHONE
 * permission request.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.recommended;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.maintenace.host.MaintenanceHostCallback;
import com.melritix.mytts.features.techincalservicing.maintenace.recommended.numberchooser.MaintenanceNumberChooserActivity;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;

import java.util.ArrayList;
import java.util.List;

public class RecommendedMaintenanceFragment extends Fragment implements RecommendedMaintenanceView {

    /**
     * Argument keys; readExtras throws if any of these four is missing from the bundle.
     */
    private static final String EXTRA_RECOMMENDED_MAINTENANCE = "extra_recommended_maintenance";
    private static final String EXTRA_MAINTENANCE_LIST = "extra_maintenance_list";
    private static final String EXTRA_SERVICE_CENTER_INFO = "extra_service_center_info";
    private static final String EXTRA_CAR_UID = "extra_car_uid";

    private TextView mMaintenanceNumber;
    private TextView mMaintenanceMileage;
    private TextView mMaintenanceYear;
    private TextView mMaintenanceInstruction;
    private TextView mChoseMaintenanceButton;

    /**
     * Each dialog is built on its first show and reused afterwards; both are dismissed in
     * onDetach.
     */
    private AlertDialog mNoMaintenanceInfoDialog;
    private AlertDialog mMaintenanceWithoutCoastInfoDialog;

    private RecommendedMaintenancePresenter mPresenter;
    private MaintenanceHostCallback mHostCallback;
    private CallHelper mCallHelper;
    private LoadingView mLoadingView;


    /**
     * The supported way to create this fragment, because readExtras throws when any of the four
     * keys is absent.
     */
    public static RecommendedMaintenanceFragment newInstance(String carUid, ServiceCenter serviceCenter,
                                                             List<Maintenance> maintenanceList,
                                                             Maintenance recommendedMaintenance) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CAR_UID, carUid);
        args.putParcelable(EXTRA_SERVICE_CENTER_INFO, serviceCenter);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(EXTRA_MAINTENANCE_LIST, (ArrayList<? extends Parcelable>) maintenanceList);
        args.putParcelable(EXTRA_RECOMMENDED_MAINTENANCE, recommendedMaintenance);

        RecommendedMaintenanceFragment fragment = new RecommendedMaintenanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is mandatory: setupViews and several view callbacks call mHostCallback, so
        // attaching to any other context fails at once.
        if (context instanceof MaintenanceHostCallback) {
            mHostCallback = (MaintenanceHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement MaintenanceHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host makes openMaintenanceTypeChooserScreen return without effect after
        // detach, and dismissing the dialogs keeps them from staying on screen.
        mHostCallback = null;
        if (mNoMaintenanceInfoDialog != null) mNoMaintenanceInfoDialog.dismiss();
        if (mMaintenanceWithoutCoastInfoDialog != null) mMaintenanceWithoutCoastInfoDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before readExtras runs, because readExtras stores the arguments
        // in it.
        mPresenter = new RecommendedMaintenancePresenter(this, RxError.view(this));
        readExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fmt_maintenace_chooser, container, false);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        mCallHelper = new CallHelper(requireContext(), this);
        setupViews(root);
        // This runs after setupViews because the presenter immediately calls
        // showRecommendedMaintenance, which writes to the TextViews found there.
        mPresenter.dispatchCreate();
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the number chooser is used, so a cancelled chooser leaves
        // the current maintenance unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.MAINTENANCE_NUMBER_CHOOSER) {
            if (data == null) return;
            // The chosen item replaces the presenter's recommended maintenance, so a later Next
            // request asks for types for that item.
            mPresenter.updateRecommendedMaintenance(data.getParcelableExtra("extra_chosen_maintenance"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CallHelper receives only the request code and grant results, and the activity is then
        // finished after any permission result, whatever its request code or outcome.
        mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
        requireActivity().finish();
    }


    @Override
    public void showRecommendedMaintenance(Maintenance maintenance) {
        // parseDescription is read as number, year and mileage at indices 0, 1 and 2; when index 0
        // is null, the whole description goes into the number field and the other two fields are
        // cleared.
        String[] maintenanceParsed = maintenance.parseDescription();
        if (maintenanceParsed[0] != null) {
            mMaintenanceNumber.setText(maintenanceParsed[0]);
            mMaintenanceYear.setText(maintenanceParsed[1]);
            mMaintenanceMileage.setText(maintenanceParsed[2]);
        } else {
            mMaintenanceNumber.setText(maintenance.getDescription());
            mMaintenanceYear.setText("");
            mMaintenanceMileage.setText("");
        }
    }

    @Override
    public void openMaintenanceNumberChooserScreen(List<Maintenance> maintenanceList) {
        MaintenanceNumberChooserActivity.startForResult(this, maintenanceList);
    }

    @Override
    public void showUserChosenMaintenance(Maintenance maintenance) {
        String[] maintenanceParsed = maintenance.parseDescription();
        if (maintenanceParsed[0] != null) {
            mMaintenanceNumber.setText(maintenanceParsed[0]);
            mMaintenanceYear.setText(maintenanceParsed[1]);
            mMaintenanceMileage.setText(maintenanceParsed[2]);
        } else {
            mMaintenanceNumber.setText(maintenance.getDescription());
            mMaintenanceYear.setText("");
            mMaintenanceMileage.setText("");
        }

        // After the same display as showRecommendedMaintenance, the instruction and button text
        // switch to the wording for a number the user picked.
        mMaintenanceInstruction.setText(R.string.recommended_maintenance_user_chose_maintenance);
        mChoseMaintenanceButton.setText(R.string.recommended_maintenance_change_maintenance_number);
    }

    @Override
    public void openMaintenanceTypeChooserScreen(Maintenance recommendedMaintenance,
                                                 MaintenanceType standardType,
                                                 MaintenanceType economyType) {
        // Returns without effect if the fragment detached before the maintenance types response
        // arrived.
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.onMaintenanceNumberChosen(recommendedMaintenance, standardType, economyType);
    }

    @Override
    public void showNoMaintenanceInfoDialog(String serviceCenterPhone) {
        // The phone number is formatted into the message only when the dialog is first created, so
        // later calls with a different phone show the earlier text.
        if (mNoMaintenanceInfoDialog == null) {
            mNoMaintenanceInfoDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.no_maintenance_info_dialog_message, serviceCenterPhone))
                    .setPositiveButton(R.string.no_maintenance_info_dialog_positive, (dialog, which) -> {
                        dialog.dismiss();
                        // Leads to callPhoneNumber with the service center's phone number.
                        mPresenter.callToServiceCenter();
                    })
                    .setNegativeButton(R.string.button_close, (dialog, which) -> {
                        dialog.dismiss();
                        requireActivity().finish();
                    })
                    .create();
        }
        mNoMaintenanceInfoDialog.show();
    }


    @Override
    public void showMaintenanceWithoutCoastInfoDialog() {
        if (mMaintenanceWithoutCoastInfoDialog == null) {
            mMaintenanceWithoutCoastInfoDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.maintenance_without_coast_info_dialog_message))
                    .setPositiveButton(R.string.maintenance_without_coast_info_dialog_positive, (dialog, which) -> {
                        dialog.dismiss();
                        // Confirming hands the current maintenance to the host as a maintenance
                        // without cost.
                        mPresenter.saveMaintenanceRecordingData();
                    })
                    .setNegativeButton(R.string.maintenance_without_coast_info_dialog_negative, (dialog, which) -> {
                        dialog.dismiss();
                        // Declining asks the server for a call back; if that fails with
                        // NO_SERVICES_TO_PERFORM_ERROR_CODE, the presenter opens the no-info
                        // dialog.
                        mPresenter.callFeedbackTo();
                    })
                    .create();
        }
        mMaintenanceWithoutCoastInfoDialog.show();
    }

    @Override
    public void saveMaintenanceRecordingData(Maintenance recommendedMaintenance) {
        mHostCallback.onMaintenanceWithoutCostChosen(recommendedMaintenance);
    }

    @Override
    public void showMessage(@StringRes int messageRes) {
        ViewUtils.showLongToast(requireContext(), messageRes);
    }

    @Override
    public void closeScreen() {
        requireActivity().finish();
    }

    @Override
    public void callPhoneNumber(String phoneNumber) {
        // The number is stored before the permission check, because the permission-result path
        // passes CallHelper no phone number.
        mCallHelper.setPhoneNumber(phoneNumber);
        // When CALL_PHONE is denied, permission is requested with CallHelper's request code and
        // onRequestPermissionsResult continues the flow; otherwise the call starts and the
        // activity finishes immediately.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
                == PermissionChecker.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phoneNumber);
            requireActivity().finish();
        }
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
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // The fragment's own requestPermissions is used so that the result is delivered to this
        // fragment's onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public void showSnackbar(int string) {
        // getView is null before onCreateView and after the view is destroyed, and the snackbar is
        // skipped in those cases.
        if (getView() != null) {
            ViewUtils.showAppSnackbar(getView(), string);
        }
    }

    /**
     * Calls mHostCallback, so it relies on onAttach having set the host; both buttons only forward
     * their clicks to the presenter.
     */
    private void setupViews(View root) {
        mHostCallback.setupToolbar(R.string.recommended_maintenance_title);
        mMaintenanceInstruction = root.findViewById(R.id.tvMaintenanceInstruction);
        mMaintenanceNumber = root.findViewById(R.id.tvMaintenanceNumber);
        mMaintenanceMileage = root.findViewById(R.id.tvMaintenanceMileage);
        mMaintenanceYear = root.findViewById(R.id.tvMaintenanceYears);
        mChoseMaintenanceButton = root.findViewById(R.id.tvChoseMaintenanceNumber);
        root.findViewById(R.id.btnChoseMaintenanceNumber)
                .setOnClickListener(view -> mPresenter.handleChooseMaintenanceButtonClick());
        root.findViewById(R.id.btnNext)
                .setOnClickListener(view -> mPresenter.handleNextButtonClick());
    }


    @SuppressWarnings("ConstantConditions")
    private void readExtras() {
        Bundle args = getArguments();
        // Only the presence of each key is checked, so a key stored with a null value still
        // passes.
        if (args == null || !args.containsKey(EXTRA_CAR_UID) ||
                !args.containsKey(EXTRA_SERVICE_CENTER_INFO) ||
                !args.containsKey(EXTRA_MAINTENANCE_LIST) ||
                !args.containsKey(EXTRA_RECOMMENDED_MAINTENANCE)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        List<Maintenance> maintenanceList = args.getParcelableArrayList(EXTRA_MAINTENANCE_LIST);
        Maintenance recommendedMaintenance = args.getParcelable(EXTRA_RECOMMENDED_MAINTENANCE);
        mPresenter.saveScreenData(args.getString(EXTRA_CAR_UID), args.getParcelable(EXTRA_SERVICE_CENTER_INFO),
                maintenanceList, recommendedMaintenance);
    }
}
