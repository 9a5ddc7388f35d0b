/*
 * Fragment for the third add-car step, where the user picks a city and then a service center in
 * that city for the chosen brand. The brand id is passed in through newInstance arguments and
 * handed to the presenter, which uses it only to open the service center chooser. Clicks go to
 * AddCarStepThreePresenter, and chooser results return through onActivityResult. The presenter
 * then updates the buttons through the setters here. The add button hands the presenter's request
 * body to the host activity, which must implement AddCarView.
 */
package com.melritix.mytts.features.addcar.stepthree;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.addcar.AddCarView;
import com.melritix.mytts.features.choosers.city.CityChoosingActivity;
import com.melritix.mytts.features.choosers.servicecenter.ServiceCenterChoosingActivity;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.widgets.AddCarItemActionButton;

import static android.app.Activity.RESULT_OK;

public class AddCarStepThreeFragment extends Fragment implements AddCarStepThreeView {

    private static final String EXTRA_BRAND_ID = "extra_brand_id";

    private static final int CITY_CHOOSER_RESULT_CODE = 9998;
    private static final int SERVICE_CENTER_CHOOSER_RESULT_CODE = 9996;
    private static final String EXTRA_CITY_ID = "extra_city_id";
    private static final String EXTRA_CITY_NAME = "extra_city_name";
    private static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
    private static final String EXTRA_SERVICE_CENTER_ADDRESS = "extra_service_center_address";
    private static final String EXTRA_SERVICE_CENTER_PHOTO_URL = "extra_service_center_photo_url";

    private AddCarStepThreePresenter mPresenter;
    private View mRoot;
    private AddCarItemActionButton mCity;
    private AddCarItemActionButton mServiceCenter;

    /**
     * Build the fragment through this factory: onViewCreated calls getLong on getArguments(),
     * which throws if no arguments were set.
     */
    public static AddCarStepThreeFragment newInstance(long brandId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_BRAND_ID, brandId);
        AddCarStepThreeFragment fragment = new AddCarStepThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_add_car_step_three, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each view creation gets a fresh presenter, so the city and service center choices start
        // empty.
        mPresenter = new AddCarStepThreePresenter(this, getArguments().getLong(EXTRA_BRAND_ID));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without a data Intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CITY_CHOOSER_RESULT_CODE) {
                mPresenter.handleCityChoosingResult(
                        data.getLongExtra(EXTRA_CITY_ID, 0),
                        data.getStringExtra(EXTRA_CITY_NAME));
            } else if (requestCode == SERVICE_CENTER_CHOOSER_RESULT_CODE) {
                mPresenter.handleServiceCenterChoosingResult(
                        data.getStringExtra(EXTRA_SERVICE_CENTER_UID),
                        data.getStringExtra(EXTRA_SERVICE_CENTER_ADDRESS),
                        data.getStringExtra(EXTRA_SERVICE_CENTER_PHOTO_URL)
                );
            }
        }
    }

    @Override
    public void openCityChoosingScreen() {
        CityChoosingActivity.startForResult(this);
    }

    @Override
    public void openServiceCenterChoosingScreen(long cityId, long brandId) {
        ServiceCenterChoosingActivity.startWithResult(this, cityId, brandId);
    }

    @Override
    public void setServiceCenterAddress(String serviceCenterName, String serviceCenterPhoto) {
        // setDataWithRoundedImage takes the photo URL first and the text second, so the address is
        // shown as the label.
        mServiceCenter.setDataWithRoundedImage(serviceCenterPhoto, serviceCenterName);
    }

    @Override
    public void setCityName(String cityName) {
        mCity.setData(cityName);
    }

    @Override
    public void addCarToUser(AddCarRequestBody addCarRequestBody) {
        ((AddCarView) getActivity()).addCarToUser(addCarRequestBody);
    }

    @Override
    public void setServiceCenterToDefault() {
        mServiceCenter.setToDefault();
    }

    private void setupViews(final View view) {
        // Errors are anchored to the vRoot view inside the layout, not to the inflated root.
        mRoot = view.findViewById(R.id.vRoot);
        mCity = view.findViewById(R.id.btnCity);
        mCity.setOnClickListener(v -> mPresenter.handleOnCityClick());
        mServiceCenter = view.findViewById(R.id.btnServiceCenter);
        mServiceCenter.setOnClickListener(v -> mPresenter.handleOnServiceCenterClick());
        view.findViewById(R.id.btnAddCar).setOnClickListener(v -> mPresenter.handleOnAddClick());
    }

    @Override
    public void showError(@StringRes int resourceId) {
        ViewUtils.showAppSnackbar(mRoot, resourceId);
    }
}
