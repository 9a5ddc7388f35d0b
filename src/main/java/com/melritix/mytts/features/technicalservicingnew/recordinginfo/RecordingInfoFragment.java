/*
 * Shows a summary of a tech-service booking for the user to confirm. The cart arrives as a
 * parcelable argument built by newInstance. onViewCreated creates the presenter, finds the views,
 * hands the cart to the presenter and only then calls dispatchCreate. The presenter then calls
 * back into showRecordingData and the hide methods to fill or collapse each section. The confirm
 * button asks the presenter to make the booking, and the call icon dials the car's service center,
 * asking for the CALL_PHONE permission first when it is denied. The host activity must implement
 * TechnicalServiceHostView; it receives the title, loading-indicator and result-screen calls.
 */
package com.melritix.mytts.features.technicalservicingnew.recordinginfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostView;
import com.melritix.mytts.features.technicalservicingnew.adapter.TechServiceOptionsCostAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.TechServiceWorksAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.TechServiceWorkWithCost;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.text.DecimalFormat;
import java.util.List;

public class RecordingInfoFragment extends Fragment implements RecordingInfoView {

    private static final String EXTRA_USER_TECH_SERVICE_CART = "extra_user_tech_service_cart";

    private FrameLayout mContentContainer;

    private TextView mServiceWorkingTimeLabelTv;
    private TextView mServiceWorkingTimeValueTv;
    private TextView mServiceDateLabelTv;
    private TextView mServiceDateValueTv;
    private TextView mServiceArrivalTimeLabelTv;
    private TextView mServiceArrivalTimeValueTv;
    private TextView mServiceAutoLabelTv;
    private TextView mServiceAutoValueTv;
    private TextView mServiceCenterLabelTv;
    private TextView mServiceCenterValueTv;
    private RecyclerView mTSWorksRv;
    private TechServiceWorksAdapter mTSWorksAdapter;
    private RecyclerView mTechServiceOptionsCostRv;
    private TechServiceOptionsCostAdapter mTechServiceOptionsCostAdapter;
    private LinearLayout mTechServiceWorksLl;
    private ConstraintLayout mCostSumCl;
    private TextView mCostSumLabelTv;
    private TextView mCostSumValueTv;
    private Button mConfirmBtn;
    private ImageView mCallIv;

    private NetworkConnectionStubHelper mConnectionStubHelper;

    private TechnicalServiceHostView mHostCallback;

    private CallHelper mCallHelper;

    private RecordingInfoPresenter mPresenter;

    /**
     * The cart travels in the arguments, so it is still there when the system recreates the
     * fragment; readExtras passes it to the presenter.
     */
    public static RecordingInfoFragment newInstance(UserTechServiceCart userTechServiceCart) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER_TECH_SERVICE_CART, userTechServiceCart);
        RecordingInfoFragment fragment = new RecordingInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks from the host activity.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fmt_tech_service_recording_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LifecycleHandler lifecycleHandler =
                LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mCallHelper = new CallHelper(requireContext(), this);
        // This fragment fills three roles for the presenter, passed both directly and through
        // RxError.view, and the same presenter also handles the stub's retry button.
        mPresenter = new RecordingInfoPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);
        // The order matters: setupViews assigns the views and click listeners, readExtras needs
        // mPresenter to exist, and dispatchCreate comes last so the presenter already has the cart
        // and the views are ready when it calls back.
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onViewCreated, so mHostCallback is already set when setupViews
        // calls changeTitle.
        if (context instanceof TechnicalServiceHostView) {
            mHostCallback = (TechnicalServiceHostView) context;
        } else {
            throw new IllegalArgumentException(
                    context.toString() + " must implement TechnicalServiceHostView"
            );
        }
    }

    @Override
    public void onDestroy() {
        // Once this is null, openResultScreen and hideLoadingIndicator return without doing
        // anything.
        mHostCallback = null;
        super.onDestroy();
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // The request goes through the activity, so the result is delivered to the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
                requireActivity(),
                permissions,
                requestCode
        );
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public void showSnackbar(@StringRes int stringRes) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), stringRes,
                Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showRecordingData(UserTechServiceCart cart,
                                  List<TechServiceWorkWithCost> workWithCost,
                                  String totalCost) {
        // If no time was chosen, all three time-based rows (working time, arrival time and date)
        // are hidden together, since each one comes from getTechServiceTime().
        if (cart.getTechServiceTime() != null) {
            String serviceWorkingTime = DateTimeUtils
                    .calculateTimeInService(requireContext(), cart.getTechServiceTime());
            // The "~ " prefix marks the working time as approximate; arrival time and date both
            // come from the same getFromDate value, formatted as "HH:mm" and "dd MMMM yyyy".
            mServiceWorkingTimeValueTv.setText(String.format("~ %s", serviceWorkingTime));
            mServiceArrivalTimeValueTv
                    .setText(DateTimeUtils
                            .formatWithPattern(cart.getTechServiceTime().getFromDate(), "HH:mm"));
            mServiceDateValueTv
                    .setText(DateTimeUtils
                            .formatWithPattern(cart.getTechServiceTime().getFromDate(), "dd MMMM yyyy"));
        } else {
            mServiceWorkingTimeLabelTv.setVisibility(View.GONE);
            mServiceWorkingTimeValueTv.setVisibility(View.GONE);
            mServiceArrivalTimeLabelTv.setVisibility(View.GONE);
            mServiceArrivalTimeValueTv.setVisibility(View.GONE);
            mServiceDateLabelTv.setVisibility(View.GONE);
            mServiceDateValueTv.setVisibility(View.GONE);
        }

        // A car with a brand shows brand and model together when a model exists, or the brand
        // alone when it does not; without a car or brand the row is hidden.
        if (cart.getChosenUserCar() != null && cart.getChosenUserCar().getBrand() != null) {
            if (cart.getChosenUserCar().getModel() != null) {
                mServiceAutoValueTv.setText(cart.getChosenUserCar().getBrandWithModel());
            } else {
                mServiceAutoValueTv.setText(cart.getChosenUserCar().getBrand());
            }
        } else {
            hideServiceAutoInfo();
        }
        // The address of the explicitly chosen service center wins; otherwise the chosen car's own
        // service center is used if its address is non-empty; otherwise the row is hidden.
        if (cart.getChosenServiceCenter() != null && cart.getChosenServiceCenter().getFullAddress() != null) {
            mServiceCenterValueTv.setText(cart.getChosenServiceCenter().getFullAddress());
        } else if (cart.getChosenUserCar() != null && cart.getChosenUserCar().getServiceCenter() != null &&
            !cart.getChosenUserCar().getServiceCenter().getFullAddress().isEmpty()
        ) {
            mServiceCenterValueTv.setText(cart.getChosenUserCar().getServiceCenter().getFullAddress());
        } else {
            hideServiceCenterInfo();
        }
        // Service type 0 is a regular maintenance with its own list of works
        if (cart.getServiceType().intValue() == 0) {
            // The works list is shown only when a maintenance type was chosen; every other case
            // hides the whole works block.
            if (cart.getChosenMaintenanceType() != null) {
                mTSWorksAdapter = new TechServiceWorksAdapter(cart.getChosenMaintenanceType());
                mTSWorksRv.setLayoutManager(new LinearLayoutManager(requireContext()));
                mTSWorksRv.setAdapter(mTSWorksAdapter);
            } else {
                mTechServiceWorksLl.setVisibility(View.GONE);
            }
        } else {
            mTechServiceWorksLl.setVisibility(View.GONE);
        }

        // With a null or empty list no adapter is attached, so the options cost list stays empty
        // but visible.
        if (workWithCost != null && !workWithCost.isEmpty()) {
            mTechServiceOptionsCostAdapter = new TechServiceOptionsCostAdapter(workWithCost);
            mTechServiceOptionsCostRv.setLayoutManager(new LinearLayoutManager(requireContext()));
            mTechServiceOptionsCostRv.setAdapter(mTechServiceOptionsCostAdapter);
        }

        if (totalCost != null && !totalCost.isEmpty()) {
            // If the string resource can't be formatted, the total block is hidden instead of
            // showing partial text.
            try {
                mCostSumValueTv.setText(getString(R.string.rub_pattern_string, trimString(totalCost)));
            } catch (Exception e) {
                mCostSumCl.setVisibility(View.GONE);
            }
        } else {
            mCostSumCl.setVisibility(View.GONE);
        }
    }

    @Override
    public void openResultScreen(UserTechServiceCart userTechServiceCart) {
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.openResultScreen(userTechServiceCart);
    }

    @Override
    public void showLoadingIndicator() {
        mHostCallback.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The content and the error stub swap visibility, so only one of them is on screen at a
        // time.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideServiceWorkingTimeInfo() {
        mServiceWorkingTimeLabelTv.setVisibility(View.GONE);
        mServiceWorkingTimeValueTv.setVisibility(View.GONE);
    }

    @Override
    public void hideServiceDateInfo() {
        mServiceDateLabelTv.setVisibility(View.GONE);
        mServiceDateValueTv.setVisibility(View.GONE);
    }

    @Override
    public void hideServiceArrivalTimeInfo() {
        mServiceArrivalTimeLabelTv.setVisibility(View.GONE);
        mServiceArrivalTimeValueTv.setVisibility(View.GONE);
    }

    @Override
    public void hideServiceAutoInfo() {
        mServiceAutoLabelTv.setVisibility(View.GONE);
        mServiceAutoValueTv.setVisibility(View.GONE);
    }

    @Override
    public void hideServiceCenterInfo() {
        mServiceCenterLabelTv.setVisibility(View.GONE);
        mServiceCenterValueTv.setVisibility(View.GONE);
    }

    public void onCallClick() {
        // The phone number comes from the service center of the car the presenter holds; if the
        // car, its center or the phone is missing, a tap does nothing.
        Car car = mPresenter.getChosenCar();
        if (car != null && car.getServiceCenter() != null && car.getServiceCenter().getPhone() != null) {
            callPhoneNumber(car.getServiceCenter().getPhone());
        }
    }

    public void callPhoneNumber(String phoneNumber) {
        // The number is stored in the helper before the permission branch, so it is set whichever
        // branch runs.
        mCallHelper.setPhoneNumber(phoneNumber);
        // Only PERMISSION_DENIED leads to a request; any other result calls straight away.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
            == PackageManager.PERMISSION_DENIED
        ) {
            requestPermissionsAppcompat(
                    new String[]{Manifest.permission.CALL_PHONE},
                    CallHelper.RC_CALL_PERMISSION
            );
        } else {
            mCallHelper.call(phoneNumber);
        }
    }

    private void setupViews(View view) {
        mContentContainer = view.findViewById(R.id.contentContainer);
        mServiceWorkingTimeLabelTv = view.findViewById(R.id.tvServiceWorkingTimeLabel);
        mServiceWorkingTimeValueTv = view.findViewById(R.id.tvServiceWorkingTimeValue);
        mServiceDateLabelTv = view.findViewById(R.id.tvServiceDateLabel);
        mServiceDateValueTv = view.findViewById(R.id.tvServiceDateValue);
        mServiceArrivalTimeLabelTv = view.findViewById(R.id.tvServiceArrivalTimeLabel);
        mServiceArrivalTimeValueTv = view.findViewById(R.id.tvServiceArrivalTimeValue);
        mServiceAutoLabelTv = view.findViewById(R.id.tvServiceAutoLabel);
        mServiceAutoValueTv = view.findViewById(R.id.tvServiceAutoValue);
        mServiceCenterLabelTv = view.findViewById(R.id.tvServiceCenterLabel);
        mServiceCenterValueTv = view.findViewById(R.id.tvServiceCenterValue);
        mTechServiceOptionsCostRv = view.findViewById(R.id.rvTechServiceOptionsCost);
        mTechServiceWorksLl = view.findViewById(R.id.llTechServiceWorks);
        mCostSumCl = view.findViewById(R.id.clCostSum);
        mCostSumLabelTv = view.findViewById(R.id.tvCostSumLabel);
        mCostSumValueTv = view.findViewById(R.id.tvCostSumValue);
        mCallIv = view.findViewById(R.id.ivCall);
        mCallIv.setOnClickListener(view1 -> onCallClick());
        mTSWorksRv = view.findViewById(R.id.rvTSWorks);
        mConfirmBtn = view.findViewById(R.id.btnConfirm);
        // The confirm button only asks the presenter to make the booking; the result screen opens
        // when the presenter calls openResultScreen.
        mConfirmBtn.setOnClickListener(view1 -> mPresenter.makeTechServiceRecording());
        // Shows the action bar if the activity is an AppCompatActivity with one; a
        // ClassCastException or NullPointerException here is swallowed, so a host without an
        // action bar still works.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        } catch (Exception ignored) {

        }
        mHostCallback.changeTitle("Подтверждение записи");
    }

    private String trimString(String string) {
        // Returns the total as at most two decimals with no trailing zeros, using the default
        // locale's symbols. For example, "1500.000" gives "1500" and "99.456" gives "99.46". A
        // null or unparseable input throws inside the try and gives "0".
        if (string != null && string.equals("0")) {
            return "0";
        } else {
            try {
                DecimalFormat formatter = new DecimalFormat("#.##");
                double summa = Double.parseDouble(string);

                return formatter.format(summa);
            } catch (Exception ex) {
                return "0";
            }
        }
    }

    private void readExtras() {
        Bundle args = getArguments();
        // Without the cart argument the presenter is never given a cart, and dispatchCreate still
        // runs.
        if (args != null && args.containsKey(EXTRA_USER_TECH_SERVICE_CART)) {
            UserTechServiceCart userTechServiceCart =
                    args.getParcelable(EXTRA_USER_TECH_SERVICE_CART);
            mPresenter.saveUserTechServiceCart(userTechServiceCart);
        }
    }
}
