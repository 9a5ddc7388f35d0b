/*
 * Shows the garant part of the user's profile inside a host that implements MainHostCallback, and
 * routes its actions. The lifecycle order matters. onCreate registers one launcher for the add-car
 * and car-archive screens. onViewCreated builds the loading dialog, call helper and network stub
 * helper, binds views, passes any car list from the arguments to the presenter and starts it. A
 * RESULT_OK from either launched screen starts the presenter again. While resumed, the window gets
 * a blue status bar with light icons, which is put back to transparent with dark icons on stop.
 */
package com.melritix.mytts.features.garagenew.profilegarant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.carsarchive.CarsArchiveActivity;
import com.melritix.mytts.features.garagenew.profilegarage.ProfileGaragePresenter;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import pro.userx.UserX;

public class ProfileGarantFragment extends Fragment implements ProfileGarantView, RuntimePermissionsView {

    /**
     * These are the argument keys; only EXTRA_USER_AUTO is read here, as a parcelable car list.
     */
    private static final String EXTRA_USER_AUTO = "extra_user_auto";
    private static final String EXTRA_USER_NAME = "extra_user_name";
    private static final String EXTRA_IS_STAFF = "extra_is_staff";

    private MainHostCallback mHostCallback;
    private LoadingView mLoadingView;
    private CallHelper mCallHelper;
    private ProfileGaragePresenter mPresenter;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    private TextView mNameTv;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LinearLayout mContentContainerLl;
    private ConstraintLayout mBlueBackgroundLayoutCl;


    @Override
    public void onAttach(@NonNull Context context) {
        // Fails fast with IllegalArgumentException when the host doesn't implement
        // MainHostCallback, because the back button calls it directly.
        super.onAttach(context);
        if (context instanceof MainHostCallback) {
            mHostCallback = (MainHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement " + MainHostCallback.class.getSimpleName());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The loading dialog lives in the child fragment manager, so it is tied to this fragment
        // rather than to the activity.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        mCallHelper = new CallHelper(requireContext(), this);

        LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The stub helper is given the root view and the presenter, so it must exist before
        // showNetworkErrorStub or hideNetworkErrorStub is called.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        // Views are bound before the arguments are read and the presenter is started, since
        // anything the presenter shows needs these fields set.
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen here, before the fragment is started, because the Activity
        // Result API throws if a launcher is registered later. Any RESULT_OK from the add-car or
        // archive screen reloads the data through dispatchCreate.
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                result.getData();
                mPresenter.dispatchCreate();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, since onStop undoes it and other screens may change the
        // window in between.
        setStatusBarColor();
    }

    @Override
    public void onStop() {
        // The bar is restored on stop so that screens shown after this one get the transparent bar
        // with dark icons again.
        returnStandardStatusBarColor();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The null check keeps destroy from failing when no presenter is set; otherwise its
        // disposables are released before super.onDestroy.
        if (mPresenter != null) {
            mPresenter.closeDisposable();
        }
        super.onDestroy();
    }

    @Override
    public void showUserName(String userName) {
    }

    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showSnackbar(int titleRes) {
    }

    public void showNetworkErrorStub() {
        // The content and blue header are hidden before the stub is shown so the two never
        // overlap; hideNetworkErrorStub does the reverse, in the reverse order.
        mContentContainerLl.setVisibility(View.GONE);
        mBlueBackgroundLayoutCl.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainerLl.setVisibility(View.VISIBLE);
        mBlueBackgroundLayoutCl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCallClick(Car carInfo) {
        // A call is made only when both the car's service centre and its phone are present;
        // otherwise the click does nothing.
        if (carInfo.getServiceCenter() != null && carInfo.getServiceCenter().getPhone() != null) {
            callPhoneNumber(carInfo.getServiceCenter().getPhone());
        }
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return false;
    }

    public void callPhoneNumber(String phoneNumber) {
        // The number goes to the helper before the permission check, so it is already stored
        // whichever branch runs.
        mCallHelper.setPhoneNumber(phoneNumber);

        // The call happens at once only when CALL_PHONE isn't denied; otherwise the
        // permission-request path is taken with CallHelper.RC_CALL_PERMISSION.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phoneNumber);
        }
    }

    private void setStatusBarColor() {
        Window window = requireActivity().getWindow();

        // Clearing the translucent flag and adding the system-bar-background flag lets
        // setStatusBarColor take effect. setAppearanceLightStatusBars(false) gives light icons on
        // the dark blue bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.blue_003C7F));
    }

    private void returnStandardStatusBarColor() {
        Window window = requireActivity().getWindow();
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.transparent));
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
    }

    private void setupViews(View view) {
        mContentContainerLl = view.findViewById(R.id.llContentContainer);
        mBlueBackgroundLayoutCl = view.findViewById(R.id.clBlueBackgroundLayout);
        mNameTv = view.findViewById(R.id.tvUserNameLabel);
        View mAddCarTv = view.findViewById(R.id.tvAddCar);

        mAddCarTv.setOnClickListener(view1 -> {
            mActivityResultLauncher.launch(new Intent(requireActivity(), AddCarActivity.class));
        });

        View mCarArchiveTv = view.findViewById(R.id.tvCarArchive);
        mCarArchiveTv.setOnClickListener(view1 -> {
            mActivityResultLauncher.launch(new Intent(requireActivity(), CarsArchiveActivity.class));
        });

        View mBackIv = view.findViewById(R.id.ivBtnBack);
        mBackIv.setOnClickListener(view1 -> mHostCallback.onBackPressed());
        // Marks the name label as sensitive for UserX so its text is masked in what that library
        // records.
        UserX.addSensitiveView(mNameTv);
    }

    private void readExtras() {
        Bundle args = getArguments();
        // Nothing is passed to the presenter when there are no arguments or the car list key is
        // missing.
        if (args != null && args.containsKey(EXTRA_USER_AUTO)) {
            mPresenter.saveUserAuto(args.getParcelableArrayList(EXTRA_USER_AUTO));
        }
    }
}
