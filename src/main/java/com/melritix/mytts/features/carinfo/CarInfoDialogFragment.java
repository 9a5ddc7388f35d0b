/*
 * Shows one car's short details in a bottom sheet and lets the user move the car to the archive
 * or, when the caller allows it, switch privileged service for the car on or off. create() packs a
 * CarShortInfo and a boolean into the arguments. onViewCreated builds the presenter and only then
 * fills the views, because fillData hands the car to the presenter. User actions go through
 * confirmation alert dialogs to CarInfoPresenter, which answers through the CarInfoView methods
 * here. Every time the code sets the privileges switch itself, it first removes the switch's
 * listener so that the change does not open a confirmation dialog. Outcomes reach the target
 * fragment through onActivityResult with the request code given to create().
 */
package com.melritix.mytts.features.carinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.CarShortInfo;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.RussianLicensePlateView;

import pro.userx.UserX;

/**
 * Acts as the CarInfoView for its own CarInfoPresenter, so the presenter drives the loading
 * indicator, the result dialogs and the switch state here.
 */
public class CarInfoDialogFragment extends BottomSheetDialogFragment implements CarInfoView {

    /**
     * Argument key for the CarShortInfo built in create(); without it the sheet dismisses itself.
     */
    private static final String KEY_CAR_INFO = "key_car_info";
    /**
     * Argument key for the boolean passed to create() that decides whether the privileges switch
     * and delete button are shown at all.
     */
    private static final String KEY_STAFF_INFO = "key_staff_info";

    private RussianLicensePlateView mLicensePlateView;
    private TextView mCarBrandModel;
    /**
     * The four alert dialogs are each built on first use, reused after that, and dismissed in
     * onDestroyView so that none outlives the view.
     */
    private Dialog mToArchiveDialog;
    private Dialog mGetPrivilegesDialog;
    private Dialog mLosePrivilegesDialog;
    private Dialog mPrivilegesServiceBindDialog;
    private TextView mCarVin;
    private TextView mCarYear;
    private TextView mCarComplectation;
    private TextView mCarComplectationLabel;
    private TextView mCarMileage;
    private TextView mCarMileageLabel;
    private TextView mCarWarranty;
    private TextView mCarWarrantyLabel;
    private TextView mMoveToArchiveButton;
    private CarInfoPresenter mPresenter;
    private LoadingView mLoadingView;
    private ConstraintLayout mBtnPrivileges;
    private SwitchCompat mPrivilegesStatus;
    private Button mDeleteBtn;

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Peek height is 0, so a collapsed sheet means the user swiped it away
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Runs on layout passes while registered (from onViewCreated until onDestroyView) and opens
     * the sheet fully with a peek height of 0, so the collapsed state handled by the callback
     * above can only come from a swipe down.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };

    /**
     * The target fragment and request code set here are what the result methods below report back
     * to; the boolean becomes KEY_STAFF_INFO.
     */
    public static CarInfoDialogFragment create(Fragment fragment, int targetRequestCode, Car car, boolean hasPrivileges) {
        CarInfoDialogFragment dialogFragment = new CarInfoDialogFragment();

        dialogFragment.setTargetFragment(fragment, targetRequestCode);

        Bundle args = new Bundle();
        // The Car is reduced to a CarShortInfo because that is the parcelable type the fragment
        // reads back and passes to the presenter.
        args.putParcelable(KEY_CAR_INFO, new CarShortInfo(car));
        args.putBoolean(KEY_STAFF_INFO, hasPrivileges);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the root of the layout are not
        // applied from any container.
        View rootView = View.inflate(getContext(),
                R.layout.fmt_car_info_new_design, null);
        bindView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view, lifecycle handler and presenter must exist before fillData below,
        // which calls mPresenter.setCarInfo.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new CarInfoPresenter(this, lifecycleHandler, RxError.view(this));

        if (getArguments() == null) {
            dismiss();
        }

        CarShortInfo carInfo = getArguments().getParcelable(KEY_CAR_INFO);

        if (carInfo != null) {
            fillData(carInfo);
            view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            // The switch is set up only when the flag key is present and the car has a privileges
            // code; otherwise the privileges controls keep their layout visibility.
            if (getArguments().containsKey(KEY_STAFF_INFO) && carInfo.getPrivileges() !=null) {
                checkPrivilegesSwitch(getArguments().getBoolean(KEY_STAFF_INFO), carInfo.getPrivileges(), carInfo);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens on the child fragment manager, the same one that showPrivilegesInfoDialog uses,
        // so a child that posts a result under this key there reaches this lambda. Any non-empty
        // privilegeStatus string makes the presenter fetch the status again; a null or empty
        // string does nothing.
        getChildFragmentManager().setFragmentResultListener("privilegeService", this, (s, bundle) -> {
            String result = bundle.getString("privilegeStatus");
            if (result != null && !result.isEmpty()) {
                mPresenter.checkPrivilegesStatus();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the listener that onViewCreated registered, so it does not keep firing for a
        // view that is being torn down.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        if (mToArchiveDialog != null) {
            mToArchiveDialog.dismiss();
        }
        if (mGetPrivilegesDialog != null) {
            mGetPrivilegesDialog.dismiss();
        }
        if (mLosePrivilegesDialog != null) {
            mLosePrivilegesDialog.dismiss();
        }
        if (mPrivilegesServiceBindDialog != null) {
            mPrivilegesServiceBindDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Uses the class name as the fragment tag.
     */
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, CarInfoDialogFragment.class.getName());
    }

    /**
     * The dialog is built once, and its Yes button keeps the carInfo from that first call. Yes
     * sends the VIN to the presenter, which closes the sheet when the call finishes.
     */
    private void showToArchiveDialogView(CarShortInfo carInfo ) {
        if (mToArchiveDialog == null) {
            mToArchiveDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(R.string.cars_archive_add_auto)
                    .setPositiveButton(R.string.button_yes,
                            (di, i) -> mPresenter.moveCarToArchive(carInfo.getVehicleIdentificationNumber()))
                    .setNegativeButton(R.string.button_cancel, (di, i) -> di.dismiss())
                    .create();
        }
        mToArchiveDialog.show();
    }

    private void bindView(View view) {
        mLicensePlateView = view.findViewById(R.id.tvLicensePlate);
        mCarBrandModel = view.findViewById(R.id.tvCarModel);
        mCarVin = view.findViewById(R.id.tvVin);
        mCarYear = view.findViewById(R.id.tvYear);
        mCarComplectation = view.findViewById(R.id.tvComplectation);
        mCarComplectationLabel = view.findViewById(R.id.tvComplectationLabel);
        mCarMileage = view.findViewById(R.id.tvMileage);
        mCarMileageLabel = view.findViewById(R.id.tvMileageLabel);
        mCarWarranty = view.findViewById(R.id.tvWarranty);
        mCarWarrantyLabel = view.findViewById(R.id.tvWarrantyLabel);
        mMoveToArchiveButton = view.findViewById(R.id.btnToArchive);
        // The close icon simply dismisses the sheet; no result is sent to the target fragment.
        view.findViewById(R.id.ivClose).setOnClickListener(view1 -> dismiss());
        mBtnPrivileges = view.findViewById(R.id.btnPrivileges);
        mPrivilegesStatus = view.findViewById(R.id.svPrivilegesStatus);
        mDeleteBtn = view.findViewById(R.id.btnDelete);
        // Despite its id, the delete button opens the dialog listing cars with privileges (see
        // showPrivilegesInfoDialog); it is made visible only in checkPrivilegesSwitch.
        mDeleteBtn.setOnClickListener(view1 -> showPrivilegesInfoDialog());
        // Registers the VIN and plate views with UserX as sensitive views.
        UserX.addSensitiveView(mCarVin, mLicensePlateView);
    }

    /**
     * Stores the car in the presenter first, because the presenter passes that same object back to
     * the view callbacks. It then shows each optional field only when it has a value, hiding both
     * the value and its label otherwise.
     */
    private void fillData(CarShortInfo car) {
        mPresenter.setCarInfo(car);
        // An empty plate hides the whole plate widget instead of drawing an empty plate.
        if (!car.getLicensePlate().isEmpty()) {
            mLicensePlateView.setLicensePlateText(car.getLicensePlate());
        } else {
            mLicensePlateView.setVisibility(View.GONE);
        }

        mCarBrandModel.setText(getString(R.string.garage_car_name_pattern, car.getBrand(), car.getModel()));
        mCarVin.setText(car.getVehicleIdentificationNumber());
        mCarYear.setText(String.valueOf(car.getYear()));
        // The archive click captures this car, which becomes the car bound into the archive dialog
        // the first time it is built.
        mMoveToArchiveButton.setOnClickListener(view -> showToArchiveDialogView(car));

        if (car.getComplectation() != null && !car.getComplectation().isEmpty()) {
            mCarComplectation.setText(car.getComplectation());
        } else {
            mCarComplectation.setVisibility(View.GONE);
            mCarComplectationLabel.setVisibility(View.GONE);
        }

        if (car.getMileage() == null) {
            mCarMileage.setVisibility(View.GONE);
            mCarMileageLabel.setVisibility(View.GONE);
        } else {
            mCarMileage.setText(String.valueOf(car.getMileage()));
        }

        if (car.getEndWarrantyDate() == null) {
            mCarWarranty.setVisibility(View.GONE);
            mCarWarrantyLabel.setVisibility(View.GONE);
        } else {
            mCarWarranty.setText(getString(R.string.car_info_warranty_pattern, car.getEndWarrantyDate()));
        }
    }

    /**
     * Any positive code counts as privileged. For example, code 3 checks the switch and stores
     * true in the presenter, while code 0 leaves it off and stores false. When hasPrivileges is
     * false, nothing here changes and the controls stay as the layout defines them.
     */
    private void checkPrivilegesSwitch(boolean hasPrivileges, int code, CarShortInfo carInfo) {
        if (hasPrivileges) {
            mDeleteBtn.setVisibility(View.VISIBLE);
            mBtnPrivileges.setVisibility(View.VISIBLE);
            mPrivilegesStatus.setChecked(code > 0);
            mPresenter.setPrivileges(code > 0);
            // The listener is attached only after the initial setChecked, so setting the starting
            // state does not open a confirmation dialog.
            mPrivilegesStatus.setOnCheckedChangeListener((button, z) -> changePrivilegesStatus(z, carInfo));
        }
    }

    /**
     * checked == true means the user has just turned the switch on, so the "get privileges" dialog
     * opens; false opens the "lose privileges" dialog. Confirming calls the presenter. Cancel, or
     * backing out of the dialog, moves the switch back to where it was. Each dialog is built once
     * and keeps the carInfo from its first call.
     */
    private void changePrivilegesStatus(boolean checked, CarShortInfo carInfo) {
        if (checked) {
            if (mGetPrivilegesDialog == null) {
                mGetPrivilegesDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                        .setMessage(R.string.garage_new_design_get_privileges)
                        .setPositiveButton(R.string.send,
                                (di, i) -> mPresenter.setPrivilegesService(carInfo.getId(), carInfo.getVehicleIdentificationNumber()))
                        .setNegativeButton(R.string.button_cancel, (di, i) -> {
                            di.dismiss();
                            // The listener is detached while the switch is reverted; otherwise
                            // setChecked would call this method again and reopen the other dialog.
                            mPrivilegesStatus.setOnCheckedChangeListener(null);
                            mPrivilegesStatus.setChecked(false);
                            mPrivilegesStatus.setOnCheckedChangeListener((button, z) -> changePrivilegesStatus(z, carInfo));
                        })
                        .setOnCancelListener(dialog -> {
                            mPrivilegesStatus.setOnCheckedChangeListener(null);
                            mPrivilegesStatus.setChecked(false);
                            mPrivilegesStatus.setOnCheckedChangeListener((button, z) -> changePrivilegesStatus(z, carInfo));
                        })
                        .create();
            }
            // The switch is already on when this dialog shows, so only the presenter's result or
            // the cancel paths above decide where it ends up.
            mGetPrivilegesDialog.show();
        } else {
            if (mLosePrivilegesDialog == null) {
                mLosePrivilegesDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                        .setMessage(R.string.garage_new_design_lose_privileges)
                        .setPositiveButton(R.string.continue_operation,
                                (di, i) -> mPresenter.removePrivilegesService(carInfo.getId(), carInfo.getVehicleIdentificationNumber()))
                        .setNegativeButton(R.string.button_cancel, (di, i) -> {
                            di.dismiss();
                            mPrivilegesStatus.setOnCheckedChangeListener(null);
                            mPrivilegesStatus.setChecked(true);
                            mPrivilegesStatus.setOnCheckedChangeListener((button, z) -> changePrivilegesStatus(z, carInfo));
                        })
                        .setOnCancelListener(dialog -> {
                            mPrivilegesStatus.setOnCheckedChangeListener(null);
                            mPrivilegesStatus.setChecked(true);
                            mPrivilegesStatus.setOnCheckedChangeListener((button, z) -> changePrivilegesStatus(z, carInfo));
                        })
                        .create();
            }
            mLosePrivilegesDialog.show();
        }
    }

    @Override
    public void showPrivilegesServiceBindDialog(String message, boolean hasPrivileges, CarShortInfo carInfo) {
        mPresenter.setPrivileges(hasPrivileges);
        mPrivilegesStatus.setOnCheckedChangeListener(null);
        mPrivilegesStatus.setChecked(hasPrivileges);
        mPrivilegesStatus.setOnCheckedChangeListener((button, z) -> changePrivilegesStatus(z, carInfo));
        if (mPrivilegesServiceBindDialog == null) {
            mPrivilegesServiceBindDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, (di, i) -> {
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                        }
                        dismiss();
                    })
                    .setCancelable(false)
                    .create();
        }
        mPrivilegesServiceBindDialog.show();
    }

    @Override
    public void changePrivilegesStatusSwitch(boolean hasPrivileges, CarShortInfo carInfo) {
        mPresenter.setPrivileges(hasPrivileges);
        mPrivilegesStatus.setOnCheckedChangeListener(null);
        mPrivilegesStatus.setChecked(hasPrivileges);
        mPrivilegesStatus.setOnCheckedChangeListener((button, z) -> changePrivilegesStatus(z, carInfo));
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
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

    /**
     * Reports RESULT_OK with null data; both the report and the dismiss happen only when a target
     * fragment is set.
     */
    @Override
    public void closeViewWithResult() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }
    }

    /**
     * The dialog is shown through the child fragment manager, so a result it posts to its parent
     * manager reaches the listener registered in onCreate.
     */
    private void showPrivilegesInfoDialog() {
        if (getActivity() != null) {
            DialogFragment dialogFragment = new AutosWithPrivilegesDialogFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            dialogFragment.show(ft, "secondDialogFragment");
        }
    }
}
