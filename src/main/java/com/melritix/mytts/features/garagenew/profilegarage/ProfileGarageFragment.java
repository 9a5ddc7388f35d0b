/*
 * Shows the user's garage screen: a name, a pager of the user's cars, and actions for appraisal,
 * archiving, service-center binding, privileges and phone calls. The fragment acts as the view for
 * ProfileGaragePresenter. The presenter is rebuilt in onViewCreated, fed the newInstance
 * arguments, and then asked to load through dispatchCreate. An OK result from an activity started
 * through the shared launcher, and the child "privilegeService" fragment result, both call
 * dispatchCreate again to reload. Dialogs are kept in fields so onDestroy can dismiss them. The
 * status bar turns blue with light icons on resume and goes back to transparent with dark icons on
 * stop.
 */
package com.melritix.mytts.features.garagenew.profilegarage;

import static android.Manifest.permission.CALL_PHONE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.features.carinfo.AutosWithPrivilegesDialogFragment;
import com.melritix.mytts.features.carsarchive.CarsArchiveActivity;
import com.melritix.mytts.features.garagenew.adapters.ProfileGaragePagerAdapter;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.ServiceCenterChooserDialogFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.CarShortInfo;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.utils.OnPageChangeListenerImpl;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.AppraisalCarFeedbackDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import pro.userx.UserX;

public class ProfileGarageFragment extends Fragment implements ProfileGarageView,
        RuntimePermissionsView, AppraisalCarFeedbackDialog.AppraisalDialogListener {

    /**
     * Argument keys. A fragment built by the list overload carries only the cars, and one built by
     * the name overload carries only the name and staff flag, so readExtras tests each key on its
     * own.
     */
    private static final String EXTRA_USER_AUTO = "extra_user_auto";
    private static final String EXTRA_IS_STAFF = "extra_is_staff";
    private static final String EXTRA_USER_NAME = "extra_user_name";

    private ProfileGaragePresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    @Nullable
    private MainHostCallback mHostCallback;
    private CallHelper mCallHelper;

    /**
     * Registered in onCreate, which runs before onViewCreated passes it to RxError.view and before
     * the add-car and archive buttons launch through it.
     */
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    private ProfileGaragePagerAdapter mProfileGaragePagerAdapter;

    private ConstraintLayout mBlueBackgroundLayoutCl;
    private ViewPager mUserAutosVp;
    private LinearLayout mContentContainerLl;
    private TextView mNameTv;
    /**
     * Dialog fragments are created once and reused; the isAdded checks in the open methods keep a
     * second tap from adding the same instance twice.
     */
    private ServiceCenterChooserDialogFragment mServiceCenterChooserDialogFragment;
    private AutosWithPrivilegesDialogFragment mAutosWithPrivilegesDialogFragment;
    /**
     * Alert dialogs are held only so that onDestroy can dismiss whichever ones were shown.
     */
    private AlertDialog mSuccessToArchiveDialog;
    private AlertDialog mToArchiveDialog;
    private AlertDialog mBindCarToServiceCenterConfirmationDialog;
    private AlertDialog mLosePrivilegesDialog;
    private AlertDialog mGetPrivilegesDialog;
    private AlertDialog mPrivilegesServiceBindDialog;

    public static ProfileGarageFragment newInstance(@NonNull List<Car> userAuto) {
        Bundle args = new Bundle();
        // The cast needs the caller's list to actually be an ArrayList; any other List
        // implementation throws ClassCastException here.
        args.putParcelableArrayList(EXTRA_USER_AUTO, (ArrayList<Car>) userAuto);

        ProfileGarageFragment fragment = new ProfileGarageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ProfileGarageFragment newInstance(@NonNull String userName, boolean isStaff) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_NAME, userName);
        args.putBoolean(EXTRA_IS_STAFF, isStaff);

        ProfileGarageFragment fragment = new ProfileGarageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainHostCallback) {
            mHostCallback = (MainHostCallback) context;
        } else {
            throw new IllegalArgumentException(context + " must implement MainHostCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_garage_in_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Loading dialogs are shown through the child fragment manager, so they belong to this
        // fragment.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        mCallHelper = new CallHelper(requireContext(), this);
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        RxError errorHandler = RxError.view(this, mActivityResultLauncher);
        // When only the view is recreated, this instance keeps its old presenter, so that
        // presenter's subscriptions are closed before it is replaced.
        if (mPresenter != null) {
            mPresenter.closeDisposable();
        }
        // The fragment is passed twice, once as the garage view and once as the
        // runtime-permissions view.
        mPresenter = new ProfileGaragePresenter(this, lifecycleHandler, errorHandler, this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        setupViews(view);
        // Runs after the new presenter exists and before dispatchCreate, so the presenter holds
        // the arguments when loading starts.
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A RESULT_OK from any screen launched through this launcher (add car, car archive)
        // reloads the screen through dispatchCreate; other result codes are ignored.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent resultData = result.getData();
                        mPresenter.dispatchCreate();
                    }
                });
        // A removal in the privileged-cars dialog (shown in the child manager) reloads the screen.
        getChildFragmentManager().setFragmentResultListener("privilegeService", this, (s, bundle) -> mPresenter.dispatchCreate());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, so the blue status bar is shown only while this screen is visible.
        setStatusBarColor();
    }

    @Override
    public void onStop() {
        returnStandardStatusBarColor();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.closeDisposable();
        }
        if (mUserAutosVp != null) {
            // Removes the listener that setupViews added to the pager.
            mUserAutosVp.removeOnPageChangeListener(mOnPageChangeListener);
        }
        if (mToArchiveDialog != null) {
            mToArchiveDialog.dismiss();
        }
        if (mSuccessToArchiveDialog != null) {
            mSuccessToArchiveDialog.dismiss();
        }
        if (mBindCarToServiceCenterConfirmationDialog != null) {
            mBindCarToServiceCenterConfirmationDialog.dismiss();
        }
        if (mLosePrivilegesDialog != null) {
            mLosePrivilegesDialog.dismiss();
        }
        if (mGetPrivilegesDialog != null) {
            mGetPrivilegesDialog.dismiss();
        }
        if (mPrivilegesServiceBindDialog != null) {
            mPrivilegesServiceBindDialog.dismiss();
        }
        // The two dialog fragments are dismissed only while added: on recreation their manager is
        // already gone here, and dismiss() would throw.
        if (mServiceCenterChooserDialogFragment != null && mServiceCenterChooserDialogFragment.isAdded()) {
            mServiceCenterChooserDialogFragment.dismiss();
        }
        if (mAutosWithPrivilegesDialogFragment != null && mAutosWithPrivilegesDialogFragment.isAdded()) {
            mAutosWithPrivilegesDialogFragment.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void openAppraisalAutoScreen(List<Car> cars, int position) {
        // A position past the end of the list falls back to the first car; for 3 cars, position 3
        // opens car 0.
        if (position < cars.size()) {
            AppraisalAutoHostActivity.startForResult(this, cars, position);
        } else {
            AppraisalAutoHostActivity.startForResult(this, cars, 0);
        }
    }

    @Override
    public void showAppraiseFeedbackDialog(final String vin, Price price) {
        // The dialog lives in the child manager. This fragment implements its listener, whose send
        // click reaches onSendAppraisalFeedbackClick and goes on to the presenter.
        AppraisalCarFeedbackDialog.show(getChildFragmentManager(), vin, price);
    }

    @Override
    public void onSendAppraisalFeedbackClick(final String vin, Price price) {
        mPresenter.sendAppraisalFeedback(vin, price);
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // The request is made on the activity, so the permission result is delivered to the
        // activity's onRequestPermissionsResult and not to this fragment.
        ActivityCompat.requestPermissions(requireActivity(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public void showSnackbar(int titleRes) {
        if (getView() != null) {
            ViewUtils.showAppSnackbar(getView(), titleRes);
        }
    }

    @Override
    public void showSuccessDialog() {
        // The success dialog is built once and reused, since its text and button never change.
        if (mSuccessToArchiveDialog == null) {
            mSuccessToArchiveDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(R.string.profile_auto_moved_to_archive)
                    .setPositiveButton(R.string.button_ok, (di, i) -> di.dismiss())
                    .create();
        }
        mSuccessToArchiveDialog.show();
    }

    @Override
    public void showToArchiveDialogView(final String vin) {
        // Rebuilt on every call so the button acts on the current car
        mToArchiveDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setMessage(R.string.cars_archive_add_auto)
                .setPositiveButton(R.string.button_yes, (di, i) -> mPresenter.moveCarToArchive(vin))
                .setNegativeButton(R.string.button_cancel, (di, i) -> di.dismiss())
                .create();
        mToArchiveDialog.show();
    }

    @Override
    public void openServiceCenterChooserDialog(List<ServiceCenter> serviceCenters,
                                               ServiceCenterChooserDialogFragment.ServiceCenterChooserDialogCallback presenter,
                                               ServiceCenter bindedServiceCenter) {
        if (mServiceCenterChooserDialogFragment == null) {
            mServiceCenterChooserDialogFragment = new ServiceCenterChooserDialogFragment();
        }
        // Showing is skipped while the dialog is already added. The chooser reports back to the
        // presenter passed in, not to this fragment.
        if (!mServiceCenterChooserDialogFragment.isAdded()) {
            mServiceCenterChooserDialogFragment.show(getChildFragmentManager(), serviceCenters, presenter, bindedServiceCenter);
        }
    }

    @Override
    public void openAutosWithPrivilegesDialog() {
        if (mAutosWithPrivilegesDialogFragment == null) {
            mAutosWithPrivilegesDialogFragment = new AutosWithPrivilegesDialogFragment();
        }
        if (!mAutosWithPrivilegesDialogFragment.isAdded()) {
            mAutosWithPrivilegesDialogFragment.show(getChildFragmentManager());
        }
    }

    @Override
    public void enableBottomNavigationListener() {
        this.mHostCallback.enableBottomNavigationListener();
    }

    @Override
    public void openProfilePolisScreen(Car userCar, String userName) {
        mHostCallback.openProfilePolisScreen(userCar, userName);
    }

    @Override
    public void showLoadingIndicator() {
        // mLoadingView is created in onViewCreated, so the presenter must not call this before the
        // view exists.
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The error stub replaces both the content list and the blue header; hideNetworkErrorStub
        // restores them in the reverse order.
        mContentContainerLl.setVisibility(View.GONE);
        mBlueBackgroundLayoutCl.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainerLl.setVisibility(View.VISIBLE);
        mBlueBackgroundLayoutCl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserName(@NonNull String name) {
        mNameTv.setText(name);
    }

    @Override
    public void showUserAuto(@NonNull List<Car> userAuto, boolean isStaff) {
        mUserAutosVp.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, with the presenter passed in alongside the cars
        // and staff flag.
        mProfileGaragePagerAdapter = new ProfileGaragePagerAdapter(mPresenter, userAuto, isStaff);
        mUserAutosVp.setAdapter(mProfileGaragePagerAdapter);

        // Prices are requested only when there is at least one car and the user is signed in; they
        // come back through setAppraisalPrices.
        if (!userAuto.isEmpty() && PrefsUtils.isSignedIn(requireContext())) {
            mPresenter.appraiseUserAutos(userAuto);
        }
    }

    @Override
    public void showBindToServiceCenterConfirmationDialog(final ServiceCenter serviceCenter) {
        // Rebuilt on every call so the positive button binds the service center given here. The
        // "no" button has a null listener, so it only closes the dialog.
        mBindCarToServiceCenterConfirmationDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setTitle(R.string.bind_car_to_service_confirmation_dialog_title)
                .setMessage(R.string.bind_car_to_service_confirmation_dialog_content)
                .setPositiveButton(R.string.button_yes, (dialogInterface, i) -> mPresenter.bindCarToServiceCenter(serviceCenter))
                .setNegativeButton(R.string.button_no, null)
                .create();
        mBindCarToServiceCenterConfirmationDialog.show();
    }

    @Override
    public void showCarSuccessfulBindMessage() {
        if (getView() != null) {
            ViewUtils.showAppSnackbar(getView(), R.string.bind_car_to_service_success_message);
        }
    }

    @Override
    public void onAddAutoClick() {
        Intent intent = new Intent(requireActivity(), AddCarActivity.class);
        // Goes through the same launcher as the add-car text button, so a successful add reloads
        // the list.
        mActivityResultLauncher.launch(intent);
    }

    @Override
    public void changePrivilegesStatus(boolean status, CarShortInfo carInfo) {
        // Dialogs are rebuilt on every call so the buttons act on the current car
        if (status) {
            // true asks to enable privileges through setPrivilegesService, and false asks to
            // confirm removal through removePrivilegesService. Both use the car's id and VIN.
            mGetPrivilegesDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(R.string.garage_new_design_get_privileges)
                    .setPositiveButton(R.string.send, (di, i) -> mPresenter.setPrivilegesService(carInfo.getId(), carInfo.getVehicleIdentificationNumber()))
                    .setNegativeButton(R.string.button_cancel, (di, i) -> di.dismiss())
                    .create();
            mGetPrivilegesDialog.show();
        } else {
            mLosePrivilegesDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(R.string.garage_new_design_lose_privileges)
                    .setPositiveButton(R.string.continue_operation, (di, i) -> mPresenter.removePrivilegesService(carInfo.getId(), carInfo.getVehicleIdentificationNumber()))
                    .setNegativeButton(R.string.button_cancel, (di, i) -> di.dismiss())
                    .create();
            mLosePrivilegesDialog.show();
        }
    }

    @Override
    public void showPrivilegesServiceBindDialog(String message, boolean status, CarShortInfo carInfo) {
        if (mPrivilegesServiceBindDialog == null) {
            // Built once. The message passed in is set again on every call, so a reused dialog
            // shows the latest text.
            mPrivilegesServiceBindDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, (di, i) -> di.dismiss())
                    .create();
        }
        mPrivilegesServiceBindDialog.setMessage(message);
        mPrivilegesServiceBindDialog.show();
    }

    @Override
    public void setAppraisalPrices(List<String> prices) {
        // Prices are applied only when their count equals the pager's page count, pairing
        // prices[i] with the page tagged i. For 4 cars and 3 prices, nothing changes.
        if (mUserAutosVp != null && mUserAutosVp.getAdapter() != null && !prices.isEmpty() && mUserAutosVp.getAdapter().getCount() == prices.size()) {
            for (int i = 0; i < prices.size(); i++) {
                // Pages the pager has not created cannot be found by tag and are skipped.
                if (mUserAutosVp.findViewWithTag(i) == null) {
                    continue;
                }
                // A non-empty price shows the price block with the formatted price and hides the
                // appraise button. An empty price hides the block as INVISIBLE, which keeps its
                // space, and shows the button.
                if (!prices.get(i).isEmpty()) {
                    mUserAutosVp.findViewWithTag(i).findViewById(R.id.clCarWithPriceInfo).setVisibility(View.VISIBLE);
                    mUserAutosVp.findViewWithTag(i).findViewById(R.id.btnAppraise).setVisibility(View.GONE);
                    TextView avarageMarketPriceTextView = mUserAutosVp.findViewWithTag(i).findViewById(R.id.tvCarMarketPrice);
                    avarageMarketPriceTextView.setText(requireContext().getString(R.string.rub_pattern_string_avarage, prices.get(i)));
                } else {
                    mUserAutosVp.findViewWithTag(i).findViewById(R.id.clCarWithPriceInfo).setVisibility(View.INVISIBLE);
                    mUserAutosVp.findViewWithTag(i).findViewById(R.id.btnAppraise).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCallClick(Car userAuto) {
        // Uses the car's service-center phone when both the center and its phone are present, and
        // otherwise the hot-line number from resources.
        if (userAuto.getServiceCenter() != null && userAuto.getServiceCenter().getPhone() != null) {
            callPhoneNumber(userAuto.getServiceCenter().getPhone());
        } else {
            callPhoneNumber(requireContext().getString(R.string.call_hot_line));
        }
    }

    public void callPhoneNumber(String phone) {
        // The number is stored in the helper before the branch, so it is set both when permission
        // must first be requested and when the call is placed at once.
        mCallHelper.setPhoneNumber(phone);
        // Only an explicit denial triggers the request; a granted permission dials straight away.
        if (ContextCompat.checkSelfPermission(requireContext(), CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phone);
        }
    }

    private void setStatusBarColor() {
        Window window = requireActivity().getWindow();
        // Clearing translucent status and enabling system bar backgrounds is needed for
        // setStatusBarColor to take effect. Light-status-bar appearance is turned off so the icons
        // stay light on the blue bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.blue_003C7F));
    }

    private void returnStandardStatusBarColor() {
        Window window = requireActivity().getWindow();
        // Restores a transparent bar with dark icons; the window flags set in setStatusBarColor
        // are left as they are.
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.transparent));
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
    }

    //region SETUP VIEWS
    private void setupViews(View view) {
        // The host app bar is hidden because this layout has its own back button, wired below to
        // the host's onBackPressed.
        mHostCallback.hideAppbar();

        mContentContainerLl = view.findViewById(R.id.llContentContainer);
        mBlueBackgroundLayoutCl = view.findViewById(R.id.clBlueBackgroundLayout);
        mNameTv = view.findViewById(R.id.tvUserNameLabel);
        mUserAutosVp = view.findViewById(R.id.vpUserAuto);
        // mOnPageChangeListener is a field initialised when the fragment is constructed, so it is
        // already set here; onDestroy removes it.
        mUserAutosVp.addOnPageChangeListener(mOnPageChangeListener);
        view.findViewById(R.id.tvAddCar).setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), AddCarActivity.class);
            mActivityResultLauncher.launch(intent);
        });
        view.findViewById(R.id.tvCarArchive).setOnClickListener(v -> {
            // The archive screen also goes through the shared launcher, so returning from it with
            // RESULT_OK reloads the garage.
            Intent intent = new Intent(requireActivity(), CarsArchiveActivity.class);
            mActivityResultLauncher.launch(intent);
        });
        view.findViewById(R.id.ivBtnBack).setOnClickListener(v -> mHostCallback.onBackPressed());
        // Registers the name view with the UserX SDK as a sensitive view.
        UserX.addSensitiveView(mNameTv);
    }
    //endregion

    //region EXTRAS
    private void readExtras() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_USER_AUTO)) {
            // A cars argument saved here lets the presenter start from these cars instead of
            // fetching them first only if its dispatchCreate does so; the name and staff flag are
            // passed in the same way.
            mPresenter.saveUserAuto(args.getParcelableArrayList(EXTRA_USER_AUTO));
        }
        if (args != null && args.containsKey(EXTRA_USER_NAME)) {
            mPresenter.saveUserName(args.getString(EXTRA_USER_NAME));
        }
        if (args != null && args.containsKey(EXTRA_IS_STAFF)) {
            mPresenter.setStaffStatus(args.getBoolean(EXTRA_IS_STAFF));
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new OnPageChangeListenerImpl() {
        @Override
        public void onPageSelected(int position) {
            // Each selected page index is forwarded to the presenter, which keeps track of the
            // current car.
            mPresenter.handleCarPageSelected(position);
        }
    };
    //endregion
}
