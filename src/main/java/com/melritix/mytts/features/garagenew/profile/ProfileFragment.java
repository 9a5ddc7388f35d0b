/*
 * Shows the signed-in user's profile screen: name, bonus balance, a push-notification switch, a
 * pager of upcoming service records and a list of navigation rows that mostly hand off to the host
 * activity. A ProfilePresenter does the loading and drives this fragment through ProfileView, the
 * same object also serving as its network-error view. The host must implement MainHostCallback,
 * checked in onAttach. The order of calls matters: onCreate registers the result launcher,
 * onViewCreated builds the presenter with it, binds views, copies the arguments into the presenter
 * and then calls dispatchCreate, and any RESULT_OK from a launched screen runs dispatchCreate
 * again to reload.
 */
package com.melritix.mytts.features.garagenew.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.garagenew.adapters.ServiceRecordPagerAdapter;
import com.melritix.mytts.features.garagenew.profile.deleteaccdialog.DeleteAccDialogFragment;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.features.maintenancerecording.MaintenanceRecordingInfoActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.servicehistory.list.ServiceHistoryActivity;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.ServiceRecordingInfoGarage;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

import pro.userx.UserX;

public class ProfileFragment extends Fragment implements ProfileView, DeleteAccDialogFragment.DeleteAccDialogCallback {

    /**
     * Argument keys written by newInstance and read back by readExtras; both sides must use the
     * same constants.
     */
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_BONUSES = "extra_bonuses";

    private MainHostCallback mHostCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private LinearLayout mContentContainerLl;
    private ConstraintLayout mBlueBackgroundLayoutCl;
    private TextView mNameTv;
    private TextView mBonusValueTv;
    private SwitchCompat mPushStatus;
    private ViewPager mServiceRecordsVp;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    private ProfilePresenter mPresenter;
    private DeleteAccDialogFragment mDeleteAccDialogFragment;

    /**
     * Passes name and bonuses as arguments so they survive fragment re-creation; either may be
     * null, which readExtras and formatBonuses tolerate.
     */
    public static ProfileFragment newInstance(String name, String bonuses) {
        Bundle args = new Bundle();
        args.putString(EXTRA_NAME, name);
        args.putString(EXTRA_BONUSES, bonuses);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every later host call goes through mHostCallback, so a host without MainHostCallback
        // fails here at attach rather than on a click later.
        if (context instanceof MainHostCallback) {
            mHostCallback = (MainHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement MainHostCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_profile_garage_blue, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        // The handler is tied to this fragment's LoaderManager, and the presenter passes it to
        // each request through its reload call.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // mActivityResultLauncher is already set here, because onCreate runs before onViewCreated;
        // the fragment itself is passed as both the view and the connection-error view.
        mPresenter = new ProfilePresenter(this, lifecycleHandler, RxError.view(this, mActivityResultLauncher), this);
        // The stub helper gets the presenter as its click listener, so its repeat action ends in
        // ProfilePresenter.onRepeatClicked and a fresh dispatchCreate.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // setupViews must run before dispatchCreate, which writes into mNameTv, mBonusValueTv and
        // mPushStatus.
        setupViews(view);
        // Only stores name and bonuses in the presenter; they reach the screen through the
        // dispatchCreate call below.
        readExtras();
        setStatusBarColor();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity Result API requires registration before the fragment is started, hence here
        // rather than at launch time; one launcher serves the record details, service history and
        // phone input screens.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Only an OK result reloads; a cancelled or back-pressed screen leaves the
                    // current data as it is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        mPresenter.dispatchCreate();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because onStop resets the status bar when another screen
        // covers this one.
        setStatusBarColor();
        // The string key tells the host which bottom navigation item to highlight for this screen.
        mHostCallback.setBottomNavigationViewActiveItem("ProfileFragment");
    }

    @Override
    public void onStop() {
        // Restores the transparent bar with dark icons before the next screen is shown, undoing
        // setStatusBarColor.
        returnStandardStatusBarColor();
        super.onStop();
    }

    @Override
    public void setPushChecked(boolean pushStatus) {
        // Guards against a call before setupViews has bound the switch. setChecked fires the
        // change listener when the state actually changes, so this can reach
        // handlePushStatusChange on the host.
        if (mPushStatus != null) {
            mPushStatus.setChecked(pushStatus);
        }
    }

    @Override
    public void onDetach() {
        // Dismissing on detach keeps the child dialog from outliving this fragment. It is dismissed
        // only while added: when the activity is destroyed its manager is already gone here, and
        // dismissing would throw.
        if (mDeleteAccDialogFragment != null && mDeleteAccDialogFragment.isAdded()) {
            mDeleteAccDialogFragment.dismissAllowingStateLoss();
        }
        super.onDetach();
    }

    @Override
    public boolean getPushStatus() {
        // The switch state is owned by the host; the presenter reads it here at each
        // dispatchCreate.
        return mHostCallback.getPushStatus();
    }

    @Override
    public void setName(String name) {
        mNameTv.setText(name);
    }

    @Override
    public void setBonuses(String bonuses) {
        mBonusValueTv.setText(bonuses);
    }

    @Override
    public void showRecordingInfo(List<ServiceRecordingInfoGarage> recordingInfoList) {
        // An empty list hides the pager entirely instead of showing an empty one.
        if (!recordingInfoList.isEmpty()) {
            mServiceRecordsVp.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, so a reload replaces the pages rather than
            // adding to them.
            ServiceRecordPagerAdapter pagerAdapter = new ServiceRecordPagerAdapter(mPresenter, recordingInfoList,true);
            mServiceRecordsVp.setAdapter(pagerAdapter);
            // ViewPager takes the page margin in pixels, so the gap is 16 px whatever the screen
            // density.
            mServiceRecordsVp.setPageMargin(16);
        } else {
            mServiceRecordsVp.setVisibility(View.GONE);
        }
    }

    @Override
    public void openMaintenanceRecordingInfoScreen(MaintenanceRecordingInfoDto recordingInfo) {
        Intent intent = new Intent(requireActivity(), MaintenanceRecordingInfoActivity.class);
        intent.putExtra("extra_maintenance_record", recordingInfo);
        // The request code travels as an extra because a launcher result carries no request code
        // of its own.
        intent.putExtra("requestCode", RequestCode.MAINTENANCE_RECORDING_INFO);
        mActivityResultLauncher.launch(intent);
    }

    @Override
    public void openProfileGarageScreen(String name, boolean isStaff) {
        // Signed-in users go straight to the garage profile; others are sent to phone input for
        // optional authorisation, and an OK result from there reloads this screen.
        if (PrefsUtils.isSignedIn(requireContext())) {
            mHostCallback.openProfileGarageScreen(name, isStaff);
        } else {
            if (mActivityResultLauncher != null) {
                Intent phoneInputIntent = new Intent(requireActivity(), PhoneInputActivity.class);
                phoneInputIntent.putExtra("requestCode", RequestCode.OPTIONAL_AUTHORISATION);
                // CLEAR_TOP with SINGLE_TOP reuses a phone input screen already in the task
                // instead of stacking a second one.
                phoneInputIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mActivityResultLauncher.launch(phoneInputIntent);
            } else {
                // Fallback start used when no launcher is registered; its result does not reach
                // the launcher callback above.
                PhoneInputActivity.startForResult(requireActivity());
            }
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
    public void showNetworkErrorStub() {
        // Both the content list and the blue header are hidden so that only the stub shows;
        // hideNetworkErrorStub restores them in reverse order.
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
    public void onDeleteAccClick() {
        // The delete-account dialog reports its confirmation here, and the host's logOut is
        // called.
        mHostCallback.logOut();
    }

    private void openDeleteAccDialog() {
        // One dialog instance is kept and reused; the isAdded check stops a double tap from
        // showing it twice, and onDetach dismisses it.
        if (mDeleteAccDialogFragment == null) {
            mDeleteAccDialogFragment = new DeleteAccDialogFragment();
        }
        if (!mDeleteAccDialogFragment.isAdded()) {
            mDeleteAccDialogFragment.show(getChildFragmentManager(), this);
        }
    }

    private void setupViews(@NonNull View view) {
        // This screen draws its own blue header, so the host app bar is hidden while it is built.
        mHostCallback.hideAppbar();

        mContentContainerLl = view.findViewById(R.id.llContentContainer);
        mBlueBackgroundLayoutCl = view.findViewById(R.id.clBlueBackgroundLayout);
        mNameTv = view.findViewById(R.id.tvUserNameLabel);
        mBonusValueTv = view.findViewById(R.id.tvBonuses);
        mServiceRecordsVp = view.findViewById(R.id.vpServiceRecords);

        // The button does not open the garage screen directly: it loads user info first, and the
        // presenter then calls openProfileGarageScreen with the returned name and staff flag.
        view.findViewById(R.id.tvBtnProfileGarage).setOnClickListener(v -> mPresenter.getUserInfo());
        view.findViewById(R.id.tvBonusProgram).setOnClickListener(v -> mHostCallback.handleOnBonusInfoClick());
        view.findViewById(R.id.tvRecordingInfo).setOnClickListener(v -> {
            Intent serviceHistoryIntent = new Intent(requireActivity(), ServiceHistoryActivity.class);
            // Launched through the shared launcher, so an OK result from service history reloads
            // the cars and records here.
            mActivityResultLauncher.launch(serviceHistoryIntent);
        });
        view.findViewById(R.id.tvCart).setOnClickListener(v -> mHostCallback.openCartScreen());
        view.findViewById(R.id.tvAddCar).setOnClickListener(v -> mHostCallback.openAddCarScreen());
        view.findViewById(R.id.tvCarArchive).setOnClickListener(v -> mHostCallback.openArchiveCarScreen());
        mPushStatus = view.findViewById(R.id.svPushStatus);
        // Passes both the system-level notification permission and the switch's new value, so the
        // host can handle a switch turned on while notifications are blocked.
        mPushStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean areNotificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
            mHostCallback.handlePushStatusChange(areNotificationsEnabled, isChecked);
        });
        view.findViewById(R.id.tvAbout).setOnClickListener(v -> mHostCallback.openAboutScreen());
        view.findViewById(R.id.tvLogout).setOnClickListener(v -> mHostCallback.showLogOutDialog());
        view.findViewById(R.id.tvBills).setOnClickListener(v -> mHostCallback.openBills());
        view.findViewById(R.id.tvDeleteAcc).setOnClickListener(v -> openDeleteAccDialog());

        // Marks the view showing the user's name as sensitive to the UserX library.
        UserX.addSensitiveView(mNameTv);
    }

    private void setStatusBarColor() {
        Window window = requireActivity().getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
        // False selects light status bar icons, readable on the dark blue bar.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.blue_003C7F));
    }

    private void returnStandardStatusBarColor() {
        Window window = requireActivity().getWindow();
        // Transparent bar with dark icons, the inverse of setStatusBarColor.
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.transparent));
        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
    }

    private void readExtras() {
        Bundle args = getArguments();
        // Each key is checked on its own; a missing key leaves that presenter field null, shown as
        // a null name or as "0" bonuses.
        if (args != null && args.containsKey(EXTRA_NAME)) {
            mPresenter.saveName(args.getString(EXTRA_NAME));
        }
        if (args != null && args.containsKey(EXTRA_BONUSES)) {
            mPresenter.saveBonuses(args.getString(EXTRA_BONUSES));
        }
    }

    private void onShowAutoDocsClick() {
        mHostCallback.showAutoDocs();
    }

}
