/*
 * Runs the promotions flow in one activity. It swaps the list, details and car-chooser fragments
 * in a single container, and opens other activities to book servicing, send personal offers, add a
 * car and choose brands, then relays their results. Fragments reach it through
 * PromotionsHostCallback, and it forwards most of those calls to PromotionsHostPresenter, which
 * drives the screen back through the PromotionsHostView methods. Toolbar menu state lives in three
 * flags that the presenter sets and that the menu callbacks read after invalidateOptionsMenu.
 * onCreate builds the presenter before readExtras, because the launch extras are handed to it
 * before dispatchCreate.
 */
package com.melritix.mytts.features.promotions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.choosers.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.promotions.carchooser.PromotionCarChooserFragment;
import com.melritix.mytts.features.promotions.feedback.PromotionFeedbackFragment;
import com.melritix.mytts.features.promotions.list.PromotionsListFragment;
import com.melritix.mytts.features.promotions.newpromotiondetails.NewPromotionDetailsFragment;
import com.melritix.mytts.features.promotions.newpromotiondetails.PromotionDisclaimerFragment;
import com.melritix.mytts.features.promotions.newpromotiondetails.PromotionNotAvailableFragment;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.PromotionPersonalOfferHostActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class PromotionsHostActivity extends AppCompatActivity implements PromotionsHostView, PromotionsHostCallback,
        PromotionFeedbackFragment.PromotionFeedbackListener {

    /**
     * Boolean extra set only by the no-id startForResult; readExtras turns it into setIsFromGarage
     * on the presenter.
     */
    private static final String EXTRA_FROM_GARAGE = "extra_from_garage";

    /**
     * Extra key on the intent to MainActivity in redirectOnServiceCenters, carrying the services
     * menu item id.
     */
    private static final String EXTRA_SERVICE_CENTER_BINDER = "extra_service_center_binder";

    /**
     * Places calls for callNumber and receives the permission results forwarded from
     * onRequestPermissionsResult.
     */
    private CallHelper mCallHelper;

    /**
     * Fragment container; it is hidden while the network error stub is shown and made visible
     * again when the stub hides.
     */
    private View mContainer;

    private ActionBar mActionBar;

    private LoadingView mLoadingView;

    /**
     * Both dialogs are built on first show, reused after that, and dismissed in onDestroy.
     */
    private Dialog mCallBackDialog;

    private Dialog mBindingToServiceDialog;

    /**
     * Read only when the menu is inflated, so changing it needs invalidateOptionsMenu to take
     * effect.
     */
    private boolean isHandsetShow = false;

    private boolean isFilterShow = false;

    /**
     * Chooses the filter icon in onPrepareOptionsMenu; setActiveFilter stores it without redrawing
     * the menu.
     */
    private boolean isFilterActive = false;

    private PromotionsHostPresenter mPresenter;

    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Each of these three dialog fragments is created once and reused; an isAdded check stops a
     * second show while one is already on screen.
     */
    private PromotionFeedbackFragment mPromotionFeedbackFragment;

    private PromotionDisclaimerFragment mPromotionDisclaimerFragment;

    private PromotionNotAvailableFragment mPromotionNotAvailableFragment;

    /**
     * Stays null until the menu is first inflated, hence the null check in onPrepareOptionsMenu.
     */
    private MenuItem mFilter;

    public static void start(Context context) {
        Intent intent = new Intent(context, PromotionsHostActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both action_id and push_id are set, so readExtras takes the notification branch and calls
     * savePromotionIdFromNotification.
     */
    public static void start(Context context, String actionId, String pushId) {
        Intent intent = new Intent(context, PromotionsHostActivity.class);
        intent.putExtra("action_id", actionId);
        intent.putExtra("push_id", pushId);
        context.startActivity(intent);
    }

    /**
     * Launch from a garage fragment; the result comes back to that fragment under
     * RequestCode.PROMOTIONS.
     */
    public static void startForResult(Fragment context) {
        Intent intent = new Intent(context.getContext(), PromotionsHostActivity.class);
        intent.putExtra(EXTRA_FROM_GARAGE, true);

        context.startActivityForResult(intent, RequestCode.PROMOTIONS);
    }

    /**
     * action_id without push_id makes readExtras save the id and also mark the launch as coming
     * from the garage.
     */
    public static void startForResult(Fragment context, String actionId) {
        Intent intent = new Intent(context.getContext(), PromotionsHostActivity.class);
        intent.putExtra("action_id", actionId);

        context.startActivityForResult(intent, RequestCode.PROMOTIONS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The handset and filter items are shown or hidden from the flags at inflation, so
        // setHandsetVisibility and setFilterVisibility rebuild the menu.
        getMenuInflater().inflate(R.menu.handset, menu);
        menu.findItem(R.id.action_handset).setVisible(isHandsetShow);

        mFilter = menu.findItem(R.id.action_filter);
        mFilter.setVisible(isFilterShow);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Example: after setActiveFilter(true) and a later menu invalidation, the filter item gets
        // the active icon; with false it gets the plain one.
        if (mFilter != null) {
            if (isFilterActive) {
                mFilter.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_new_design_active));
            } else {
                mFilter.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_new_design));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow acts like back, then clears both flags so the rebuilt menu hides the
        // handset and filter until the presenter shows them again.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            isHandsetShow = false;
            isFilterShow = false;
            invalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.action_handset) {
            // Handset and filter clicks go to the presenter and then fall through to the
            // superclass handler.
            mPresenter.handleOnHandsetClick();
        } else if (item.getItemId() == R.id.action_filter) {
            mPresenter.handleOnFilterClick();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_promotions);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mCallHelper = new CallHelper(this, this);

        // Loader-backed lifecycle handler tied to this activity's loader manager; the presenter
        // gets it as a constructor argument.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        mPresenter = new PromotionsHostPresenter(this, lifecycleHandler, RxError.view(this),
                this, new PrefsRepository(this));

        // The stub helper draws over the root content view and is handed the presenter.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        setupViews();
        readExtras();

        mPresenter.dispatchCreate();

        setupToolbar(getResources().getString(R.string.promotions_title));

        // Reports an analytics event each time onCreate runs.
        YandexMetricaUtil.reportEventsYandexMetrica("PromotionsView");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Dismissing shown dialogs before the activity goes avoids leaking their windows.
        if (mCallBackDialog != null) {
            mCallBackDialog.dismiss();
        }
        if (mBindingToServiceDialog != null) {
            mBindingToServiceDialog.dismiss();
        }

        // Lets the presenter release its subscriptions before the activity is torn down.
        mPresenter.closeDisposable();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result to the call helper so it can act on its own request code.
        mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are acted on, and cancelled screens are ignored. The
        // personal-offer check is a separate if, and the other request codes form one chain.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.PROMOTION_PERSONAL_OFFER) {
                mPresenter.handleOnPersonalOfferSend();
            }

            if (requestCode == RequestCode.TECHNICAL_SERVICING_RECORDING) {
                mPresenter.successTechnicalServicingRecording();
            } else if (data != null && requestCode == RequestCode.PROMOTIONS_BRAND_CHOOSER) {
                ArrayList<ShowcaseCarBrand> arrayList = data.getParcelableArrayListExtra("extra_selected_brand");
                mPresenter.handleBrandChooserResult(arrayList);
            }
            else if (requestCode == RequestCode.ADD_CAR) {
                // A car was added: the caller is told of a change, the current fragment is popped,
                // and the presenter reloads cars and reopens the promotion.
                setResult(RESULT_OK);
                getSupportFragmentManager().popBackStack();
                mPresenter.updateCarsAndOpenPromotion();
            }
        }
    }

    @Override
    public void setScreenHeader(int title, int icon) {
        // Both the title and the Up icon come from the presenter as resource ids.
        mActionBar.setTitle(title);
        mActionBar.setHomeAsUpIndicator(icon);
    }

    @Override
    public void openNewPromotionDetails(String promotionId) {
        mPresenter.openNewPromotionDetails(promotionId);
    }

    @Override
    public void openNewPromotionCarChooser(NewPromotionResponse promotion, List<Car> cars) {
        mPresenter.openPromotionCarChooser(promotion, cars);
    }

    @Override
    public void handleOnCarAndNewPromotionChosen(Car car, NewPromotionResponse promotion) {
        mPresenter.onCarAndNewPromotionChosen(car, promotion);
    }

    @Override
    public void openPromotionsListScreen(List<NewPromotionShortItem> promotionList, List<PromotionsType> promotionsTypes) {
        // The presenter check runs before the list fragment is put in place.
        mPresenter.checkIfIsMainEvent();
        replaceFragment(PromotionsListFragment.newInstance(promotionList, promotionsTypes), "PromotionsListFragment");
    }

    @Override
    public void updatePromotionsListScreen(List<NewPromotionShortItem> promotionList, List<PromotionsType> promotionsTypes) {
        // Updates the existing list fragment in place, found by tag ignoring case, without a new
        // transaction; if none is attached, nothing happens.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null) {
                if (fragment.getTag().equalsIgnoreCase("PromotionsListFragment")) {
                    ((PromotionsListFragment)fragment).updateData(promotionList, promotionsTypes);
                }
            }
        }
    }

    @Override
    public void openNewPromotionDetailsScreen(String promotionId, List<Car> cars) {
        replaceFragment(NewPromotionDetailsFragment.newInstance(promotionId, cars), "NewPromotionDetailsFragment");
    }

    @Override
    public void openMaintenanceRecordScreen(Car car, String promotionName, boolean isFromPromotion, NewPromotionResponse promotionDetailResponse) {
        // The booking title is the promotion prefix string followed by the name; contacts and type
        // id come from the loaded promotion.
        TechnicalServiceHostActivity.startForResult(this, car, getString(R.string.promotions_promotion) + promotionName,
                isFromPromotion, promotionDetailResponse.getContacts(), promotionDetailResponse.getTypeId());
    }

    @Override
    public void openPromotionCarChooserScreen(NewPromotionResponse promotion, List<Car> cars) {
        replaceFragment(PromotionCarChooserFragment.newInstance(promotion, cars, true), "PromotionCarChooserFragment");
    }

    @Override
    public void openPersonalOfferScreen(List<ContactsItem> contactsItems, String actionId, List<Long> valueId,
                                        List<String> valueText, String screenType, String title) {
        // The casts require callers to pass ArrayList instances; any other List type throws
        // ClassCastException here.
        PromotionPersonalOfferHostActivity.startForResult(this, (ArrayList<ContactsItem>) contactsItems,
                actionId, valueId, (ArrayList<String>) valueText, screenType, title);
    }

    @Override
    public void handleOnCarChosen(Car car, NewPromotionResponse promotion) {
        mPresenter.onCarAndNewPromotionChosen(car, promotion);
    }

    @Override
    public void handleOnPersonalOfferClick(String personalOfferType) {
        mPresenter.handleOnPersonalOfferClick(personalOfferType);
    }

    @Override
    public void openAddCarScreen(String promotionId) {
        AddCarActivity.startForResult(this, promotionId);
    }

    @Override
    public void onCallClick() {
        // Calls the hot line number from resources, not a number from the promotion.
        callNumber(getString(R.string.hot_line_phone_not_formatted));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void closeCurrentStep() {
        // Calls the framework back handler directly, skipping this class's back-stack rules in
        // onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void callNumber(String phoneNumber) {
        mCallHelper.callNumber(phoneNumber);
    }

    @Override
    public void onCallGetFeedbackClick(String personalOfferType) {
        mPresenter.handleOnPersonalOfferClick(personalOfferType);
    }

    @Override
    public void showSuccessCallBackView() {
        // The success dialog is inflated once, and its close button dismisses it; the lead event
        // is reported on every show, not only the first.
        if (mCallBackDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.fmt_promotion_personal_offer_success, null);
            mCallBackDialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundedDialog)
                    .setView(view)
                    .create();

            view.findViewById(R.id.btnClose).setOnClickListener(view1 -> mCallBackDialog.dismiss());
        }
        mCallBackDialog.show();
        YandexMetricaUtil.reportEventsYandexMetrica("PromotionsLead");
    }


    @Override
    public void setActiveFilter(boolean isFilterActive) {
        // Stores the flag only; the icon changes on the next menu prepare.
        this.isFilterActive = isFilterActive;
    }

    @Override
    public void showBindingToServiceDialog() {
        if (mBindingToServiceDialog == null) {
            mBindingToServiceDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.garage_car_not_binded_to_service_center))
                    .setPositiveButton(R.string.garage_button_bind, (di, i) -> {
                        di.dismiss();
                        mPresenter.handleOnClickRedirectOnServiceCenters();
                    })
                    .setNegativeButton(R.string.button_close, (dialog, i) -> dialog.dismiss())
                    .create();
        }
        mBindingToServiceDialog.show();
    }

    @Override
    public void redirectOnServiceCenters() {
        // Opens MainActivity for a result, passing the services menu item id so it opens on that
        // section.
        startActivityForResult(new Intent(this, MainActivity.class)
                .putExtra(EXTRA_SERVICE_CENTER_BINDER, R.id.action_services), RequestCode.SERVICE_CENTRE_BINDER);
    }

    @Override
    public void closeWithSuccessTechnicalRecording() {
        // Tells the caller the booking succeeded before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void openBrandChooserScreen(List<ShowcaseCarBrand> selectedCarBrands) {
        BrandChooserActivity.startWithResult(this, selectedCarBrands);
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Back rules by back-stack count: above 1 pops one step, exactly 1 lets the presenter
        // decide through checkSuccessResult, and 0 uses default back. Example: list then details
        // gives 2, so back returns to the list; with the list alone, the count is 1.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (backStackCount == 1) {
            mPresenter.checkSuccessResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void openPromotionFeedbackScreen(boolean isFromActivation) {
        // Reused instance; the isAdded guard turns a second tap into a no-op while the sheet is
        // shown.
        if (mPromotionFeedbackFragment == null) {
            mPromotionFeedbackFragment = new PromotionFeedbackFragment();
        }

        if (mPromotionFeedbackFragment.isAdded()) return;

        mPromotionFeedbackFragment.show(getSupportFragmentManager(), isFromActivation);
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The content is hidden before the stub shows, and hideNetworkErrorStub restores it in
        // reverse order.
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupToolbar(int titleResId) {
        mActionBar.setTitle(titleResId);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void setHandsetVisibility(boolean handsetVisibility) {
        isHandsetShow = handsetVisibility;
        invalidateOptionsMenu();
    }

    @Override
    public void setFilterVisibility(boolean filterVisibility) {
        isFilterShow = filterVisibility;
        invalidateOptionsMenu();
    }

    @Override
    public void transferNewPromotionToParent(NewPromotionResponse newPromotionResponse) {
        mPresenter.saveNewPromotion(newPromotionResponse);
    }

    @Override
    public void handleOnDisclaimerClick(String promotionDisclaimer) {
        if (mPromotionDisclaimerFragment == null) {
            mPromotionDisclaimerFragment = new PromotionDisclaimerFragment();
        }

        if (mPromotionDisclaimerFragment.isAdded()) return;

        mPromotionDisclaimerFragment.show(getSupportFragmentManager(), promotionDisclaimer);
    }

    @Override
    public void handlePromotionNotAvailableClick(String brands, String name) {
        if (mPromotionNotAvailableFragment == null) {
            mPromotionNotAvailableFragment = new PromotionNotAvailableFragment();
        }

        if (mPromotionNotAvailableFragment.isAdded()) return;

        mPromotionNotAvailableFragment.show(getSupportFragmentManager(), brands, name);
    }

    @Override
    public void handleOnAddCarClick(String promotionId) {
        mPresenter.handleOnAddCarClick(promotionId);
    }

    @Override
    public void setEventToDetailsScreen() {
        mPresenter.definePromotionDetailScreenEvent();
    }

    private void setupViews() {
        // mActionBar is set only when the toolbar became the action bar; setupToolbar and
        // setScreenHeader rely on it being set.
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mContainer = findViewById(R.id.fragmentContainer);
    }


    /**
     * Shows a fragment in the container with a single back-stack entry per tag. If a fragment of
     * the same class is already shown, nothing happens, even for a different promotion id. If the
     * tag is already in the stack, everything down to and including its entry is popped first.
     * Example: list, details, chooser, then list again pops all three and leaves a back-stack
     * count of 1.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currentFragment != null) {
            Class currentClass = currentFragment.getClass();
            Class newFragmentClass = fragment.getClass();

            if (currentClass == newFragmentClass) {
                return;
            }
        }


        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // The entry is named by the tag, so a later popBackStack with that tag finds it.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void showSnackbar(int message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // A push_id alongside action_id marks a notification launch; action_id alone is saved as a
        // plain id and also counts as coming from the garage.
        if (extras != null && extras.containsKey("action_id") && extras.containsKey("push_id")) {
            mPresenter.savePromotionIdFromNotification(extras.getString("action_id"), extras.getString("push_id"));
        } else if (extras != null && extras.containsKey("action_id")) {
            mPresenter.savePromotionId(extras.getString("action_id"));
            mPresenter.setIsFromGarage();
        }

        // The garage flag is checked on its own, after and apart from the id branches.
        if (extras != null && extras.containsKey(EXTRA_FROM_GARAGE)) {
            mPresenter.setIsFromGarage();
        }
    }
}
