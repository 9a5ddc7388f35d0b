/*
 * Builds and drives the garage main screen: the user's cars and their service records, promotions
 * with a page indicator, a grid of service buttons, special offers, a two-tab pager of cars for
 * sale, stories and several reminder banners. GaragePresenter does the loading and calls back
 * through the GarageView methods here to fill or hide each section, while clicks and page changes
 * are sent back to it. The presenter is created in onViewCreated, and the first load starts only
 * once the calendar permission question has been answered. Results from launched screens return
 * through onActivityResult request codes or the launcher registered in onCreate, and both lead to
 * presenter reloads.
 */
package com.melritix.mytts.features.garagenew;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.features.bills.BillsHostActivity;
import com.melritix.mytts.features.bodyrepair.BodyRepairWhatsAppDialogFragment;
import com.melritix.mytts.features.bodyrepair.carchooser.BodyRepairCarChooserActivity;
import com.melritix.mytts.features.bonusprogramm.BonusProgrammHostActivity;
import com.melritix.mytts.features.bonususerinfo.BonusUserInfoHostActivity;
import com.melritix.mytts.features.carforsale.carforsaledescription.CarForSaleDescriptionActivity;
import com.melritix.mytts.features.carinfo.CarInfoDialogFragment;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.cart.CartActivity;
import com.melritix.mytts.features.choosers.showcasechooser.ShowcaseChooserActivity;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostActivity;
import com.melritix.mytts.features.garage.adapters.GaragePromotionsPagerAdapter;
import com.melritix.mytts.features.garagenew.adapters.CarsForSalePagerAdapter;
import com.melritix.mytts.features.garagenew.adapters.MainScreenOffersAdapter;
import com.melritix.mytts.features.garagenew.adapters.ServiceButtonsAdapter;
import com.melritix.mytts.features.garagenew.adapters.ServiceRecordPagerAdapter;
import com.melritix.mytts.features.garagenew.adapters.StoriesAdapter;
import com.melritix.mytts.features.garagenew.adapters.UserCarsPagerAdapter;
import com.melritix.mytts.features.garagenew.dialogfragments.GarageNotificationDialogFragment;
import com.melritix.mytts.features.garagenew.dialogfragments.GaragePollDialogFragment;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.features.maintenancerecording.MaintenanceRecordingInfoActivity;
import com.melritix.mytts.features.nameinput.NameInputActivity;
import com.melritix.mytts.features.newcarshowcase.NewCarShowcaseFilterActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.features.servicecenters.common.ServiceCentersActivity;
import com.melritix.mytts.features.servicehistory.list.ServiceHistoryActivity;
import com.melritix.mytts.features.stories.StoriesActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.features.tireshowcase.butires.TireBuShowcaseFilterActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.ServiceButton;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.api.PromotionMainPage;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.models.garage.MainScreenOffer;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.PushCode;
import com.melritix.mytts.models.garage.ServiceRecordingInfoGarage;
import com.melritix.mytts.models.garage.UsedCarForSale;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.OnPageChangeListenerImpl;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.AppraisalCarFeedbackDialog;
import com.melritix.mytts.utils.dialogs.GarageTechnicalServicingResultDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Passive view for GaragePresenter and listener for the appraisal feedback dialog; it needs a host
 * that implements MainHostCallback for toolbar, bottom navigation, name, bonus and update actions.
 */
public class GarageFragment extends Fragment implements GarageView, AppraisalCarFeedbackDialog.AppraisalDialogListener {

    /**
     * Passed to the host in onResume so the bottom navigation marks this screen's item as active.
     */
    private static final String FRAGMENT_TAG = "GarageFragment";
    /**
     * Opened in an external viewer by openTireShowcaseScreen.
     */
    private static final String BUY_TIRES_URL = "https://www.autodealer.example/shiny/kazan/";

    /**
     * Checked in onRequestPermissionsResult, where any result with this code starts the data load,
     * whether the permission was granted or denied.
     */
    private static final int PERMISSION_REQUEST_CALENDAR = 1;

    // Request codes of the screens started for result
    private static final int REQUEST_CAR_INFO = 9993;
    /**
     * An OK result with this code makes the presenter run onNewCarAdded.
     */
    private static final int REQUEST_ADD_CAR = 9994;
    /**
     * An OK result with this code undoes the maintenance record only when the result carries an
     * Intent.
     */
    private static final int REQUEST_RECORDING_TO_SERVICE = 9989;
    private static final int REQUEST_APPLY_FOR_SERVICING = 9987;
    private static final int REQUEST_APPLY_FOR_BODY_REPAIR = 9985;
    private static final int REQUEST_APPLY_FOR_VALUATION = 9983;
    private static final int REQUEST_BONUS_PROGRAM_CREATE_OR_UPDATE = 9961;
    private static final int REQUEST_APPLY_FOR_CART = 9947;
    /**
     * Also used when the service centers screen is started from openServicesScreen, so an OK
     * result from that screen is handled the same way as an added car.
     */
    private static final int REQUEST_ADD_NEW_CAR = 9933;
    private static final int REQUEST_UPDATE_CAR = 9977;
    private static final int REQUEST_POLLS = 9978;
    private static final int REQUEST_APPLY_FOR_APPRAISAL = 9928;
    private static final int REQUEST_NOTIFICATIONS = 9932;
    /**
     * Only put into the login Intent as the "requestCode" extra; the launcher callback in onCreate
     * routes on the result code alone and never reads it.
     */
    private static final int REQUEST_PHONE_INPUT = 9926;

    /**
     * Assigned in onViewCreated and used by nearly every callback, so any view method reached
     * before then would fail; onDestroy checks it for null because the view may never have been
     * created.
     */
    private GaragePresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private CallHelper mCallHelper;
    /**
     * Set in onAttach and cleared in onDetach; every method that calls through it assumes the
     * fragment is still attached.
     */
    private MainHostCallback mHostCallback;
    /**
     * Replaced by a new adapter on every setCarsAndRecords call rather than updated in place.
     */
    private UserCarsPagerAdapter mUserCarsPagerAdapter;
    private CarsForSalePagerAdapter mCarsForSalePagerAdapter;
    /**
     * Kept so the next showCarsForeSale call can detach the old mediator before it attaches a new
     * one to the same TabLayout and pager.
     */
    private TabLayoutMediator mCarsForSaleTabMediator;
    /**
     * Kept for the same reason as the mediator: it is removed before a replacement is added, so
     * repeated calls never leave two font listeners on the tabs.
     */
    private TabLayout.OnTabSelectedListener mCarsForSaleTabListener;
    /**
     * Registered in onCreate, which the activity result library requires before the fragment is
     * started; used for the login screen, with its callback defined there.
     */
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    /**
     * The dialogs below are built on first use and then reused, and onDestroy dismisses the ones
     * that are plain Dialog fields, along with the car info and appraisal feedback dialogs.
     */
    private BottomSheetDialog mCallBottomDialog;
    private Dialog mCallBackDialog;
    private Dialog mAddCarDialog;
    private Dialog mBonusProgramCreateOrUpdateDialog;
    private Dialog mCalendarPermissionExplorationDialog;
    private Dialog mBindingToServiceDialog;
    private AppraisalCarFeedbackDialog mAppraisalCarFeedbackDialog;
    /**
     * Single dialog fragment instances; before showing, isAdded is checked so a second show is
     * skipped while one is already on screen.
     */
    private BodyRepairWhatsAppDialogFragment mWhatsAppDialogFragment;
    private CarInfoDialogFragment mCarInfoDialog;
    private GaragePollDialogFragment mGaragePollDialogFragment;
    private GarageNotificationDialogFragment mGarageNotificationDialogFragment;

    /**
     * Hidden by showNetworkErrorStub while the connection stub is shown, and made visible again by
     * hideNetworkErrorStub.
     */
    private NestedScrollView mContentContainer;
    private ConstraintLayout mCarsNavigationCl;
    private LinearLayout mSpecialOffersLl;
    private ConstraintLayout mPollsReminderCl;
    private ConstraintLayout mAppUpdateReminderCl;
    private ConstraintLayout mNotificationsReminderCl;
    private ConstraintLayout mPollsCl;
    private ConstraintLayout mBonusPaymentPushCodeCl;
    private ViewPager mPromotionsVp;
    private ViewPager mUserCarsVp;
    private ViewPager mServiceRecordsVp;
    private ViewPager2 mCarsForSaleVp;
    private RecyclerView mStoriesRv;
    private RecyclerView mAllServicesRv;
    private RecyclerView mSpecialOffersRv;
    private TextView mShowAllCarsBtn;
    private TextView mAllServicesTv;
    private TextView mSpecialOffersTv;
    private TextView mPromotionsTitleTv;
    private Button mBonusPaymentPushCodeValueBtn;

    private DotsIndicator mPromotionSelectorDi;

    private TabLayout mCarsForSaleTl;

    private ImageView mCarsNavigationPlusIv;
    private ImageView mCarsNavigationArrowIv;
    private ImageView mPromotionsNavigationArrowIv;

    private TextView mPollsReminderBtn;
    private TextView mAppUpdateReminderBtn;
    private TextView mNotificationsReminderBtn;

    private ServiceButtonsAdapter mServiceButtonsAdapter;
    private StoriesAdapter mStoriesAdapter;
    private MainScreenOffersAdapter mOffersAdapter;

    /**
     * Set in onStop when the user is not signed in, and cleared in onResume the first time the
     * user comes back signed in, which then triggers a full reload.
     */
    private boolean needRefreshAfterLogin;

    /**
     * Reports the selected user car page to the presenter; added in setupViews and removed in
     * onDestroy. Because mPresenter is read only when a page is selected, it does not matter that
     * the listener is attached before the presenter exists.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new OnPageChangeListenerImpl() {
        @Override
        public void onPageSelected(int position) {
            mPresenter.handleCarPageSelected(position);
        }
    };

    /**
     * Same pattern for the promotions pager: each selected page goes to
     * handlePromotionPageSelected.
     */
    private ViewPager.OnPageChangeListener mPromotionOnPageChangeListener = new OnPageChangeListenerImpl() {
        @Override
        public void onPageSelected(int position) {
            mPresenter.handlePromotionPageSelected(position);
        }
    };

    /**
     * Public no-argument constructor that the fragment framework needs to recreate the fragment.
     */
    public GarageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fmt_garage, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu would not run, so the bonuses item would not be
        // shown or hidden.
        setHasOptionsMenu(true);
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // RESULT_OK, such as after a completed login, runs the full data load; any other
                // result, a cancelled login included, loads only the data for an unsigned user.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    result.getData();
                    mPresenter.getData();
                } else {
                    mPresenter.getUnsignedUserData();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views must be looked up first, because the presenter built below calls straight back
        // into them.
        setupViews(view);

        // The loading indicator comes from the parent fragment manager, so it is shown through
        // this fragment's host.
        mLoadingView = LoadingDialog.view(getParentFragmentManager());
        // Ties the presenter's background work to this fragment's LoaderManager.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new GaragePresenter(this, lifecycleHandler, RxError.view(this, mActivityResultLauncher), this, new PrefsRepository(requireContext()), requireContext());

        // The presenter serves as both the stub helper's data source and its repeat-button
        // listener, so tapping repeat on the offline stub goes back to the presenter.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);

        // Created with this fragment so that permission results can be handed to it in
        // onRequestPermissionsResult.
        mCallHelper = new CallHelper(requireContext(), this);
        getChildFragmentManager().setFragmentResultListener("childFragment", this, new FragmentResultListener()
        {
            @Override public void onFragmentResult(String requestKey, Bundle result)
            {
                String s = result.getString("childFragmentResult");
                if(s != null && !s.isEmpty())
                    if(s.equals("skipWhatsApp"))
                        return;
                    else
                        return;
            }
        });

        // The first load depends on the calendar permission. If it is granted, data loads at once.
        // If a rationale should be shown, the explanation dialog either requests the permission or
        // loads on cancel. Otherwise the permission is requested and the load waits for
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            mPresenter.getData();
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)){
            showCalendarPermissionExplorationDialog();
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    PERMISSION_REQUEST_CALENDAR);
        }
        // Sends an analytics event each time the view is created.
        YandexMetricaUtil.reportEventsYandexMetrica("GarageView");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Data loads for this request code whatever grantResults holds, so denying the permission
        // does not block the screen.
        if (requestCode == PERMISSION_REQUEST_CALENDAR) {
            mPresenter.getData();
        }
        // Every permission result, the calendar one included, is also passed to mCallHelper.
        mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Casting to MainActivity means this fragment can show the menu only under that activity,
        // a stricter rule than the MainHostCallback check in onAttach. The action bar is shown
        // again on each menu preparation.
        if(((MainActivity) requireActivity()).getSupportActionBar() != null)
            ((MainActivity) requireActivity()).getSupportActionBar().show();
        // Shows the bonuses item only to signed-in users; this assumes the host's menu contains
        // action_bonuses, since findItem returns null otherwise.
        if(!PrefsUtils.isSignedIn(requireContext()))
            menu.findItem(R.id.action_bonuses).setVisible(false);
        else
            menu.findItem(R.id.action_bonuses).setVisible(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only OK results are acted on; cancelled results for every code are ignored. The branches
        // below map each request code to a reload, an analytics event or a success message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAR_INFO) {
                // The current car is removed from the presenter whenever the car info screen
                // returns OK, but the full reload happens only when the result also carries an
                // Intent.
                mPresenter.removeCurrentCar();
                if (data != null) {
                    mPresenter.getData();
                }
            } else if (requestCode == REQUEST_ADD_CAR) {
                mPresenter.onNewCarAdded();
            } else if (requestCode == REQUEST_RECORDING_TO_SERVICE) {
                if (data != null) {
                    mPresenter.onUndoMaintenanceRecord();
                }
            } else if (requestCode == REQUEST_APPLY_FOR_SERVICING) {
                // A servicing lead is reported to analytics, and then the car list is refreshed so
                // the new record can show up.
                YandexMetricaUtil.reportEventsYandexMetrica("ServiceCenterLead");
                mPresenter.updateCars();
            } else if (requestCode == REQUEST_APPLY_FOR_BODY_REPAIR) {
                YandexMetricaUtil.reportEventsYandexMetrica("BodyRepairLead");
                showRecordingResultsMessage(R.string.body_repair_success_result_message);
            } else if (requestCode == REQUEST_APPLY_FOR_VALUATION) {
                showRecordingResultsMessage(R.string.valuation_car_success_result_message);
            } else if (requestCode == REQUEST_BONUS_PROGRAM_CREATE_OR_UPDATE) {
                // Shows a dialog whose single button asks the presenter for user info.
                showBonusProgramCreateOrUpdateDialog();
            } else if (requestCode == REQUEST_APPLY_FOR_CART) {
                showRecordingResultsMessage(R.string.cart_success_result_message);
            } else if (requestCode == REQUEST_ADD_NEW_CAR) {
                mPresenter.onNewCarAdded();
            } else if (requestCode == REQUEST_UPDATE_CAR) {
                mPresenter.updateCars();
            } else if (requestCode == REQUEST_POLLS) {
                // Re-fetches polls after the feedback screen returns OK.
                mPresenter.getPolls();
            } else if (requestCode == REQUEST_APPLY_FOR_APPRAISAL) {
                YandexMetricaUtil.reportEventsYandexMetrica("AppraisalLead");
                showRecordingResultsMessage(R.string.body_repair_success_result_message);
            } else if (requestCode == REQUEST_NOTIFICATIONS) {
                // Refreshes the unread count that feeds the toolbar badge through
                // setToolbarNotificationsCount.
                mPresenter.getNotificationsCount();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remembering a signed-out stop lets onResume tell when the user has just logged in on
        // another screen.
        if (PrefsUtils.isSignedIn(requireContext())) {
        } else {
            needRefreshAfterLogin = true;
        }
    }

    @Override
    public void onDestroy() {
        // Each field is null-checked because onDestroy can run without onViewCreated having
        // assigned it. The presenter's subscriptions are closed before the pager listeners are
        // removed and the dialogs are dismissed.
        if (mPresenter != null) {
            mPresenter.closeDisposable();
        }
        if (mUserCarsVp != null) {
            mUserCarsVp.removeOnPageChangeListener(mOnPageChangeListener);
        }
        if (mPromotionsVp != null) {
            mPromotionsVp.removeOnPageChangeListener(mPromotionOnPageChangeListener);
        }
        if (mCallBottomDialog != null) {
            mCallBottomDialog.dismiss();
        }
        if (mCallBackDialog != null) {
            mCallBackDialog.dismiss();
        }
        if (mCarInfoDialog != null) {
            mCarInfoDialog.dismiss();
        }
        if (mBindingToServiceDialog != null) {
            mBindingToServiceDialog.dismiss();
        }
        if (mBonusProgramCreateOrUpdateDialog != null) {
            mBonusProgramCreateOrUpdateDialog.dismiss();
        }
        if (mAddCarDialog != null) {
            mAddCarDialog.dismiss();
        }
        if (mCalendarPermissionExplorationDialog != null) {
            mCalendarPermissionExplorationDialog.dismiss();
        }
        if (mAppraisalCarFeedbackDialog != null) {
            mAppraisalCarFeedbackDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host cannot receive the callbacks that later methods
        // depend on.
        if (context instanceof MainHostCallback) {
            mHostCallback = (MainHostCallback) context;
        } else {
            throw new IllegalArgumentException(context + " must implement MainHostCallback");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a signed-out user opens the login screen, so onStop sets the flag; the user
        // comes back signed in, and here the flag is cleared first so the reload and logo run only
        // once.
        if (PrefsUtils.isSignedIn(requireContext())) {
            if (needRefreshAfterLogin) {
                needRefreshAfterLogin = false;
                mPresenter.getData();
                mHostCallback.showLogo();
            }
        }
        // Favorites are refreshed on every resume, whether or not the user is signed in.
        mPresenter.updateFavoriteCars();
        mHostCallback.setBottomNavigationViewActiveItem(FRAGMENT_TAG);
        // Shows the update banner if the host reports an available update.
        checkAppUpdates();
        // The notification reminder and the bonus push code are checked only for signed-in users.
        if (PrefsUtils.isSignedIn(requireContext())) {
            checkAppNotifications();
            mPresenter.getBonusPaymentPushCode();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, any MainHostCallback call would throw until the fragment is attached
        // again.
        mHostCallback = null;
    }

    @Override
    public boolean isUserSignedIn() {
        return PrefsUtils.isSignedIn(requireContext());
    }

    @Override
    public void openLoginScreen() {
        // When the launcher exists, the login result comes back to the callback in onCreate, which
        // reloads either the full data or the unsigned data.
        if (mActivityResultLauncher != null) {
            Intent intent = new Intent(requireActivity(), PhoneInputActivity.class);
            intent.putExtra("requestCode", REQUEST_PHONE_INPUT);
            mActivityResultLauncher.launch(intent);
        } else {
            PhoneInputActivity.startForResult(requireActivity());
        }
    }

    @Override
    public void openAddCarScreen() {
        // Launched for a result with this fragment, which fits the REQUEST_ADD_CAR branch in
        // onActivityResult.
        AddCarActivity.startForResult(this);
    }

    @Override
    public void setName(String name) {
        mHostCallback.setName(name);
    }

    @Override
    public void setCarsAndRecords(List<Car> carList, List<ServiceRecordingInfoGarage> recordingInfoGarageList) {
        // Makes the car navigation and car pager visible, then binds a new adapter built from
        // carList.
        mCarsNavigationCl.setVisibility(View.VISIBLE);
        mUserCarsVp.setVisibility(View.VISIBLE);
        mUserCarsPagerAdapter = new UserCarsPagerAdapter(mPresenter, carList);
        mUserCarsVp.setAdapter(mUserCarsPagerAdapter);
        // Prices are requested only when there are cars and the user is signed in; they come back
        // later through setAppraisalPrices.
        if (!carList.isEmpty() && PrefsUtils.isSignedIn(requireContext())) {
            mPresenter.appraiseUserAutos(carList);
        }
        // A null or empty record list hides the service record pager. Otherwise it gets a new
        // adapter, and setPageMargin takes 16 in pixels.
        if (recordingInfoGarageList != null && !recordingInfoGarageList.isEmpty()) {
            mServiceRecordsVp.setVisibility(View.VISIBLE);
            ServiceRecordPagerAdapter recordPagerAdapter = new ServiceRecordPagerAdapter(mPresenter, recordingInfoGarageList);
            mServiceRecordsVp.setAdapter(recordPagerAdapter);
            mServiceRecordsVp.setPageMargin(16);
        } else mServiceRecordsVp.setVisibility(View.GONE);
    }

    @Override
    public void setAppraisalPrices(List<String> priceList) {
        if (mUserCarsVp != null && mUserCarsVp.getAdapter() != null) {
            if (!priceList.isEmpty() && mUserCarsVp.getAdapter().getCount() == priceList.size()) {
                for (int i = 0; i < priceList.size(); i++) {
                    // ViewPager creates only the pages near the current one, so pages not yet
                    // created are skipped and keep whatever the adapter gave them.
                    if (mUserCarsVp.findViewWithTag(i) == null) continue;
                    // Each entry must be non-null; an empty string means there is no price for
                    // that car.
                    if (!priceList.get(i).isEmpty()) {
                        mUserCarsVp.findViewWithTag(i).findViewById(R.id.clCarWithPriceInfo).setVisibility(View.VISIBLE);
                        mUserCarsVp.findViewWithTag(i).findViewById(R.id.btnAppraise).setVisibility(View.GONE);
                        ((TextView) mUserCarsVp.findViewWithTag(i).findViewById(R.id.tvCarMarketPrice)).setText(requireContext().getString(R.string.rub_pattern_string_avarage, priceList.get(i)));
                    } else {
                        // INVISIBLE rather than GONE keeps the price block's space in the layout
                        // while the appraise button is shown.
                        mUserCarsVp.findViewWithTag(i).findViewById(R.id.clCarWithPriceInfo).setVisibility(View.INVISIBLE);
                        mUserCarsVp.findViewWithTag(i).findViewById(R.id.btnAppraise).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onSendAppraisalFeedbackClick(String vin, Price feedback) {
        mPresenter.sendAppraisalFeedback(vin, feedback);
    }

    @Override
    public void setCarPage(int currentAutoPos) {
        // Setting the item fires mOnPageChangeListener if the page changes, so the presenter hears
        // about the selection again.
        mUserCarsVp.setCurrentItem(currentAutoPos);
    }

    @Override
    public void setPromotions(List<PromotionMainPage> promotionItemList, boolean isPollAvailable) {
        // A new adapter is built for each call, and the dot indicator is bound only after the
        // adapter is set, so it reads the new page count.
        GaragePromotionsPagerAdapter adapter = new GaragePromotionsPagerAdapter(mPresenter, promotionItemList, isPollAvailable);
        mPromotionsVp.setAdapter(adapter);
        mPromotionsVp.setClipToPadding(false);
        mPromotionSelectorDi.setViewPager(mPromotionsVp);
        // When a poll is open, the daily poll dialog check runs and the reminder banner appears;
        // tapping the banner starts the feedback flow and hides the banner until a later call
        // shows it again.
        if (isPollAvailable) {
            checkLastViewedPollDialog();
            mPollsReminderCl.setVisibility(View.VISIBLE);
            mPollsReminderBtn.setOnClickListener(view -> {
                onViewPollDialogClick();
                mPollsReminderCl.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onViewPollDialogClick() {
        // Tapping the poll banner and tapping the polls block both end up in the presenter's
        // onFeedbackClick.
        mPresenter.onFeedbackClick();
    }

    @Override
    public void showBonusPaymentPushCode(PushCode pushCode) {
        // A null object, a null code or an empty code all hide the push code block.
        if (pushCode == null || pushCode.getPushCode() == null || pushCode.getPushCode().isEmpty()) {
            mBonusPaymentPushCodeCl.setVisibility(View.GONE);
        } else {
            mBonusPaymentPushCodeCl.setVisibility(View.VISIBLE);
            // The code is inserted into the garage_push_code_description format string and shown
            // as the button text.
            mBonusPaymentPushCodeValueBtn.setText(String.format(getString(R.string.garage_push_code_description), pushCode.getPushCode()));
        }
    }

    /**
     * Shows the poll dialog at most once per 24 hours. A stored value of 0 means it was never
     * shown, so it opens at once. Otherwise the elapsed milliseconds are converted to whole days,
     * which truncates: shown at 20:00, checked at 19:00 the next day gives 23 hours, so 0 days and
     * no dialog; checked after 20:00 it gives 1 day, so the dialog opens. A clock set back gives a
     * negative difference and no dialog.
     */
    private void checkLastViewedPollDialog() {
        if (PrefsUtils.getViewedPollDialogDate(requireContext()) != 0) {
            long lastViewDate = PrefsUtils.getViewedPollDialogDate(requireContext());
            Date currentDate = new Date(Calendar.getInstance().getTimeInMillis());
            long diff = currentDate.getTime() - new Date(lastViewDate).getTime();
            long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (diffDays > 0) {
                showPollDialog();
            }
        } else {
            showPollDialog();
        }
    }

    private void checkLastViewedNotificationDialog() {
        // Gives up on the reminder dialog while notifications are off once the display counter is
        // above 2, for example after it has reached 3. Because this method is called only when
        // notifications are disabled, the counter check alone decides this.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled() && PrefsUtils.getViewedNotificationDialogCounter(requireContext()) > 2) {
            return;
        }
        // Uses the same whole-day rule as the poll dialog: at least 24 hours since it was last
        // shown, or never shown if the stored date is 0.
        if (PrefsUtils.getViewedNotificationDialogDate(requireContext()) != 0) {
            long lastViewDate = PrefsUtils.getViewedNotificationDialogDate(requireContext());
            Date currentDate = new Date(Calendar.getInstance().getTimeInMillis());
            long diff = currentDate.getTime() - new Date(lastViewDate).getTime();
            long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (diffDays > 0) {
                showNotificationDialog();
            }
        } else {
            showNotificationDialog();
        }
    }

    /**
     * The date is saved before the dialog opens, so even if opening fails the next try waits
     * another day; any exception, such as from requireContext after detach, is swallowed.
     */
    private void showPollDialog() {
        try {
            Date currentDate = new Date(Calendar.getInstance().getTimeInMillis());
            long date = currentDate.getTime();
            PrefsUtils.setViewedPollDialogDate(requireContext(), date);
            openPollDialog();
        } catch (Exception ignored) {
        }
    }

    /**
     * One instance is reused, and the isAdded guard stops a second show while it is on screen.
     * This show overload also takes this fragment.
     */
    private void openPollDialog() {
        if (mGaragePollDialogFragment == null) {
            mGaragePollDialogFragment = new GaragePollDialogFragment();
        }
        if (mGaragePollDialogFragment.isAdded()) {
            return;
        }
        mGaragePollDialogFragment.show(getChildFragmentManager(), this);
    }

    private void checkAppNotifications() {
        // While notifications are disabled, the reminder dialog may appear and the banner is
        // shown; tapping the banner opens the app's notification settings through the host and
        // hides it. Once they are enabled, the banner is hidden on the next resume.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            checkLastViewedNotificationDialog();
            mNotificationsReminderCl.setVisibility(View.VISIBLE);
            mNotificationsReminderBtn.setOnClickListener(view -> {
                mHostCallback.openApplicationNotificationsSettingsScreen();
                mNotificationsReminderCl.setVisibility(View.GONE);
            });
        } else {
            mNotificationsReminderCl.setVisibility(View.GONE);
        }
    }

    private void showNotificationDialog() {
        try {
            Date currentDate = new Date(Calendar.getInstance().getTimeInMillis());
            long date = currentDate.getTime();
            PrefsUtils.setViewedNotificationDialogDate(requireContext(), date);
            // Each display raises the stored counter by one, which feeds the limit in
            // checkLastViewedNotificationDialog.
            PrefsUtils.setViewedNotificationDialogCounter(requireContext(), PrefsUtils.getViewedNotificationDialogCounter(requireContext()) + 1);
            openActivateNotificationsDialog();
        } catch (Exception ignored) {
        }
    }

    /**
     * Follows the same single-instance and isAdded pattern as openPollDialog.
     */
    private void openActivateNotificationsDialog() {
        if (mGarageNotificationDialogFragment == null) {
            mGarageNotificationDialogFragment = new GarageNotificationDialogFragment();
        }
        if (mGarageNotificationDialogFragment.isAdded()) {
            return;
        }
        mGarageNotificationDialogFragment.show(getChildFragmentManager());
    }

    @Override
    public void setToolbarNotificationsCount(String value) {
        // The count is passed to the host as a string for its toolbar.
        mHostCallback.setNotificationsCount(value);
    }

    @Override
    public void setServiceButtons(List<ServiceButton> buttonList, List<Car> carList) {
        mAllServicesTv.setVisibility(View.VISIBLE);
        // The services grid always uses 3 columns, and a new adapter replaces the old one on each
        // call.
        mAllServicesRv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        mServiceButtonsAdapter = new ServiceButtonsAdapter("day", buttonList, mPresenter);
        mAllServicesRv.setAdapter(mServiceButtonsAdapter);
        mAllServicesRv.setVisibility(View.VISIBLE);
        // setHasFixedSize tells RecyclerView that item changes do not alter the list's own size,
        // which saves layout passes.
        mAllServicesRv.setHasFixedSize(true);
    }

    @Override
    public void hideServiceContainer() {
        // Only the section title is hidden here; the grid's visibility is left unchanged.
        mAllServicesTv.setVisibility(View.GONE);
    }

    @Override
    public void openCarShowcaseScreen() {
        CarShowcaseFilterActivity.startForResult(this);
    }

    @Override
    public void openTireShowcaseScreen() {
        // Opens the URL with an ACTION_VIEW intent in whatever app handles it;
        // FLAG_ACTIVITY_NEW_TASK starts it in a separate task.
        Intent intentBu = new Intent(Intent.ACTION_VIEW);
        intentBu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentBu.setData(Uri.parse(BUY_TIRES_URL));
        startActivity(intentBu);
    }

    @Override
    public void openChatScreen() {
        mHostCallback.openChatScreen();
    }

    @Override
    public void openNotificationScreen() {
        mHostCallback.openNotificationScreen();
    }

    @Override
    public int getCurrentAutoPosition() {
        // Returns 0 when the view is not set up yet, which is the same index as the first car.
        return mUserCarsVp != null ? mUserCarsVp.getCurrentItem() : 0;
    }

    @Override
    public void openBonusUserInfoScreen() {
        BonusUserInfoHostActivity.start(this);
    }

    @Override
    public void openSignUpBonusProgram() {
        BonusProgrammHostActivity.startForResult(this);
    }

    /**
     * This overload and the tire one below both open the same chooser screen and differ only in
     * the showcaseType they pass.
     */
    @Override
    public void openCarShowcaseScreen(String showcaseType) {
        ShowcaseChooserActivity.start(requireContext(), showcaseType);
    }

    @Override
    public void openTireShowcaseScreen(String showcaseType) {
        ShowcaseChooserActivity.start(requireContext(), showcaseType);
    }

    @Override
    public void openServicesScreen() {
        // Signed-in users go to the service centers screen, whose OK result is handled under
        // REQUEST_ADD_NEW_CAR as an added car. Others get the same login flow as openLoginScreen.
        if (PrefsUtils.isSignedIn(requireContext())) {
            Intent intent = new Intent(requireContext(), ServiceCentersActivity.class);
            startActivityForResult(intent, REQUEST_ADD_NEW_CAR);
        } else {
            if (mActivityResultLauncher != null) {
                Intent intent = new Intent(requireActivity(), PhoneInputActivity.class);
                intent.putExtra("requestCode", REQUEST_PHONE_INPUT);
                mActivityResultLauncher.launch(intent);
            } else {
                PhoneInputActivity.startForResult(requireActivity());
            }
        }
    }

    @Override
    public void openPromotionsScreen() {
        PromotionsHostActivity.startForResult(this);
    }

    @Override
    public void openFeedbackScreen(List<Poll> pollList) {
        FeedbackServiceHostActivity.startWithResult(this, pollList);
    }

    @Override
    public void openPromotionScreen(String promotionId) {
        PromotionsHostActivity.startForResult(this, promotionId);
    }

    @Override
    public void showMessage(int messageRes) {
        ViewUtils.showLongToast(requireContext(), messageRes);
    }

    @Override
    public void showAppraiseFeedbackDialog(String vin, Price feedback) {
        // Shown through the child fragment manager; this fragment implements the dialog's
        // listener, and its onSendAppraisalFeedbackClick passes the feedback to the presenter.
        AppraisalCarFeedbackDialog.show(getChildFragmentManager(), vin, feedback);
    }

    @Override
    public void showBindingToServiceDialog() {
        // Built once with this fragment's context and reused. The bind button closes it and opens
        // the service centers flow, including the login step when the user is signed out.
        if (mBindingToServiceDialog == null) {
            mBindingToServiceDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.garage_car_not_binded_to_service_center))
                    .setPositiveButton(R.string.garage_button_bind, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        openServicesScreen();
                    })
                    .setNegativeButton(R.string.button_close, (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
        }
        mBindingToServiceDialog.show();
    }

    @Override
    public void openMaintenanceRecordScreen(List<Car> carList, int position) {
        // The cars and the selected position are passed so the servicing screen starts on the same
        // car.
        TechnicalServiceHostActivity.startForResult(this, carList, position);
    }

    @Override
    public void openNewCarShowcaseScreen() {
        NewCarShowcaseFilterActivity.startForResult(this);
    }

    @Override
    public void openNewCarDescriptionScreen(Long carId) {
        // Started with the activity rather than this fragment, so this fragment's onActivityResult
        // is not where its result lands; the boolean marks a new car, while the overload below is
        // used for used cars.
        CarForSaleDescriptionActivity.startWithResult(requireActivity(), carId, true);
    }

    @Override
    public void openUsedCarDescriptionScreen(Long carId) {
        CarForSaleDescriptionActivity.startWithResult(requireActivity(), carId);
    }

    @Override
    public void openTireBuShowcaseScreen() {
        TireBuShowcaseFilterActivity.start(requireContext());
    }

    @Override
    public void openBodyRepairScreen(String carId) {
        // Opens the car chooser for body repair; the carId argument is not passed on.
        BodyRepairCarChooserActivity.startForResult(this);
    }

    @Override
    public void openBillsScreen() {
        BillsHostActivity.start(requireContext());
    }

    @Override
    public void openCarHistoryScreen() {
        Intent intent = new Intent(requireContext(), ServiceHistoryActivity.class);
        // Started with a plain startActivity, so no result comes back.
        requireContext().startActivity(intent);
    }

    @Override
    public void openCartScreen() {
        CartActivity.startForResult(this);
    }

    @Override
    public void openAppraisalAutoScreen(List<Car> carList, int position) {
        // A position past the end of the list falls back to the first car. Example: with 2 cars,
        // position 2 opens car 0.
        if (position < carList.size()) {
            AppraisalAutoHostActivity.startForResult(this, carList, position);
        } else AppraisalAutoHostActivity.startForResult(this, carList, 0);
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
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // Uses the fragment's own requestPermissions so the result arrives in this fragment's
        // onRequestPermissionsResult, where mCallHelper also sees it.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        // The rationale is checked against the host activity, unlike the fragment-level check made
        // in onViewCreated.
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public void showSnackbar(int messageText) {
        // Skipped when the fragment has no view, for example after the view has been destroyed.
        if (getView() != null) {
            Snackbar.make(getView(), messageText, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showNetworkErrorStub() {
        // The content is hidden before the stub is shown, and the order is reversed when hiding,
        // so the two are never visible together.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void openNameInputScreen() {
        // Opens the name input screen with startAndClosePrevious.
        NameInputActivity.startAndClosePrevious(requireContext());
    }

    @Override
    public void setBonuses(String bonuses) {
        // Bonus value and level are stored by the host, not by this fragment.
        mHostCallback.setBonusesValue(bonuses);
    }

    @Override
    public void saveBonusLevel(int bonusLevel) {
        mHostCallback.setBonusLevel(bonusLevel);
    }

    @Override
    public void showSpecialOffers(List<MainScreenOffer> mainScreenOffers, List<Long> favoriteCarIdList) {
        mSpecialOffersLl.setVisibility(View.VISIBLE);
        // The offers list scrolls horizontally, and a new adapter carrying the favorite ids is
        // bound on each call.
        mSpecialOffersRv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        mOffersAdapter = new MainScreenOffersAdapter(requireContext(), mPresenter, mainScreenOffers, favoriteCarIdList);
        mSpecialOffersRv.setAdapter(mOffersAdapter);
        mSpecialOffersRv.setHasFixedSize(true);
    }

    @Override
    public void hideSpecialOffers() {
        mSpecialOffersLl.setVisibility(View.GONE);
    }

    @Override
    public void showCarsForeSale(List<NewCarForSale> newCars, List<UsedCarForSale> usedCars, List<ShowcaseFavoriteCars> favoriteCarIdList) {
        mCarsForSaleVp.setVisibility(View.VISIBLE);
        mCarsForSaleTl.setVisibility(View.VISIBLE);
        mShowAllCarsBtn.setVisibility(View.VISIBLE);
        mCarsForSalePagerAdapter = new CarsForSalePagerAdapter(this, newCars, usedCars, favoriteCarIdList);
        mCarsForSaleVp.setOffscreenPageLimit(1);
        mCarsForSaleVp.setAdapter(mCarsForSalePagerAdapter);
        if (mCarsForSaleVp != null) {
            if (mCarsForSaleTabMediator != null) mCarsForSaleTabMediator.detach();
            mCarsForSaleTabMediator = new TabLayoutMediator(mCarsForSaleTl, mCarsForSaleVp, (tab, position) -> tab.setText(position == 0 ? "Авто с пробегом" : "Новые в наличии"));
            mCarsForSaleTabMediator.attach();
            // The first tab starts as selected and is shown bold, with the second one regular; if
            // the adapter gives fewer than two tabs, these starting fonts are skipped.
            TabLayout.Tab firstTab = mCarsForSaleTl.getTabAt(0);
            TabLayout.Tab secondTab = mCarsForSaleTl.getTabAt(1);
            if (firstTab != null && secondTab != null) {
                setTabTypeface(firstTab, ResourcesCompat.getFont(requireContext(), R.font.inter_bold));
                setTabTypeface(secondTab, ResourcesCompat.getFont(requireContext(), R.font.inter));
            }
            // The listener from a previous call is removed before the new one is added.
            if (mCarsForSaleTabListener != null) mCarsForSaleTl.removeOnTabSelectedListener(mCarsForSaleTabListener);
            // Toggles the tab fonts as the selection changes: bold for the selected tab, regular
            // for the one left; a reselect changes nothing.
            mCarsForSaleTabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setTabTypeface(tab, ResourcesCompat.getFont(tab.view.getContext(), R.font.inter_bold));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabTypeface(tab, ResourcesCompat.getFont(tab.view.getContext(), R.font.inter));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            };
            mCarsForSaleTl.addOnTabSelectedListener(mCarsForSaleTabListener);
        }
    }

    @Override
    public void setCarsForSale(List<MainScreenOffer> newCars) {
    }

    @Override
    public void hideCarsForSale() {
        mCarsForSaleVp.setVisibility(View.GONE);
        mCarsForSaleTl.setVisibility(View.GONE);
        mShowAllCarsBtn.setVisibility(View.GONE);
    }

    @Override
    public void setCarForSaleDislike(Long favoriteCarId, int carPosition) {
        if (mCarsForSalePagerAdapter != null) {
            mCarsForSalePagerAdapter.setDislike(favoriteCarId, carPosition, mCarsForSaleTl.getSelectedTabPosition());
        }
    }

    @Override
    public void setCarForSaleLike(Long favoriteCarId, int carPosition) {
        if (mCarsForSalePagerAdapter != null) {
            mCarsForSalePagerAdapter.setLike(favoriteCarId, carPosition, mCarsForSaleTl.getSelectedTabPosition());
        }
    }

    @Override
    public void setOfferDislike(Long favoriteCarId, int carPosition) {
        if (mOffersAdapter != null) {
            mOffersAdapter.setDislike(favoriteCarId, carPosition);
        }
    }

    @Override
    public void setOfferLike(Long favoriteCarId, int carPosition) {
        if (mOffersAdapter != null) {
            mOffersAdapter.setLike(favoriteCarId, carPosition);
        }
    }

    @Override
    public void updateFavoriteCarsData(List<Long> favoriteCarIds) {
        if (mCarsForSalePagerAdapter != null) {
            mCarsForSalePagerAdapter.changeCarsForSaleData(favoriteCarIds);
        }
        if (mOffersAdapter != null) {
            mOffersAdapter.updateFavoriteCars(favoriteCarIds);
        }
    }

    @Override
    public void showStories(List<GarageStory> storyList) {
        // Viewed flags are set on the stories before the adapter is built, so it reads them from
        // the start.
        checkViewedStories(storyList);
        mStoriesRv.setVisibility(View.VISIBLE);
        mStoriesRv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        mStoriesAdapter = new StoriesAdapter(mPresenter, storyList);
        mStoriesRv.setAdapter(mStoriesAdapter);
        mStoriesRv.setHasFixedSize(true);
    }

    /**
     * Marks a story as viewed when its name equals a name saved in preferences. Empty saved names
     * and stories with null or empty names never match, and flags that are already set are never
     * cleared. Example: saved ["a", "b"] and stories named "a" and "c" mark only "a". Every saved
     * name is compared with every story.
     */
    private void checkViewedStories(List<GarageStory> storyList) {
        if (storyList != null && !storyList.isEmpty()) {
            if (PrefsUtils.getViewedStories(requireContext()) != null && !PrefsUtils.getViewedStories(requireContext()).isEmpty()) {
                Iterable<String> viewedStories = PrefsUtils.getViewedStories(requireContext());
                for (String story : viewedStories) {
                    if (!story.isEmpty()) {
                        for (GarageStory currentStory : storyList) {
                            if (currentStory.getName() != null && !currentStory.getName().isEmpty() && currentStory.getName().equals(story)) {
                                currentStory.setViewed(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStoryClick(List<Car> carList, List<GarageStory> storyList, int position) {
        // The full car and story lists go along with the tapped position, so the stories screen
        // opens on that story.
        StoriesActivity.start(requireContext(), carList, storyList, position);
    }

    @Override
    public void showCarInfoDialog(Car car, boolean isStaff) {
        // A new dialog is built on every call, targeted at this fragment with REQUEST_CAR_INFO, so
        // an OK result removes the current car and may reload.
        mCarInfoDialog = CarInfoDialogFragment.create(this, REQUEST_CAR_INFO, car, isStaff);
        mCarInfoDialog.show(getParentFragmentManager());
    }

    @Override
    public void showAddCarDialog() {
        // Built once with this fragment's activity and reused; the yes button closes it and starts
        // AddCarActivity for a result.
        if (mAddCarDialog == null) {
            mAddCarDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                    .setTitle(R.string.garage_no_auto_alert_title)
                    .setMessage(R.string.garage_no_auto_alert_add_car)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        dialog.dismiss();
                        openAddCarScreen();
                    })
                    .setNegativeButton(R.string.button_cancel, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        mAddCarDialog.show();
    }

    @Override
    public void changeUserCarPageSelected(int carPosition) {
        // Does nothing while the pager has no pages. When it does move, onPageSelected reports the
        // change back to the presenter.
        if (mUserCarsVp.getAdapter() != null && mUserCarsVp.getAdapter().getCount() > 0) {
            mUserCarsVp.setCurrentItem(carPosition);
        }
    }

    @Override
    public void changePromotionPageSelected(int promotionTabPosition) {
        // Same guard for the promotions pager, so moving to a position on an empty pager is
        // avoided.
        if (mPromotionsVp.getAdapter() != null && mPromotionsVp.getAdapter().getCount() > 0) {
            mPromotionsVp.setCurrentItem(promotionTabPosition);
        }
    }

    @Override
    public void openMaintenanceRecordingInfoScreen(MaintenanceRecordingInfoDto recordingInfo) {
        MaintenanceRecordingInfoActivity.startForResult(this, recordingInfo);
    }

    @Override
    public void hideSignedUserInfo() {
        // Hides the sections tied to a signed-in user: car navigation, stories and the car pager.
        mCarsNavigationCl.setVisibility(View.GONE);
        mStoriesRv.setVisibility(View.GONE);
        mUserCarsVp.setVisibility(View.GONE);
    }

    public void onBonusClick() {
        mPresenter.onBonusClick();
    }

    public void onCarForSaleLikeClick(boolean isLike, Long favoriteCarId, int carPosition, NewCarForSale newCarForSale) {
        // The presenter is told about every like or unlike, but the favorite event is sent only
        // for a like made while signed in. This overload fills the new-car slot of
        // sendFavoriteEvent.
        mPresenter.onCarForSaleLikeClick(isLike, favoriteCarId, carPosition);
        if (PrefsUtils.isSignedIn(requireContext())) {
            if (isLike) {
                mPresenter.sendFavoriteEvent(newCarForSale, null, null);
            }
        }
    }

    public void onCarForSaleLikeClick(boolean isLike, Long favoriteCarId, int carPosition, UsedCarForSale usedCarForSale) {
        // Same as the overload above, except the used car goes in the second slot.
        mPresenter.onCarForSaleLikeClick(isLike, favoriteCarId, carPosition);
        if (PrefsUtils.isSignedIn(requireContext())) {
            if (isLike) {
                mPresenter.sendFavoriteEvent(null, usedCarForSale, null);
            }
        }
    }

    public void showBonusProgramCreateOrUpdateDialog() {
        if (mBonusProgramCreateOrUpdateDialog == null) {
            // Built once and reused; it has only the positive button, which asks the presenter for
            // the user info.
            mBonusProgramCreateOrUpdateDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                    .setTitle(R.string.garage_bonus_program_alert_title)
                    .setMessage(R.string.garage_bonus_program_alert)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (dialog, which) -> {
                        dialog.dismiss();
                        mPresenter.getUserInfo();
                    })
                    .create();
        }
        mBonusProgramCreateOrUpdateDialog.show();
    }

    @Override
    public void showRecordingResultsMessage(int resultMessageRes) {
        // Shows the given string resource in the servicing result dialog through the child
        // fragment manager.
        GarageTechnicalServicingResultDialog.showWithText(getChildFragmentManager(), getString(resultMessageRes));
    }

    @Override
    public void openBodyRepairWatsAppDialogFragment() {
        // Single instance with an isAdded guard, the same pattern as the poll dialog.
        if (mWhatsAppDialogFragment == null) {
            mWhatsAppDialogFragment = new BodyRepairWhatsAppDialogFragment();
        }
        if (mWhatsAppDialogFragment.isAdded()) {
            return;
        }
        mWhatsAppDialogFragment.show(getChildFragmentManager());
    }

    private void showCalendarPermissionExplorationDialog() {
        if (mCalendarPermissionExplorationDialog == null) {
            // The button asks for both calendar permissions, and the result reaches
            // onRequestPermissionsResult and loads data. Cancelling with back or outside touch
            // loads data without the permission.
            mCalendarPermissionExplorationDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                    .setTitle(R.string.garage_calendar_permission_alert_title)
                    .setMessage(R.string.garage_calendar_permission_alert)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (dialog, which) -> {
                        dialog.dismiss();
                        requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, PERMISSION_REQUEST_CALENDAR);
                    })
                    .setOnCancelListener(dialog -> mPresenter.getData())
                    .create();
        }
        mCalendarPermissionExplorationDialog.show();
    }

    private void checkAppUpdates() {
        // The banner stays visible until it is tapped, which starts the host's update flow and
        // hides it; this method never hides it in any other case.
        if (mHostCallback.isUpdateAvailable()) {
            mAppUpdateReminderCl.setVisibility(View.VISIBLE);
            mAppUpdateReminderBtn.setOnClickListener(view -> {
                mHostCallback.initiateUpdateFlow();
                mAppUpdateReminderCl.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Looks up all views and sets click listeners. The lambdas read mPresenter only when clicked,
     * so they work even though the presenter is created right after this method in onViewCreated.
     */
    private void setupViews(View view) {
        mContentContainer = view.findViewById(R.id.contentContainer);
        mStoriesRv = view.findViewById(R.id.rvStories);
        mCarsNavigationPlusIv = view.findViewById(R.id.ivCarsNavigationPlus);
        mCarsNavigationPlusIv.setOnClickListener(view1 -> mPresenter.onAddCarClick());
        mCarsNavigationArrowIv = view.findViewById(R.id.ivCarsNavigationArrow);
        mCarsNavigationArrowIv.setOnClickListener(view1 -> mPresenter.handleOnUserCarsNavigationArrowClick());
        mServiceRecordsVp = view.findViewById(R.id.vpServiceRecords);
        mCarsNavigationCl = view.findViewById(R.id.clCarsNavigation);
        mUserCarsVp = view.findViewById(R.id.vpUserCars);
        mUserCarsVp.addOnPageChangeListener(mOnPageChangeListener);
        mAllServicesTv = view.findViewById(R.id.tvAllServicesTabName);
        mAllServicesRv = view.findViewById(R.id.rvAllServices);
        mPromotionsNavigationArrowIv = view.findViewById(R.id.ivPromotionsNavigationArrow);
        mPromotionsNavigationArrowIv.setOnClickListener(view12 -> openPromotionsScreen());
        mPromotionsTitleTv = view.findViewById(R.id.tvPromotionsTabName);
        mPromotionsVp = view.findViewById(R.id.vpPromotions);
        mPromotionsVp.addOnPageChangeListener(mPromotionOnPageChangeListener);
        mPromotionSelectorDi = view.findViewById(R.id.diPromotionSelector);
        mSpecialOffersLl = view.findViewById(R.id.llSpecialOffers);
        mSpecialOffersTv = view.findViewById(R.id.tvSpecialOffersTabName);
        mSpecialOffersRv = view.findViewById(R.id.rvSpecialOffers);
        mPollsCl = view.findViewById(R.id.clPolls);
        mPollsCl.setOnClickListener(v -> mPresenter.onFeedbackClick());
        mCarsForSaleTl = view.findViewById(R.id.tlCarsForSale);
        mCarsForSaleVp = view.findViewById(R.id.vpCarsForSale);
        mShowAllCarsBtn = view.findViewById(R.id.btnShowAllCars);
        mShowAllCarsBtn.setOnClickListener(v -> mPresenter.onCarShowcaseClick());
        mPollsReminderCl = view.findViewById(R.id.clPollsView);
        mAppUpdateReminderCl = view.findViewById(R.id.clAppUpdateReminder);
        mNotificationsReminderCl = view.findViewById(R.id.clNotificationsReminder);
        mPollsReminderBtn = view.findViewById(R.id.btnPollsView);
        mAppUpdateReminderBtn = view.findViewById(R.id.btnAppUpdateReminder);
        mNotificationsReminderBtn = view.findViewById(R.id.btnNotificationsReminder);
        mBonusPaymentPushCodeCl = view.findViewById(R.id.clPushCode);
        mBonusPaymentPushCodeValueBtn = view.findViewById(R.id.btnPushCode);
    }

    /**
     * Applies the typeface to every TextView directly inside the tab's view, which is where
     * TabLayout puts the tab label.
     */
    private void setTabTypeface(TabLayout.Tab tab, Typeface typeface) {
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            View tabViewChild = tab.view.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(typeface);
            }
        }
    }
}
