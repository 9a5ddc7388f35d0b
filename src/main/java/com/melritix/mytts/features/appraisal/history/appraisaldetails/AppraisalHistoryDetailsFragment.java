/*
 * Shows one saved car appraisal, handed in as an AppraisalListItem through the fragment arguments.
 * newInstance puts the item into a Bundle. In onViewCreated, readExtras passes it to the
 * presenter, and dispatchCreate sends it back through setParams, which fills the text views found
 * by setupViews and shows "-" for most missing values. The host activity must implement
 * AppraisalAutoHostCallback. The fragment uses it to set the toolbar title, to show the delete
 * icon only while it is resumed, and to leave the screen in closeScreen.
 */
package com.melritix.mytts.features.appraisal.history.appraisaldetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;

public class AppraisalHistoryDetailsFragment extends AppraisalAutoBaseFragment implements AppraisalHistoryDetailsView {
    /**
     * The key that newInstance writes the item under and readExtras reads it from, so both must
     * use this same constant.
     */
    private static final String EXTRA_APPRAISAL_HISTORY_DETAILS = "extra_appraisal_history_details";
    private TextView mParamsTitleTv;
    private TextView mAutoVinValueTv;
    private TextView mAutoPriceValueTv;
    private TextView mAppraisalDateValueTv;
    private TextView mNormalConditionPriceValueTv;
    private TextView mPerfectConditionPriceValueTv;
    private TextView mGoodConditionPriceValueTv;
    private TextView mModelYearValueTv;
    private TextView mModelGenerationValueTv;
    private TextView mEngineTypeValueTv;
    private TextView mVolumeValueTv;
    private TextView mDriveTypeValueTv;
    private TextView mPowerValueTv;
    private TextView mMileageValueTv;
    private TextView mGearBoxTypeValueTv;

    /**
     * Set in onAttach, which fails if the host does not implement the callback, so later lifecycle
     * methods use it without a null check.
     */
    private AppraisalAutoHostCallback mHostCallback;
    /**
     * Created in onViewCreated, so readExtras and closeScreen only work after the view exists.
     */
    private AppraisalHistoryDetailsPresenter mPresenter;

    /**
     * The supported way to create this screen: a fragment built without these arguments makes
     * readExtras throw UnsupportedOperationException.
     */
    public static AppraisalHistoryDetailsFragment newInstance(AppraisalListItem appraisalListItem) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_APPRAISAL_HISTORY_DETAILS, appraisalListItem);

        AppraisalHistoryDetailsFragment fragment = new AppraisalHistoryDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_history_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the presenter must exist before readExtras stores the item in it.
        // setupViews must run before dispatchCreate because setParams writes into the views it
        // looks up. readExtras must also come first, or setParams would receive a null item.
        mPresenter = new AppraisalHistoryDetailsPresenter(this);
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host type is checked at attach time so a wrong host fails at once with
        // IllegalArgumentException rather than later at the first callback.
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void onResume() {
        // The delete icon is shown only between onResume and onPause, so it disappears as soon as
        // this screen stops being in the foreground.
        mHostCallback.showDeleteIcon(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        mHostCallback.showDeleteIcon(false);
        super.onPause();
    }

    @Override
    public void closeScreen() {
        // Leaving the screen is left to the host through onCityChosen.
        mHostCallback.onCityChosen();
    }

    @Override
    public void setParams(AppraisalListItem appraisalListItem) {
        // The title resource is a format string filled with the region name, or "-" when the item
        // has none.
        mParamsTitleTv.setText(String.format(getString(R.string.car_appraisal_params_title), (appraisalListItem.getRegionName() == null ? "-" : appraisalListItem.getRegionName())));

        // VIN row cases: VIN, brand "A" and model "B" give "A, B"; VIN only gives the VIN; brand
        // and model without VIN give "A B" with no comma; otherwise the row keeps its layout text.
        if (appraisalListItem.getVin() != null && (appraisalListItem.getBrand() != null && appraisalListItem.getModel() != null)) {
            mAutoVinValueTv.setText(String.format("%s, %s", appraisalListItem.getBrand(), appraisalListItem.getModel()));
        } else if (appraisalListItem.getVin() != null) {
            mAutoVinValueTv.setText(appraisalListItem.getVin());
        } else if (appraisalListItem.getBrand() != null && appraisalListItem.getModel() != null) {
            mAutoVinValueTv.setText(String.format("%s %s", appraisalListItem.getBrand(), appraisalListItem.getModel()));
        }

        // The price range is written only when a price exists, using the normal value as the low
        // end and the excellent value as the high end; without a price the view is left unchanged.
        if (appraisalListItem.getPrice() != null) {
            mAutoPriceValueTv.setText(String.format("≈ от %s ₽ до %s ₽", appraisalListItem.getPrice().getNormal(), appraisalListItem.getPrice().getExcellent()));
        }

        // From here on, each field falls back to "-" when its source is null; for the parameter
        // fields that means either the params object or the single value being null.
        mAppraisalDateValueTv.setText(appraisalListItem.getDateCreate() == null ? "-" : appraisalListItem.getDateCreate());

        mNormalConditionPriceValueTv.setText(String.valueOf(appraisalListItem.getPrice() == null ? "-" : appraisalListItem.getPrice().getNormal()));
        mGoodConditionPriceValueTv.setText(String.valueOf(appraisalListItem.getPrice() == null ? "-" : appraisalListItem.getPrice().getGood()));
        mPerfectConditionPriceValueTv.setText(String.valueOf(appraisalListItem.getPrice() == null ? "-" : appraisalListItem.getPrice().getExcellent()));
        mModelYearValueTv.setText(appraisalListItem.getParams() == null || appraisalListItem.getParams().getYear() == null ? "-" : String.valueOf(appraisalListItem.getParams().getYear()));
        mModelGenerationValueTv.setText(appraisalListItem.getParams() == null || appraisalListItem.getParams().getGeneration() == null ? "-" : String.valueOf(appraisalListItem.getParams().getGeneration()));
        mEngineTypeValueTv.setText(appraisalListItem.getParams() == null || appraisalListItem.getParams().getEngine() == null ? "-" : String.valueOf(appraisalListItem.getParams().getEngine()));
        // Same null rule as the other parameter rows, written as an if/else; a volume that is
        // present is shown via String.valueOf.
        if (appraisalListItem.getParams() != null && appraisalListItem.getParams().getVolume() != null) {
            mVolumeValueTv.setText(String.valueOf(appraisalListItem.getParams().getVolume()));
        } else {
            mVolumeValueTv.setText("-");
        }
        mDriveTypeValueTv.setText(appraisalListItem.getParams() == null || appraisalListItem.getParams().getDrive() == null ? "-" : String.valueOf(appraisalListItem.getParams().getDrive()));
        mMileageValueTv.setText(String.valueOf(appraisalListItem.getMileage() == null ? "-" : appraisalListItem.getMileage()));
        mPowerValueTv.setText(appraisalListItem.getParams() == null || appraisalListItem.getParams().getPower() == null ? "-" : String.valueOf(appraisalListItem.getParams().getPower()));
        mGearBoxTypeValueTv.setText(appraisalListItem.getParams() == null || appraisalListItem.getParams().getGear() == null ? "-" : String.valueOf(appraisalListItem.getParams().getGear()));
    }

    private void setupViews(View v) {
        // Needs mHostCallback, which onAttach has set by the time onViewCreated runs.
        mHostCallback.setupToolbar(R.string.car_appraisal_result_screen_title);

        mParamsTitleTv = v.findViewById(R.id.tvParamsTitle);
        mAutoVinValueTv = v.findViewById(R.id.tvAutoVinValue);
        mAutoPriceValueTv = v.findViewById(R.id.tvAutoPriceValue);
        mAppraisalDateValueTv = v.findViewById(R.id.tvAppraisalDateValue);
        mNormalConditionPriceValueTv = v.findViewById(R.id.tvNormalConditionPriceValue);
        mGoodConditionPriceValueTv = v.findViewById(R.id.tvGoodConditionPriceValue);
        mPerfectConditionPriceValueTv = v.findViewById(R.id.tvPerfectConditionPriceValue);
        mModelYearValueTv = v.findViewById(R.id.tvModelYearValue);
        mModelGenerationValueTv = v.findViewById(R.id.tvModelGenerationValue);
        mEngineTypeValueTv = v.findViewById(R.id.tvEngineTypeValue);
        mVolumeValueTv = v.findViewById(R.id.tvVolumeValue);
        mDriveTypeValueTv = v.findViewById(R.id.tvDriveTypeValue);
        mPowerValueTv = v.findViewById(R.id.tvPowerValue);
        mMileageValueTv = v.findViewById(R.id.tvMileageValue);
        mGearBoxTypeValueTv = v.findViewById(R.id.tvGearBoxTypeValue);
    }

    private void readExtras() {
        // Reads the item stored by newInstance and hands it to the presenter; missing arguments or
        // a missing key throw, so the screen never renders without data.
        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_APPRAISAL_HISTORY_DETAILS)) {
            mPresenter.saveScreenData(args.getParcelable(EXTRA_APPRAISAL_HISTORY_DETAILS));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
