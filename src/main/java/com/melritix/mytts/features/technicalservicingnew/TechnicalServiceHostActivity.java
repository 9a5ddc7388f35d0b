/*
 * Runs service booking as a chain of fragment steps in one container, each opened through
 * replaceFragment. It keeps one UserTechServiceCart, which the steps fill through the host-view
 * setters and which is handed to each later step when that step opens. The first step depends on
 * the intent: a car list with a chosen position, a single car from a promotion with its comment
 * and service centres, or nothing. After recreation the fragment manager restores the steps
 * itself, and only the cart comes back from the saved state. Bottom-sheet choosers call back into
 * the host, which passes each choice on only to a step of the expected type.
 */
package com.melritix.mytts.features.technicalservicingnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.technicalservicingnew.addcar.AddCarFragment;
import com.melritix.mytts.features.technicalservicingnew.masterchooser.MasterChooserDialogFragment;
import com.melritix.mytts.features.technicalservicingnew.masterchooser.MasterChooserFragment;
import com.melritix.mytts.features.technicalservicingnew.recordinginfo.RecordingInfoFragment;
import com.melritix.mytts.features.technicalservicingnew.result.TechServiceResultFragment;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.ServiceCenterChooserDialogFragment;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.TechServiceOptionsFragment;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.UserCarChooserDialogFragment;
import com.melritix.mytts.features.technicalservicingnew.timechooser.TimeChooserFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksNewResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.techservice.ChosenServiceCenter;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.dialogs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the service booking steps (car and works, master, date and time, confirmation, result) in
 * one fragment container and keeps the booking cart that the steps fill in between them.
 */
public class TechnicalServiceHostActivity extends AppCompatActivity implements TechnicalServiceHostView,
        UserCarChooserDialogFragment.UserCarChooserDialogCallback,
        ServiceCenterChooserDialogFragment.ServiceCenterChooserDialogCallback,
        MasterChooserDialogFragment.MasterChooserDialogCallback {

    /**
     * Every start method uses this code, so callers receive the booking result under it.
     */
    private static final int REQUEST_CODE = 9987;
    private static final String EXTRA_CARS_LIST = "extra_cars_list";
    private static final String EXTRA_CHOSEN_CAR_POSITION = "extra_chosen_car_position";
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    private static final String EXTRA_COMMENT = "extra_comment";
    private static final String EXTRA_IS_FROM_PROMOTIONS = "extra_from_promotions";
    private static final String EXTRA_CONTACT_ITEMS = "extra_contact_items";
    private static final String EXTRA_PROMOTION_TYPE = "extra_promotion_type";
    /**
     * Bundle key for the cart in the saved instance state.
     */
    private static final String EXTRA_CART = "extra_cart";

    /**
     * Filled by the steps through the setters below. It is replaced by the saved copy when the
     * activity is recreated, so all cart state must fit in its Parcelable form.
     */
    private UserTechServiceCart mCart = new UserTechServiceCart();
    private ActionBar mActionBar;
    private LoadingView mLoadingView;

    /** The result (RESULT_OK once a visit is booked) comes back to the fragment with code 9987. */
    public static void startForResult(Fragment fragment, List<Car> cars, int chosenCarPosition) {
        // requireContext throws if the fragment is not attached to a context.
        fragment.startActivityForResult(carsIntent(fragment.requireContext(), cars, chosenCarPosition), REQUEST_CODE);
    }

    public static void startForResult(Activity activity, List<Car> cars, int chosenCarPosition) {
        activity.startActivityForResult(carsIntent(activity, cars, chosenCarPosition), REQUEST_CODE);
    }

    /** Booking for one car from a promotion: the comment names it, contacts are its service centres. */
    public static void startForResult(Activity activity, Car car, String comment, boolean isFromPromotions,
                                      List<ContactsItem> contacts, String promotionType) {
        Intent intent = new Intent(activity, TechnicalServiceHostActivity.class)
                .putExtra(EXTRA_CAR_INFO, car)
                .putExtra(EXTRA_COMMENT, comment)
                .putExtra(EXTRA_IS_FROM_PROMOTIONS, isFromPromotions)
                .putExtra(EXTRA_PROMOTION_TYPE, promotionType)
                .putParcelableArrayListExtra(EXTRA_CONTACT_ITEMS, contacts == null ? null : new ArrayList<>(contacts));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static Intent carsIntent(Context context, List<Car> cars, int chosenCarPosition) {
        return new Intent(context, TechnicalServiceHostActivity.class)
                .putParcelableArrayListExtra(EXTRA_CARS_LIST, new ArrayList<>(cars))
                .putExtra(EXTRA_CHOSEN_CAR_POSITION, chosenCarPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_fragment);
        setSupportActionBar(findViewById(R.id.toolbar));
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // Only a fresh start adds the first step. On recreation the fragment manager brings the
        // steps back, and adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(firstScreen(), "TechServiceOptionsFragment");
        } else {
            mCart = savedInstanceState.getParcelable(EXTRA_CART);
        }
        // Reports an analytics event each time the activity is created, recreations included.
        YandexMetricaUtil.reportEventsYandexMetrica("ServiceCenterView");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_CART, mCart);
    }

    /** The car list of the garage, one car of a promotion, or (a push) no car: the options screen offers to add one. */
    private Fragment firstScreen() {
        Bundle extras = getIntent().getExtras();
        // Each start method adds either the car list or a single car, never both, so the order of
        // these checks decides nothing in practice.
        if (extras != null && extras.containsKey(EXTRA_CARS_LIST)) {
            List<Car> cars = extras.getParcelableArrayList(EXTRA_CARS_LIST);
            return TechServiceOptionsFragment.newInstance(cars, extras.getInt(EXTRA_CHOSEN_CAR_POSITION));
        }
        if (extras != null && extras.containsKey(EXTRA_CAR_INFO)) {
            Car car = extras.getParcelable(EXTRA_CAR_INFO);
            // A car already bound to a service centre has that centre preselected in the cart
            // before the first step is built.
            if (car.getServiceCenter() != null) {
                mCart.setChosenServiceCenter(car.getServiceCenter());
            }
            List<ContactsItem> contacts = extras.getParcelableArrayList(EXTRA_CONTACT_ITEMS);
            return TechServiceOptionsFragment.newInstance(car, extras.getString(EXTRA_COMMENT),
                    extras.getBoolean(EXTRA_IS_FROM_PROMOTIONS), contacts, chosenContact(car, contacts),
                    extras.getString(EXTRA_PROMOTION_TYPE));
        }
        return TechServiceOptionsFragment.newInstance();
    }

    /** The promotion's service centre the car is bound to, else its first one. */
    private static ContactsItem chosenContact(Car car, List<ContactsItem> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }
        for (ContactsItem contact : contacts) {
            // With three contacts and a car bound to the second one's uid, the second contact is
            // returned. If no uid matches, or the car is unbound, the loop ends and the first
            // contact is returned.
            if (car.getServiceCenter() != null && contact.getUid() != null
                    && contact.getUid().equals(car.getServiceCenter().getUid())) {
                return contact;
            }
        }
        return contacts.get(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it follows the same step rules as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back walks the steps; from the result screen it closes with RESULT_OK, as its button does. */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // On the result screen the booking is already made, so back closes with RESULT_OK instead
        // of returning to the confirmation step.
        if (manager.findFragmentById(R.id.fragmentContainer) instanceof TechServiceResultFragment) {
            onTechServiceRecordCreated();
        } else if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    /** Pops back to an earlier visit of the same step, so each step stands once on the back stack. */
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // If the tag is already on the stack, it and everything above it are popped first. Going
        // from the time step back to the master step leaves options and master, not options,
        // master, time and master again.
        if (manager.findFragmentByTag(tag) != null) {
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Each step goes on the back stack under its tag, which is the name the pop above looks
        // for.
        manager.beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

    private Fragment currentScreen() {
        // The step now in the container, or null if nothing has been committed there yet.
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Override
    public void changeTitle(String title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void changeSubtitle(String text) {
        mActionBar.setSubtitle(text);
    }

    @Override
    public void removeSubtitle() {
        mActionBar.setSubtitle(null);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /** Each step shows its own network stub. */
    @Override
    public void showNetworkErrorStub() {
    }

    @Override
    public void hideNetworkErrorStub() {
    }

    @Override
    public void onAddCarClick() {
        replaceFragment(AddCarFragment.newInstance(), "AddCarFragment");
    }

    @Override
    public void openTechnicalServicingCartScreen(List<Car> userCars, int serviceType) {
        // The service type is set before the options step is built, with the first car (position
        // 0) preselected.
        mCart.setServiceType(serviceType);
        replaceFragment(TechServiceOptionsFragment.newInstance(userCars, 0), "TechServiceOptionsFragment");
    }

    @Override
    public void setChosenCar(Car chosenCar) {
        mCart.setChosenUserCar(chosenCar);
    }

    @Override
    public void onTechServiceOptionsChosen() {
        // Opens the master step with the host's cart.
        openMasterChooserScreen(mCart);
    }

    @Override
    public void openMasterChooserScreen(UserTechServiceCart chosenService) {
        replaceFragment(MasterChooserFragment.newInstance(chosenService), "MasterChooserFragment");
    }

    @Override
    public void openTimeChooserScreen(UserTechServiceCart chosenService) {
        replaceFragment(TimeChooserFragment.newInstance(chosenService), "TimeChooserFragment");
    }

    @Override
    public void openRecordingInfoFragment(UserTechServiceCart userTechServiceCart) {
        replaceFragment(RecordingInfoFragment.newInstance(userTechServiceCart), "RecordingInfoFragment");
    }

    @Override
    public void openResultScreen(UserTechServiceCart chosenService) {
        replaceFragment(TechServiceResultFragment.newInstance(chosenService), "TechServiceResultFragment");
    }

    @Override
    public void onTechServiceRecordCreated() {
        // RESULT_OK tells the starter that a visit was booked, and then the whole booking flow
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setServiceType(int serviceType) {
        mCart.setServiceType(serviceType);
    }

    @Override
    public void setTireOptions(GetTireFittingWorksNewResponse tireOptions) {
        mCart.setTireOptions(tireOptions);
    }

    @Override
    public void setComment(String comment) {
        mCart.setUserComment(comment);
    }

    @Override
    public void setAdditionalOptions(List<GetStandardWorksResponse> additionalOptions) {
        mCart.setCurrentStandardWorkList(additionalOptions);
    }

    @Override
    public void setChosenAdditionalOptions(List<GetStandardWorksResponse> chosenAdditionalOptions) {
        mCart.setChosenStandardWorks(chosenAdditionalOptions);
    }

    @Override
    public List<GetStandardWorksResponse> getSelectedAdditionalOptions() {
        return mCart.getChosenStandardWorks();
    }

    @Override
    public void setChosenServiceCenter(ChosenServiceCenter chosenServiceCenter) {
        mCart.setChosenServiceCenter(chosenServiceCenter);
    }

    @Override
    public void clearSelectedStandardWorksPositions() {
        mCart.clearSelectedStandardWorksPositions();
    }

    /** workType is the work's place in its list, which the booking request sends with its price. */
    @Override
    public void setChosenTireWork(TireTransfer chosenTireTransfer, TireFitting chosenTireWork, int workType) {
        // A transfer work takes precedence when one is given; otherwise chosenTireWork must not be
        // null. Only the kind given replaces its slot in the cart.
        if (chosenTireTransfer != null) {
            chosenTireTransfer.setChosenWorkPosition(workType);
            mCart.setChosenTireTransferWork(chosenTireTransfer);
        } else {
            chosenTireWork.setChosenWorkPosition(workType);
            mCart.setChosenTireFittingWork(chosenTireWork);
        }
    }

    @Override
    public void setMaintenance(Maintenance maintenance, Maintenance recomendedMaintenance) {
        // The chosen maintenance and the current recommended maintenance are replaced together.
        mCart.setChosenMaintenance(maintenance);
        mCart.setCurrentRecommendedMaintenance(recomendedMaintenance);
    }

    @Override
    public void clearAllSelectedItems() {
        mCart.clearAllSelectedItems();
    }

    @Override
    public void setMaintenanceList(List<Maintenance> maintenanceList) {
        mCart.setCurrentMaintenanceList(maintenanceList);
    }

    @Override
    public void setRecommendedMaintenance(Maintenance recommendedMaintenance) {
        mCart.setCurrentRecommendedMaintenance(recommendedMaintenance);
    }

    /** A car bound to another service centre: the garage reloads its cars when this screen closes. */
    @Override
    public void setAutoIsRebinded() {
        // Only sets the result; the screen stays open. The result stays RESULT_OK however the
        // activity later closes, unless another setResult call changes it.
        setResult(RESULT_OK);
    }

    @Override
    public void returnToMainScreen() {
        finish();
    }

    @Override
    public boolean isTechServiceCartContainsOptions() {
        return mCart.isTechServiceCartContainsOptions();
    }

    @Override
    public boolean isAdditionalOptionAdded(GetStandardWorksResponse additionalOption) {
        // This call changes the cart: it adds the work by uid and returns the cart's answer.
        return mCart.addSelectedStandardWorkByUid(additionalOption);
    }

    @Override
    public boolean isAdditionalOptionRemoved(GetStandardWorksResponse additionalOption) {
        // This call changes the cart: it removes the work by uid and returns the cart's answer.
        return mCart.removeSelectedStandardWorkByUid(additionalOption);
    }

    // The choosers are bottom sheets of the steps; their choices go back to the step on screen.

    @Override
    public void onChooseCarClick(int chosenCarPosition) {
        // A choice that arrives while another step is on screen is dropped.
        if (currentScreen() instanceof TechServiceOptionsFragment) {
            ((TechServiceOptionsFragment) currentScreen()).onCarChosen(chosenCarPosition);
        }
    }

    @Override
    public void onCallClick() {
        if (currentScreen() instanceof TechServiceOptionsFragment) {
            ((TechServiceOptionsFragment) currentScreen()).onCallClick();
        }
    }

    @Override
    public void onServiceCenterClick(ServiceCenter serviceCenter) {
        if (currentScreen() instanceof TechServiceOptionsFragment) {
            ((TechServiceOptionsFragment) currentScreen()).onServiceBindCenterClick(serviceCenter);
        }
    }

    @Override
    public void onChooseMasterClick(Master master) {
        // A master chosen while a step other than the master step is on screen is dropped.
        if (currentScreen() instanceof MasterChooserFragment) {
            ((MasterChooserFragment) currentScreen()).onMasterChosen(master);
        }
    }
}
