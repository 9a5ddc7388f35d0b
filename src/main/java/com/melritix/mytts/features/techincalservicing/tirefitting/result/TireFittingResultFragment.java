/*
 * Last step of the tire fitting booking: it shows the car, the service center, the chosen work,
 * prices and the slot times, and sends confirmation to the presenter. onAttach requires the host
 * activity to implement the servicing host callback. onViewCreated builds the loading dialog view
 * and the presenter, binds the widgets, hands the arguments to the presenter and then calls
 * dispatchCreate. The presenter fills the screen through showTireFittingRecordingInfo and leaves
 * through openRecordingInfoScreen, which this fragment forwards to the host.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.widgets.RussianLicensePlateGarageView;

public class TireFittingResultFragment extends Fragment implements TireFittingResultView {


    /**
     * Argument keys: newInstance writes them and readExtras reads them back.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    private static final String EXTRA_TECHNICAL_SERVICING_TIME = "extra_technical_servicing_time";
    private static final String EXTRA_STANDARD_OPERATIONS = "extra_standard_operations";
    private static final String EXTRA_STANDARD_WORK = "extra_standard_work";
    private static final String EXTRA_CHOSEN_STANDARD_WORK = "extra_chosen_standard_work";

    private TireFittingResultPresenter mPresenter;

    private ImageView mCarBrandImage;
    private TextView mCarModel;
    private RussianLicensePlateGarageView mLicensePlate;
    private TextView mServiceCenterName;
    private TextView mServiceCenterAddress;
    private TextView mTireFittingWorkTv;
    private View mWorksListContainer;

    private TextView mTechnicalServicingDate;
    private TextView mAcceptanceTime;
    private TextView mDeliveryTime;
    private TextView mTechnicalServicingTime;

    private TextView mWithoutPrice;

    private View mStandardWorksPriceContainer;
    private TextView mStandardWorksTotalPrice;

    private View mTotalPriceContainer;
    private TextView mTotalPrice;
    private TextView mStandardOperations;

    private LoadingView mLoadingView;
    private TechnicalServicingHostCallback mHostCallback;

    /**
     * The car, the slot and the chosen work travel as Parcelables; standard operations and
     * standard work are plain strings and may be null.
     */
    public static TireFittingResultFragment newInstance(Car carInfo,
                                                        TechnicalServicingTime technicalServicingTime,
                                                        String standardOperations,
                                                        String standardWork,
                                                        WorkSpecificationsResponse chosenStandardWork) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_INFO, carInfo);
        args.putParcelable(EXTRA_TECHNICAL_SERVICING_TIME, technicalServicingTime);
        args.putString(EXTRA_STANDARD_OPERATIONS, standardOperations);
        args.putString(EXTRA_STANDARD_WORK, standardWork);
        args.putParcelable(EXTRA_CHOSEN_STANDARD_WORK, chosenStandardWork);
        TireFittingResultFragment fragment = new TireFittingResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tire_fitting_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and arguments handed over before dispatchCreate, so the presenter has
        // its data and every widget field exists when it renders.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        mPresenter = new TireFittingResultPresenter(this, RxError.view(this));
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails here at attach time, before any
        // navigation could be requested.
        if (context instanceof TechnicalServicingHostCallback) {
            mHostCallback = (TechnicalServicingHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServicingHostCallback");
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
     * Missing car fields make their views INVISIBLE, which keeps their space in the layout; the
     * tire work text is only ever made visible here, never hidden.
     */
    @Override
    public void showTireFittingRecordingInfo(Car carInfo,
                                             TechnicalServicingTime technicalServicingTime,
                                             WorkSpecificationsResponse chosenStandardWork,
                                             String standardOperations) {
        ServiceCenter serviceCenter = carInfo.getServiceCenter();
        if (chosenStandardWork != null && chosenStandardWork.getWorkName() != null && !chosenStandardWork.getWorkName().isEmpty()) {
            mTireFittingWorkTv.setText(chosenStandardWork.getWorkName());
            mTireFittingWorkTv.setVisibility(View.VISIBLE);
        }
        if (carInfo.getModel() != null && !carInfo.getModel().isEmpty()) {
            mCarModel.setVisibility(View.VISIBLE);
            mCarModel.setText(carInfo.getModel());
        } else {
            mCarModel.setVisibility(View.INVISIBLE);
        }

        if (carInfo.getLicensePlate() != null && !carInfo.getLicensePlate().isEmpty()) {
            mLicensePlate.setVisibility(View.VISIBLE);
            mLicensePlate.setLicensePlateText(carInfo.getLicensePlate());
        } else {
            mLicensePlate.setVisibility(View.INVISIBLE);
        }

        if (carInfo.getBrandImageUrl() != null && !carInfo.getBrandImageUrl().isEmpty()) {
            mCarBrandImage.setVisibility(View.VISIBLE);
            Picasso.get().load(carInfo.getBrandImageUrl()).into(mCarBrandImage);
        } else {
            mCarBrandImage.setVisibility(View.INVISIBLE);
        }

        if (serviceCenter == null) {
            mServiceCenterName.setVisibility(View.INVISIBLE);
            mServiceCenterAddress.setVisibility(View.INVISIBLE);
        } else {

            // Builds a comma list of non-empty brand names, putting a separator only before
            // entries after the first; names "A", "", "C" give "A, C".
            if (serviceCenter.getServiceBrandsList() != null && !serviceCenter.getServiceBrandsList().isEmpty()) {
                StringBuilder serviceBrands = new StringBuilder();
                for (int i = 0; i < serviceCenter.getServiceBrandsList().size(); i++) {
                    if (serviceCenter.getServiceBrandsList().get(i).getName() != null && !serviceCenter.getServiceBrandsList().get(i).getName().isEmpty()) {
                        if (serviceBrands.length() == 0) {
                            serviceBrands.append(serviceCenter.getServiceBrandsList().get(i).getName());
                        } else {
                            serviceBrands.append(", ").append(serviceCenter.getServiceBrandsList().get(i).getName());
                        }
                    }
                }
                // If no usable names remain, the service center brand name is used; if that is
                // null too, the name text is left as it is.
                if (!serviceBrands.toString().isEmpty()) {
                    mServiceCenterName.setText(getString(R.string.garage_service_name_pattern, serviceBrands));
                } else if (serviceCenter.getBrandName() != null) {
                    mServiceCenterName.setText(getString(R.string.garage_service_name_pattern, serviceCenter.getBrandName()));
                }
            } else if (serviceCenter.getBrandName() != null) {
                mServiceCenterName.setText(getString(R.string.garage_service_name_pattern, serviceCenter.getBrandName()));
            }

            // The address is set even when the name was left unset.
            mServiceCenterAddress.setText(serviceCenter.getFullAddress());
        }

        mWorksListContainer.setVisibility(View.VISIBLE);
        // The total is the chosen work's total, or 0 when no work was passed; a total of 1500
        // becomes "1500 " followed by the rub string.
        int totalPrice = 0;
        if(chosenStandardWork != null) {
            totalPrice = chosenStandardWork.getTotal();
            if (totalPrice != 0) {
                String price = totalPrice + " " + getResources().getString(R.string.rub);
                mStandardWorksPriceContainer.setVisibility(View.VISIBLE);
                mStandardWorksTotalPrice.setText(price);
            }
        }
        if (standardOperations != null && !standardOperations.isEmpty() && totalPrice != 0) {
            String price = totalPrice + " " + getResources().getString(R.string.rub);
            mStandardWorksPriceContainer.setVisibility(View.VISIBLE);
            mStandardWorksTotalPrice.setText(price);
        }

        // Standard operations are shown with the without-price note, even when a total price is
        // also shown.
        if (standardOperations != null && !standardOperations.isEmpty()) {
            mStandardOperations.setVisibility(View.VISIBLE);
            mStandardOperations.setText(standardOperations);
            mWithoutPrice.setVisibility(View.VISIBLE);
        }

        // A zero total shows only the without-price note; otherwise the total container shows the
        // amount through rub_pattern_int.
        if (totalPrice == 0) {
            mWithoutPrice.setVisibility(View.VISIBLE);
        } else {
            mTotalPriceContainer.setVisibility(View.VISIBLE);
            mTotalPrice.setText(getString(R.string.rub_pattern_int, totalPrice));
        }

        // The day is shown as the day number without a leading zero plus the full month name, and
        // the times use the 24-hour HH:mm pattern.
        mTechnicalServicingDate.setText(DateTimeUtils.formatWithPattern(technicalServicingTime.getFromDate(), "d MMMM"));
        mAcceptanceTime.setText(DateTimeUtils.formatWithPattern(technicalServicingTime.getFromDate(), "HH:mm"));
        mDeliveryTime.setText(DateTimeUtils.formatWithPattern(technicalServicingTime.getToDate(), "HH:mm"));
        mTechnicalServicingTime.setText(DateTimeUtils.calculateTimeInService(requireContext(), technicalServicingTime));
    }

    /**
     * Navigation belongs to the host activity; the fragment just forwards the presenter's values.
     */
    @Override
    public void openRecordingInfoScreen(String date, String time, String address, boolean isAppAssessed) {
        mHostCallback.openRecordingInfoScreen(date, time, address, isAppAssessed);
    }

    private void setupViews(View view) {
        mCarBrandImage = view.findViewById(R.id.ivCarBrandLogo);
        mCarModel = view.findViewById(R.id.tvCarModel);
        mLicensePlate = view.findViewById(R.id.tvLicensePlate);
        mServiceCenterName = view.findViewById(R.id.tvServiceCenterName);
        mServiceCenterAddress = view.findViewById(R.id.tvServiceCenterAddress);
        mWorksListContainer = view.findViewById(R.id.workListContainer);
        mTechnicalServicingDate = view.findViewById(R.id.tvDate);
        mAcceptanceTime = view.findViewById(R.id.tvAcceptanceTime);
        mDeliveryTime = view.findViewById(R.id.tvDeliveryTime);
        mTechnicalServicingTime = view.findViewById(R.id.tvTechnicalServicingTime);
        mWithoutPrice = view.findViewById(R.id.tvResultWithoutPrice);
        mStandardWorksPriceContainer = view.findViewById(R.id.standardWorksPriceContainer);
        mStandardWorksTotalPrice = view.findViewById(R.id.tvStandardWorksValue);
        mTotalPriceContainer = view.findViewById(R.id.resultPriceContainer);
        mTotalPrice = view.findViewById(R.id.tvResultValue);
        mStandardOperations = view.findViewById(R.id.tvStandardOperations);
        mTireFittingWorkTv = view.findViewById(R.id.tvTireFittingWork);

        // The presenter already holds the screen data, so the click carries no arguments.
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> mPresenter.onConfirmClick());
    }

    /**
     * The car, the slot and the chosen work are required, while operations and work may be absent
     * and read as null; without the required keys the fragment refuses to start, which catches
     * creation that bypassed newInstance.
     */
    private void readExtras() {
        Bundle args = getArguments();
        if (args != null &&
                args.containsKey(EXTRA_CAR_INFO) &&
                args.containsKey(EXTRA_TECHNICAL_SERVICING_TIME) &&
                args.containsKey(EXTRA_CHOSEN_STANDARD_WORK)) {
            mPresenter.saveScreenData(
                    args.getParcelable(EXTRA_CAR_INFO),
                    args.getParcelable(EXTRA_TECHNICAL_SERVICING_TIME),
                    args.getString(EXTRA_STANDARD_OPERATIONS),
                    args.getString(EXTRA_STANDARD_WORK),
                    args.getParcelable(EXTRA_CHOSEN_STANDARD_WORK));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
