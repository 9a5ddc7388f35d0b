/*
 * Builds the service-record cart screen, where the user picks a car and then adds maintenance,
 * standard works, a service center or tire fitting before moving on. The fragment is a passive
 * view for TechnicalServicingCartPresenter: click and spinner events are forwarded to the
 * presenter, and the presenter calls back the show/hide/set methods here to change rows, icons and
 * prices. Sub-screens are started for a result, and their returned data goes back into the
 * presenter through onActivityResult, while steps outside this screen go through the host
 * activity's TechnicalServicingHostCallback. Call order matters: onAttach stores the host,
 * onCreate builds the presenter before reading arguments, and onCreateView binds widgets before
 * the presenter's first dispatch. The chosen car index in mChosenCarPosition is shared by the
 * spinner, the click handlers and the next-step navigation.
 */
package com.melritix.mytts.features.techincalservicing.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.cart.adapter.CarsSpinnerAdapter;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.features.techincalservicing.maintenace.host.MaintenanceHostActivity;
import com.melritix.mytts.features.techincalservicing.standardoperations.StandardOperationsActivity;
import com.melritix.mytts.features.techincalservicing.standardworks.description.StandardWorksActivity;
import com.melritix.mytts.features.techincalservicing.standardworks.list.StandardWorksListActivity;
import com.melritix.mytts.features.techincalservicing.standardworks.list.adapter.StandardWorksAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pro.userx.UserX;

/**
 * The fragment keeps only the chosen car index and the single-car argument. Selections, prices and
 * the contact centers are passed to the presenter, which decides what the view shows.
 */
public class TechnicalServicingCartFragment extends Fragment implements TechnicalServicingCartView {

    /**
     * Argument keys written by the newInstance factories and read back in readExtras. The
     * standard-operations, selected-work and total-price keys are also used to read the result
     * Intent in onActivityResult. If the returning screen uses other keys, those getters yield
     * null or 0.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    private static final String EXTRA_STANDARD_OPERATIONS = "extra_standard_operations";
    private static final String EXTRA_STANDARD_OPERATION = "extra_standard_operation";
    private static final String EXTRA_STANDARD_TOTAL_PRICE = "extra_standard_total_price";
    private static final String EXTRA_CARS_LIST = "extra_cars_list";
    private static final String EXTRA_CHOSEN_CAR_POSITION = "extra_chosen_car_position";
    private static final String EXTRA_FROM_PROMOTIONS = "extra_from_promotions";
    private static final String EXTRA_CHOSEN_CONTACT_CENTER = "extra_chosen_contact_center";
    private static final String EXTRA_PROMOTION_CONTACTS = "extra_promotion_contacts";
    private static final String EXTRA_PROMOTION_TYPE = "extra_promotion_type";
    private static final String EXTRA_SELECTED_WORK = "extra_selected_work";
    private static final String EXTRA_SELECTED_WORK_WITHOUT_PRICE = "extra_selected_work_without_price";
    /**
     * Created in onCreate and used by every click listener and by readExtras, so it must exist
     * before any of them runs.
     */
    private TechnicalServicingCartPresenter mPresenter;
    /**
     * Set in onAttach and cleared in onDetach. Every method that forwards to the host relies on
     * the fragment still being attached.
     */
    private TechnicalServicingHostCallback mHostCallback;
    private ConstraintLayout mResultLayout;
    private View mContentContainer;
    private View mNextButton;
    private View mMaintenanceRecordingButton;
    private TextView mMaintenancePriceLabel;
    private TextView mMaintenancePrice;
    private View mServiceCenterChooserButton;
    private View mStandardWorksButton;
    private View mTireFittingButton;
    private TextView mStandardOperationsPriceLabel;
    private TextView mStandardOperationsPrice;
    private TextView mTotalPriceLabel;
    private TextView mTotalPrice;
    private ImageView mMaintenanceRecordingButtonImage;
    private ImageView mServiceCenterButtonImage;
    private ImageView mServiceCenterArrow;
    private TextView mServiceCenterTv;
    private TextView mMaintenanceRecordingTv;
    private ImageView mMaintenanceRecordingArrow;
    private ImageView mStandardOperationsRecordingButtonImage;
    private TextView mStandardOperationsRecordingTv;
    private ImageView mStandardOperationsRecordingArrow;
    private TextView mStandardOperationsRecordingAmountTv;
    private TextView mWithoutPrice;
    private LoadingView mLoadingView;
    private Spinner mSpinnerCars;
    /**
     * Index into the car list held by the presenter. It is taken from the arguments on the
     * car-list path, stays 0 on the other paths, and is updated on each spinner selection. It is
     * read when a click happens, not when the listener is bound.
     */
    private int mChosenCarPosition;
    private RecyclerView mRecyclerView;
    private StandardWorksAdapter mAdapter;
    /**
     * Set only on the two single-car launch paths and stays null on the car-list path. It is
     * passed as is to StandardWorksActivity in openStandardOperationsScreen.
     */
    private Car mCarInfo;

    /**
     * Single-car launch. The arguments hold only the car, so readExtras takes its second branch.
     */
    public static TechnicalServicingCartFragment newInstance(Car carInfo) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_INFO, carInfo);
        TechnicalServicingCartFragment fragment = new TechnicalServicingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Promotion launch. Bundle.putString and putParcelable record the key even for a null value,
     * so readExtras takes the promotion branch even when standardOperation or chosenContactCenter
     * is null. The list cast requires an ArrayList or null; any other List implementation fails
     * with ClassCastException.
     */
    public static TechnicalServicingCartFragment newInstance(Car carInfo, String standardOperation, boolean fromPromotion, List<ContactsItem> contactCentersList, ContactsItem chosenContactCenter, String promotionType) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_INFO, carInfo);
        args.putString(EXTRA_STANDARD_OPERATION, standardOperation);
        args.putBoolean(EXTRA_FROM_PROMOTIONS, fromPromotion);
        args.putParcelableArrayList(EXTRA_PROMOTION_CONTACTS, (ArrayList<? extends Parcelable>) contactCentersList);
        args.putParcelable(EXTRA_CHOSEN_CONTACT_CENTER, chosenContactCenter);
        args.putString(EXTRA_PROMOTION_TYPE, promotionType);
        TechnicalServicingCartFragment fragment = new TechnicalServicingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Multi-car launch. The same ArrayList requirement holds for cars, and chosenCarPosition
     * becomes both the initial spinner selection and mChosenCarPosition.
     */
    public static TechnicalServicingCartFragment newInstance(List<Car> cars, int chosenCarPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_CARS_LIST, (ArrayList<? extends Parcelable>) cars);
        args.putInt(EXTRA_CHOSEN_CAR_POSITION, chosenCarPosition);
        TechnicalServicingCartFragment fragment = new TechnicalServicingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with IllegalArgumentException when the hosting activity does not implement the
     * callback. Later forwarding methods can therefore cast nothing and just call mHostCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof TechnicalServicingHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServicingHostCallback");
        }
        mHostCallback = (TechnicalServicingHostCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the activity reference once detached. Host-forwarding calls after this point have
        // nothing to reach.
        mHostCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built before readExtras because every readExtras branch calls into it.
        // readExtras throws UnsupportedOperationException when the arguments match no factory.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        mPresenter = new TechnicalServicingCartPresenter(this, RxError.view(this));
        readExtras();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_service_record_new_design, container, false);
        setupViews(view);
        // Dispatched only after setupViews so that view methods the presenter calls at start find
        // their widgets already bound.
        mPresenter.dispatchCreate();
        return view;
    }

    /**
     * Results are handled only for RESULT_OK with non-null data. Cancelled screens and unknown
     * request codes leave the cart unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            // 9990: maintenance chosen, 9980: other standard operations, 9934: standard works list
            if (requestCode == RequestCode.MAINTENANCE_RECORDING && data != null) {
                mPresenter.addMaintenanceRecordingInfo(
                        data.getParcelableExtra("extra_maintenance_number"),
                        data.getParcelableExtra("extra_maintenance_type"));
            } else if (requestCode == RequestCode.OTHER_STANDARD_OPERATION && data != null) {
                mPresenter.addOtherStandardOperationsInfo(data.getStringExtra("extra_other_special_operations"));
            } else if (requestCode == RequestCode.STANDARD_WORKS && data != null) {

                // The two selected-work maps are passed through as Serializable values. A missing
                // total price arrives as 0 rather than failing.
                mPresenter.saveStandardWorkAndOperations(data.getStringExtra(EXTRA_STANDARD_OPERATIONS),
                        data.getSerializableExtra(EXTRA_SELECTED_WORK),
                        data.getSerializableExtra(EXTRA_SELECTED_WORK_WITHOUT_PRICE),
                        data.getIntExtra(EXTRA_STANDARD_TOTAL_PRICE, 0)
                );

            }
        }
    }

    /**
     * Each open-for-result call uses this fragment as the result target, so the answer comes back
     * to onActivityResult above.
     */
    @Override
    public void openMaintenanceRecordingScreen(Car carInfo) {
        MaintenanceHostActivity.startForResult(this, carInfo);
    }

    @Override
    public void openStandardWorksScreen(Car carInfo) {
        StandardWorksListActivity.startForResult(this, carInfo);
    }

    /**
     * The standard-works overloads differ only in how much prior state they pass. The fullest one
     * reopens the list with the already chosen works, the works without price and the operations
     * string, so the earlier choice can be edited.
     */
    @Override
    public void openStandardWorksScreen(Car carInfo, String standardOperations) {
        StandardWorksListActivity.startForResult(this, carInfo, standardOperations);
    }

    @Override
    public void openStandardWorksScreen(Car carInfo, HashMap<String, WorkSpecificationsResponse> selectedWorkList, HashMap<String, String> standardWorkWithoutPriceList, String standardOperations) {
        StandardWorksListActivity.startForResult(this, carInfo, selectedWorkList, standardWorkWithoutPriceList, standardOperations);
    }

    /**
     * Tire fitting and service-center choice are handled by the host rather than by a screen
     * started for result, so nothing comes back through onActivityResult for them.
     */
    @Override
    public void onTireFittingClick(Car carInfo) {

        mHostCallback.onTireFittingClick(carInfo);
    }

    @Override
    public void openServiceCentersChooserScreen(List<ContactsItem> contactCenters, Car carInfo, String promotionType) {
        mHostCallback.openServiceCentersChooserScreen(contactCenters, carInfo, promotionType);
    }

    @Override
    public void openServiceCentersChooserScreen(List<ContactsItem> contactCenters, Car carInfo) {
        mHostCallback.openServiceCentersChooserScreen(contactCenters, carInfo);
    }

    /**
     * Replaces the plus icon with a selection mark, shows the arrow and reveals the result block.
     * clearMaintenanceRecordingInfo restores the text, icon and arrow but does not hide the result
     * block.
     */
    @Override
    public void showMaintenanceRecordingInfo(Maintenance maintenanceNumber) {

        mMaintenanceRecordingTv.setText(maintenanceNumber.getDescription());
        mMaintenanceRecordingButtonImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_selection_mark));
        mMaintenanceRecordingArrow.setVisibility(View.VISIBLE);
        showResultLayout();
    }

    @Override
    public void showChosenServiceCenter(ContactsItem contactCenter) {
        // Joins the center's city and address with a comma and a space into one label.
        mServiceCenterTv.setText(String.format("%s, %s", contactCenter.getCityName(), contactCenter.getAddress()));
        mServiceCenterButtonImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_selection_mark));
        mServiceCenterArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearMaintenanceRecordingInfo() {
        mMaintenanceRecordingTv.setText(getString(R.string.maintenance_recording_to));
        mMaintenanceRecordingButtonImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus_on_red_20));
        mMaintenanceRecordingArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideTireFittingButton() {
        mTireFittingButton.setVisibility(View.GONE);
    }

    @Override
    public void showTireFittingButton() {
        mTireFittingButton.setVisibility(View.VISIBLE);
    }

    /**
     * The no-argument form only reveals the next button and leaves the rows as they are.
     */
    @Override
    public void showStandardOperationsInfo() {

        showNextButton();
    }

    @Override
    public void showStandardOperationsInfo(String standardOperations) {
    }

    @Override
    public void showNextButton() {
        mNextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both overloads append mChosenCarPosition, so the host learns which car was chosen without
     * the presenter passing it. The second form also passes the contact center chosen in the
     * promotion flow.
     */
    @Override
    public void openTechnicalServicingTimeMasterScreen(Maintenance maintenanceNumber, MaintenanceType mActiveMaintenanceType, String additionalStandardOperation, String standardOperation, GetTechnicalServicingTimeVariantsResponse timeVariants, HashMap<String, WorkSpecificationsResponse> selectedWorkHashMap) {
        mHostCallback.onCartNextClick(maintenanceNumber, mActiveMaintenanceType, additionalStandardOperation, standardOperation, timeVariants, selectedWorkHashMap, mChosenCarPosition);
    }

    @Override
    public void openTechnicalServicingTimeMasterScreen(Maintenance maintenanceNumber, MaintenanceType mActiveMaintenanceType, String additionalStandardOperation, String standardOperation, GetTechnicalServicingTimeVariantsResponse timeVariants, HashMap<String, WorkSpecificationsResponse> selectedWorkHashMap, ContactsItem chosenContactCenter) {
        mHostCallback.onCartNextClick(maintenanceNumber, mActiveMaintenanceType, additionalStandardOperation, standardOperation, timeVariants, selectedWorkHashMap, mChosenCarPosition, chosenContactCenter);

    }

    /**
     * Uses mCarInfo, which is filled only when a single car was passed in.
     */
    @Override
    public void openStandardOperationsScreen(String chosenStandardOperations, String standardWorksName, int selectedItemPosition) {
        StandardWorksActivity.startForResult(this, chosenStandardOperations, standardWorksName, mCarInfo, selectedItemPosition);
    }

    @Override
    public void openOtherStandardOperationsScreen(String standardOperations) {
        StandardOperationsActivity.startForResult(this, standardOperations);
    }

    @Override
    public void hideNextButton() {
        mNextButton.setVisibility(View.GONE);
    }

    @Override
    public void hideMaintenanceRecording() {
        mMaintenanceRecordingButton.setVisibility(View.GONE);
    }

    @Override
    public void showMaintenanceRecording() {
        mMaintenanceRecordingButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideServiceCentersChooser() {
        mServiceCenterChooserButton.setVisibility(View.GONE);
    }

    @Override
    public void showServiceCentersChooser() {
        mServiceCenterChooserButton.setVisibility(View.VISIBLE);
    }

    /**
     * The theme attribute is resolved with reference following, and its data word is used as the
     * colour int given to the adapter together with the chosen index. setSelection with animate
     * false applies the starting index before the listener is attached.
     */
    @Override
    public void showCarsSpinner(List<Car> carsList, int chosenCarPosition) {

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = requireContext().getTheme();
        theme.resolveAttribute(R.attr.colorSelectedSpinnerLine, typedValue, true);

        @ColorInt int color = typedValue.data;
        CarsSpinnerAdapter adapter = new CarsSpinnerAdapter(requireContext(), R.layout.li_cars_spinner, R.layout.li_cars_spinner_dropdown_item, carsList, chosenCarPosition, color);
        mSpinnerCars.setAdapter(adapter);
        mSpinnerCars.setSelection(chosenCarPosition, false);


        mSpinnerCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a car first updates the shared index and the adapter's copy of it,
                // then has the presenter re-check maintenance and the service center for that car.
                // It then clears earlier recordings and shows the tire-fitting button again, so
                // choices made for another car do not carry over.
                mChosenCarPosition = mSpinnerCars.getSelectedItemPosition();
                adapter.chosenCarPosition = mChosenCarPosition;
                mPresenter.checkCarForMaintenanceRecording(mChosenCarPosition);
                mPresenter.showChosenServiceCenter(mChosenCarPosition);
                mPresenter.clearRecordings();
                mTireFittingButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Single-list variant, which always starts at index 0. Unlike the other overload, its listener
     * neither clears recordings nor restores the tire-fitting button.
     */
    @Override
    public void showCarsSpinner(List<Car> carsList) {

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.colorSelectedSpinnerLine, typedValue, true);

        @ColorInt int color = typedValue.data;
        CarsSpinnerAdapter adapter = new CarsSpinnerAdapter(requireContext(), R.layout.li_cars_spinner, R.layout.li_cars_spinner_dropdown_item, carsList, 0, color);
        mSpinnerCars.setAdapter(adapter);
        mSpinnerCars.setSelection(0);


        mSpinnerCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mChosenCarPosition = mSpinnerCars.getSelectedItemPosition();
                adapter.chosenCarPosition = mChosenCarPosition;
                mPresenter.checkCarForMaintenanceRecording(mChosenCarPosition);
                mPresenter.showChosenServiceCenter(mChosenCarPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void showResultLayout() {
        mResultLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideResultLayout() {
        mResultLayout.setVisibility(View.GONE);
    }

    /**
     * Label and value are always toggled together so the total row is never half shown; the same
     * pattern holds for the maintenance and standard-works price rows below.
     */
    public void showTotalPrice() {
        mTotalPriceLabel.setVisibility(View.VISIBLE);
        mTotalPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTotalPrice() {
        mTotalPriceLabel.setVisibility(View.GONE);
        mTotalPrice.setVisibility(View.GONE);
    }

    @Override
    public void buildStandardWorkWithoutPrice() {
    }

    private void showStandardWorksPrice() {
        mStandardOperationsPriceLabel.setVisibility(View.VISIBLE);
        mStandardOperationsPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStandardWorksPrice() {
        mStandardOperationsPriceLabel.setVisibility(View.GONE);
        mStandardOperationsPrice.setVisibility(View.GONE);
    }

    public void showMaintenancePrice() {
        mMaintenancePriceLabel.setVisibility(View.VISIBLE);
        mMaintenancePrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMaintenancePrice() {
        mMaintenancePriceLabel.setVisibility(View.GONE);
        mMaintenancePrice.setVisibility(View.GONE);
    }

    @Override
    public void hideWithoutPrice() {
        mWithoutPrice.setVisibility(View.GONE);
    }

    /**
     * Shows only the maintenance price row and leaves the result block and the total to other
     * calls.
     */
    @Override
    public void setMaintenancePrice(String maintenancePrice) {
        mMaintenancePrice.setText(maintenancePrice);
        showMaintenancePrice();
    }

    /**
     * Setting the works price also reveals the total row, the works price row and the whole result
     * block. A works price alone is therefore enough to make the result visible.
     */
    @Override
    public void setStandardWorksPrice(String standardWorksPrice) {
        mStandardOperationsPrice.setText(standardWorksPrice);
        showTotalPrice();
        showStandardWorksPrice();
        showResultLayout();
    }

    @Override
    public void buildStandardWorkJSon() {

    }

    @Override
    public void showWithoutPrice() {
        mWithoutPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a selection mark on the standard-works row and shows the given amount text.
     * clearStandardRecordingInfo reverses this with INVISIBLE rather than GONE, so the row keeps
     * its layout size.
     */
    @Override
    public void setStandardWorksAndAmount(String standardWorksAmount) {
        mStandardOperationsRecordingTv.setText(getString(R.string.standard_works_title));
        mStandardOperationsRecordingButtonImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_selection_mark));

        mStandardOperationsRecordingAmountTv.setVisibility(View.VISIBLE);
        mStandardOperationsRecordingAmountTv.setText(standardWorksAmount);
        mStandardOperationsRecordingArrow.setVisibility(View.VISIBLE);
    }


    @Override
    public void clearStandardRecordingInfo() {
        mStandardOperationsRecordingTv.setText(getString(R.string.maintenance_recording_standart_operations));
        mStandardOperationsRecordingButtonImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus_on_red_20));
        mStandardOperationsRecordingAmountTv.setVisibility(View.INVISIBLE);

        mStandardOperationsRecordingArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * The total row is made visible before its text is set, so calling this alone is enough to
     * display a total.
     */
    @Override
    public void setTotalPrice(String totalPrice) {

        showTotalPrice();

        mTotalPrice.setText(totalPrice);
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
     * Binds every widget used by the view methods. It calls mHostCallback.setupToolbar, so it
     * relies on onAttach having run. The listeners read mChosenCarPosition when tapped, so they
     * always use the latest spinner choice.
     */
    private void setupViews(View view) {

        mSpinnerCars = view.findViewById(R.id.spinnerCars);
        mRecyclerView = view.findViewById(R.id.rvStandardWorks);
        mHostCallback.setupToolbar(R.string.service_record_title, R.drawable.ic_close);
        mResultLayout = view.findViewById(R.id.resultLayout);
        mContentContainer = view.findViewById(R.id.contentContainer);
        mNextButton = view.findViewById(R.id.btnNext);
        mMaintenancePriceLabel = view.findViewById(R.id.tvMaintenanceLabel);
        mMaintenancePrice = view.findViewById(R.id.tvMaintenanceValue);
        mWithoutPrice = view.findViewById(R.id.tvResultWithoutPrice);
        mStandardOperationsPriceLabel = view.findViewById(R.id.tvStandardWorksLabel);
        mStandardOperationsPrice = view.findViewById(R.id.tvStandardWorksValue);
        mTotalPriceLabel = view.findViewById(R.id.tvResultLabel);
        mTotalPrice = view.findViewById(R.id.tvResultValue);
        mNextButton.setOnClickListener(view1 -> mPresenter.onNextClick());
        mMaintenanceRecordingButton = view.findViewById(R.id.btnMaintenanceRecord);
        mMaintenanceRecordingButton.setOnClickListener(view1 -> mPresenter.onMaintenanceRecordClick(mChosenCarPosition));
        mServiceCenterChooserButton = view.findViewById(R.id.btnServiceCenter);
        mServiceCenterChooserButton.setOnClickListener(view1 -> mPresenter.onServiceCenterChooserClick());

        mServiceCenterButtonImage = view.findViewById(R.id.ivPlusServiceCenter);
        mServiceCenterArrow = view.findViewById(R.id.ivServiceCenterArrow);
        mServiceCenterTv = view.findViewById(R.id.tvServiceCenter);
        mStandardWorksButton = view.findViewById(R.id.btnStandardOperations);
        mStandardWorksButton.setOnClickListener(view1 -> mPresenter.onStandardWorksClick(mChosenCarPosition));
        mTireFittingButton = view.findViewById(R.id.btnTireFitting);
        mTireFittingButton.setOnClickListener(view1 -> mPresenter.onTireFittingClick());
        mMaintenanceRecordingButtonImage = view.findViewById(R.id.ivPlusMaintenanceRecord);
        mMaintenanceRecordingTv = view.findViewById(R.id.tvMaintenanceRecord);
        mMaintenanceRecordingArrow = view.findViewById(R.id.ivMaintenanceArrow);
        mStandardOperationsRecordingButtonImage = view.findViewById(R.id.ivStandardOperations);
        mStandardOperationsRecordingTv = view.findViewById(R.id.tvStandardOperations);
        mStandardOperationsRecordingArrow = view.findViewById(R.id.ivStandardOperationsArrow);
        mStandardOperationsRecordingAmountTv = view.findViewById(R.id.tvStandardOperationsAmount);
        // Registers the car spinner with the UserX library as a sensitive view.
        UserX.addSensitiveView(mSpinnerCars);

    }

    /**
     * The branch order matters. Promotion arguments also contain the car key, so checking the
     * single-car case first would drop the operation, the contacts and the promotion flag. For
     * example, the six-argument factory stores car, operation, contacts, chosen center, flag and
     * type, so it takes the first branch. The one-argument factory stores only the car and takes
     * the second. The list factory stores list and position and takes the third.
     */
    private void readExtras() {

        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_CAR_INFO) && args.containsKey(EXTRA_STANDARD_OPERATION) && args.containsKey(EXTRA_CHOSEN_CONTACT_CENTER)) {
            mPresenter.saveScreenData(args.getParcelable(EXTRA_CAR_INFO), args.getString(EXTRA_STANDARD_OPERATION));
            // Promotion contacts and the chosen center go to the presenter, which later passes
            // them to the service-center chooser and to the next step.
            mPresenter.saveContactCenters(args.getParcelableArrayList(EXTRA_PROMOTION_CONTACTS));
            mPresenter.saveChosenContactCenter(args.getParcelable(EXTRA_CHOSEN_CONTACT_CENTER));
            mCarInfo = args.getParcelable(EXTRA_CAR_INFO);
            mPresenter.setFromPromotion(args.getBoolean(EXTRA_FROM_PROMOTIONS), args.getString(EXTRA_PROMOTION_TYPE));
        } else if (args != null && args.containsKey(EXTRA_CAR_INFO)) {
            mPresenter.saveScreenData(args.getParcelable(EXTRA_CAR_INFO));
            mCarInfo = args.getParcelable(EXTRA_CAR_INFO);
        } else if (args != null && args.containsKey(EXTRA_CARS_LIST) && args.containsKey(EXTRA_CHOSEN_CAR_POSITION)) {
            // The position is kept both here, for clicks and host navigation, and in the
            // presenter, for choosing the spinner selection and the car data.
            mChosenCarPosition = args.getInt(EXTRA_CHOSEN_CAR_POSITION);
            mPresenter.saveScreenData(args.getParcelableArrayList(EXTRA_CARS_LIST), args.getInt(EXTRA_CHOSEN_CAR_POSITION));
        } else
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
    }
}
