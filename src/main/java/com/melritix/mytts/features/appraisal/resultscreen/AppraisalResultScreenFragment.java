/*
 * Shows the outcome of a car appraisal: the estimated price for each of three condition grades,
 * the vehicle's parameters and a brand logo. It reads everything from the shared appraisal model
 * provided by the base class. The screen follows a passive-view pattern: onViewCreated builds an
 * AppraisalResultScreenPresenter, binds the views and hands the mileage (and VIN, when given) from
 * the arguments to it, then dispatches the model. The presenter calls back through the
 * AppraisalResultScreenView methods. Clicks are routed to presenter handlers, and navigation
 * onward goes through the host activity callback, which must be attached before the views are set
 * up.
 */
package com.melritix.mytts.features.appraisal.resultscreen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.utils.ViewUtils;

public class AppraisalResultScreenFragment extends AppraisalAutoBaseFragment implements AppraisalResultScreenView {

    /**
     * Argument keys written by the newInstance overloads and read back in readExtras. Whether the
     * VIN key is present decides which presenter save method runs.
     */
    private static final String EXTRA_APPRAISAL_MILEAGE = "extra_appraisal_mileage";
    private static final String EXTRA_VIN = "extra_vin";

    private AppraisalResultScreenPresenter mPresenter;

    /**
     * Valid only between onAttach and onDetach. setupViews and closeScreen rely on it being set at
     * those moments.
     */
    private AppraisalAutoHostCallback mHostCallback;

    private TextView mBrandTv;
    private TextView mModelTv;
    private ImageView mBrandIconIv;
    private TextView mPriceValueTv;
    private TextView mParamsTitleTv;
    private ConstraintLayout mAutoParamsLeftCl;
    private ConstraintLayout mAutoParamsRightCl;
    private TextView mModelYearValueTv;
    private TextView mModelGenerationValueTv;
    private TextView mEngineTypeValueTv;
    private TextView mVolumeValueTv;
    private TextView mDriveTypeValueTv;
    private TextView mPowerValueTv;
    private TextView mMileageValueTv;
    private TextView mGearBoxTypeValueTv;
    private TextView mShowParamsBtn;
    private ImageView mParamsArrow;
    private TextView mGoodConditionBtn;
    private TextView mPerfectConditionBtn;
    private TextView mNormalConditionBtn;
    private TextView mConditionPriceTv;
    private TextView mConditionPriceValueTv;
    private TextView mCharacteristicsListTv;

    /**
     * Stores only the mileage, so readExtras takes the mileage-only branch.
     */
    public static AppraisalResultScreenFragment newInstance(int mileage) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_APPRAISAL_MILEAGE, mileage);
        AppraisalResultScreenFragment fragment = new AppraisalResultScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle.putString records the key even when vin is null. So newInstance(50000, null) still
     * takes the mileage-and-VIN branch in readExtras, with a null VIN.
     */
    public static AppraisalResultScreenFragment newInstance(int mileage, String vin) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_APPRAISAL_MILEAGE, mileage);
        args.putString(EXTRA_VIN, vin);
        AppraisalResultScreenFragment fragment = new AppraisalResultScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_result, container, false);
    }

    /**
     * Order matters here. The presenter must exist before readExtras calls it, and readExtras runs
     * before dispatchCreate so the presenter already holds the mileage (and VIN) when it receives
     * the model.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new AppraisalResultScreenPresenter(this);
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    /**
     * Fails fast when the hosting context cannot provide toolbar setup and navigation. The
     * fragment lifecycle runs onAttach before onViewCreated, so setupViews can use mHostCallback
     * without a null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    /**
     * Drops the host reference so the fragment keeps no hold on the activity once detached.
     */
    @Override
    public void onDetach() {
        if (mHostCallback != null) {
            mHostCallback = null;
        }
        super.onDetach();
    }

    /**
     * Both parameter columns are toggled together, and the arrow rotation mirrors the expanded
     * state. hideAutoParams uses GONE rather than INVISIBLE, so the collapsed columns give their
     * space back to the layout.
     */
    @Override
    public void showAutoParams() {
        ViewUtils.animateRotate(mParamsArrow, true);
        mAutoParamsLeftCl.setVisibility(View.VISIBLE);
        mAutoParamsRightCl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAutoParams() {
        ViewUtils.animateRotate(mParamsArrow, false);
        mAutoParamsLeftCl.setVisibility(View.GONE);
        mAutoParamsRightCl.setVisibility(View.GONE);
    }

    /**
     * The mileage is forwarded so the next screen in the host flow receives it.
     */
    @Override
    public void closeScreen(int mileage) {
        mHostCallback.openFeedbackTypeChooserScreen(mileage);
    }

    /**
     * The three condition buttons work as a single-choice selector. The chosen one gets the gray
     * tint and the other two are tinted transparent, so the three show methods must each reset
     * both of the others. The price text follows the model's calculation: a null normal price
     * shows "-", and a value such as 850000 shows "≈ 850000".
     */
    @Override
    public void showNormalConditionDescription() {
        ViewCompat.setBackgroundTintList(mNormalConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.gray_a20_40475а)));
        ViewCompat.setBackgroundTintList(mGoodConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.transparent)));
        ViewCompat.setBackgroundTintList(mPerfectConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.transparent)));
        mConditionPriceTv.setText(R.string.car_appraisal_normal_condition_title);
        mConditionPriceValueTv.setText(getGeneralAppraisalModel().getCalculation().getNormal() == null ? "-" : "≈ " + getGeneralAppraisalModel().getCalculation().getNormal());
        // Same bulleted HTML list that setupViews shows initially, so the default state and an
        // explicit normal selection look identical.
        mCharacteristicsListTv.setText(Html.fromHtml("• Дубликат ПТС<br/>" +
                "• Более 4 окрашеных элементов<br/>" +
                "• Множественные деффекты кузовных элементов<br/>" +
                "• Пробег не соответсвует действительности<br/>" +
                "• Изменение геометрии кузова<br/>"));
    }

    /**
     * Mirrors showNormalConditionDescription, but highlights the good button and reads getGood()
     * from the calculation.
     */
    @Override
    public void showGoodConditionDescription() {
        ViewCompat.setBackgroundTintList(mGoodConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.gray_a20_40475а)));
        ViewCompat.setBackgroundTintList(mNormalConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.transparent)));
        ViewCompat.setBackgroundTintList(mPerfectConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.transparent)));
        mConditionPriceTv.setText(R.string.car_appraisal_good_condition_title);
        mConditionPriceValueTv.setText(getGeneralAppraisalModel().getCalculation().getGood() == null ? "-" : "≈ " + getGeneralAppraisalModel().getCalculation().getGood());
        // The list is inline HTML. Each item ends in a br tag so Html.fromHtml renders one bullet
        // per line.
        mCharacteristicsListTv.setText(Html.fromHtml("• Не более 2 владельцев в ПТС<br/>" +
                "• Не более 3 качественно окрашеных элементов кузова<br/>" +
                "• Исправное техническое состояние автомобиля<br/>" +
                "• Средний пробег не больше 20 000 км /в год<br/>" +
                "• Изменение геометрии кузова<br/>" +
                "• Допустимы небольшие дефекты по кузову (сколы, царапины), но не до грунта, пластика или металла<br/>" +
                "• Салон автомобиля может иметь незначительные повреждения, отсутствует запах табака или других едких веществ"));
    }

    /**
     * Mirrors the other two show methods, but highlights the perfect button and takes its price
     * from getExcellent().
     */
    @Override
    public void showPerfectConditionDescription() {
        ViewCompat.setBackgroundTintList(mPerfectConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.gray_a20_40475а)));
        ViewCompat.setBackgroundTintList(mNormalConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.transparent)));
        ViewCompat.setBackgroundTintList(mGoodConditionBtn, ColorStateList.valueOf(getResources().getColor(R.color.transparent)));
        mConditionPriceTv.setText(R.string.car_appraisal_perfect_condition_title);
        mConditionPriceValueTv.setText(getGeneralAppraisalModel().getCalculation().getExcellent() == null ? "-" : "≈ " + getGeneralAppraisalModel().getCalculation().getExcellent());
        mCharacteristicsListTv.setText(Html.fromHtml("• Не более 2 владельцев в ПТС<br/>" +
                "• Нет окрашенных элементов<br/>" +
                "• Отсутствуют видимые дефекты и следы ржавчины, автомобиль не нуждается в восстановлении<br/>" +
                "• Обслуживался у официального дилера<br/>" +
                "• Выглядит как новый и находится в отличном техническом состоянии<br/>" +
                "• Не подвергался кузовному ремонту, отсутствуют окрашенные детали кузова<br/>" +
                "• Салон автомобиля чистый, отсутствуют повреждения, а также запах табака или других едких веществ<br/>" +
                "• Износ протектора не более 15%, для каждой оси шины имеют одинаковый рисунок, тип, размер, модель и марку<br/>" +
                "• Сервисная книжка в наличии, проставлены все отметки о своевременном прохождении регламентного технического обслуживания"));
    }

    /**
     * The headline price uses the excellent estimate. The condition price field starts with the
     * normal estimate, matching the normal selection that setupViews shows by default.
     */
    @Override
    public void setPriceValues() {
        mPriceValueTv.setText(getGeneralAppraisalModel().getCalculation().getExcellent() == null ? "-" : "≈ " + getGeneralAppraisalModel().getCalculation().getExcellent());
        mConditionPriceValueTv.setText(getGeneralAppraisalModel().getCalculation().getNormal() == null ? "-" : "≈ " + getGeneralAppraisalModel().getCalculation().getNormal());
    }

    /**
     * Each field falls back to "-" when its final value is null. The intermediate objects (city,
     * appraisal year, modification and its generation, engine, drive and gear) must be non-null,
     * because only the leaf value is checked. String.valueOf turns numeric values such as year,
     * volume or power into text.
     */
    @Override
    public void setParams() {
        mParamsTitleTv.setText(String.format(getString(R.string.car_appraisal_params_title), getGeneralAppraisalModel().getCity().getName() == null ? "-" : getGeneralAppraisalModel().getCity().getName()));
        mModelYearValueTv.setText(String.valueOf(getGeneralAppraisalModel().getAppraisalYear().getYear() == null ? "-" : getGeneralAppraisalModel().getAppraisalYear().getYear()));
        mModelGenerationValueTv.setText(String.valueOf((getGeneralAppraisalModel().getModification().getGeneration().getText() == null ? "-" : getGeneralAppraisalModel().getModification().getGeneration().getText())));
        mEngineTypeValueTv.setText(String.valueOf(getGeneralAppraisalModel().getModification().getEngine().getText() == null ? "-" : getGeneralAppraisalModel().getModification().getEngine().getText()));
        mVolumeValueTv.setText(String.valueOf(getGeneralAppraisalModel().getModification().getVolume() == null ? "-" : getGeneralAppraisalModel().getModification().getVolume()));
        mDriveTypeValueTv.setText(String.valueOf(getGeneralAppraisalModel().getModification().getDrive().getText() == null ? "-" : getGeneralAppraisalModel().getModification().getDrive().getText()));
        // Mileage comes from the presenter, which got it from the fragment arguments in
        // readExtras, not from the shared model.
        mMileageValueTv.setText(String.valueOf(mPresenter.getMileage()));
        mPowerValueTv.setText(String.valueOf(getGeneralAppraisalModel().getModification().getPower() == null ? "-" : getGeneralAppraisalModel().getModification().getPower()));
        mGearBoxTypeValueTv.setText(String.valueOf(getGeneralAppraisalModel().getModification().getGear().getText() == null ? "-" : getGeneralAppraisalModel().getModification().getGear().getText()));
    }

    /**
     * With a VIN, the brand line shows a fixed label and the model line shows the VIN itself.
     * Without one, the chosen car's brand and model are used, and null values become empty text.
     */
    @Override
    public void setVinParams(String vin) {
        mParamsTitleTv.setText(String.format(getString(R.string.car_appraisal_params_title), getGeneralAppraisalModel().getCity().getName() == null ? "-" : getGeneralAppraisalModel().getCity().getName()));
        if (vin != null) {
            mBrandTv.setText(R.string.car_appraisal_brand_to_vin_title);
            mModelTv.setText(vin);
        } else {
            mBrandTv.setText(getGeneralAppraisalModel().getChosenCar().getBrand() == null ? "" : getGeneralAppraisalModel().getChosenCar().getBrand());
            mModelTv.setText(getGeneralAppraisalModel().getChosenCar().getModel() == null ? "" : getGeneralAppraisalModel().getChosenCar().getModel());
        }
        // Hiding the show-params button and arrow removes the only control that expands the
        // parameter columns in this mode.
        mShowParamsBtn.setVisibility(View.GONE);
        mParamsArrow.setVisibility(View.GONE);
    }

    /**
     * Picasso loads the logo URL asynchronously into the icon. When the logo is null or empty
     * nothing is requested, and the image view keeps whatever the layout set.
     */
    @Override
    public void setLogo() {
        if (getGeneralAppraisalModel().getCalculation().getLogo() != null && !getGeneralAppraisalModel().getCalculation().getLogo().isEmpty()) {
            Picasso.get().load(getGeneralAppraisalModel().getCalculation().getLogo()).into(mBrandIconIv);
        }
    }

    /**
     * Binds every view reference and click listener used by the view-interface methods, so it must
     * complete before the presenter is dispatched. The listeners read mPresenter when clicked,
     * which by then is set.
     */
    private void setupViews(View container) {
        mHostCallback.setupToolbar(R.string.car_appraisal_result_screen_title);
        mParamsTitleTv = container.findViewById(R.id.tvParamsTitle);
        mBrandTv = container.findViewById(R.id.tvBrand);
        // Initial brand and model text come from the appraisal selection, or stay empty when
        // absent. setVinParams may overwrite them later.
        mBrandTv.setText(getGeneralAppraisalModel().getAppraisalBrand() != null ? getGeneralAppraisalModel().getAppraisalBrand().getBrand() : "");
        mModelTv = container.findViewById(R.id.tvModel);
        mModelTv.setText(getGeneralAppraisalModel().getAppraisalModel() != null ? getGeneralAppraisalModel().getAppraisalModel().getModel() : "");
        mBrandIconIv = container.findViewById(R.id.ivBrandIcon);
        mPriceValueTv = container.findViewById(R.id.tvPriceValue);
        // The next button sends no data itself. The presenter decides what happens and may end in
        // closeScreen.
        container.findViewById(R.id.btnNextNormal).setOnClickListener(v -> mPresenter.handleOnButtonNextClick());
        mNormalConditionBtn = container.findViewById(R.id.tvNormalConditionBtn);
        mNormalConditionBtn.setOnClickListener(v -> mPresenter.handleOnNormalConditionClick());
        mGoodConditionBtn = container.findViewById(R.id.tvGoodConditionBtn);
        mGoodConditionBtn.setOnClickListener(v -> mPresenter.handleOnGoodConditionClick());
        mPerfectConditionBtn = container.findViewById(R.id.tvPerfectConditionBtn);
        mPerfectConditionBtn.setOnClickListener(v -> mPresenter.handleOnPerfectConditionClick());
        mShowParamsBtn = container.findViewById(R.id.btnShowParams);
        mShowParamsBtn.setOnClickListener(v -> mPresenter.handleOnShowParamsClick());
        mParamsArrow = container.findViewById(R.id.ivArrow);
        mConditionPriceTv = container.findViewById(R.id.tvNormalConditionPrice);
        mConditionPriceValueTv = container.findViewById(R.id.tvNormalConditionPriceValue);
        mCharacteristicsListTv = container.findViewById(R.id.tvCharacteristicsList);
        // Normal is the default selection, so its characteristics list is shown before any button
        // is tapped.
        mCharacteristicsListTv.setText(Html.fromHtml("• Дубликат ПТС<br/>" +
                "• Более 4 окрашеных элементов<br/>" +
                "• Множественные деффекты кузовных элементов<br/>" +
                "• Пробег не соответсвует действительности<br/>" +
                "• Изменение геометрии кузова<br/>"));
        mAutoParamsLeftCl = container.findViewById(R.id.clAutoParamsLeft);
        mModelYearValueTv = container.findViewById(R.id.tvModelYearValue);
        mModelGenerationValueTv = container.findViewById(R.id.tvModelGenerationValue);
        mEngineTypeValueTv = container.findViewById(R.id.tvEngineTypeValue);
        mVolumeValueTv = container.findViewById(R.id.tvVolumeValue);
        mAutoParamsRightCl = container.findViewById(R.id.clAutoParamsRight);
        mDriveTypeValueTv = container.findViewById(R.id.tvDriveTypeValue);
        mPowerValueTv = container.findViewById(R.id.tvPowerValue);
        mMileageValueTv = container.findViewById(R.id.tvMileageValue);
        mGearBoxTypeValueTv = container.findViewById(R.id.tvGearBoxTypeValue);
    }

    /**
     * Three outcomes: mileage without VIN saves the mileage only, and mileage with a VIN key saves
     * both. Missing arguments or a missing mileage key throw UnsupportedOperationException, which
     * stops the screen from running without the data setParams and closeScreen need.
     */
    private void readExtras() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_APPRAISAL_MILEAGE) && !args.containsKey(EXTRA_VIN)) {
            mPresenter.saveMileage(args.getInt(EXTRA_APPRAISAL_MILEAGE));
        } else if (args != null && args.containsKey(EXTRA_APPRAISAL_MILEAGE) && args.containsKey(EXTRA_VIN)) {
            mPresenter.saveMileageAndVin(args.getInt(EXTRA_APPRAISAL_MILEAGE), args.getString(EXTRA_VIN));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
