/*
 * Shows the summary of a technical servicing booking before it is sent, and passes on the user's
 * confirmation. The factory methods pack the car, maintenance, time slot, works and master into
 * the arguments Bundle, and one of them also adds a chosen service center. onCreateView binds the
 * views and then calls readExtras, which hands the arguments to the presenter; the presenter's
 * saveScreenData calls back into showTechnicalServicingRecordInfo to fill the screen. The confirm
 * button calls the presenter, which answers through showServicingRecordingInfo (passed on to the
 * host activity) or through its error view.
 */
package com.melritix.mytts.features.techincalservicing.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.adapters.MaintenanceOperationsAdapter;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.features.techincalservicing.result.adapter.StandardWorkResultAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.widgets.RussianLicensePlateGarageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pro.userx.UserX;

/**
 * Serves both as the screen and as the view the presenter drives; a new presenter is made in each
 * onCreateView with this fragment and an RxError error view.
 */
public class TechnicalServicingResultsFragment extends Fragment implements TechnicalServicingResultsView {

    /**
     * Argument keys. Both factories write the same set and the second also adds
     * EXTRA_CHOSEN_SERVICE_CENTER, whose presence alone decides which presenter overload
     * readExtras calls.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    private static final String EXTRA_MAINTENANCE_NUMBER = "extra_maintenance_number";
    private static final String EXTRA_MAINTENANCE_TYPE = "extra_maintenance_type";
    private static final String EXTRA_TECHNICAL_SERVICING_TIME = "extra_technical_servicing_time";
    private static final String EXTRA_STANDARD_OPERATIONS = "extra_standard_operations";
    private static final String EXTRA_STANDARD_WORK = "extra_standard_work";
    private static final String EXTRA_STANDARD_WORK_LIST = "extra_standard_work_list";
    private static final String EXTRA_MASTER = "extra_master";
    private static final String EXTRA_CHOSEN_SERVICE_CENTER = "extra_chosen_service_center";

    /**
     * Set in onAttach, which throws unless the context implements the callback, so it is non-null
     * while the fragment is attached.
     */
    private TechnicalServicingHostCallback mHostCallback;
    private LoadingView mLoadingView;
    private TechnicalServicingResultsPresenter mPresenter;
    private TextView mCarModel;
    private ImageView mCarBrandImage;
    private RussianLicensePlateGarageView mLicensePlate;
    private TextView mServiceCenterName;
    private TextView mServiceCenterAddress;
    private View mWorksListContainer;
    private View mMasterContainer;
    private View mMaintenancePriceContainer;
    private View mStandardWorksPriceContainer;
    private View mTotalPriceContainer;
    private TextView mWithoutPrice;
    private TextView mTechnicalServicingDate;
    private TextView mAcceptanceTime;
    private TextView mDeliveryTime;
    private TextView mTechnicalServicingTime;
    private TextView mMaintenancePrice;
    private TextView mStandardWorksTotalPrice;
    private TextView mTotalPrice;
    private TextView mMasterName;
    private TextView mStandardOperations;
    private MaintenanceOperationsAdapter mAdapter;
    private RecyclerView mServiceWorkRv;
    private RecyclerView mStandardWorkRv;
    private StandardWorkResultAdapter mStandardWorkResultAdapter;
    /**
     * Values of the works map from the last render; each showTechnicalServicingRecordInfo call
     * clears and refills it, then hands it to the standard-work adapter.
     */
    private List<WorkSpecificationsResponse> mSelectedWorks = new ArrayList<>();

    /**
     * Builds the fragment without a chosen service center, so the order goes to the car's own
     * service center. Values are stored as given; readExtras checks only that the keys exist, so
     * null values pass through.
     */
    public static TechnicalServicingResultsFragment newInstance(
            Car carInfo,
            Maintenance maintenanceNumber,
            MaintenanceType maintenanceType,
            TechnicalServicingTime technicalServicingTime,
            String standardOperations,
            String standardWork,
            HashMap<String, WorkSpecificationsResponse> standardWorkList,
            Master master
    ) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CAR_INFO, carInfo);
        bundle.putParcelable(EXTRA_MAINTENANCE_NUMBER, maintenanceNumber);
        bundle.putParcelable(EXTRA_MAINTENANCE_TYPE, maintenanceType);
        bundle.putParcelable(EXTRA_TECHNICAL_SERVICING_TIME, technicalServicingTime);
        bundle.putString(EXTRA_STANDARD_OPERATIONS, standardOperations);
        bundle.putString(EXTRA_STANDARD_WORK, standardWork);
        // The map is stored as a Serializable and readExtras casts it back to a HashMap.
        bundle.putSerializable(EXTRA_STANDARD_WORK_LIST, standardWorkList);
        bundle.putParcelable(EXTRA_MASTER, master);
        TechnicalServicingResultsFragment fragment = new TechnicalServicingResultsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the first factory plus the service center the user picked; with it the presenter
     * books that center and shows its city and address.
     */
    public static TechnicalServicingResultsFragment newInstance(
            Car carInfo,
            Maintenance maintenanceNumber,
            MaintenanceType maintenanceType,
            TechnicalServicingTime technicalServicingTime,
            String standardOperations,
            String standardWork,
            HashMap<String, WorkSpecificationsResponse> standardWorkList,
            Master master,
            ContactsItem item
    ) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CAR_INFO, carInfo);
        bundle.putParcelable(EXTRA_MAINTENANCE_NUMBER, maintenanceNumber);
        bundle.putParcelable(EXTRA_MAINTENANCE_TYPE, maintenanceType);
        bundle.putParcelable(EXTRA_TECHNICAL_SERVICING_TIME, technicalServicingTime);
        bundle.putString(EXTRA_STANDARD_OPERATIONS, standardOperations);
        bundle.putString(EXTRA_STANDARD_WORK, standardWork);
        bundle.putSerializable(EXTRA_STANDARD_WORK_LIST, standardWorkList);
        bundle.putParcelable(EXTRA_MASTER, master);
        bundle.putParcelable(EXTRA_CHOSEN_SERVICE_CENTER, item);
        TechnicalServicingResultsFragment fragment = new TechnicalServicingResultsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fmt_technical_servicing_result_new_design_1, container, false);

        // Order matters: the loading view and presenter must exist and setupViews must have bound
        // the views before readExtras, because saveScreenData renders straight into those views.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        mPresenter = new TechnicalServicingResultsPresenter(this, RxError.view(this));
        setupViews(view);
        // readExtras throws when the arguments were not built by newInstance, so a fragment made
        // another way fails here.
        readExtras();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast with IllegalArgumentException when the host is not a
        // TechnicalServicingHostCallback, since showServicingRecordingInfo relies on
        // mHostCallback.
        if(context instanceof TechnicalServicingHostCallback) {
            mHostCallback = (TechnicalServicingHostCallback) context;
        }else {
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

    @Override
    public void showTechnicalServicingRecordInfo(Car carInfo, MaintenanceType maintenanceType, TechnicalServicingTime time, HashMap<String, WorkSpecificationsResponse> mapWork, String standardOperations, Master master) {
        ServiceCenter serviceCenter = carInfo.getServiceCenter();
        // Works replace any earlier list, so a second call on the same instance does not double
        // the list or its total.
        mSelectedWorks.clear();
        if (mapWork != null && !mapWork.isEmpty()){
            mSelectedWorks.addAll(mapWork.values());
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
            // Picasso loads the brand logo asynchronously into the image view.
            Picasso.get().load(carInfo.getBrandImageUrl()).into(mCarBrandImage);
        } else {
            mCarBrandImage.setVisibility(View.INVISIBLE);
        }

        // With no service center both labels are hidden; otherwise a null brand name or address
        // leaves that label's text as it was.
        if (serviceCenter == null) {
            mServiceCenterName.setVisibility(View.INVISIBLE);
            mServiceCenterAddress.setVisibility(View.INVISIBLE);
        } else {
            // An empty or missing brands list falls back to the single brand name; a list whose
            // names are all null or empty falls back the same way further down.
            if (serviceCenter.getServiceBrandsList() == null || serviceCenter.getServiceBrandsList().isEmpty()) {
                if (serviceCenter.getBrandName() != null) {
                    mServiceCenterName.setText(getString(R.string.garage_service_name_pattern, serviceCenter.getBrandName()));
                }
            } else {
                final StringBuilder brandsNames = new StringBuilder();
                String result = null;
                // Joins the non-empty brand names with ", ", e.g. "A", "", "B" gives "A, B". A
                // separator is added only after a name has already been appended.
                for (int y = 0; y < serviceCenter.getServiceBrandsList().size(); y++) {
                    if (serviceCenter.getServiceBrandsList().get(y).getName() != null && !serviceCenter.getServiceBrandsList().get(y).getName().isEmpty()) {
                        if (brandsNames.length() == 0) {
                            brandsNames.append(serviceCenter.getServiceBrandsList().get(y).getName());
                        } else {
                            brandsNames.append(", ");
                            brandsNames.append( serviceCenter.getServiceBrandsList().get(y).getName() );
                        }
                    }
                }
                if (!brandsNames.toString().isEmpty()) {
                    result = brandsNames.toString();
                    mServiceCenterName.setText(getString(R.string.garage_service_name_pattern, result));
                } else {
                    if (serviceCenter.getBrandName() != null) {
                        mServiceCenterName.setText(getString(R.string.garage_service_name_pattern, serviceCenter.getBrandName()));
                    }
                }
            }
            if (serviceCenter.getFullAddress() != null) {
                mServiceCenterAddress.setText(serviceCenter.getFullAddress());
            }
        }

        // Because && binds tighter than ||, the block shows when the maintenance type has
        // operations or a positive price, when the works map is non-empty, or when
        // standardOperations is non-null. A non-null but empty standardOperations alone still
        // shows the block, and then only the without-price label appears in it.
        if ((maintenanceType != null && !maintenanceType.getMaintenanceOperations().isEmpty() || maintenanceType != null && maintenanceType.getTotalPrice() != null && maintenanceType.getTotalPrice() > 0)
                || (mapWork != null && !mapWork.isEmpty()) || standardOperations != null
        ) {
            mWorksListContainer.setVisibility(View.VISIBLE);
            // operationPrice holds the rounded maintenance price and total holds the sum of the
            // selected works; both start at 0, so a missing part adds nothing.
            int operationPrice = 0;
            int total = 0;
            // The maintenance price is rounded to whole rubles, e.g. 4999.6 becomes 5000. The
            // outer condition makes the same null check on getTotalPrice.
            if (maintenanceType != null && maintenanceType.getTotalPrice() != null && maintenanceType.getTotalPrice() > 0) {
                operationPrice += Math.round(maintenanceType.getTotalPrice());
                mMaintenancePriceContainer.setVisibility(View.VISIBLE);
                mMaintenancePrice.setText(getString(R.string.rub_pattern_int, operationPrice));
            }
            if (maintenanceType != null && !maintenanceType.getMaintenanceOperations().isEmpty()) {
                mServiceWorkRv.setVisibility(View.VISIBLE);
                mAdapter.changeDataSet(maintenanceType.getMaintenanceOperations());
            }

            // Each work's getTotal is summed, e.g. works of 1200 and 800 give 2000. That sum is
            // shown as the number, a space and the rub string rather than through the rub pattern,
            // and a zero sum leaves the works price row hidden.
            if (mSelectedWorks != null && !mSelectedWorks.isEmpty()) {
                mStandardWorkRv.setVisibility(View.VISIBLE);
                mStandardWorkResultAdapter.changeDataSet(mSelectedWorks);
                for (int i = 0; i < mSelectedWorks.size(); i++) {
                    total += mSelectedWorks.get(i).getTotal();
                }
                if (total != 0) {
                    String totalString = total + " " + getResources().getString(R.string.rub);
                    mStandardWorksPriceContainer.setVisibility(View.VISIBLE);
                    mStandardWorksTotalPrice.setText(totalString);
                }
            }
            // Standard operations carry no price, so the without-price label is shown beside them
            // even when a total price is shown too.
            if (standardOperations != null && !standardOperations.isEmpty()) {
                mStandardOperations.setVisibility(View.VISIBLE);
                mStandardOperations.setText(standardOperations);
                mWithoutPrice.setVisibility(View.VISIBLE);
            }
            // Grand total, e.g. maintenance 4999.6 rounds to 5000 and works add 2000, so 7000 is
            // shown through the rub pattern. When both parts are 0, only the without-price label
            // is shown and the total row stays hidden.
            if (total == 0 && operationPrice == 0) {
                mWithoutPrice.setVisibility(View.VISIBLE);
            } else {
                mTotalPriceContainer.setVisibility(View.VISIBLE);
                mTotalPrice.setText(getString(R.string.rub_pattern_int, operationPrice + total));
            }
        } else {
            mWorksListContainer.setVisibility(View.GONE);
        }
        // A master with a null name counts as no master and hides the whole block.
        if (master != null && master.getName() != null) {
            mMasterContainer.setVisibility(View.VISIBLE);
            mMasterName.setText(master.getName());
        }else {
            mMasterContainer.setVisibility(View.GONE);
        }

        // The date and acceptance time come from the slot start and the delivery time from its
        // end; DateTimeUtils.calculateTimeInService works out the duration text from the whole
        // slot.
        mTechnicalServicingDate.setText(DateTimeUtils.formatWithPattern(time.getFromDate(), "dd MMMM yyyy"));
        mAcceptanceTime.setText(DateTimeUtils.formatWithPattern(time.getFromDate(), "HH:mm"));
        mDeliveryTime.setText(DateTimeUtils.formatWithPattern(time.getToDate(), "HH:mm"));
        mTechnicalServicingTime.setText(DateTimeUtils.calculateTimeInService(requireContext(), time));
    }

    @Override
    public void closeScreenWithSuccessResult(String date, String time, String address) {
        Intent resultIntent = new Intent().putExtra(
                "extra_technical_servicing_results_message",
                getString(R.string.technical_servicing_recording_result_success_content_pattern, date, time, address)
        );
        requireActivity().setResult(Activity.RESULT_OK, resultIntent);
        requireActivity().finish();
    }

    @Override
    public void showServicingRecordingInfo(String date, String acceptanceTime, String serviceCenterAddress, boolean isAppAssessed) {
        mHostCallback.openRecordingInfoScreen(date, acceptanceTime, serviceCenterAddress, isAppAssessed);
    }

    /**
     * Binds every view field and wires the confirm button to the presenter. It must run before any
     * render, since showTechnicalServicingRecordInfo writes to these fields without null checks.
     */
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
        mMaintenancePriceContainer = view.findViewById(R.id.maintenancePriceContainer);
        mMaintenancePrice = view.findViewById(R.id.tvMaintenanceValue);
        mStandardWorksPriceContainer = view.findViewById(R.id.standardWorksPriceContainer);
        mStandardWorksTotalPrice = view.findViewById(R.id.tvStandardWorksValue);
        mTotalPriceContainer = view.findViewById(R.id.resultPriceContainer);
        mTotalPrice = view.findViewById(R.id.tvResultValue);
        mStandardOperations = view.findViewById(R.id.tvStandardOperations);
        mMasterContainer = view.findViewById(R.id.masterContainer);
        mMasterName = view.findViewById(R.id.tvMasterName);
        view.findViewById(R.id.btnConfirm).setOnClickListener(clickedView -> mPresenter.onConfirmClick());
        mServiceWorkRv = view.findViewById(R.id.rvServiceWorksList);
        mServiceWorkRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Nested scrolling is turned off on both lists so they do not take part in nested
        // scrolling with a scrolling parent.
        mServiceWorkRv.setNestedScrollingEnabled(false);
        mAdapter = new MaintenanceOperationsAdapter();
        mServiceWorkRv.setAdapter(mAdapter);
        mStandardWorkRv = view.findViewById(R.id.rvStandardWorkList);
        mStandardWorkRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        mStandardWorkRv.setNestedScrollingEnabled(false);
        mStandardWorkResultAdapter = new StandardWorkResultAdapter();
        mStandardWorkRv.setAdapter(mStandardWorkResultAdapter);
        // Registers the license plate view with UserX as sensitive, so UserX masks it in its
        // recordings.
        UserX.addSensitiveView(mLicensePlate);
    }

    /**
     * Picks the presenter overload by whether the chosen-service-center key is present. Both
     * branches need the car, maintenance number, maintenance type, slot and works-list keys;
     * anything else, including no arguments, throws UnsupportedOperationException. Standard
     * operations, standard work and master are read without a key check, so they may come back
     * null.
     */
    private void readExtras() {
        Bundle arguments = getArguments();
        if (arguments != null
                && arguments.containsKey(EXTRA_CAR_INFO)
                && arguments.containsKey(EXTRA_MAINTENANCE_NUMBER)
                && arguments.containsKey(EXTRA_MAINTENANCE_TYPE)
                && arguments.containsKey(EXTRA_TECHNICAL_SERVICING_TIME)
                && arguments.containsKey(EXTRA_STANDARD_WORK_LIST)
                && !arguments.containsKey(EXTRA_CHOSEN_SERVICE_CENTER)
        ) {
            mPresenter.saveScreenData(
                    arguments.getParcelable(EXTRA_CAR_INFO),
                    arguments.getParcelable(EXTRA_MAINTENANCE_NUMBER),
                    arguments.getParcelable(EXTRA_MAINTENANCE_TYPE),
                    arguments.getParcelable(EXTRA_TECHNICAL_SERVICING_TIME),
                    arguments.getString(EXTRA_STANDARD_OPERATIONS),
                    arguments.getString(EXTRA_STANDARD_WORK),
                    (HashMap<String, WorkSpecificationsResponse>) arguments.getSerializable(EXTRA_STANDARD_WORK_LIST),
                    arguments.getParcelable(EXTRA_MASTER)
            );
        }else if (
                arguments != null
                        && arguments.containsKey(EXTRA_CAR_INFO)
                        && arguments.containsKey(EXTRA_MAINTENANCE_NUMBER)
                        && arguments.containsKey(EXTRA_MAINTENANCE_TYPE)
                        && arguments.containsKey(EXTRA_TECHNICAL_SERVICING_TIME)
                        && arguments.containsKey(EXTRA_STANDARD_WORK_LIST)
                        && arguments.containsKey(EXTRA_CHOSEN_SERVICE_CENTER)
        ){
            mPresenter.saveScreenData(
                    arguments.getParcelable(EXTRA_CAR_INFO),
                    arguments.getParcelable(EXTRA_MAINTENANCE_NUMBER),
                    arguments.getParcelable(EXTRA_MAINTENANCE_TYPE),
                    arguments.getParcelable(EXTRA_TECHNICAL_SERVICING_TIME),
                    arguments.getString(EXTRA_STANDARD_OPERATIONS),
                    arguments.getString(EXTRA_STANDARD_WORK),
                    (HashMap<String, WorkSpecificationsResponse>) arguments.getSerializable(EXTRA_STANDARD_WORK_LIST),
                    arguments.getParcelable(EXTRA_MASTER),
                    arguments.getParcelable(EXTRA_CHOSEN_SERVICE_CENTER)
            );
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
