/*
 * Runs the car servicing and tire-fitting booking flow inside one fragment container, showing one
 * step screen at a time. Callers launch it through the static startForResult overloads, and
 * onCreate copies their extras into TechnicalServicingHostPresenter. Child screens report user
 * choices through the TechnicalServicingHostCallback methods, most of which forward straight to
 * the presenter. The open...Screen methods each build one fragment and pass it to replaceFragment,
 * which keeps one back stack entry per step. Back navigation walks that stack, and the activity
 * finishes with RESULT_OK once the recording info screen is on top.
 */
package com.melritix.mytts.features.techincalservicing.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.techincalservicing.cart.TechnicalServicingCartFragment;
import com.melritix.mytts.features.techincalservicing.cart.servicecenterchooser.ServiceCenterChooserFragment;
import com.melritix.mytts.features.techincalservicing.master.TechnicalServicingMasterChooserFragment;
import com.melritix.mytts.features.techincalservicing.recordinginfo.RecordingInfoFragment;
import com.melritix.mytts.features.techincalservicing.result.TechnicalServicingResultsFragment;
import com.melritix.mytts.features.techincalservicing.time.TechnicalServicingTimeChooserFragment;
import com.melritix.mytts.features.techincalservicing.tirefitting.result.TireFittingResultFragment;
import com.melritix.mytts.features.techincalservicing.tirefitting.storagechooser.StorageChooserFragment;
import com.melritix.mytts.features.techincalservicing.tirefitting.timechooser.TireFittingTimeChooserFragment;
import com.melritix.mytts.features.techincalservicing.tirefitting.workdetails.TireFittingWorkDetailsFragment;
import com.melritix.mytts.features.techincalservicing.tirefitting.worklist.TireFittingWorkListFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.GetVariantsForTireFittingResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.YandexMetricaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TechnicalServicingHostActivity extends AppCompatActivity implements TechnicalServicingHostView, TechnicalServicingHostCallback {
    public static final String EXTRA_TECHNICAL_SERVICING_RESULTS_MESSAGE = "extra_technical_servicing_results_message";

    /**
     * Keys for the launch extras. readExtras picks a launch mode by which of them are present: car
     * info plus comment, or car list plus chosen position.
     */
    private static final String EXTRA_CARS_LIST = "extra_cars_list";
    private static final String EXTRA_CHOSEN_CAR_POSITION = "extra_chosen_car_position";
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    private static final String EXTRA_COMMENT = "extra_comment";
    private static final String EXTRA_PROMOTION_TYPE = "extra_promotion_type";
    private static final String EXTRA_IS_FROM_PROMOTIONS = "extra_from_promotions";
    private static final String EXTRA_NEW_PROMOTIONS_RESPONSE = "extra_new_promotions_response";
    private static final String EXTRA_CONTACT_ITEMS = "extra_contact_items";

    /**
     * Created first in onCreate, because readExtras stores the launch extras straight into it.
     */
    private TechnicalServicingHostPresenter mPresenter;
    /**
     * Assigned in setupViews only when a support action bar exists. All setupToolbar overloads
     * rely on it having been set.
     */
    private ActionBar mActionBar;

    /**
     * Car-list launch from a fragment. The list is cast to ArrayList, so a caller passing another
     * List implementation gets a ClassCastException here. The result comes back to this fragment's
     * onActivityResult with request code 9987.
     */
    public static void startForResult(Fragment fragment, List<Car> carList, int chosenCarPosition) {
        Intent intent = new Intent(fragment.requireContext(), TechnicalServicingHostActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CARS_LIST, (ArrayList<Car>) carList);
        intent.putExtra(EXTRA_CHOSEN_CAR_POSITION, chosenCarPosition);
        fragment.startActivityForResult(intent, RequestCode.TECHNICAL_SERVICING_RECORDING);
    }

    /**
     * Same car-list launch as the fragment overload, except that the result is delivered to the
     * calling activity's onActivityResult.
     */
    public static void startForResult(Activity activity, List<Car> carList, int chosenCarPosition) {
        Intent intent = new Intent(activity, TechnicalServicingHostActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CARS_LIST, (ArrayList<Car>) carList);
        intent.putExtra(EXTRA_CHOSEN_CAR_POSITION, chosenCarPosition);
        activity.startActivityForResult(intent, RequestCode.TECHNICAL_SERVICING_RECORDING);
    }

    /**
     * Promotion launch with a single car. readExtras checks for EXTRA_CAR_INFO and EXTRA_COMMENT
     * first, so this mode applies whenever both keys are present. contactsItems must be an
     * ArrayList or null to survive the cast.
     */
    public static void startForResult(Activity activity, Car carInfo, String comment, boolean isFromPromotions, List<ContactsItem> contactsItems, String promotionType) {
        Intent intent = new Intent(activity, TechnicalServicingHostActivity.class);
        intent.putExtra(EXTRA_CAR_INFO, carInfo);
        intent.putExtra(EXTRA_COMMENT, comment);
        intent.putExtra(EXTRA_IS_FROM_PROMOTIONS, isFromPromotions);
        intent.putParcelableArrayListExtra(EXTRA_CONTACT_ITEMS, (ArrayList<ContactsItem>) contactsItems);
        intent.putExtra(EXTRA_PROMOTION_TYPE, promotionType);
        activity.startActivityForResult(intent, RequestCode.TECHNICAL_SERVICING_RECORDING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragments_host);
        mPresenter = new TechnicalServicingHostPresenter(this);
        // Throws IllegalArgumentException when neither set of extras is present, so starting the
        // activity without a startForResult overload crashes in onCreate.
        readExtras();
        // Runs before the presenter's create dispatch, so mActionBar is already assigned for any
        // setupToolbar call made from then on.
        setupViews();
        mPresenter.dispatchCreate();
        // Runs on every onCreate, including recreation after a configuration change, so the event
        // can be reported more than once per visit.
        YandexMetricaUtil.reportEventsYandexMetrica("ServiceCenterView");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same back-stack rules as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // replaceFragment adds one entry per shown screen. More than one entry therefore means
        // there is an earlier step to return to.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 1) {
            Fragment fragmentResult = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            // Once the recording info screen is on top, back does not return to earlier steps. The
            // activity finishes with RESULT_OK instead of the default canceled result.
            if (fragmentResult != null && fragmentResult.getClass() == RecordingInfoFragment.class) {
                setResult(RESULT_OK);
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else if (backStackEntryCount == 1) {
            // Popping the only entry would leave the container empty, so the activity finishes
            // instead. No result is set, so the caller receives RESULT_CANCELED.
            finish();
        } else {
            // With no entries, which happens before any screen has been committed, the default
            // handling applies.
            super.onBackPressed();
        }
    }

    /**
     * All cart overloads share the tag "TechnicalServicingCartFragment". Reopening the cart from
     * any of them therefore pops back past the existing cart entry before the new one is pushed.
     */
    @Override
    public void openTechnicalServicingCartScreen(Car carInfo) {
        replaceFragment(TechnicalServicingCartFragment.newInstance(carInfo), "TechnicalServicingCartFragment");
    }

    @Override
    public void openTechnicalServicingCartScreen(List<Car> carList, int carPosition) {
        replaceFragment(TechnicalServicingCartFragment.newInstance(carList, carPosition), "TechnicalServicingCartFragment");
    }

    /**
     * Both service-center overloads share one tag. While a ServiceCenterChooserFragment is already
     * visible, replaceFragment ignores the call, even if the arguments differ.
     */
    @Override
    public void openServiceCentersChooserScreen(List<ContactsItem> contactsItems, Car chosenCar, String promotionType) {
        replaceFragment(ServiceCenterChooserFragment.newInstance(contactsItems, chosenCar, promotionType), "ServiceCenterChooserFragment");
    }

    @Override
    public void openServiceCentersChooserScreen(List<ContactsItem> contactsItems, Car chosenCar) {
        replaceFragment(ServiceCenterChooserFragment.newInstance(contactsItems, chosenCar), "ServiceCenterChooserFragment");
    }

    /**
     * Passes the booking state from the cart and master steps unchanged into the time chooser's
     * factory.
     */
    @Override
    public void openTechnicalServicingTimeChooserScreen(String carUid,
                                                        String serviceCenterUid,
                                                        Maintenance maintenanceNumber,
                                                        MaintenanceType maintenanceType,
                                                        String standardOperations,
                                                        String standardWorks,
                                                        GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                                                        Master master) {
        replaceFragment(TechnicalServicingTimeChooserFragment.newInstance(carUid,
                serviceCenterUid,
                maintenanceNumber,
                maintenanceType,
                standardOperations,
                standardWorks,
                technicalServicingTimeVariantsResponse,
                master),
                "TechnicalServicingTimeChooserFragment");
    }

    @Override
    public void openTechnicalServicingMasterChooserScreen(String carUid,
                                                          String serviceCenterUid,
                                                          Maintenance maintenanceNumber,
                                                          MaintenanceType maintenanceType,
                                                          String standardOperations,
                                                          String standardWorks,
                                                          GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse) {
        replaceFragment(TechnicalServicingMasterChooserFragment.newInstance(carUid,
                serviceCenterUid,
                maintenanceNumber,
                maintenanceType,
                standardOperations,
                standardWorks,
                technicalServicingTimeVariantsResponse),
                "TechnicalServicingMasterChooserFragment");
    }

    /**
     * Both results overloads use the same tag, so only one results entry can sit on the back
     * stack. This one omits the chosen service center.
     */
    @Override
    public void openTechnicalServicingRecordingResults(Car car,
                                                       Maintenance maintenanceNumber,
                                                       MaintenanceType maintenanceType,
                                                       TechnicalServicingTime technicalServicingTime,
                                                       String standardOperations,
                                                       String standardWorks,
                                                       HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                                       Master master) {
        replaceFragment(TechnicalServicingResultsFragment.newInstance(car, maintenanceNumber, maintenanceType, technicalServicingTime, standardOperations,
                standardWorks, standardWorkList, master),
                "TechnicalServicingResultsFragment");
    }

    /**
     * Same as the overload above, but it also hands the chosen service center to the results
     * screen.
     */
    @Override
    public void openTechnicalServicingRecordingResults(Car car,
                                                       Maintenance maintenanceNumber,
                                                       MaintenanceType maintenanceType,
                                                       TechnicalServicingTime technicalServicingTime,
                                                       String standardOperations,
                                                       String standardWorks,
                                                       HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                                       Master master, ContactsItem chosenServiceCenter) {
        replaceFragment(TechnicalServicingResultsFragment.newInstance(car, maintenanceNumber, maintenanceType, technicalServicingTime, standardOperations,
                standardWorks, standardWorkList, master, chosenServiceCenter),
                "TechnicalServicingResultsFragment");
    }

    @Override
    public void openTechnicalServicingCartScreen(Car carInfo, String chosenService,
                                                 boolean isFromPromotions, List<ContactsItem> contactsList, ContactsItem chosenCenter, String promotionType) {
        replaceFragment(TechnicalServicingCartFragment.newInstance(carInfo, chosenService, isFromPromotions, contactsList, chosenCenter, promotionType),
                "TechnicalServicingCartFragment");
    }

    /**
     * Opening this screen changes back behaviour: onBackPressed finishes with RESULT_OK while
     * RecordingInfoFragment is on top.
     */
    @Override
    public void openRecordingInfoScreen(String date, String time, String address, boolean isAppAccessed) {
        replaceFragment(RecordingInfoFragment.newInstance(date, time, address, isAppAccessed),
                "RecordingInfoFragment");
    }

    /**
     * Tire-fitting events are forwarded to the presenter unchanged. The activity keeps no flow
     * state of its own beyond the fragment back stack.
     */
    @Override
    public void onTireFittingClick(Car carInfo) {
        mPresenter.onTireFittingClick(carInfo);
    }

    @Override
    public void openTireFittingWorkListScreen(Car carInfo) {
        replaceFragment(TireFittingWorkListFragment.newInstance(carInfo), "TireFittingWorkListFragment");
    }

    @Override
    public void onTireFittingWorkClick(String uidStandardWork, String standardWorksName, int tireLocationPosition) {
        mPresenter.onTireFittingWorkClick(uidStandardWork, standardWorksName, tireLocationPosition);
    }

    @Override
    public void openTireWorkDetailsScreen(String uid, String standardWorksName, Car carInfo, int tirePosition) {
        replaceFragment(TireFittingWorkDetailsFragment.newInstance(uid, standardWorksName, carInfo, tirePosition),
                "TireFittingWorkDetailsFragment");
    }

    @Override
    public void onStandardWorkConfirm(String uid, WorkSpecificationsResponse standardWork) {
        mPresenter.onStandardWorkConfirm(uid, standardWork);
    }

    @Override
    public void setCommentAndOpenStorageChooserScreen(String comment) {
        mPresenter.setCommentAndOpenStorageChooserScreen(comment);
    }

    @Override
    public void openTireStorageChooserScreen(Car carInfo) {
        replaceFragment(StorageChooserFragment.newInstance(carInfo),
                "StorageChooserFragment");
    }

    @Override
    public void onTireFittingStorageChosen(String storageTitle, String storageStatus) {
        mPresenter.onTireFittingStorageChosen(storageTitle, storageStatus);
    }

    @Override
    public void onTireFittingTimeChosen(TechnicalServicingTime technicalServicingTime) {
        mPresenter.onTireFittingTimeChosen(technicalServicingTime);
    }

    @Override
    public void openTireFittingTimeChooserScreen(Car carInfo,
                                                 String comment,
                                                 String standardWorksName,
                                                 GetVariantsForTireFittingResponse getVariantsForTireFittingResponse,
                                                 String storageTitle,
                                                 String storageStatus) {
        // The car id and service center uid are taken from carInfo here, so
        // carInfo.getServiceCenter() must be non-null or this throws NullPointerException.
        replaceFragment(TireFittingTimeChooserFragment.newInstance(carInfo.getId(), carInfo.getServiceCenter().getUid(), comment,
                standardWorksName, getVariantsForTireFittingResponse, storageTitle, storageStatus),
                "TireFittingTimeChooserFragment");
    }

    @Override
    public void openTireFittingResultScreen(Car carInfo,
                                            TechnicalServicingTime technicalServicingTime,
                                            String comment,
                                            String standardWorksName,
                                            WorkSpecificationsResponse workSpecificationsResponse) {
        replaceFragment(TireFittingResultFragment.newInstance(carInfo, technicalServicingTime,
                comment, standardWorksName, workSpecificationsResponse),
                "TireFittingResultFragment");
    }

    @Override
    public void onServiceCenterChosen(List<ContactsItem> contactsItems, ContactsItem contactsItem) {
        mPresenter.onServiceCenterChosen(contactsItems, contactsItem);
    }

    /**
     * The int overloads take string and drawable resource ids, while the CharSequence overloads
     * take a ready title. The overloads with an icon also replace the up indicator set in
     * setupViews.
     */
    @Override
    public void setupToolbar(int titleRes) {
        mActionBar.setTitle(titleRes);
    }

    @Override
    public void setupToolbar(int titleRes, int iconRes) {
        mActionBar.setTitle(titleRes);
        mActionBar.setHomeAsUpIndicator(iconRes);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void setupToolbar(CharSequence title, int iconRes) {
        mActionBar.setTitle(title);
        mActionBar.setHomeAsUpIndicator(iconRes);
    }

    /**
     * Both cart-next overloads pass their arguments to the presenter in the same order. The second
     * one also carries the service center the user chose.
     */
    @Override
    public void onCartNextClick(Maintenance maintenance,
                                MaintenanceType maintenanceType,
                                String standardOperations,
                                String jsonOperations,
                                GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                                HashMap<String, WorkSpecificationsResponse> standardWorkList, int index) {
        mPresenter.onCartNextClick(maintenance, maintenanceType, standardOperations, jsonOperations, technicalServicingTimeVariantsResponse, standardWorkList, index);
    }

    @Override
    public void onCartNextClick(Maintenance maintenance,
                                MaintenanceType maintenanceType,
                                String standardOperations,
                                String jsonOperations,
                                GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                                HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                int index,
                                ContactsItem contactsItem) {
        mPresenter.onCartNextClick(maintenance, maintenanceType, standardOperations, jsonOperations, technicalServicingTimeVariantsResponse, standardWorkList, index, contactsItem);
    }

    @Override
    public void onTechnicalServicingMasterChosen(Master master, GetTechnicalServicingTimeVariantsResponse getTechnicalServicingTimeVariantsResponse) {
        mPresenter.onTechnicalServicingMasterChosen(master, getTechnicalServicingTimeVariantsResponse);
    }

    @Override
    public void onTechnicalServicingTimeChosen(TechnicalServicingTime technicalServicingTime) {
        mPresenter.onTechnicalServicingTimeChosen(technicalServicingTime);
    }

    private void setupViews() {
        // The layout's toolbar becomes the support action bar, so getSupportActionBar returns it
        // from here on.
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            // Shows the up arrow that onOptionsItemSelected maps to onBackPressed.
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void replaceFragment(Fragment fragment, String fragmentTag) {
        // If the visible fragment is already of the requested class, nothing happens. This keeps
        // repeated taps from stacking duplicate screens, and the new instance with its arguments
        // is dropped.
        Fragment fragmentResult = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragmentResult != null && fragmentResult.getClass() == fragment.getClass()) {
            return;
        }
        // An existing fragment with this tag means the step was visited earlier. The pop removes
        // that entry and everything above it. For example, with the stack cart, centers, time,
        // reopening the cart pops all three, then pushes a fresh cart, leaving a count of 1, so
        // the next back finishes the activity.
        Fragment nextFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (nextFragment != null) {
            getSupportFragmentManager().popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The tag doubles as the back stack name, which the pop by name above depends on. The pop
        // and this commit are queued in order, so the pop runs first. commit throws
        // IllegalStateException if called after the activity has saved its state.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentTag)
                .replace(R.id.fragmentContainer, fragment, fragmentTag)
                .commit();
    }

    private void readExtras() {
        // The promotion mode is checked first. containsKey is true even when a null value was
        // stored, so a null comment still selects this branch.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_CAR_INFO) &&
                getIntent().getExtras().containsKey(EXTRA_COMMENT)) {
            Car carInfo = getIntent().getExtras().getParcelable(EXTRA_CAR_INFO);
            String comment = getIntent().getExtras().getString(EXTRA_COMMENT);
            String promotionType = getIntent().getExtras().getString(EXTRA_PROMOTION_TYPE);
            List<ContactsItem> contactsItems = getIntent().getExtras().getParcelableArrayList(EXTRA_CONTACT_ITEMS);

            // The promotion type and contacts read as null when absent. EXTRA_IS_FROM_PROMOTIONS
            // defaults to false when the key is missing.
            mPresenter.savePromotionTypeAndContacts(promotionType, contactsItems);
            mPresenter.saveScreenData(carInfo, comment);
            mPresenter.setIsFromPromotions(getIntent().getExtras().getBoolean(EXTRA_IS_FROM_PROMOTIONS));
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_CARS_LIST) &&
                getIntent().getExtras().containsKey(EXTRA_CHOSEN_CAR_POSITION)) {
            List<Car> carList = getIntent().getExtras().getParcelableArrayList(EXTRA_CARS_LIST);
            int chosenCarPosition = getIntent().getExtras().getInt(EXTRA_CHOSEN_CAR_POSITION);
            // chosenCarPosition is passed through unchecked against the list size.
            mPresenter.saveCarsAndChosenCarPosition(carList, chosenCarPosition);
        } else {
            throw new IllegalArgumentException("Activity should be started using the static start() method");
        }
    }
}
