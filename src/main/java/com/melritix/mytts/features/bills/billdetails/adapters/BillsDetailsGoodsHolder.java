/*
 * Binds one bill row to either a vehicle or a good, and lets a tap on the row's
 * general-information area expand or collapse a details section. View references are looked up
 * once in the constructor. bindView then maps the holder's adapter position onto the vehicle list
 * first and the goods list after it, writing each amount through trimString and the
 * rub_pattern_string resource. A tap runs toggleCharactersLayout, which feeds the holder's flag
 * into toggleLayout and stores the flipped value it returns, so the flag carries state between
 * taps on the same holder.
 */
package com.melritix.mytts.features.bills.billdetails.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Good;
import com.melritix.mytts.models.Vehicle;
import com.melritix.mytts.utils.AnimationUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BillsDetailsGoodsHolder extends RecyclerView.ViewHolder {

    private TextView mBillTitle;
    private TextView mBillPrice;
    private TextView mQuantityValue;
    private TextView mPriceValue;
    private TextView mSumValue;
    private TextView mDiscountValue;
    private TextView mSumWithDiscountValue;
    private TextView mTaxValue;
    private TextView mPriceLabel;
    private ConstraintLayout mCharactersLayout;
    private ConstraintLayout mBillGeneralInformationLayout;
    private ImageView mCharactersChevron;
    private View mPriceDivider;

    /**
     * Starts true, so the first tap expands the section; bindView never touches it, so the state
     * belongs to the holder, not to the item it currently shows.
     */
    private boolean isCharactersCollapsed = true;

    public BillsDetailsGoodsHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    /**
     * Inflates with the parent so its layout params apply, but with attachToRoot false because
     * RecyclerView attaches the row view itself.
     */
    public static BillsDetailsGoodsHolder buildForParent(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_bills_details_list,
                parent, false);

        return new BillsDetailsGoodsHolder(v);
    }

    /**
     * Runs once per holder from the constructor, so every bind reuses these references instead of
     * searching the view tree again.
     */
    private void setupViews(View itemView) {
        mBillTitle = itemView.findViewById(R.id.tvBillTitle);
        mBillPrice = itemView.findViewById(R.id.tvBillPrice);
        mQuantityValue = itemView.findViewById(R.id.tvQuantityValue);
        mPriceValue = itemView.findViewById(R.id.tvPriceValue);
        mPriceLabel = itemView.findViewById(R.id.tvPrice);
        mSumValue = itemView.findViewById(R.id.tvSumValue);
        mDiscountValue = itemView.findViewById(R.id.tvDiscountValue);
        mSumWithDiscountValue = itemView.findViewById(R.id.tvSumWithDiscountValue);
        mTaxValue = itemView.findViewById(R.id.tvTaxValue);
        mPriceDivider = itemView.findViewById(R.id.view5);
        mCharactersLayout = itemView.findViewById(R.id.layoutCharacters);
        mCharactersChevron = itemView.findViewById(R.id.chevronCharacters);
        mBillGeneralInformationLayout = itemView.findViewById(R.id.billGeneralInformationLayout);
    }

    /**
     * Adapter positions cover the vehicles first, then the goods; binds the vehicle at this
     * holder's adapter position, or else the good at that position less the vehicle count.
     */
    public void bindView(List<Good> goodsList, List<Vehicle> vehicleList) {
        // Positions below the vehicle count are vehicles; the rest are goods, offset by that count.
        if (getAdapterPosition() < vehicleList.size()) {
            mBillTitle.setText(vehicleList.get(getAdapterPosition()).getVehicle());
            // The header amount and the sum-with-discount field below both show getTotal.
            mBillPrice.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(vehicleList.get(getAdapterPosition()).getTotal())));
            mQuantityValue.setText(vehicleList.get(getAdapterPosition()).getQuantity());
            mPriceValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(vehicleList.get(getAdapterPosition()).getPrice())));
            mSumValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(vehicleList.get(getAdapterPosition()).getSum())));
            mDiscountValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(vehicleList.get(getAdapterPosition()).getDiscount())));
            mSumWithDiscountValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(vehicleList.get(getAdapterPosition()).getTotal())));
            mTaxValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(vehicleList.get(getAdapterPosition()).getTaxSum())));
        }

        // This test is the complement of the one above, so exactly one branch runs; with 2
        // vehicles, position 3 binds goods index 1.
        if (getAdapterPosition() >= vehicleList.size()) {
            int goodPosition = getAdapterPosition() - vehicleList.size();
            mBillTitle.setText(goodsList.get(goodPosition).getItem());
            mBillPrice.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(goodsList.get(goodPosition).getTotal())));
            mQuantityValue.setText(goodsList.get(goodPosition).getQuantity());
            mPriceValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(goodsList.get(goodPosition).getPrice())));
            mSumValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(goodsList.get(goodPosition).getSum())));
            mDiscountValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(goodsList.get(goodPosition).getDiscount())));
            mSumWithDiscountValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(goodsList.get(goodPosition).getTotal())));
            mTaxValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(goodsList.get(goodPosition).getTaxSum())));
        }

        // Set on every bind; setOnClickListener replaces the previous listener, so a recycled row
        // never holds more than one.
        mBillGeneralInformationLayout.setOnClickListener(view -> toggleCharactersLayout());
    }

    private void toggleCharactersLayout() {
        // The current flag goes in and toggleLayout's result replaces it, so consecutive taps
        // alternate expand, collapse, expand.
        isCharactersCollapsed = toggleLayout(mCharactersLayout, mCharactersChevron, isCharactersCollapsed);
    }

    // Layout collapse\expand util
    public boolean toggleLayout(View layout, View imageView, boolean isExpanded) {
        // A true flag, as passed from isCharactersCollapsed, expands the layout, passes true to
        // toggleArrow and returns false; a false flag collapses it, passes false and returns true.
        if (isExpanded) {
            AnimationUtils.expand(layout);
            AnimationUtils.toggleArrow(imageView, isExpanded);
            isExpanded = false;
        } else {
            AnimationUtils.collapse(layout);
            AnimationUtils.toggleArrow(imageView, isExpanded);
            isExpanded = true;
        }
        return isExpanded;
    }

    private String trimString(String value) {
        // An exact "0" is returned without parsing.
        if (value != null && value.equals("0")) {
            return "0";
        }

        // This default is what comes back when parsing fails, including for null, on which
        // parseDouble throws.
        String valueToString = "0";

        try {
            // "#.##" keeps at most two decimals and drops trailing zeros, using the default
            // locale's separator: "12.50" gives "12.5", "7.00" gives "7", and "3.456" rounds to
            // "3.46".
            valueToString = new DecimalFormat("#.##").format(Double.parseDouble(value));
        } catch (Exception e) {
        }
        return valueToString;
    }
}
