/*
 * Profile screen that acts as the ProfileView for ProfilePresenter. It finds the views, wires
 * every click and switch to a presenter method, and renders whatever the presenter pushes back:
 * name, phone, bonuses, push and theme switches, dialogs and snackbars. The setup order in
 * onCreate matters. Views must exist before the presenter is built, because its constructor
 * already sets the push switch and phone number. The presenter must exist before the network stub
 * helper, which uses it as the repeat listener. The user info request starts last, once the
 * loading view is ready.
 */
package com.melritix.mytts.features.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.about.AboutActivity;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.bonusinfo.BonusInfoActivity;
import com.melritix.mytts.features.bonususerinfo.BonusUserInfoHostActivity;
import com.melritix.mytts.features.carordersinformation.CarOrdersInformationActivity;
import com.melritix.mytts.features.carsarchive.CarsArchiveActivity;
import com.melritix.mytts.features.changephone.ChangePhoneActivity;
import com.melritix.mytts.features.notifications.NotificationsHostActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

public class ProfileActivity extends AppCompatActivity implements ProfileView {

    private Toolbar  mToolbar;
    private ActionBar mActionBar;

    private View mContentContainer;
    private TextView mName;
    private TextView mPhoneNumber;
    private TextView mBonusesValue;
    /**
     * UI switch, distinct from the presenter's boolean of the same name; its listener reports user
     * changes back to the presenter.
     */
    private SwitchCompat mPushStatus;
    private SwitchCompat mTheme;

    private ProfilePresenter mPresenter;
    private LoadingView mLoadingView;
    /**
     * Built lazily on the first logout request and reused afterwards; it is dismissed in onDestroy
     * so the dialog does not outlive the activity window.
     */
    private Dialog mLogOutDialog;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Plain launch with no extras; the screen loads its data itself in onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ProfileActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_profile);

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        // Must run before the presenter is created, because the presenter constructor calls
        // setPushChecked and setPhoneNumber, which use these views.
        setupViews();
        setupToolbar();

        // The activity is passed twice, once as the ProfileView and once as the
        // NetworkConnectionErrorView, so both roles resolve to this screen.
        mPresenter = new ProfilePresenter(this, lifecycleHandler, RxError.view(this), new PrefsRepository(this), this);
        // The presenter is the stub's click listener, so a repeat tap calls onRepeatClicked, which
        // requests user info again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        // Started only after the loading view and stub helper exist, since the request's loading
        // and error-stub handling go through them.
        mPresenter.getUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; unknown items return false so the framework
        // can go on processing them.
        if (item.getItemId() == R.id.action_change_phone){
            ChangePhoneActivity.start(this);
            return true;
        }else if (item.getItemId() == android.R.id.home) {
            // The toolbar close icon is routed through back handling, so both paths reach the
            // presenter and end in finish.
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Super is not called; the presenter decides, and currently calls closeScreen, which
        // finishes the activity.
        mPresenter.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        // Null when the logout dialog was never requested.
        if (mLogOutDialog != null) {
            mLogOutDialog.dismiss();
        }
        super.onDestroy();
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
    public void openAddCarScreen() {
        AddCarActivity.start(this);
    }

    @Override
    public void openCarOrdersInformationScreen() {
        CarOrdersInformationActivity.start(this);
    }

    @Override
    public void openNotificationsScreen() {
        NotificationsHostActivity.start(this);
    }

    @Override
    public void openArchiveCarScreen() {
        CarsArchiveActivity.start(this);
    }

    @Override
    public void openAboutScreen() {
        AboutActivity.start(this);
    }

    @Override
    public void openPhoneInputScreen() {
        // Leaves the profile for the phone-entry screen; it is called after a logout attempt once
        // prefs are cleared.
        PhoneInputActivity.startAndClosePrevious(this);
    }

    @Override
    public void openBonusInfoScreen(int bonusLevel) {
        BonusInfoActivity.start(this, bonusLevel);
    }

    @Override
    public void openBonusCardScreen() {
        BonusUserInfoHostActivity.start(this);
    }

    @Override
    public void setBonusesValue(String scoreValue) {
        mBonusesValue.setText(scoreValue);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // The presenter passes raw numbers from prefs or the server, and formatting for display
        // happens here.
        mPhoneNumber.setText(PhoneFormatterUtils.getFormattedPhoneNumber(phoneNumber));
    }

    @Override
    public void setName(String name) {
        mName.setText(name);

    }

    @Override
    public void showLogOutDialog() {
        // The same dialog instance is reused, so repeated logout taps only show it again. The
        // positive button triggers the server logout; the negative button just closes the dialog.
        if (mLogOutDialog == null) {
            mLogOutDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.profile_log_out_dialog_title)
                    .setMessage(R.string.profile_log_out_dialog_message)
                    .setPositiveButton(R.string.profile_log_out_dialog_positive, (dialog, which) -> mPresenter.logOut())
                    .setNegativeButton(R.string.profile_log_out_dialog_negative, null)
                    .create();
        }
        mLogOutDialog.show();
    }

    @Override
    public void showSnackbarMessage(int messageRes, int buttonTitleRes, Runnable buttonAction) {
        ViewUtils.showAppSnackbar(mContentContainer, getString(messageRes), getString(buttonTitleRes), buttonAction);
    }

    @Override
    public void openApplicationNotificationsSettingsScreen() {
        Intent intent = new Intent();

        // The settings intent carries the package under both the older app_package/app_uid extras
        // and the platform's APP_PACKAGE extra, so the app's notification page can be found on
        // different platform versions.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());

        startActivity(intent);
    }

    @Override
    public void setPushChecked(boolean checked) {
        // The switch only shows on when both the requested state and the system-level permission
        // agree. For example, checked=true with notifications blocked in settings shows off.
        boolean notificationsAreEnabledInSettings = NotificationManagerCompat.from(this).areNotificationsEnabled();

        // setChecked fires the switch listener when the state actually changes, so this can feed
        // back into handlePushStatusChange.
        boolean finalPushChecked = notificationsAreEnabledInSettings && checked;

        mPushStatus.setChecked(finalPushChecked);
    }

    @Override
    public void setThemeChecked(boolean checked) {
        mTheme.setChecked(checked);
    }


    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showNetworkErrorStub() {
        // The toolbar is left as is here; hideNetworkErrorStub makes it visible again along with
        // the content.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mToolbar.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mContentContainer = findViewById(R.id.contentContainer);

        mName = findViewById(R.id.tvMasterName);
        mPhoneNumber = findViewById(R.id.tvPhoneNumber);
        mBonusesValue = findViewById(R.id.tvBonusesValue);
        mPushStatus = findViewById(R.id.svPushStatus);
        mTheme = findViewById(R.id.svTheme);

        findViewById(R.id.btnAddCar).setOnClickListener(v -> mPresenter.handleAddCarClick());
        findViewById(R.id.btnArchiveCar).setOnClickListener(v -> mPresenter.handleArchiveCarClick());
        findViewById(R.id.btnAbout).setOnClickListener(v -> mPresenter.handleAboutClick());
        findViewById(R.id.btnBonusInfo).setOnClickListener(v -> mPresenter.handleBonusesInfoClick());
        findViewById(R.id.btnLogout).setOnClickListener(v -> mPresenter.handleLogoutClick());
        findViewById(R.id.btnOrder).setOnClickListener(v -> mPresenter.handleOrdersClick());
        findViewById(R.id.btnNotifications).setOnClickListener(v-> mPresenter.handleNotificationsClick());

        // The null check matters because the presenter constructor calls setPushChecked before
        // mPresenter is assigned. A switch change during construction is therefore ignored instead
        // of hitting a null presenter.
        mPushStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mPresenter != null) {
                // The system setting is read at toggle time, so the presenter can reject turning
                // push on while notifications are blocked.
                boolean areNotificationsEnabledInSettings = NotificationManagerCompat.from(this).areNotificationsEnabled();
                mPresenter.handlePushStatusChange(areNotificationsEnabledInSettings, isChecked);
            }
        });

        // Guarded for the same reason as the push switch. The presenter both saves and applies the
        // night mode.
        mTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mPresenter != null){
                mPresenter.saveTheme(isChecked);
            }
        });
    }

    /**
     * Swaps the default up arrow for a close icon; the action bar can be null, in which case the
     * title and icon are skipped.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(R.string.profile_title);
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }
}
