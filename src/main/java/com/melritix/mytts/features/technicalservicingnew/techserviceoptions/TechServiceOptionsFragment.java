/*
 * Shows the service options for a user's car in up to three tabs (maintenance, tire work split
 * into fitting and transfer lists, and extra works) and passes the user's pick to the hosting
 * activity. A presenter, built in onViewCreated, loads the data and calls back into the view
 * methods here, which fill the RecyclerViews and switch which section is visible. Each choice goes
 * through the host: the click handler stores a service type and the selection on it, then
 * onContinueBtnClick has the presenter save and tells the host the step is finished. The host must
 * implement TechnicalServiceHostView; it is held from onAttach until onDestroy and owns the cart
 * that decides whether the continue button shows.
 */
package com.melritix.mytts.features.technicalservicingnew.techserviceoptions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostView;
import com.melritix.mytts.features.technicalservicingnew.adapter.AdditionalOptionsAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.TechServiceOptionsAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.TireOptionsAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.UserCarAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksNewResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.techservice.ChosenServiceCenter;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the click listener for all four adapters, so every item
 * tap in the lists arrives at a method of this class.
 */
public class TechServiceOptionsFragment extends Fragment implements TechServiceOptionsView, TechServiceOptionsAdapter.TechServiceOptionsListener,
        AdditionalOptionsAdapter.AdditionalOptionsListener, TireOptionsAdapter.TireOptionsListener, UserCarAdapter.UserCarClickListener {

    /**
     * Argument keys. The six-argument factory writes the promotion keys, the single-car factory
     * writes only EXTRA_CAR_INFO, and the list factory writes the car list and position;
     * readExtras tells the three apart by which keys are present. The selected-work and price keys
     * are not read or written anywhere in this class.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    private static final String EXTRA_COMMENT = "extra_comment";
    private static final String EXTRA_FROM_PROMOTIONS = "extra_from_promotions";
    private static final String EXTRA_PROMOTION_CONTACTS = "extra_promotion_contacts";
    private static final String EXTRA_CHOSEN_CONTACT_CENTER = "extra_chosen_contact_center";
    private static final String EXTRA_PROMOTION_TYPE = "extra_promotion_type";
    private static final String EXTRA_CARS_LIST = "extra_cars_list";
    private static final String EXTRA_CHOSEN_CAR_POSITION = "extra_chosen_car_position";
    private static final String EXTRA_STANDARD_OPERATIONS = "extra_standard_operations";
    private static final String EXTRA_SELECTED_WORK = "extra_selected_work";
    private static final String EXTRA_SELECTED_WORK_WITHOUT_PRICE = "extra_selected_work_without_price";
    private static final String EXTRA_STANDARD_TOTAL_PRICE = "extra_standard_total_price";

    private NetworkConnectionStubHelper mConnectionStubHelper;
    private FrameLayout mContentContainer;
    private RecyclerView mUserCarRv;
    private TabLayout mTechnicalServiceOptionsTl;
    private TextView mOperationTitleTv;
    private LinearLayout mTechServiceOptionsLl;
    private TextView mMoreTSOptionsTv;
    private RecyclerView mTechServiceOptionsRv;
    private LinearLayout mAddOptionsLl;
    private EditText mAddOptionsEt;
    private LinearLayout mAddOptionsContainerLl;
    private ImageView mAddOptionsIv;
    private LinearLayout mTireTransferLl;
    private TextView mTireTransferMoreOptionsTv;
    private RecyclerView mTireTransferRv;
    private TextView mTireTransferTitleTv;
    private ImageView mCallIv;
    private LinearLayout mTireFittingLl;
    private TextView mTireFittingMoreOptionsTv;
    private RecyclerView mTireFittingRv;
    private RecyclerView mAdditionalOptionsRv;
    private TextView mTireFittingTitleTv;
    private Button mContinueBtn;
    private TextView mAddOptionsTitleTv;
    private TextView mAddOptionsDescTv;
    private CardView mAddOptionsCv;
    /**
     * Kept in a field so onDestroy can dismiss a confirmation dialog that is still on screen.
     */
    private AlertDialog mBindCarToServiceCenterConfirmationDialog;
    private TechnicalServiceHostView mHostCallback;
    private TechServiceOptionsPresenter mPresenter;
    private TechServiceOptionsAdapter mTechServiceOptionsAdapter;
    private AdditionalOptionsAdapter mAdditionalOptionsAdapter;
    private TireOptionsAdapter mTireFittingOptionsAdapter;
    private TireOptionsAdapter mTireTransferOptionsAdapter;
    /**
     * Both chooser dialogs are created lazily on first use and then reused, so the isAdded checks
     * in the open methods can see whether one is already showing.
     */
    private ServiceCenterChooserDialogFragment mServiceCenterChooserDialogFragment;
    private UserCarChooserDialogFragment mUserCarChooserDialogFragment;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    private CallHelper mCallHelper;

    public static TechServiceOptionsFragment newInstance() {
        return new TechServiceOptionsFragment();
    }

    /**
     * carList must really be an ArrayList, because the cast to ArrayList fails for any other List.
     * carPosition is stored as given, with no range check here.
     */
    public static TechServiceOptionsFragment newInstance(List<Car> carList, int carPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_CARS_LIST, (ArrayList<? extends Parcelable>) carList);
        args.putInt(EXTRA_CHOSEN_CAR_POSITION, carPosition);
        TechServiceOptionsFragment fragment = new TechServiceOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static TechServiceOptionsFragment newInstance(Car carInfo) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_INFO, carInfo);
        TechServiceOptionsFragment fragment = new TechServiceOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every key is written even when its value is null, so containsKey is true for the comment and
     * chosen contact. That is what makes readExtras take the promotion branch for any fragment
     * built by this factory.
     */
    public static TechServiceOptionsFragment newInstance(Car carInfo, String comment, boolean isFromPromotions, List<ContactsItem> contacts, ContactsItem chosenContact, String promotionType) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_INFO, carInfo);
        args.putString(EXTRA_COMMENT, comment);
        args.putBoolean(EXTRA_FROM_PROMOTIONS, isFromPromotions);
        args.putParcelableArrayList(EXTRA_PROMOTION_CONTACTS, (ArrayList<? extends Parcelable>) contacts);
        args.putParcelable(EXTRA_CHOSEN_CONTACT_CENTER, chosenContact);
        args.putString(EXTRA_PROMOTION_TYPE, promotionType);
        TechServiceOptionsFragment fragment = new TechServiceOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CallHelper is given this fragment and a context; onCreate runs after onAttach, so
        // requireContext does not throw here.
        setHasOptionsMenu(true);
        mCallHelper = new CallHelper(requireContext(), this);
        // The result launcher is registered in onCreate because registerForActivityResult has to
        // run before the fragment reaches the started state.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            result.getData();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the host's subtitle each time the fragment becomes visible again, for example
        // when returning from another screen.
        mHostCallback.removeSubtitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tech_service_options, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here and not in onCreate because it needs a loader-based
        // lifecycle handler tied to this fragment's LoaderManager. The fragment is passed as the
        // view, as the error view and as a third argument.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new TechServiceOptionsPresenter(this, lifecycleHandler, RxError.view(this), this);

        // The network stub helper takes the presenter, so the presenter has to exist before this
        // line.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);

        // Views are bound before readExtras and dispatchCreate, because the presenter may call
        // view methods such as showUserCar or setupTabLayout right away. The presenter must
        // already hold the car or promotion data when dispatchCreate runs. validateCart comes last
        // because it needs both mContinueBtn and mHostCallback.
        setupViews(view);
        readExtras();

        mPresenter.dispatchCreate();
        validateCart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host activity does not implement TechnicalServiceHostView, since
        // almost every handler here calls through mHostCallback.
        if (context instanceof TechnicalServiceHostView) {
            mHostCallback = (TechnicalServiceHostView) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServiceHostView");
        }
    }

    @Override
    public void onDestroy() {
        // After this point mHostCallback is null; hideLoadingIndicator and
        // onTechServiceOptionClick check for that, and the other host calls do not.
        mHostCallback = null;
        if (mTechnicalServiceOptionsTl != null) {
            mTechnicalServiceOptionsTl.clearOnTabSelectedListeners();
        }

        // Dismissing the dialog keeps it from outliving the activity window it was shown in.
        if (mBindCarToServiceCenterConfirmationDialog != null) {
            mBindCarToServiceCenterConfirmationDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void showLoadingIndicator() {
        mHostCallback.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        // A load can finish after onDestroy has cleared the host, so this return avoids a null
        // dereference.
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The content and the error stub replace each other: the container is hidden whenever the
        // stub shows and shown again when it is hidden.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int permissionId) {
        // The request goes through the activity, so the permission result arrives in the
        // activity's callback and not in this fragment's.
        ActivityCompat.requestPermissions(requireActivity(), permissions, permissionId);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public void showSnackbar(int id) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), id, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onAdditionalOptionClick(GetStandardWorksResponse chosenAdditionalOption, int position, boolean isChosen) {
        // The host's chosen additional options are reset to a new empty list first. Then isChosen
        // picks the branch: a tapped item already chosen goes to the removal call, any other item
        // to the add call. Service type 2 is the same value the free-text add icon in setupViews
        // sets.
        mHostCallback.setChosenAdditionalOptions(new ArrayList<>());
        if (isChosen) {
            mHostCallback.isAdditionalOptionRemoved(chosenAdditionalOption);
        } else {
            mHostCallback.isAdditionalOptionAdded(chosenAdditionalOption);
        }
        mHostCallback.setServiceType(2);
        onContinueBtnClick();
    }

    @Override
    public void hideExtraTechServiceOptionsBtn() {
        // The click listener set in showExtraTechServiceOptionsBtn calls the adapter, so both
        // methods do nothing until showTechServiceOptions has created it.
        if (mTechServiceOptionsAdapter != null) {
            mMoreTSOptionsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showExtraTechServiceOptionsBtn() {
        if (mTechServiceOptionsAdapter != null) {
            mMoreTSOptionsTv.setVisibility(View.VISIBLE);
            // The listener is assigned again on each call; tapping asks the adapter to reveal more
            // maintenance items.
            mMoreTSOptionsTv.setOnClickListener(view -> mTechServiceOptionsAdapter.addVisibleServiceOptions());
        }
    }

    @Override
    public void chooseTechServiceOption() {
        // Forwarded to the presenter, which works out the recommended maintenance.
        mPresenter.calculateRecommendedMaintenance();
    }

    @Override
    public void onShowPriceClick(@NonNull GetStandardWorksResponse standardOperation, int position) {

    }

    @Override
    public void onTireOptionClick(TireTransfer selectedTransfer, TireFitting selectedFitting, int position) {
        // Tire picks store both the transfer and the fitting selection together with the position,
        // then use service type 1 before continuing.
        mHostCallback.setChosenTireWork(selectedTransfer, selectedFitting, position);
        mHostCallback.setServiceType(1);
        onContinueBtnClick();
    }

    @Override
    public void hideExtraTireFittingButton() {
        if (mTireFittingOptionsAdapter != null) {
            mTireFittingMoreOptionsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideExtraTireTransferButton() {
        if (mTireTransferOptionsAdapter != null) {
            mTireTransferMoreOptionsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTechServiceOptionClick(Maintenance chosenMaintenance, Maintenance recommendedMaintenance) {
        // Returns quietly when the fragment has already been destroyed, so a late adapter click
        // does not reach a null host.
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.setMaintenance(chosenMaintenance, recommendedMaintenance);
        // Maintenance picks use service type 0. Together with 1 for tire work and 2 for extra
        // works, this value is the only thing the host receives about which tab the choice came
        // from.
        mHostCallback.setServiceType(0);
        onContinueBtnClick();
    }

    @Override
    public void showUserCar(List<Car> carList, int chosenCarPosition) {
        // An empty car list hides every work section, but the adapter is still set so the car row
        // can render with no cars.
        if (carList.isEmpty()) {
            hideWorksLayout();
        }
        mUserCarRv.setAdapter(new UserCarAdapter(carList, chosenCarPosition, this));
        mUserCarRv.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @Override
    public void saveTechServiceOptions(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance, GetTireFittingWorksNewResponse tireFittingWorksResponse, List<GetStandardWorksResponse> additionalOptions) {
        // Hands all four loaded data sets to the host in one call.
        mHostCallback.setMaintenanceList(maintenanceList);
        mHostCallback.setRecommendedMaintenance(recommendedMaintenance);
        mHostCallback.setTireOptions(tireFittingWorksResponse);
        mHostCallback.setAdditionalOptions(additionalOptions);
    }

    @Override
    public void showTechServiceOptions(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance) {
        // A new adapter is created on each call, replacing the previous one with two columns.
        // showTechServiceLayout then lets the adapter update the "more" button for the new list.
        mTechServiceOptionsAdapter = new TechServiceOptionsAdapter(maintenanceList, recommendedMaintenance, this);
        mTechServiceOptionsRv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mTechServiceOptionsRv.setAdapter(mTechServiceOptionsAdapter);
        showTechServiceLayout();
    }

    @Override
    public void showTireOptions(GetTireFittingWorksNewResponse tireFittingWorksResponse) {
        // Both tire lists are drawn from the same response. The "more" link appears only when a
        // list has more than two entries: with 5 fittings it shows, and tapping it runs
        // showMoreTireFittingWorks; with 2 or fewer, or with a null list, its visibility is left
        // unchanged.
        showTireOptionsLayout();

        mTireFittingOptionsAdapter = new TireOptionsAdapter(tireFittingWorksResponse.getTireFittingList(), this);
        mTireFittingRv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mTireFittingRv.setAdapter(mTireFittingOptionsAdapter);
        if (tireFittingWorksResponse.getTireFittingList() != null && tireFittingWorksResponse.getTireFittingList().size() > 2) {
            mTireFittingMoreOptionsTv.setVisibility(View.VISIBLE);
            mTireFittingMoreOptionsTv.setOnClickListener(view -> showMoreTireFittingWorks());
        }

        // The argument order of this constructor is swapped compared with the fitting adapter
        // above, which is how the adapter tells transfer lists from fitting lists.
        mTireTransferOptionsAdapter = new TireOptionsAdapter(this, tireFittingWorksResponse.getTireTransferList());
        mTireTransferRv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mTireTransferRv.setAdapter(mTireTransferOptionsAdapter);

        if (tireFittingWorksResponse.getTireTransferList() != null && tireFittingWorksResponse.getTireTransferList().size() > 2) {
            mTireTransferMoreOptionsTv.setVisibility(View.VISIBLE);
            mTireTransferMoreOptionsTv.setOnClickListener(view -> showMoreTireTransferWorks());
        }
    }

    @Override
    public void showAdditionalOptions(List<GetStandardWorksResponse> additionalOptions) {
        // A null list hides every work section, tabs included, and not only the additional options
        // list. An empty but non-null list still builds an adapter and shows the section.
        if (additionalOptions != null) {
            mAdditionalOptionsAdapter = new AdditionalOptionsAdapter(additionalOptions, this);
            mAdditionalOptionsRv.setLayoutManager(new LinearLayoutManager(requireContext()));
            mAdditionalOptionsRv.setAdapter(mAdditionalOptionsAdapter);
            showAdditionalOptionsLayout();
        } else {
            hideWorksLayout();
        }
    }

    @Override
    public void setupTabLayout(List<String> options) {
        // Tabs are rebuilt from scratch, always in the same order (first, second, third label
        // constant), whatever the order of options. Only labels that exactly equal one of these
        // three strings produce a tab, and the same literals are compared again in the tab
        // listener, so the two places must stay in sync.
        mTechnicalServiceOptionsTl.removeAllTabs();
        boolean hasAnyTab = false;
        if (options.contains("\u0422\u041e")) {
            hasAnyTab = true;
            mTechnicalServiceOptionsTl.addTab(mTechnicalServiceOptionsTl.newTab().setText("\u0422\u041e"));
        }
        if (options.contains("\u0428\u0438\u043d\u043e\u043c\u043e\u043d\u0442\u0430\u0436")) {
            hasAnyTab = true;
            mTechnicalServiceOptionsTl.addTab(mTechnicalServiceOptionsTl.newTab().setText("\u0428\u0438\u043d\u043e\u043c\u043e\u043d\u0442\u0430\u0436"));
        }
        if (options.contains("\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0435 \u043e\u043f\u0446\u0438\u0438")) {
            hasAnyTab = true;
            mTechnicalServiceOptionsTl.addTab(mTechnicalServiceOptionsTl.newTab().setText("\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0435 \u043e\u043f\u0446\u0438\u0438"));
        }
        // Adding the first tab to an empty TabLayout already selects it, before this listener is
        // attached, so no selection callback fires during the build. The later selectTab on that
        // same tab therefore arrives as a reselection, which is why onTabReselected loads content
        // the same way onTabSelected does.
        mTechnicalServiceOptionsTl.addOnTabSelectedListener(mTechServiceOptionsListener);

        // When no option matches a known label, the whole works area is hidden in place of an
        // empty tab bar.
        if (hasAnyTab) {
            if (mTechnicalServiceOptionsTl.getTabAt(0) != null) {
                mTechnicalServiceOptionsTl.setVisibility(View.VISIBLE);
                mOperationTitleTv.setVisibility(View.VISIBLE);
                mTechnicalServiceOptionsTl.selectTab(mTechnicalServiceOptionsTl.getTabAt(0));
            }
        } else {
            hideWorksLayout();
        }
    }

    @Override
    public void onUserCarClick(int position) {
        // The tapped position is ignored; the presenter decides what a car tap does.
        mPresenter.onCarClick();
    }

    @Override
    public void openCarChooserDialog(List<Car> carList, Car chosenCarInfo) {
        if (mUserCarChooserDialogFragment == null) {
            mUserCarChooserDialogFragment = new UserCarChooserDialogFragment();
        }
        // A dialog that is already added is not shown again, so a quick double tap opens only one
        // chooser.
        if (mUserCarChooserDialogFragment.isAdded()) {
            return;
        }
        // This show overload belongs to UserCarChooserDialogFragment and takes the list and
        // current car as well as the child fragment manager.
        mUserCarChooserDialogFragment.show(getChildFragmentManager(), carList, chosenCarInfo);
    }

    @Override
    public void openServiceCenterChooserDialog(List<ServiceCenter> serviceCenters, ServiceCenter bindedServiceCenter) {
        if (mServiceCenterChooserDialogFragment == null) {
            mServiceCenterChooserDialogFragment = new ServiceCenterChooserDialogFragment();
        }
        if (mServiceCenterChooserDialogFragment.isAdded()) {
            return;
        }
        mServiceCenterChooserDialogFragment.show(getChildFragmentManager(), serviceCenters, bindedServiceCenter);
    }

    @Override
    public void onAddCarClick() {
        mHostCallback.onAddCarClick();
    }

    @Override
    public void setChosenServiceCenter(ChosenServiceCenter chosenServiceCenter) {
        mHostCallback.setChosenServiceCenter(chosenServiceCenter);
    }

    @Override
    public void setChosenCar(Car chosenCarInfo) {
        mHostCallback.setChosenCar(chosenCarInfo);
    }

    @Override
    public void onServiceCenterClick(int position) {
        // The position is not used; the presenter fetches the service center list.
        mPresenter.getServiceCenters();
    }

    @Override
    public void showAddCarLayout() {
        // Clears the work sections and gives the car list an empty adapter, with position 0 as its
        // chosen index.
        hideWorksLayout();
        List<Car> list = new ArrayList<>();
        mUserCarRv.setAdapter(new UserCarAdapter(list, 0, this));
        mUserCarRv.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @Override
    public void hideTireFittingLayout() {
        mTireFittingLl.setVisibility(View.GONE);
        mTireTransferLl.setVisibility(View.GONE);
    }

    @Override
    public void showCarSuccessfulBindMessage() {
        ViewUtils.showAppSnackbar(requireActivity().findViewById(android.R.id.content),
                R.string.bind_car_to_service_success_message);
    }

    public void onServiceBindCenterClick(ServiceCenter serviceCenter) {
        showBindToServiceCenterConfirmationDialog(serviceCenter);
    }

    public void showBindToServiceCenterConfirmationDialog(ServiceCenter serviceCenter) {
        // The positive button starts the bind through the presenter. The negative button has no
        // listener, and AlertDialog closes on it by itself.
        mBindCarToServiceCenterConfirmationDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setTitle(R.string.bind_car_to_service_confirmation_dialog_title)
                .setMessage(R.string.bind_car_to_service_confirmation_dialog_content)
                .setPositiveButton(R.string.button_yes, (dialogInterface, i) ->
                        mPresenter.bindCarToServiceCenter(serviceCenter))
                .setNegativeButton(R.string.button_no, null)
                .create();
        mBindCarToServiceCenterConfirmationDialog.show();
    }

    public void onCallClick() {
        // Calls only when there is a chosen car, it has a service center, and that center has a
        // phone number; otherwise the tap does nothing.
        Car chosenCar = mPresenter.getChosenCar();
        if (chosenCar != null && chosenCar.getServiceCenter() != null && chosenCar.getServiceCenter().getPhone() != null) {
            callPhoneNumber(chosenCar.getServiceCenter().getPhone());
        }
    }

    public void callPhoneNumber(String phoneNumber) {
        // The number is set on the helper before the permission branch, so it is stored whether
        // the call is placed now or a permission request is made first.
        mCallHelper.setPhoneNumber(phoneNumber);
        // Only PERMISSION_DENIED triggers the request, and it uses CallHelper's request code.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phoneNumber);
        }
    }

    public void onCarChosen(int position) {
        // Switching cars clears every selection on the host first, then validateCart runs on the
        // emptied cart, which normally hides the continue button, and only then does the presenter
        // switch to the car at position.
        mHostCallback.clearAllSelectedItems();
        validateCart();
        mPresenter.changeChosenCar(position);
    }

    /**
     * The tab's text decides what loads: each known label sets the section title and asks the
     * presenter for that data. Text that matches none of the three labels, or null text, changes
     * nothing.
     */
    private TabLayout.OnTabSelectedListener mTechServiceOptionsListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getText() != null) {
                if (tab.getText().equals("\u0422\u041e")) {
                    mOperationTitleTv.setText(R.string.tech_service_options_tech_service);
                    mPresenter.showTechServiceOptions();
                } else if (tab.getText().equals("\u0428\u0438\u043d\u043e\u043c\u043e\u043d\u0442\u0430\u0436")) {
                    mOperationTitleTv.setText(R.string.maintenance_recording_tire_fitting);
                    mPresenter.showTireOptions();
                } else if (tab.getText().equals("\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0435 \u043e\u043f\u0446\u0438\u0438")) {
                    mOperationTitleTv.setText(R.string.tech_service_options_additional_options);
                    mPresenter.showAdditionalOptions();
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

            // Repeats the selection handling, so tapping the current tab, or the selectTab call at
            // the end of setupTabLayout, reloads that tab's content.
            if (tab.getText() != null) {
                if (tab.getText().equals("\u0422\u041e")) {
                    mOperationTitleTv.setText(R.string.tech_service_options_tech_service);
                    mPresenter.showTechServiceOptions();
                } else if (tab.getText().equals("\u0428\u0438\u043d\u043e\u043c\u043e\u043d\u0442\u0430\u0436")) {
                    mOperationTitleTv.setText(R.string.maintenance_recording_tire_fitting);
                    mPresenter.showTireOptions();
                } else if (tab.getText().equals("\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0435 \u043e\u043f\u0446\u0438\u0438")) {
                    mOperationTitleTv.setText(R.string.tech_service_options_additional_options);
                    mPresenter.showAdditionalOptions();
                }
            }
        }
    };

    private void validateCart() {
        // The continue button reflects the host's cart: visible only while the host reports stored
        // options, gone otherwise.
        if (mHostCallback.isTechServiceCartContainsOptions()) {
            mContinueBtn.setVisibility(View.VISIBLE);
        } else {
            mContinueBtn.setVisibility(View.GONE);
        }
    }

    private void onContinueBtnClick() {
        // The order matters: the comment and the presenter's save run before the host is told the
        // options are chosen, so the host sees the saved state when it moves on.
        saveTechServiceOptions();
        mHostCallback.onTechServiceOptionsChosen();
    }

    private void saveTechServiceOptions() {
        // The comment is passed on only when the field is non-empty; an empty field leaves any
        // comment already set on the host unchanged.
        if (mAddOptionsEt.getText() != null && !mAddOptionsEt.getText().toString().isEmpty()) {
            String comment = mAddOptionsEt.getText().toString();
            mHostCallback.setComment(comment);
        }
        mPresenter.saveTechServiceOptions();
    }

    private void hideWorksLayout() {
        // Removes the tabs too, so a later setupTabLayout starts from an empty bar. Only the
        // additional options RecyclerView is hidden, not the free-text option views.
        mTechnicalServiceOptionsTl.removeAllTabs();
        mTechnicalServiceOptionsTl.setVisibility(View.GONE);
        mOperationTitleTv.setVisibility(View.GONE);
        mTireFittingLl.setVisibility(View.GONE);
        mTireTransferLl.setVisibility(View.GONE);
        mAdditionalOptionsRv.setVisibility(View.GONE);
        mTechServiceOptionsLl.setVisibility(View.GONE);
    }

    private void showMoreTireFittingWorks() {
        // Expands the list to all items and removes the link, since there is nothing more to show.
        if (mTireFittingOptionsAdapter != null) {
            mTireFittingOptionsAdapter.showAllItems();
            mTireFittingMoreOptionsTv.setVisibility(View.GONE);
        }
    }

    private void showMoreTireTransferWorks() {
        if (mTireTransferOptionsAdapter != null) {
            mTireTransferOptionsAdapter.showAllItems();
            mTireTransferMoreOptionsTv.setVisibility(View.GONE);
        }
    }

    /**
     * The three show*Layout helpers each leave exactly one of the tech service, tire or additional
     * options sections visible, with the tire fitting and tire transfer blocks counted as one
     * section.
     */
    private void showTechServiceLayout() {
        mTireFittingLl.setVisibility(View.GONE);
        mTireTransferLl.setVisibility(View.GONE);
        mAdditionalOptionsRv.setVisibility(View.GONE);
        mTechServiceOptionsLl.setVisibility(View.VISIBLE);
        // When showTechServiceOptions calls this, the adapter has just been replaced, and the
        // adapter decides whether the "more" button should appear for the new list.
        if (mTechServiceOptionsAdapter != null) {
            mTechServiceOptionsAdapter.switchExtraTechServiceOptionsBtnVisibility();
        }
    }

    private void showTireOptionsLayout() {
        mTireFittingLl.setVisibility(View.VISIBLE);
        mTireTransferLl.setVisibility(View.VISIBLE);
        mAdditionalOptionsRv.setVisibility(View.GONE);
        mTechServiceOptionsLl.setVisibility(View.GONE);
    }

    private void showAdditionalOptionsLayout() {
        mTireFittingLl.setVisibility(View.GONE);
        mTireTransferLl.setVisibility(View.GONE);
        mAdditionalOptionsRv.setVisibility(View.VISIBLE);
        mTechServiceOptionsLl.setVisibility(View.GONE);
    }

    private void setupViews(View root) {
        mContentContainer = root.findViewById(R.id.fragmentContainer);
        mUserCarRv = root.findViewById(R.id.rvUserAuto);
        mTechnicalServiceOptionsTl = root.findViewById(R.id.tlTechnicalServiceOptions);
        mOperationTitleTv = root.findViewById(R.id.tvOperationTitle);
        mTechServiceOptionsLl = root.findViewById(R.id.llTechServiceOptions);
        mTechServiceOptionsRv = root.findViewById(R.id.rvTechServiceOptions);
        mMoreTSOptionsTv = root.findViewById(R.id.tvMoreTSOptions);
        mTireTransferLl = root.findViewById(R.id.llTireTransfer);
        mTireTransferTitleTv = root.findViewById(R.id.tvTireTransferTitle);
        mTireTransferMoreOptionsTv = root.findViewById(R.id.tvTireTransferMoreOptions);
        mTireTransferRv = root.findViewById(R.id.rvTireTransfer);
        mTireFittingLl = root.findViewById(R.id.llTireFitting);
        mTireFittingTitleTv = root.findViewById(R.id.tvTireFittingTitle);
        mTireFittingMoreOptionsTv = root.findViewById(R.id.tvTireFittingMoreOptions);
        mTireFittingRv = root.findViewById(R.id.rvTireFitting);
        mAdditionalOptionsRv = root.findViewById(R.id.rvAdditionalOptions);
        mAddOptionsContainerLl = root.findViewById(R.id.llAddOptionsContainer);
        mAddOptionsTitleTv = root.findViewById(R.id.tvAddOptionsTitle);
        mAddOptionsDescTv = root.findViewById(R.id.tvAddOptionsDesc);
        mAddOptionsLl = root.findViewById(R.id.llAddOptions);
        mAddOptionsEt = root.findViewById(R.id.etAddOptions);
        mAddOptionsIv = root.findViewById(R.id.ivAddOptions);
        mAddOptionsCv = root.findViewById(R.id.cvAddOptions);
        // The free-text add icon continues with service type 2 without changing the chosen
        // additional options, so only the typed comment, saved in saveTechServiceOptions, is
        // added.
        mAddOptionsIv.setOnClickListener(view -> {
            mHostCallback.setServiceType(2);
            onContinueBtnClick();
        });

        mCallIv = root.findViewById(R.id.ivCall);
        mCallIv.setOnClickListener(view -> onCallClick());

        mContinueBtn = root.findViewById(R.id.btnContinue);
        mContinueBtn.setOnClickListener(view -> onContinueBtnClick());
    }

    private void readExtras() {
        Bundle args = getArguments();
        // The promotion branch is checked first because promotion arguments also hold
        // EXTRA_CAR_INFO and would otherwise be read as a single garage car. The chosen contact
        // key, which only the six-argument factory writes, tells the two apart.
        if (args != null && args.containsKey(EXTRA_CAR_INFO) && args.containsKey(EXTRA_COMMENT) && args.containsKey(EXTRA_CHOSEN_CONTACT_CENTER)) {
            Car carInfo = args.getParcelable(EXTRA_CAR_INFO);
            String comment = args.getString(EXTRA_COMMENT);
            List<ContactsItem> contacts = args.getParcelableArrayList(EXTRA_PROMOTION_CONTACTS);
            ContactsItem chosenContact = args.getParcelable(EXTRA_CHOSEN_CONTACT_CENTER);
            boolean isFromPromotions = args.getBoolean(EXTRA_FROM_PROMOTIONS);
            String promotionType = args.getString(EXTRA_PROMOTION_TYPE);
            mPresenter.saveFromPromotionInfo(carInfo, comment, contacts, chosenContact, isFromPromotions, promotionType);
        } else if (args != null && args.containsKey(EXTRA_CAR_INFO)) {
            Car carInfo = args.getParcelable(EXTRA_CAR_INFO);
            // One car from the garage: passed with no list and position 0.
            mPresenter.saveFromGarageInfo(carInfo, null, 0);
        } else if (args != null && args.containsKey(EXTRA_CARS_LIST) && args.containsKey(EXTRA_CHOSEN_CAR_POSITION)) {
            List<Car> carList = args.getParcelableArrayList(EXTRA_CARS_LIST);
            int chosenCarPosition = args.getInt(EXTRA_CHOSEN_CAR_POSITION);
            mPresenter.saveFromGarageInfo(null, carList, chosenCarPosition);
        }
    }
}
