/*
 * Lets the user pick a down-payment percentage and a credit term for a car before requesting
 * credit offers. The fragment is a passive view: slider changes and the offers button go to a
 * presenter, which computes amounts and calls back through the set methods to update the text. The
 * car request arrives as a Parcelable argument and is handed to the presenter once the views
 * exist. It is finally passed to the hosting activity, which must implement the host callback.
 */
package com.melritix.mytts.features.creditcalculator.creditconditionschooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.melritix.mytts.R;
import com.melritix.mytts.features.creditcalculator.CreditCalculatorHostCallback;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;

public class CreditConditionsChooserFragment extends Fragment implements CreditConditionsChooserView {

    /**
     * Bundle key for the request passed in through newInstance.
     */
    private static final String EXTRA_CREDIT_CARFIN_REQUEST = "extra_payment_credit_carfin_request";

    //region ==================== Views ===============================================================
    private TextView mBrandTv;
    private TextView mModelTv;
    private TextView mPriceTv;
    private Slider mFirstPaymentSl;
    private TextView mFirstPaymentPrice;
    private TextView mFirstPaymentPercent;
    private Slider mCreditTimeSl;
    private TextView mCreditTime;
    //endregion

    private CreditConditionsChooserPresenter mPresenter;
    private CreditCalculatorHostCallback mHostCallback;

    /**
     * Arguments survive fragment re-creation, unlike constructor parameters, so the request is
     * stored in the bundle.
     */
    public static CreditConditionsChooserFragment newInstance(GetCreditCarfinRequest request) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CREDIT_CARFIN_REQUEST, request);
        CreditConditionsChooserFragment fragment = new CreditConditionsChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fmt_credit_calculator_conditions_chooser, container, false);
        // Created before setupViews because the slider and button listeners call into it.
        mPresenter = new CreditConditionsChooserPresenter(this);
        // Views and listeners are set up before the arguments are read. When the presenter moves
        // the sliders to their starting values, the change listeners are already attached and can
        // pass those values back.
        setupViews(v);
        readArguments();
        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the callback fails at once with IllegalArgumentException,
        // not later when offers are opened.
        if (context instanceof CreditCalculatorHostCallback) {
            mHostCallback = (CreditCalculatorHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity, which means
        // openCreditOffersScreen relies on being called while attached.
        mHostCallback = null;
    }

    @Override
    public void setData(String brand, String model, Integer price) {
        mBrandTv.setText(brand);
        mModelTv.setText(model);
        // Commas from the price pattern are turned into spaces, as with the other amounts.
        mPriceTv.setText(getString(R.string.car_descriptions_patter_car_price, price).replace(",", " "));
    }

    @Override
    public void setFirstPaymentSlider(float value) {
        mFirstPaymentSl.setValue(value);
    }

    @Override
    public void setFirstPaymentPriceAndPercent(Integer price, Integer percent) {
        mFirstPaymentPercent.setText(getString(R.string.credit_calculator_first_payment_value_percent_pattern, percent));
        mFirstPaymentPrice.setText(getString(R.string.car_descriptions_patter_car_price, price).replace(",", " "));
    }

    @Override
    public void setCreditTimeSlider(float value) {
        mCreditTimeSl.setValue(value);
    }

    @Override
    public void setCreditTime(Integer time) {
        mCreditTime.setText(getString(R.string.credit_calculator_credit_time_value_pattern, time.intValue()));
    }

    @Override
    public void openCreditOffersScreen(GetCreditCarfinRequest request) {
        mHostCallback.openCreditOffersScreen(request);
    }

    //region ==================== Setup ===============================================================

    private void setupViews(View v) {
        mBrandTv = v.findViewById(R.id.tvBrand);
        mModelTv = v.findViewById(R.id.tvModel);
        mPriceTv = v.findViewById(R.id.tvPrice);
        mFirstPaymentPrice = v.findViewById(R.id.tvFirstPaymentValue);
        mFirstPaymentPercent = v.findViewById(R.id.tvFirstPaymentValuePercent);
        mCreditTime = v.findViewById(R.id.tvCreditTimeValue);

        mFirstPaymentSl = v.findViewById(R.id.slFirstPayment);
        // fromUser is ignored, so programmatic value changes are handled the same way as drags.
        mFirstPaymentSl.addOnChangeListener((slider, value, fromUser) -> mPresenter.changeFirstPaymentData(value));
        mCreditTimeSl = v.findViewById(R.id.slCreditTime);
        mCreditTimeSl.addOnChangeListener((slider, value, fromUser) -> mPresenter.setCreditTime(value));

        v.findViewById(R.id.btnShowOffers).setOnClickListener(view ->
                mPresenter.onShowOffersClick());
    }
    //endregion

    //region ==================== Utils ===============================================================

    private void readArguments() {
        Bundle args = getArguments();
        // The presenter's price and request are set only here, and slider and offers events assume
        // this has run.
        if (args != null && args.containsKey(EXTRA_CREDIT_CARFIN_REQUEST)) {
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_CREDIT_CARFIN_REQUEST));
        }
    }
    //endregion

}
