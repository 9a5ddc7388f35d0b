/*
 * Screen where the user chooses a service center filter: dealership or post-warranty service, a
 * car brand and a city. Taps go to ServiceCentersFilterPresenter, which calls back into this
 * activity to switch modes, open the brand and city choosers and show the picks. The screen closes
 * with RESULT_OK and the brand id, city id and warranty flag as extras, or with RESULT_CANCELED
 * when the filter is cleared.
 */
package com.melritix.mytts.features.servicecenters.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melritix.mytts.R;
import com.melritix.mytts.features.choosers.carmodel.CarChoosingActivity;
import com.melritix.mytts.features.choosers.carmodel.CarChoosingPresenter;
import com.melritix.mytts.features.choosers.city.CityChoosingActivity;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.widgets.AddCarItemActionButton;

public class ServiceCentersFilterActivity extends AppCompatActivity implements ServiceCentersFilterView {

    /**
     * The caller reads these extra keys from the result intent after applyFilterAndCloseScreen.
     */
    public static final String EXTRA_BRAND_ID = "extra_brand_id";
    public static final String EXTRA_CITY_ID = "extra_city_id";
    public static final String EXTRA_IS_GARANT = "extra_is_garant";

    private AddCarItemActionButton mCarBrandChooserView;
    private AddCarItemActionButton mCityChooserView;
    private ServiceCentersFilterPresenter mPresenter;
    private ImageView mDealershipServiceSelected;
    private ImageView mPostWarrantySelected;
    /**
     * 0 means dealership service and 1 means post-warranty. The two mode methods set it, the apply
     * button passes it to the presenter, and the result returns it as EXTRA_IS_GARANT.
     */
    private int isGarant;

    public static void start(Activity activity) {
        // The caller receives this screen's result under request code 9995.
        activity.startActivityForResult(new Intent(activity, ServiceCentersFilterActivity.class), RequestCode.SERVICE_CENTER_FILTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_service_centers_filter);
        setupViews();

        // The presenter is created after setupViews, but the listeners only reach it on a tap, by
        // which time it is set. The first call selects dealership service as the starting mode.
        mPresenter = new ServiceCentersFilterPresenter(this, new PrefsRepository(this));
        mPresenter.handleOnDealershipServiceClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button, shown as a close icon, clears the saved filter and cancels instead of
        // navigating up.
        if (item.getItemId() == android.R.id.home) {
            mPresenter.handleOnClearButtonClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers, or results without data, leave the filter as it is.
        if (resultCode == RESULT_OK && data != null) {
            // Request code 9999 carries a brand pick and 9998 a city pick; any other code is
            // ignored.
            if (requestCode == RequestCode.CAR_MODEL_CHOOSER) {
                mPresenter.handleCarChoosingResult(
                        data.getLongExtra("extra_brand_id", 0),
                        data.getStringExtra("extra_brand_name"),
                        data.getStringExtra("extra_brand_icon_url"));
            } else if (requestCode == RequestCode.CITY_CHOOSER) {
                mPresenter.handleCityChoosingResult(
                        data.getLongExtra("extra_city_id", 0),
                        data.getStringExtra("extra_city_name"));
            }
        }
    }

    @Override
    public void setDealershipService() {
        mDealershipServiceSelected.setVisibility(View.VISIBLE);
        mPostWarrantySelected.setVisibility(View.GONE);
        mCarBrandChooserView.setVisibility(View.VISIBLE);
        // Switching mode resets both chooser buttons, matching the fresh filter info the presenter
        // creates on each switch.
        mCarBrandChooserView.setToDefault();
        mCityChooserView.setToDefault();
        isGarant = 0;
    }

    @Override
    public void setPostWarrantyService() {
        mPostWarrantySelected.setVisibility(View.VISIBLE);
        mDealershipServiceSelected.setVisibility(View.GONE);
        // Post-warranty mode hides the brand chooser and also clears the saved filter through the
        // presenter.
        mCarBrandChooserView.setVisibility(View.GONE);
        mCarBrandChooserView.setToDefault();
        mCityChooserView.setToDefault();
        mPresenter.clearFilterBrand();

        isGarant = 1;
    }

    @Override
    public void openCarBrandChooserScreen() {
        // The chooser is started for a result, and the pick returns through onActivityResult.
        CarChoosingActivity.startWithResult(this, CarChoosingPresenter.CarChooserType.BRAND);
    }

    @Override
    public void openCityChooserScreen() {
        CityChoosingActivity.startForResult(this);
    }

    @Override
    public void setCarBrand(String carBrandName, String carBrandIconUrl) {
        mCarBrandChooserView.setDataWithSquareImage(carBrandIconUrl, carBrandName);
    }

    @Override
    public void setCity(String cityName) {
        mCityChooserView.setData(cityName);
    }

    @Override
    public void clearFilterAndCloseScreen() {
        // A cancelled result tells the caller that no filter applies.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void applyFilterAndCloseScreen(long brandId, long cityId) {
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_BRAND_ID, brandId)
                .putExtra(EXTRA_CITY_ID, cityId)
                .putExtra(EXTRA_IS_GARANT, isGarant));
        finish();
    }

    private void setupViews() {
        mCarBrandChooserView = findViewById(R.id.btnChooseCarBrand);
        mCityChooserView = findViewById(R.id.btnChooseCity);
        mDealershipServiceSelected = findViewById(R.id.imgDealershipSelected);
        mPostWarrantySelected = findViewById(R.id.imgPostWarrantySelected);
        setupToolbar(findViewById(R.id.toolbar));

        findViewById(R.id.tvDealershipService).setOnClickListener((view) -> mPresenter.handleOnDealershipServiceClick());
        findViewById(R.id.tvPostWarrantyService).setOnClickListener((view) -> mPresenter.handleOnPostWarrantyServiceClick());
        mCarBrandChooserView.setOnClickListener((view) -> mPresenter.handleOnCarBrandChooserClick());
        mCityChooserView.setOnClickListener((view) -> mPresenter.handleOnCityChooserClick());
        // isGarant is read at tap time, so the mode chosen last is the one applied.
        findViewById(R.id.btnApply).setOnClickListener((view) -> mPresenter.handleOnApplyButtonClick(isGarant));

    }

    private void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.service_centers_filter_title);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }
}
