/*
 * Shows a car's insurance polis screen: it reads a car and user name from its arguments, hands
 * them to ProfilePolisPresenter, and renders what the presenter pushes back through the
 * ProfilePolisView callbacks. The presenter decides what to show, and this fragment draws the
 * current and prolongation polis cards, the car header, price info and the conditions panel. The
 * fragment also rewires the main action button depending on how many days remain until the polis
 * end date. Call and city/request dialogs are delegated to CallHelper and child dialog fragments.
 * The host activity supplies navigation, appbar hiding and downloads via MainHostCallback.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.CityOkis;
import com.melritix.mytts.models.CurrentPolis;
import com.melritix.mytts.models.OsagoData;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pro.userx.UserX;

/**
 * Serves as both the presenter's view and the permission view given to CallHelper, so permission
 * requests go through this fragment's own requestPermissions.
 */
public class ProfilePolisFragment extends Fragment implements ProfilePolisView, RuntimePermissionsView {

    /**
     * Argument keys written by newInstance and read back in readExtras; both sides must use the
     * same constants.
     */
    private static final String EXTRA_USER_AUTO = "extra_user_auto";
    private static final String EXTRA_USER_NAME = "extra_user_name";

    private LoadingView mLoadingView;
    private MainHostCallback mHostCallback;
    private ProfilePolisPresenter mPresenter;

    private CallHelper mCallHelper;

    /**
     * Dialog instances are created lazily and kept, so repeated opens reuse one object and can
     * check isAdded.
     */
    private ProfilePolisCityChooserDialogFragment mProfilePolisCityChooserDialogFragment;
    private ProfilePolisRequestDialogFragment mProfilePolisRequestDialogFragment;

    private NetworkConnectionStubHelper mConnectionStubHelper;

    private LinearLayout mContentContainerLl;
    private ConstraintLayout mBlueBackgroundLayoutCl;
    private ConstraintLayout mPolisInfoLayoutCl;
    private TextView mPolisTitleTv;
    private TextView mPolisEndDateTv;
    private ImageView mIconPolisIv;
    private ConstraintLayout mDownloadPolisLayoutCl;
    private ConstraintLayout mProlongationPolisInfoLayoutCl;
    private TextView mProlongationPolisTitleTv;
    private TextView mProlongationPolisStartDateTv;
    private ImageView mIconProlongationPolisIv;
    private ConstraintLayout mDownloadProlongationPolisLayoutCl;
    private TextView mNameTv;
    private TextView mCarModelTv;
    private TextView mLicensePlateTV;
    private ImageView mCarBrandLogoIv;
    private ConstraintLayout mPolisWithoutOfficeLayoutCl;
    private TextView mPolisWithoutOfficeDescTv;
    private ImageView mCallBtnIv;
    private Button mReturnBtn;
    private Button mExtendPolisBtn;
    private ConstraintLayout mPolisConditionsLayoutCl;

    /**
     * Registered in onCreate because registration must happen before the fragment is started;
     * onViewCreated passes it to RxError.
     */
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    public static ProfilePolisFragment newInstance(@NonNull Car car, @NonNull String name) {

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER_AUTO, car);
        args.putString(EXTRA_USER_NAME, name);
        ProfilePolisFragment fragment = new ProfilePolisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with IllegalArgumentException when the host activity does not implement
     * MainHostCallback, since setupViews and the click handlers call it unconditionally.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainHostCallback) {
            mHostCallback = (MainHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement MainHostCallback");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_profile_polis, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        mCallHelper = new CallHelper(requireContext(), this);

        // The launcher is already non-null here because onCreate runs before onViewCreated.
        mPresenter = new ProfilePolisPresenter(
                this,
                LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this)),
                RxError.view(this, mActivityResultLauncher), this);

        // Created after the presenter because the stub helper takes the presenter as its argument.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // Order matters: views must exist before any presenter callback touches them, and
        // readExtras must store the car and name before dispatchCreate asks the presenter to
        // start.
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launched activity returns RESULT_OK, dispatchCreate runs again to reload the
        // screen; the returned intent is not used.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        mPresenter.dispatchCreate();
                    }
                });
    }

    @Override
    public void requestPermissionsAppcompat(@NonNull String[] permissionNames, int requestCode) {
        requestPermissions(permissionNames, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(@NonNull String permissionName) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionName);
    }

    @Override
    public void showSnackbar(int resId) {
        // getView is null once the view is destroyed, so the snackbar is skipped instead of
        // throwing.
        if (getView() != null) {
            Snackbar.make(getView(), resId, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The blue status bar is applied on every resume and undone in onStop, so other screens get
     * the standard bar back while this one is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor();
    }

    @Override
    public void onStop() {
        returnStandardStatusBarColor();
        super.onStop();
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
        // The content and blue header are hidden together with the stub showing, and
        // hideNetworkErrorStub restores both.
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
    public void showAutoInfo(@NonNull Car car) {
        Picasso.get().load(car.getBrandImageUrl()).into(mCarBrandLogoIv);

        // An empty or null plate becomes INVISIBLE rather than GONE, keeping its space so the
        // header layout does not shift.
        if (car.getLicensePlate() != null && !car.getLicensePlate().isEmpty()) {
            mLicensePlateTV.setVisibility(View.VISIBLE);
            mLicensePlateTV.setText(car.getLicensePlate());
        } else {
            mLicensePlateTV.setVisibility(View.INVISIBLE);
        }

        if (car.getModel() != null && !car.getModel().isEmpty()) {
            mCarModelTv.setVisibility(View.VISIBLE);
            mCarModelTv.setText(car.getModel());
        } else {
            mCarModelTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCallClick(@NonNull Car car) {
        // Falls back to the hot line string resource when the car has no service center or that
        // center has no phone.
        if (car.getServiceCenter() != null && car.getServiceCenter().getPhone() != null) {
            callPhoneNumber(car.getServiceCenter().getPhone());
        } else {
            callPhoneNumber(requireContext().getString(R.string.call_hot_line));
        }
    }

    @Override
    public void showPolisConditions() {
        // Hides every polis card and price panel, shows the conditions layout, and rewires the
        // main button from whatever showPolisInfo or setupViews set to sending a polis request.
        mPolisInfoLayoutCl.setVisibility(View.GONE);
        mDownloadPolisLayoutCl.setVisibility(View.GONE);
        mPolisWithoutOfficeLayoutCl.setVisibility(View.GONE);
        mProlongationPolisInfoLayoutCl.setVisibility(View.GONE);
        mDownloadProlongationPolisLayoutCl.setVisibility(View.GONE);
        mPolisConditionsLayoutCl.setVisibility(View.VISIBLE);
        mExtendPolisBtn.setOnClickListener(v -> mPresenter.onSendPolisRequestClick());
        mExtendPolisBtn.setText(requireContext().getString(R.string.credit_calculator_send_order));
    }

    @Override
    public void openCityChooserDialog(@NonNull String autoUid, @NonNull List<CityOkis> cityOkis) {
        if (mProfilePolisCityChooserDialogFragment == null) {
            mProfilePolisCityChooserDialogFragment = new ProfilePolisCityChooserDialogFragment();
        }
        // Guards against showing the same dialog instance twice, for example on a quick double
        // tap.
        if (mProfilePolisCityChooserDialogFragment.isAdded()) {
            return;
        }

        mProfilePolisCityChooserDialogFragment.show(getChildFragmentManager(), autoUid, cityOkis);
    }

    // Days from today to the given time; past dates give negative values, and an unreadable date gives -60
    private long getDiffDays(long dateMillis) {
        long diffDays = 0;
        // On API 26+ both instants are turned into "dd MMMM yyyy" text and parsed back as
        // start-of-day dates, so only calendar days count: tomorrow 00:30 seen from today 23:00
        // gives 1. The older branch uses the raw millisecond gap truncated toward zero, so the
        // same pair gives 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy");
            final String start = DateTimeUtils.formatWithPattern(
                    dateMillis, "dd MMMM yyyy");
            final String end = DateTimeUtils.formatWithPattern(
                    new Date(Calendar.getInstance().getTimeInMillis()),
                    "dd MMMM yyyy");
            // If the text from DateTimeUtils cannot be parsed back with this formatter, for
            // example because month names differ by locale, the catch yields -60, which
            // showPolisInfo treats as an expired polis.
            try {
                final LocalDateTime startDate =
                        LocalDate.parse(start, formatter).atStartOfDay();
                final LocalDateTime endDate =
                        LocalDate.parse(end, formatter).atStartOfDay();
                diffDays = ChronoUnit.DAYS.between(endDate, startDate);
                Log.e("diffDays", String.valueOf(diffDays));
                // Negative values are returned as they are, however far in the past.
                if (diffDays < 0) {
                    return diffDays;
                }
                if (diffDays < 0) {
                    return -60;
                }
            } catch (Exception e) {
                return -60;
            }
        } else {
            final Date startDate = new Date(dateMillis);
            final Date endDate =
                    new Date(Calendar.getInstance().getTimeInMillis());
            // Because TimeUnit.convert truncates, 36 hours ahead gives 1 and 36 hours behind gives
            // -1.
            diffDays =
                    TimeUnit.DAYS.convert(startDate.getTime() - endDate.getTime(), TimeUnit.MILLISECONDS);
            Log.e("diffDays", String.valueOf(diffDays));
            if (diffDays < 0) {
                return diffDays;
            }
            if (diffDays < 0) {
                return -60;
            }
        }
        return diffDays;
    }

    @Override
    public void showPolisInfo(@NonNull CurrentPolis currentPolis, @NonNull OsagoData osagoData) {
        // Without a polis number and an end date nothing is drawn, and the main button keeps the
        // listener from setupViews.
        if (currentPolis.getPolisNumber() == null ||
            currentPolis.getPolisNumber().isEmpty() ||
            currentPolis.getEndDate() == null ||
            currentPolis.getEndDate().isEmpty()) {
            return;
        }
        mPolisTitleTv.setText(String.format(requireContext().getString(R.string.profile_garant_polis_tts), currentPolis.getPolisNumber()));

        // The download row appears only when a polis id exists; its click builds a document URL
        // from that id and hands it to the host's download method.
        if (currentPolis.getPolisId() != null && !currentPolis.getPolisId().isEmpty()) {
            mDownloadPolisLayoutCl.setVisibility(View.VISIBLE);
            mDownloadPolisLayoutCl.setOnClickListener(v -> mHostCallback.downloadPolisWithDM(
                    String.format("https://portal.example/api/getInsuranceDocument.php?police_id=%s", currentPolis.getPolisId())));
        }

        // The end date is parsed as yyyy-MM-dd at local midnight; a parse failure skips all
        // branches below but still reaches the final listener assignment.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long timeInMillSec = simpleDateFormat.parse(currentPolis.getEndDate()).getTime();
            // Each call to getDiffDays reads the current time again. Example outcomes: 400 days
            // past gives -400, which is below -356, so the conditions panel replaces the card. 20
            // days past gives -20, so the card shows a red shield, the expired text and the price.
            // 45 days ahead gives 45, so it shows a green shield and an end date, and the button
            // returns to the garage. 10 days ahead gives 10, so it shows a yellow shield, a
            // remaining-time text and the price.
            if (getDiffDays(timeInMillSec) < 0) {
                if (getDiffDays(timeInMillSec) < -356) {
                    showPolisConditions();
                    return;
                } else {
                    showOsagoPrice(osagoData);
                    mPolisEndDateTv.setText("срок действия окончен");
                    mIconPolisIv.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.icon_shield_red_with_bg));
                }

            } else if (getDiffDays(timeInMillSec) >= 31) {

                // The green case returns early, so the button keeps the back-navigation listener
                // instead of the extend listener set at the end, and the separate return button is
                // hidden as redundant.
                mPolisEndDateTv.setText(String.format("до %s", DateTimeUtils.formatWithPattern(timeInMillSec, "dd.MM.yyyy")));
                mIconPolisIv.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.icon_shield_green_with_bg));
                mExtendPolisBtn.setText(getString(R.string.return_to_profile_garage));
                mExtendPolisBtn.setOnClickListener(v -> mHostCallback.onBackPressed());
                mReturnBtn.setVisibility(View.GONE);
                return;
            } else {
                // Covers 0 to 30 days; the presenter turns the day count into the remaining-time
                // text.
                mPolisEndDateTv.setText(String.format("срок действия %s", mPresenter.getTimeString(getDiffDays(timeInMillSec))));
                mIconPolisIv.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.icon_shield_yellow_with_bg));
                showOsagoPrice(osagoData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached in the expired-but-recent case, the soon-expiring case, and when parsing failed,
        // so the main button offers extending the polis.
        mExtendPolisBtn.setOnClickListener(v -> mPresenter.onExtendPolisBtnClick());
    }


    private void showOsagoPrice(@NonNull OsagoData osagoData) {
        // The price string is parsed as a double and truncated to int, so "7450.80" shows as 7450.
        // A non-numeric price throws NumberFormatException, which showPolisInfo's catch absorbs
        // when called from there.
        if (osagoData.getProlongationPrice() != null && !osagoData.getProlongationPrice().isEmpty()) {
            mPolisWithoutOfficeLayoutCl.setVisibility(View.VISIBLE);
            mPolisWithoutOfficeDescTv.setText(String.format(getString(R.string.profile_polis_osago_price_info), (int) Double.parseDouble(osagoData.getProlongationPrice())));
        }
    }

    @Override
    public void showProlongationPolisInfo(@NonNull CurrentPolis currentPolis, @NonNull OsagoData osagoData) {
        // Number and start date gate only the prolongation card; a polis id alone still shows the
        // download row below.
        if (currentPolis.getPolisNumber() != null && !currentPolis.getPolisNumber().isEmpty() &&
                currentPolis.getStartDate() != null && !currentPolis.getStartDate().isEmpty()) {
            mProlongationPolisInfoLayoutCl.setVisibility(View.VISIBLE);
            mProlongationPolisTitleTv.setText(String.format(requireContext().getString(R.string.profile_garant_polis_tts), currentPolis.getPolisNumber()));

            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // On a start date parse failure, the card is hidden again and the method returns
                // before the download row is set up.
                long timeInMillSec = simpleDateFormat.parse(currentPolis.getStartDate()).getTime();
                mProlongationPolisStartDateTv.setText(String.format("с %s", DateTimeUtils.formatWithPattern(timeInMillSec, "dd.MM.yyyy")));
            } catch (Exception e) {
                e.printStackTrace();
                mProlongationPolisInfoLayoutCl.setVisibility(View.GONE);
                return;
            }
        }
        if (currentPolis.getPolisId() != null && !currentPolis.getPolisId().isEmpty()) {
            mDownloadProlongationPolisLayoutCl.setVisibility(View.VISIBLE);
            mDownloadProlongationPolisLayoutCl.setOnClickListener(v -> mHostCallback.downloadPolisWithDM(
                    String.format("https://portal.example/api/getInsuranceDocument.php?police_id=%s", currentPolis.getPolisId())));

        }
    }

    @Override
    public void openPolisRequestDialog(@NonNull String autoUid, int prolongationType, @NonNull String uidSubdivision) {
        // Uses the same lazy single-instance and isAdded guard as openCityChooserDialog.
        if (mProfilePolisRequestDialogFragment == null) {
            mProfilePolisRequestDialogFragment = new ProfilePolisRequestDialogFragment();
        }
        if (mProfilePolisRequestDialogFragment.isAdded()) {
            return;
        }
        mProfilePolisRequestDialogFragment.show(getChildFragmentManager(), autoUid, prolongationType, uidSubdivision);
    }

    @SuppressLint("MissingPermission")
    private void callPhoneNumber(@NonNull final String phone) {
        // The number is stored on the helper before the permission check, so it is set whether the
        // call is placed now or a permission request is made instead.
        mCallHelper.setPhoneNumber(phone);
        // The call is placed directly only when CALL_PHONE is not denied; otherwise a request goes
        // out with CallHelper's request code.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phone);
        }
    }

    private void setStatusBarColor() {
        Window window = requireActivity().getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // The translucent status flag is cleared and system bar backgrounds are enabled so
        // setStatusBarColor takes effect. Light status bar appearance is switched off so the icons
        // stay readable on the blue color.
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        final WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.blue_003C7F));
    }

    private void returnStandardStatusBarColor() {
        Window window = requireActivity().getWindow();
        // Restores a transparent bar with dark icons, reversing setStatusBarColor; it assumes that
        // is the default state of the other screens.
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.transparent));
        final WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
    }

    private void setupViews(@NonNull View view) {
        mHostCallback.hideAppbar();

        mContentContainerLl = view.findViewById(R.id.llContentContainer);
        mBlueBackgroundLayoutCl = view.findViewById(R.id.clBlueBackgroundLayout);
        mPolisInfoLayoutCl = view.findViewById(R.id.clPolisInfoLayout);
        mPolisTitleTv = view.findViewById(R.id.tvPolisTitle);
        mPolisEndDateTv = view.findViewById(R.id.tvPolisEndDate);
        mIconPolisIv = view.findViewById(R.id.ivIconPolis);
        mDownloadPolisLayoutCl = view.findViewById(R.id.clDownloadPolisLayout);
        mProlongationPolisInfoLayoutCl = view.findViewById(R.id.clProlongationPolisInfoLayout);
        mProlongationPolisTitleTv = view.findViewById(R.id.tvProlongationPolisTitle);
        mProlongationPolisStartDateTv = view.findViewById(R.id.tvProlongationPolisStartDate);
        mIconProlongationPolisIv = view.findViewById(R.id.ivIconProlongationPolis);
        mDownloadProlongationPolisLayoutCl = view.findViewById(R.id.clDownloadProlongationPolisLayout);
        mNameTv = view.findViewById(R.id.tvUserNameLabel);
        mCarModelTv = view.findViewById(R.id.tvCarModel);
        mLicensePlateTV = view.findViewById(R.id.tvLicensePlate);
        mCarBrandLogoIv = view.findViewById(R.id.ivCarBrandLogo);
        mPolisWithoutOfficeLayoutCl = view.findViewById(R.id.clPolisWithoutOfficeLayout);
        mPolisWithoutOfficeDescTv = view.findViewById(R.id.tvPolisWithoutOfficeDesc);
        mPolisConditionsLayoutCl = view.findViewById(R.id.clPolisConditionsLayout);
        mExtendPolisBtn = view.findViewById(R.id.btnExtendPolis);
        // The initial action asks for OSAGO conditions; showPolisInfo and showPolisConditions
        // later replace this listener depending on polis state.
        mExtendPolisBtn.setOnClickListener(v -> mPresenter.onClickGetOsagoConditionsInfo());
        mCallBtnIv = view.findViewById(R.id.ivCall);
        mCallBtnIv.setOnClickListener(v -> mPresenter.onCallClick());
        mReturnBtn = view.findViewById(R.id.btnReturn);
        mReturnBtn.setOnClickListener(v -> mHostCallback.onBackPressed());

        // The name, plate and polis number views are registered with UserX as sensitive views.
        UserX.addSensitiveView(mNameTv, mLicensePlateTV, mProlongationPolisTitleTv, mPolisTitleTv);
    }

    private void readExtras() {
        final Bundle args = getArguments();

        // The car is passed only when present and non-null. The name is passed whenever its key
        // exists, so it may still be null if the argument was stored as null.
        if (args != null && args.containsKey(EXTRA_USER_AUTO)
                && args.getParcelable(EXTRA_USER_AUTO) != null) {
            mPresenter.saveUserAuto(args.getParcelable(EXTRA_USER_AUTO));
        }
        if (args != null && args.containsKey(EXTRA_USER_NAME)) {
            mPresenter.saveUserName(args.getString(EXTRA_USER_NAME));
        }
    }
}
