package com.melritix.mytts.features.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.melritix.mytts.R;
import com.melritix.mytts.base.WebViewFragment;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.about.AboutActivity;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.bills.BillsHostActivity;
import com.melritix.mytts.features.bonusinfo.BonusInfoActivity;
import com.melritix.mytts.features.cart.CartActivity;
import com.melritix.mytts.features.carordersinformation.CarOrdersInformationActivity;
import com.melritix.mytts.features.carsarchive.CarsArchiveActivity;
import com.melritix.mytts.features.chat.OnlineChatActivity;
import com.melritix.mytts.features.garagenew.GarageFragment;
import com.melritix.mytts.features.garagenew.adapters.UsedCarsForSaleAdapter;
import com.melritix.mytts.features.garagenew.dialogfragments.AppUpdateDialogFragment;
import com.melritix.mytts.features.garagenew.profile.ProfileFragment;
import com.melritix.mytts.features.garagenew.profilegarage.ProfileGarageFragment;
import com.melritix.mytts.features.garagenew.profilegarant.ProfileGarantFragment;
import com.melritix.mytts.features.garagenew.profilepolis.ProfilePolisFragment;
import com.melritix.mytts.features.garagenew.services.ServicesFragment;
import com.melritix.mytts.features.maintenancerecording.MaintenanceRecordingInfoActivity;
import com.melritix.mytts.features.notifications.NotificationsHostActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.servicehistory.list.ServiceHistoryActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.UpdateInfo;
import com.melritix.mytts.models.garage.UsedCarForSale;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.Logger;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.CountDrawable;

/**
 * The main screen: app bar (logo, name, bonuses, unread count), the main menu and the bottom
 * navigation over the tabs tagged as in TABS; it hosts the tabs' screens through MainHostCallback.
 */
public class MainActivity extends AppCompatActivity implements MainView, MainHostCallback,
        UsedCarsForSaleAdapter.CarsForSaleItemClickListener {

    /** The bottom navigation item to open, put by the screens that send the user to the services tab. */
    private static final String EXTRA_SERVICE_CENTER_BINDER = "extra_service_center_binder";
    /** Tab tags, in the order of the bottom navigation menu. */
    private static final String[] TABS = {"GarageFragment", "ServicesFragment", "ProfileFragment"};

    private TextView mName;
    private View mLogo;
    private Toolbar mToolbar;
    private BottomNavigationView mBottomNavigation;
    private MainPresenter mPresenter;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private Dialog mLogOutDialog;
    private boolean mPushChecked;
    private boolean mThemeChecked;
    private String mNotificationsCount = "";
    private UpdateInfo mUpdateInfo;
    private final ActivityResultLauncher<IntentSenderRequest> mUpdateLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { });

    public static void startAndClosePrevious(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        mToolbar = findViewById(R.id.toolbar);
        mLogo = findViewById(R.id.ivLogo);
        mName = findViewById(R.id.tvName);
        mBottomNavigation = findViewById(R.id.bottomNavigation);
        showLogo();
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mThemeChecked = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
        mPresenter = new MainPresenter(this, LoaderLifecycleHandler.create(this, getSupportLoaderManager()),
                RxError.view(this), this, new PrefsRepository(this));
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(R.id.llRoot), mPresenter);
        enableBottomNavigationListener();
        if (savedInstanceState == null) {
            mBottomNavigation.setSelectedItemId(getIntent().getIntExtra(EXTRA_SERVICE_CENTER_BINDER, R.id.action_garage));
        }
        mPresenter.checkForUpdates(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Signing in or out on another screen changes which menu items show.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        if (mLogOutDialog != null) {
            mLogOutDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean signedIn = PrefsUtils.isSignedIn(this);
        MenuItem bonuses = menu.findItem(R.id.action_bonuses);
        if (bonuses != null) {
            bonuses.setVisible(signedIn).setTitle(getString(R.string.main_bonuses,
                    mPresenter.getBonuses() == null ? "0" : mPresenter.getBonuses()));
            menu.findItem(R.id.action_login).setVisible(!signedIn);
            menu.findItem(R.id.action_logout).setVisible(signedIn);
            menu.findItem(R.id.action_push).setChecked(mPushChecked);
            menu.findItem(R.id.action_night_mode).setChecked(mThemeChecked);
            LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_notifications).getIcon().mutate();
            CountDrawable count = new CountDrawable(this);
            count.setCount(mNotificationsCount == null ? "" : mNotificationsCount);
            icon.setDrawableByLayerId(R.id.ic_count, count);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_bonuses) {
            handleOnBonusInfoClick();
        } else if (id == R.id.action_notifications) {
            openNotificationScreen();
        } else if (id == R.id.action_login) {
            openPhoneInputScreen();
        } else if (id == R.id.action_add_car) {
            mPresenter.handleAddCarClick();
        } else if (id == R.id.action_orders) {
            mPresenter.handleOrdersClick();
        } else if (id == R.id.action_archive) {
            mPresenter.handleArchiveCarClick();
        } else if (id == R.id.action_history) {
            mPresenter.handleHistoryClick();
        } else if (id == R.id.action_cart) {
            mPresenter.handleCartClick();
        } else if (id == R.id.action_tts_connect) {
            mPresenter.handleTtsConnectClick();
        } else if (id == R.id.action_about) {
            mPresenter.handleAboutClick();
        } else if (id == R.id.action_push) {
            setPushChecked(!item.isChecked());
            handlePushStatusChange(NotificationManagerCompat.from(this).areNotificationsEnabled(), mPushChecked);
        } else if (id == R.id.action_night_mode) {
            mPresenter.saveTheme(!item.isChecked());
        } else if (id == R.id.action_logout) {
            mPresenter.handleLogoutClick();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Shows the tab of the item; a tab already shown stays as it is. */
    private boolean onTabSelected(MenuItem item) {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < TABS.length; i++) {
            Fragment tab;
            if (mBottomNavigation.getMenu().getItem(i) == item && manager.findFragmentByTag(TABS[i]) == null
                    && (tab = newTab(TABS[i])) != null) {
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                manager.beginTransaction().replace(R.id.flContainer, tab, TABS[i]).commit();
            }
        }
        return true;
    }

    /** A new tab for its tag: home, services, profile. */
    private Fragment newTab(String tag) {
        if (tag.equals(TABS[0])) {
            return new GarageFragment();
        }
        return tag.equals(TABS[1]) ? new ServicesFragment() : ProfileFragment.newInstance(mPresenter.getName(), mPresenter.getBonuses());
    }

    /** The home tab, whose pages of cars for sale report their taps to this screen. */
    private GarageFragment home() {
        return (GarageFragment) getSupportFragmentManager().findFragmentByTag(TABS[0]);
    }

    @Override
    public void onUsedCarClick(Long id) {
        home().openUsedCarDescriptionScreen(id);
    }

    @Override
    public void onNewCarClick(Long id) {
        home().openNewCarDescriptionScreen(id);
    }

    @Override
    public void onCarForSaleLikeClick(boolean like, Long id, int position, UsedCarForSale car) {
        home().onCarForSaleLikeClick(like, id, position, car);
    }

    @Override
    public void onCarForSaleLikeClick(boolean like, Long id, int position, NewCarForSale car) {
        home().onCarForSaleLikeClick(like, id, position, car);
    }

    /** Opens a screen over the tabs; back returns to the tab. */
    private void openScreen(Fragment screen) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, screen).addToBackStack(null).commit();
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
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
    }

    @Override
    public void showLogOutDialog() {
        if (mLogOutDialog == null) {
            mLogOutDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.profile_log_out_dialog_title)
                    .setMessage(R.string.profile_log_out_dialog_message)
                    .setPositiveButton(R.string.profile_log_out_dialog_positive, (dialog, which) -> logOut())
                    .setNegativeButton(R.string.profile_log_out_dialog_negative, null)
                    .create();
        }
        mLogOutDialog.show();
    }

    @Override
    public void logOut() {
        mPresenter.logOut();
    }

    /** After logging out: the main screen again, from its first tab, as a guest. */
    @Override
    public void openGarageScreen() {
        startAndClosePrevious(this);
    }

    @Override
    public void openPhoneInputScreen() {
        PhoneInputActivity.startForResult(this);
    }

    @Override
    public void openAboutScreen() {
        AboutActivity.start(this);
    }

    /** Started from the screen shown, so that the home tab reads the unread count again when one was read. */
    @Override
    public void openNotificationScreen() {
        getSupportFragmentManager().findFragmentById(R.id.flContainer)
                .startActivityForResult(new Intent(this, NotificationsHostActivity.class), RequestCode.NOTIFICATIONS);
    }

    @Override
    public void openAddCarScreen() {
        AddCarActivity.start(this);
    }

    @Override
    public void openCarOrdersInformationScreen() {
        CarOrdersInformationActivity.start(this);
    }

    @Override
    public void openArchiveCarScreen() {
        CarsArchiveActivity.start(this);
    }

    @Override
    public void openBonusInfoScreen(int backgroundLevel) {
        BonusInfoActivity.start(this, backgroundLevel);
    }

    @Override
    public void openHistoryScreen() {
        startActivity(new Intent(this, ServiceHistoryActivity.class));
    }

    @Override
    public void openCartScreen() {
        CartActivity.startForResult(this);
    }

    @Override
    public void openChatScreen() {
        OnlineChatActivity.start(this);
    }

    @Override
    public void openBills() {
        BillsHostActivity.start(this);
    }

    @Override
    public void openMaintenanceRecordingInfoScreen(MaintenanceRecordingInfoDto recordingInfo) {
        MaintenanceRecordingInfoActivity.startForResult(recordingInfo, this);
    }

    @Override
    public void openProfileGarageScreen(String carId, boolean notify) {
        openScreen(ProfileGarageFragment.newInstance(carId, notify));
    }

    @Override
    public void openProfilePolisScreen(Car car, String polisId) {
        openScreen(ProfilePolisFragment.newInstance(car, polisId));
    }

    @Override
    public void showAutoDocs() {
        openScreen(new ProfileGarantFragment());
    }

    @Override
    public void openWebView(String url) {
        openScreen(WebViewFragment.newInstance(url));
    }

    /** The dealer's companion app, or its store page when it is not installed. */
    @Override
    public void openTtsConnect() {
        String packageName = "com.bbenterprise.ttsconnect.prod";
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        startActivity(intent != null ? intent : new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    @Override
    public void downloadPolisWithDM(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "polis.pdf");
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public void setName(String name) {
        mPresenter.saveName(name);
        mName.setText(name);
    }

    @Override
    public void hideAppbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /** Gives the app bar back to this screen's toolbar (a screen over the tabs may have set its own). */
    @Override
    public void showLogo() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().show();
        mLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBottomNavigationViewActiveItem(String tag) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tag)) {
                mBottomNavigation.getMenu().getItem(i).setChecked(true);
            }
        }
    }

    @Override
    public void enableBottomNavigationListener() {
        mBottomNavigation.setOnItemSelectedListener(this::onTabSelected);
    }

    @Override
    public void setBonusesValue(String value) {
        mPresenter.saveBonuses(value);
        invalidateOptionsMenu();
    }

    @Override
    public void setBonusLevel(int backgroundLevel) {
        mPresenter.saveBonusLevel(backgroundLevel);
    }

    @Override
    public void handleOnBonusInfoClick() {
        mPresenter.handleBonusesInfoClick();
    }

    @Override
    public void setNotificationsCount(String count) {
        mNotificationsCount = count;
        invalidateOptionsMenu();
    }

    /** The menu item and, when the profile tab is there, its switch. */
    @Override
    public void setPushChecked(boolean status) {
        mPushChecked = status;
        invalidateOptionsMenu();
        Fragment profile = getSupportFragmentManager().findFragmentByTag(TABS[2]);
        if (profile instanceof ProfileFragment) {
            ((ProfileFragment) profile).setPushChecked(status);
        }
    }

    @Override
    public void setThemeChecked(boolean status) {
        mThemeChecked = status;
        invalidateOptionsMenu();
    }

    @Override
    public void handlePushStatusChange(boolean isApplicationNotificationsEnabled, boolean isPushEnabled) {
        mPresenter.handlePushStatusChange(isApplicationNotificationsEnabled, isPushEnabled);
    }

    @Override
    public boolean getPushStatus() {
        return mPresenter.getPushStatus();
    }

    @Override
    public void showSnackbarMessage(int messageRes, int actionMessageRes, Runnable actionClickListener) {
        ViewUtils.showAppSnackbar(findViewById(R.id.llRoot), getString(messageRes), getString(actionMessageRes), actionClickListener);
    }

    @Override
    public void openApplicationNotificationsSettingsScreen() {
        startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("app_package", getPackageName())
                .putExtra("app_uid", getApplicationInfo().uid)
                .putExtra("android.provider.extra.APP_PACKAGE", getPackageName()));
    }

    /** Asks Play for a flexible update; when there is one, the tabs offer it (isUpdateAvailable). */
    @Override
    public void checkForUpdates(boolean updateAvailability) {
        if (!updateAvailability) {
            return;
        }
        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                mUpdateInfo = new UpdateInfo(manager, info, mUpdateLauncher);
                mPresenter.setUpdateAvailable(true);
                new AppUpdateDialogFragment().show(getSupportFragmentManager(), update -> initiateUpdateFlow(), mUpdateInfo);
                PrefsUtils.setLastUpdateRequestDate(this, System.currentTimeMillis());
            }
        });
    }

    @Override
    public boolean isUpdateAvailable() {
        return mPresenter.isUpdateAvailable();
    }

    @Override
    public void initiateUpdateFlow() {
        if (mUpdateInfo == null) {
            return;
        }
        try {
            mUpdateInfo.getAppUpdateManager().startUpdateFlowForResult(mUpdateInfo.getAppUpdateInfo(), AppUpdateType.FLEXIBLE,
                    (intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options) ->
                            mUpdateInfo.getActivityResultLauncher().launch(new IntentSenderRequest.Builder(intent)
                                    .setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build()), 0);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
