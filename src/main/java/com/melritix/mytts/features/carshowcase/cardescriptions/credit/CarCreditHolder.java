/*
 * Holds the views of one credit-offer row and copies a CarCredit's bank name, credit type, credit
 * sum, monthly payment and rate into them. The constructor looks the views up once through
 * setupViews, so bindView only sets text. It can therefore run again each time RecyclerView
 * recycles the row for another offer.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CarCredit;

public class CarCreditHolder extends RecyclerView.ViewHolder {
    private TextView mBankTitle;
    private TextView mCreditType;
    private TextView mCreditSum;
    private TextView mMonthPayment;
    private TextView mCreditRate;
    private CheckBox mChoose;

    public CarCreditHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    /**
     * Inflates the row without attaching it to the parent, leaving attachment to RecyclerView,
     * then wraps it in a new holder.
     */
    public static CarCreditHolder buildForParent(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.li_carshowcase_item_propositions, parent, false);
        return new CarCreditHolder(view);
    }

    /**
     * Every text field is rewritten on each bind, so a recycled row never shows a previous offer's
     * values.
     */
    public void bindView(final CarCredit carCredit) {
        mBankTitle.setText(carCredit.getBankName());
        mCreditType.setText(carCredit.getCreditType());
        mCreditSum.setText(carCredit.getCreditSum());
        mMonthPayment.setText(carCredit.getSumByMonth());
        mCreditRate.setText(carCredit.getBankRate());

    }

    /**
     * The lookups need the inflated row to contain all these ids. Monthly payment and rate are
     * written into the views with ids tvCreditSumTitle and tvCreditRateTitle.
     */
    private void setupViews(View view) {
        mBankTitle = view.findViewById(R.id.tvbankTitle);
        mCreditType = view.findViewById(R.id.tvCreditType);
        mCreditSum = view.findViewById(R.id.tvCreditSum);
        mMonthPayment = view.findViewById(R.id.tvCreditSumTitle);
        mCreditRate = view.findViewById(R.id.tvCreditRateTitle);
        mChoose = view.findViewById(R.id.chboxBank);

    }
}
