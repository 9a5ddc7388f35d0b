/*
 * Binds one service row from a list of Good items, and lets a tap on the general-information area
 * expand or collapse a details section. View references are found once in the constructor.
 * bindView reads the entry at the holder's adapter position and writes amounts through trimString
 * and the rub_pattern_string resource. It also hides or restores the unit-price row depending on
 * the item's type. Taps go through toggleCharactersLayout, which keeps the collapse flag on the
 * holder between taps.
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
import com.melritix.mytts.utils.AnimationUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BillsDetailsServicesHolder extends RecyclerView.ViewHolder {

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
     * True until the first tap; bindView leaves it alone, so the state stays with the holder
     * across rebinds.
     */
    private boolean isCharactersCollapsed = true;

    public BillsDetailsServicesHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
     * passed only for layout params.
     */
    public static BillsDetailsServicesHolder buildForParent(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_bills_details_list,
                parent, false);

        return new BillsDetailsServicesHolder(v);
    }

    /**
     * Called once from the constructor, so binds never repeat these lookups.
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

    public void bindView(List<Good> servicesList) {
        // On an empty list no text is written, but the click listener below is still set.
        if (!servicesList.isEmpty()) {
            mBillTitle.setText(servicesList.get(getAdapterPosition()).getItem());
            mBillPrice.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(servicesList.get(getAdapterPosition()).getTotal())));
            mQuantityValue.setText(servicesList.get(getAdapterPosition()).getQuantity());
            // Only a type of exactly "s" hides the unit price; the value, label and divider go
            // GONE together, so the row takes no space.
            if (servicesList.get(getAdapterPosition()).getType().equals("s")) {
                mPriceValue.setVisibility(View.GONE);
                mPriceLabel.setVisibility(View.GONE);
                mPriceDivider.setVisibility(View.GONE);
            } else {
                // Recycled views may have the price row hidden
                mPriceValue.setVisibility(View.VISIBLE);
                mPriceLabel.setVisibility(View.VISIBLE);
                mPriceDivider.setVisibility(View.VISIBLE);
                mPriceValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                        trimString(servicesList.get(getAdapterPosition()).getPrice())));
            }
            mSumValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(servicesList.get(getAdapterPosition()).getSum())));
            mDiscountValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(servicesList.get(getAdapterPosition()).getDiscount())));
            mSumWithDiscountValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(servicesList.get(getAdapterPosition()).getTotal())));
            mTaxValue.setText(itemView.getContext().getString(R.string.rub_pattern_string,
                    trimString(servicesList.get(getAdapterPosition()).getTaxSum())));
        }

        // Replaces any listener from an earlier bind of this recycled holder.
        mBillGeneralInformationLayout.setOnClickListener(view -> toggleCharactersLayout());
    }

    private void toggleCharactersLayout() {
        // Stores toggleLayout's result, so taps alternate between expanding and collapsing.
        isCharactersCollapsed = toggleLayout(mCharactersLayout, mCharactersChevron, isCharactersCollapsed);
    }

    // Layout collapse\expand util
    public boolean toggleLayout(View layout, View imageView, boolean isExpanded) {
        // A true flag, which is what isCharactersCollapsed holds at first, expands the section,
        // turns the arrow with true and returns false; a false flag collapses it, turns the arrow
        // with false and returns true.
        if (isExpanded) {
            AnimationUtils.expand(layout);
            AnimationUtils.toggleArrow(imageView, true);
            isExpanded = false;
        } else {
            AnimationUtils.collapse(layout);
            AnimationUtils.toggleArrow(imageView, false);
            isExpanded = true;
        }
        return isExpanded;
    }

    private String trimString(String value) {
        // An exact "0" is returned as is, without parsing.
        if (value != null && value.equals("0")) {
            return "0";
        }

        // Kept when parsing fails, so null or text that is not a number both yield "0".
        String valueToString = "0";

        try {
            // Keeps at most two decimals and drops trailing zeros, with the separator from the
            // default locale: "100.10" gives "100.1" and "45" stays "45".
            valueToString = new DecimalFormat("#.##").format(Double.parseDouble(value));
        } catch (Exception e) {
        }
        return valueToString;
    }
}
