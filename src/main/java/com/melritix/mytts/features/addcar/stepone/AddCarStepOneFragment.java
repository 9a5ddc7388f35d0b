/*
 * Fragment for the first add-car step, where the user picks a brand and model, a model year and an
 * equipment set. Button clicks go to AddCarStepOnePresenter. The presenter decides whether to open
 * a chooser activity, open the year dialog or show an error. Chooser results arrive through
 * onActivityResult, and the year arrives through onYearChoose. Both are passed to the presenter,
 * which stores them and calls back the setters here to refresh the buttons. The host activity must
 * implement AddCarView, because showNextStep casts getActivity() to it.
 */
package com.melritix.mytts.features.addcar.stepone;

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
import com.melritix.mytts.features.choosers.carmodel.CarChoosingActivity;
import com.melritix.mytts.features.choosers.carmodel.CarChoosingPresenter;
import com.melritix.mytts.features.choosers.equipment.EquipmentChoosingActivity;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.YearDialog;
import com.melritix.mytts.widgets.AddCarItemActionButton;

import static android.app.Activity.RESULT_OK;

public class AddCarStepOneFragment extends Fragment implements AddCarStepOneView, YearDialog.YearPickerListener {

    /**
     * onActivityResult routes a returned result by comparing its request code with these two
     * values.
     */
    private static final int CAR_CHOOSER_RESULT_CODE = 9999;
    private static final int EQUIPMENT_CHOOSER_RESULT_CODE = 9997;
    /**
     * Extra keys read from the result Intent; they must match the keys the chooser activities put
     * into it.
     */
    private static final String EXTRA_BRAND_ID = "extra_brand_id";
    private static final String EXTRA_BRAND_NAME = "extra_brand_name";
    private static final String EXTRA_MODEL_ID = "extra_model_id";
    private static final String EXTRA_MODEL_NAME = "extra_model_name";
    private static final String EXTRA_EQUIPMENT_ID = "extra_equipment_id";
    private static final String EXTRA_EQUIPMENT = "extra_equipment";

    /**
     * Created in onViewCreated, after setupViews has set the click listeners; the listeners read
     * this field only when a click fires.
     */
    private AddCarStepOnePresenter mPresenter;

    private View mRoot;
    private AddCarItemActionButton mAuto;
    private AddCarItemActionButton mModelYear;
    private AddCarItemActionButton mCarEquipment;
    private YearDialog mYearDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_add_car_step_one, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A new presenter starts with an empty AddCarRequestBody, so a recreated view loses
        // earlier choices.
        mPresenter = new AddCarStepOnePresenter(this);
    }

    @Override
    public void onDestroy() {
        // Closes the reused year dialog, if one was ever created, before the fragment goes away.
        if (mYearDialog != null) {
            mYearDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the previous choice stays. An absent id extra reads as
        // 0, which the presenter's validation treats as not chosen.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAR_CHOOSER_RESULT_CODE) {
                mPresenter.handleCarChoosingResult(
                        data.getLongExtra(EXTRA_BRAND_ID, 0),
                        data.getStringExtra(EXTRA_BRAND_NAME),
                        data.getLongExtra(EXTRA_MODEL_ID, 0),
                        data.getStringExtra(EXTRA_MODEL_NAME)
                );
            } else if (requestCode == EQUIPMENT_CHOOSER_RESULT_CODE) {
                // The equipment id comes back as a String; the presenter parses it to a long.
                mPresenter.handleEquipmentChoosingResult(
                        data.getStringExtra(EXTRA_EQUIPMENT_ID),
                        data.getStringExtra(EXTRA_EQUIPMENT));
            }
        }
    }

    @Override
    public void onYearChoose(int year) {
        // YearPickerListener callback carrying the picked year.
        mPresenter.handleResultModelYear(year);
    }

    @Override
    public void showNextStep(AddCarRequestBody addCarRequestBody) {
        ((AddCarView) getActivity()).showNextStep(addCarRequestBody);
    }

    @Override
    public void setModelYearToDefault() {
        mModelYear.setToDefault();
    }

    @Override
    public void setEquipmentToDefault() {
        mCarEquipment.setToDefault();
    }

    @Override
    public void openCarChoosingScreen() {
        CarChoosingActivity.startWithResult(this, CarChoosingPresenter.CarChooserType.BRAND_AND_MODEL);
    }

    @Override
    public void openYearDialog() {
        // One dialog instance is kept and shown again in the child fragment manager on each open.
        if (mYearDialog == null) {
            mYearDialog = new YearDialog();
        }
        mYearDialog.show(getChildFragmentManager(), "YearDialog");
    }

    @Override
    public void openEquipmentChoosingScreen(long brandId, long modelId, long modelYear) {
        EquipmentChoosingActivity.startWithResult(this, brandId, modelId, modelYear);
    }

    @Override
    public void setCarName(String brandName, String modelName) {
        // Brand and model are combined through a format string resource into one label.
        mAuto.setData(getString(R.string.add_car_format_car_name, brandName, modelName));
    }

    @Override
    public void setEquipmentName(String equipmentName) {
        mCarEquipment.setData(equipmentName);
    }

    @Override
    public void setModelYear(String modelYear) {
        mModelYear.setData(modelYear);
    }

    private void setupViews(final View view) {
        mRoot = view;
        mAuto = view.findViewById(R.id.btnAuto);
        mAuto.setOnClickListener(v -> mPresenter.handleOnCarClick());
        mModelYear = view.findViewById(R.id.btnModelYear);
        mModelYear.setOnClickListener(v -> mPresenter.handleOnModelYearClick());
        mCarEquipment = view.findViewById(R.id.btnCarEquipment);
        mCarEquipment.setOnClickListener(v -> mPresenter.handleOnCarEquipmentClick());
        view.findViewById(R.id.btnNext).setOnClickListener(v -> mPresenter.handleOnNextClick());
    }

    @Override
    public void showError(@StringRes int resourceId) {
        // mRoot is the whole inflated layout, set in setupViews.
        ViewUtils.showAppSnackbar(mRoot, resourceId);
    }
}
