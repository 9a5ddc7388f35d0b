/*
 * Shows the service centres at one city and address. start() puts both in the intent, onCreate
 * passes them to the presenter, and the presenter answers through ServiceCenterDetailsView with
 * pages, a map marker, dialogs and car binding. The presenter is built before setupViews because
 * the pager adapter and the call dialog holder take it. Phone calls go through CallHelper, and
 * permission results are forwarded to it. Car binding runs in another screen whose OK result
 * reaches the presenter. Dialogs live in fields so they can be reused and are dismissed in
 * onDestroy.
 */
package com.melritix.mytts.features.servicecenters.details;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.garage.adapters.holders.GarageCallDialogHolder;
import com.melritix.mytts.features.servicecenters.bindcartoservice.BindCarToServiceActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterDetailsActivity extends AppCompatActivity implements ServiceCenterDetailsView, OnMapReadyCallback {

    /**
     * Keys shared by start() and onCreate; a missing city reads as 0 and a missing address as
     * null.
     */
    private static final String EXTRA_SERVICE_CENTER_CITY = "extra_service_center_city";
    private static final String EXTRA_SERVICE_CENTER_ADDRESS = "extra_service_center_address";

    private CallHelper mCallHelper;
    private TabLayout mTabLayout;
    private LoadingView mLoadingView;
    private ServiceCenterDetailsPresenter mPresenter;
    /**
     * Null until onMapReady runs; markers requested before that are kept in mPendingMarkers and
     * placed once the asynchronous map callback has arrived.
     */
    private GoogleMap mMap;
    private final List<LatLng> mPendingMarkers = new ArrayList<>();
    private ServiceCenterDetailsPagerAdapter mPagerAdapter;

    // Dialogs
    private BottomSheetDialog mCallBottomDialog;
    /**
     * Built on the first call-back confirmation and reused afterwards.
     */
    private Dialog mCallBackDialog;
    /**
     * Created together with the bottom sheet, built with the presenter, and rebound with new
     * title, phone and id on every showPhoneDialog.
     */
    private GarageCallDialogHolder mCallDialogHolder;
    /**
     * Unlike the other dialogs it is rebuilt on every request, because its yes button captures
     * that request's service centre and VIN.
     */
    private AlertDialog mBindCarToServiceCenterConfirmationDialog;

    /**
     * Plain startActivity, so no result goes back to the caller.
     */
    public static void start(Context context, long cityId, String address) {

        Intent intent = new Intent(context, ServiceCenterDetailsActivity.class);
        intent.putExtra(EXTRA_SERVICE_CENTER_CITY, cityId);
        intent.putExtra(EXTRA_SERVICE_CENTER_ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_service_center_details);

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new ServiceCenterDetailsPresenter(
                this,
                RxError.view(this),
                RepositoryProvider.provideDatabaseRepository(this));

        // CallHelper takes this activity twice; permission results reach it through
        // onRequestPermissionsResult below.
        mCallHelper = new CallHelper(this, this);

        // setupViews needs the presenter for the pager adapter and must run before dispatchCreate,
        // so the adapter and tabs exist when data arrives.
        setupViews();
        mPresenter.dispatchCreate(
                getIntent().getLongExtra(EXTRA_SERVICE_CENTER_CITY, 0),
                getIntent().getStringExtra(EXTRA_SERVICE_CENTER_ADDRESS));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results count; a cancelled binding screen leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Результат экрана привязки авто к сервис центру
                case RequestCode.BIND_CAR_TO_SERVICE_CENTER: mPresenter.handleCarSuccessfulBindToServiceCenter();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the activity's window goes away.
        if (mCallBottomDialog != null) mCallBottomDialog.dismiss();
        if (mCallBackDialog != null) mCallBackDialog.dismiss();
        if (mBindCarToServiceCenterConfirmationDialog != null) mBindCarToServiceCenterConfirmationDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void callPhoneNumber(String phoneNumber) {
        mCallHelper.callNumber(phoneNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to CallHelper, which handles them for its own request codes.
        mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void showServiceCenters(List<ServiceCenter> serviceCenters) {
        // Custom tab views are set after the adapter takes the new list, so they cover every page
        // it now holds.
        mPagerAdapter.changeDataSet(serviceCenters);
        updateTabLayout();
    }

    @Override
    public void addMapMarker(double lat, double lng) {
        // Until the map is ready the position is kept and placed in onMapReady.
        if (mMap == null) {
            mPendingMarkers.add(new LatLng(lat, lng));
            return;
        }
        // Uses the app's service-centre pin drawable instead of the default marker.
        mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin)));
        // The camera jumps without animation to the marker at a fixed zoom.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 13.0f));
    }

    @Override
    public void openServiceCenterBindingScreen(String serviceUid, ArrayList<Car> availableCars) {
        BindCarToServiceActivity.startForResult(this, serviceUid, availableCars);
    }

    @Override
    public void showCarSuccessfulBindMessage() {
        ViewUtils.showAppSnackbar(findViewById(android.R.id.content), R.string.bind_car_to_service_success_message);
    }

    @Override
    public void showPhoneDialog(String serviceId, String serviceTitle, String phone) {
        // The sheet and holder are inflated only once; later calls just rebind title, phone and id
        // and show the same sheet.
        if (mCallBottomDialog == null) {
            mCallBottomDialog = new BottomSheetDialog(this);
            View dialogView = getLayoutInflater().inflate(R.layout.w_service_center_phone, null, false);
            mCallDialogHolder = GarageCallDialogHolder.buildForParent(dialogView, mPresenter);
            mCallBottomDialog.setContentView(dialogView);
        }

        mCallDialogHolder.bindView(serviceTitle, phone, serviceId);
        mCallBottomDialog.show();
    }

    /**
     * Callback for when the map is ready to be used. This is where we can add markers or lines, add
     * listeners or move the camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Тема 2 использует тёмный стиль карты, остальные — светлый
        MapStyleOptions mapStyle = PrefsUtils.getTheme(this).intValue() == AppCompatDelegate.MODE_NIGHT_YES
                ? MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.mapstyle)
                : MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.mapstylelight);
        mMap.setMapStyle(mapStyle);

        // Scroll gestures are off, so the camera stays where addMapMarker placed it.
        mMap.getUiSettings().setScrollGesturesEnabled(false);

        for (LatLng pending : mPendingMarkers) {
            addMapMarker(pending.latitude, pending.longitude);
        }
        mPendingMarkers.clear();
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int code) {

        // Results come back through onRequestPermissionsResult above.
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {

        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void showSnackbar(int stringResId) {

        Snackbar.make(findViewById(android.R.id.content), stringResId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccessCallBackView() {

        // Built only once; its single button only dismisses it.
        if (mCallBackDialog == null) {

            mCallBackDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.call_call_back_dialog_title)
                    .setMessage(R.string.call_call_back_dialog_content)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (DialogInterface dialog, int which) -> dialog.dismiss())
                    .create();
        }
        mCallBackDialog.show();
    }

    @Override
    public void closeCallDialog() {

        // Does nothing if the call sheet was never created.
        if (mCallBottomDialog != null) mCallBottomDialog.dismiss();
    }

    @Override
    public void showToastMessage(int stringResId) {

        ViewUtils.showLongToast(this, stringResId);
    }

    @Override
    public void showBindToServiceCenterConfirmationDialog(String serviceCenterUuid, String vin) {
        // Each call replaces the field with a new dialog: yes binds the captured centre and VIN
        // through the presenter, no just closes it.
        mBindCarToServiceCenterConfirmationDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.bind_car_to_service_confirmation_dialog_title)
                .setMessage(R.string.bind_car_to_service_confirmation_dialog_content)
                .setPositiveButton(R.string.button_yes, (dialogInterface, i) -> mPresenter.bindCarToServiceCenter(serviceCenterUuid, vin))
                .setNegativeButton(R.string.button_no, null)
                .create();
        mBindCarToServiceCenterConfirmationDialog.show();
    }

    @Override
    public void showLoadingIndicator() {

        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {

        mLoadingView.hideLoadingIndicator();
    }

    private void setupViews() {

        // The screen's back button behaves like system back.
        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());

        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is built with the presenter and stored in the same step, so
        // showServiceCenters can reach it later.
        viewPager.setAdapter(mPagerAdapter = new ServiceCenterDetailsPagerAdapter(mPresenter));

        mTabLayout = findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(viewPager);

        // The map fragment comes from the layout; getMapAsync calls onMapReady later on the main
        // thread.
        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(this);
    }

    private void updateTabLayout() {
        // Tabs get custom views from the adapter by position, which relies on setupWithViewPager
        // having created one tab per adapter page.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mPagerAdapter.getTabView(this, i));
        }
    }
}
