/*
 * Shows discount details in an expanded bottom sheet, either as a breakdown for a used car or as
 * plain text for a new one. show puts both inputs into the fragment arguments, onCreate reads them
 * back, and onViewCreated binds the views before showDiscountInfo fills them. A non-null
 * CarDescriptions takes precedence; the text is used only when it is absent and the text is
 * non-empty. The sheet is expanded, and made to dismiss on collapse, by the same layout listener
 * and callback pattern the carfin request dialog uses.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.models.CarDescriptions;

public class DiscountFragment extends BottomSheetDialogFragment {
    private static final String EXTRA_CAR_DESCRIPTIONS = "extra_car_descriptions";
    private static final String EXTRA_NEW_AUTO_DISCOUNT_DESC = "extra_new_auto_discount_desc";

    private CarDescriptions mCarDescriptions;
    private String mNewAutoDiscountDesc;
    private ConstraintLayout mUsedAutoCl;
    private TextView mCreditDiscountLabelTv;
    private TextView mCreditDiscountValueTv;
    private TextView mTradeInDiscountLabelTv;
    private TextView mTradeInDiscountValueTv;
    private TextView mDiscountSumLabelTv;
    private TextView mDiscountSumValueTv;
    private TextView mTotalValueTv;
    private TextView mNewAutoDiscountDescTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment must be started through show,
        // which always sets arguments. Either value may still be null.
        mCarDescriptions = getArguments().getParcelable(EXTRA_CAR_DESCRIPTIONS);
        mNewAutoDiscountDesc = getArguments().getString(EXTRA_NEW_AUTO_DISCOUNT_DESC);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_car_for_sale_discount_info, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must come first, because showDiscountInfo writes into the views it looks up.
        setupViews(view);
        showDiscountInfo();
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null)
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDestroyView();
    }

    /**
     * Rows whose value is missing or cannot be parsed are hidden rather than shown empty. If both
     * inputs are null, or the text is empty, neither branch runs and the layout keeps its default
     * visibility.
     */
    private void showDiscountInfo() {
        if (mCarDescriptions != null) {
            long creditDiscountSum = 0;
            long tradeInDiscountSum = 0;

            mNewAutoDiscountDescTv.setVisibility(View.GONE);
            mUsedAutoCl.setVisibility(View.VISIBLE);

            if (mCarDescriptions.getCreditDiscountString() != null && !mCarDescriptions.getCreditDiscountString().isEmpty()) {
                try {
                    // The long parse feeds the total, while the int parse feeds the text. For
                    // "3000000000" the long parse succeeds but Integer.parseInt throws. The row is
                    // then hidden, yet 3000000000 is already in creditDiscountSum.
                    creditDiscountSum = Long.parseLong(mCarDescriptions.getCreditDiscountString());
                    // Any comma in the formatted text becomes a space, so a grouped 150,000 reads
                    // 150 000.
                    mCreditDiscountValueTv.setText(getString(R.string.car_for_sale_pattern_car_discount, Integer.parseInt(mCarDescriptions.getCreditDiscountString())).replace(",", " "));
                } catch (NumberFormatException e) {
                    mCreditDiscountLabelTv.setVisibility(View.GONE);
                    mCreditDiscountValueTv.setVisibility(View.GONE);
                }
            } else {
                mCreditDiscountLabelTv.setVisibility(View.GONE);
                mCreditDiscountValueTv.setVisibility(View.GONE);
            }

            if (mCarDescriptions.getTradeinDiscountString() != null && !mCarDescriptions.getTradeinDiscountString().isEmpty()) {
                try {
                    // Parsed in the same way as the credit discount, with the same split between
                    // the long sum and the int text.
                    tradeInDiscountSum = Long.parseLong(mCarDescriptions.getTradeinDiscountString());
                    mTradeInDiscountValueTv.setText(getString(R.string.car_for_sale_pattern_car_discount, Integer.parseInt(mCarDescriptions.getTradeinDiscountString())).replace(",", " "));
                } catch (NumberFormatException e) {
                    mTradeInDiscountLabelTv.setVisibility(View.GONE);
                    mTradeInDiscountValueTv.setVisibility(View.GONE);
                }
            } else {
                mTradeInDiscountLabelTv.setVisibility(View.GONE);
                mTradeInDiscountValueTv.setVisibility(View.GONE);
            }

            // Either non-zero discount shows the total row. On booleans, '|' gives the same result
            // as '||', except that both sides are always evaluated. Example: credit "50000" with
            // an empty trade-in gives a total of 50000.
            if (tradeInDiscountSum != 0 | creditDiscountSum != 0) {
                long totalDiscountSum = creditDiscountSum + tradeInDiscountSum;
                try {
                    // The total goes through a string and an int parse, so a sum above
                    // Integer.MAX_VALUE hides the total row instead of wrapping around.
                    mDiscountSumValueTv.setText(getString(R.string.car_for_sale_pattern_car_discount, Integer.parseInt(String.valueOf(totalDiscountSum))).replace(",", " "));

                } catch (NumberFormatException e) {
                    mDiscountSumLabelTv.setVisibility(View.GONE);
                    mDiscountSumValueTv.setVisibility(View.GONE);
                }
            } else {
                mDiscountSumLabelTv.setVisibility(View.GONE);
                mDiscountSumValueTv.setVisibility(View.GONE);
            }

            try {
                // A null or non-numeric sale price makes Integer.parseInt throw
                // NumberFormatException, so the total keeps whatever text the layout gives it.
                mTotalValueTv.setText(getString(R.string.car_descriptions_patter_car_price, Integer.parseInt(mCarDescriptions.getPriceSaleString())).replace(",", " "));
            } catch (NumberFormatException e) {
                //ignore
            }

        } else if (mNewAutoDiscountDesc != null && !mNewAutoDiscountDesc.isEmpty()) {
            // Swaps the used-car breakdown for the new-car text.
            mUsedAutoCl.setVisibility(View.GONE);
            mNewAutoDiscountDescTv.setVisibility(View.VISIBLE);
            mNewAutoDiscountDescTv.setText(mNewAutoDiscountDesc);
        }
    }

    /**
     * The discount is passed in the fragment's arguments, which onCreate reads, so a fragment
     * recreated by the system shows it again.
     */
    public void show(FragmentManager fragmentManager, CarDescriptions carDescriptions, String newAutoDiscountDesc) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_DESCRIPTIONS, carDescriptions);
        args.putString(EXTRA_NEW_AUTO_DISCOUNT_DESC, newAutoDiscountDesc);
        // Arguments must be set before super.show adds the fragment, so that onCreate can read
        // them.
        setArguments(args);
        super.show(fragmentManager, DiscountFragment.class.getName());
    }

    private void setupViews(View view) {
        mUsedAutoCl = view.findViewById(R.id.clUsedAutoDiscount);
        mCreditDiscountLabelTv = view.findViewById(R.id.tvCreditDiscountLabel);
        mCreditDiscountValueTv = view.findViewById(R.id.tvCreditDiscountValue);
        mTradeInDiscountLabelTv = view.findViewById(R.id.tvTradeInDiscountLabel);
        mTradeInDiscountValueTv = view.findViewById(R.id.tvTradeInDiscountValue);
        mDiscountSumLabelTv = view.findViewById(R.id.tvSumLabel);
        mDiscountSumValueTv = view.findViewById(R.id.tvSumValue);
        mTotalValueTv = view.findViewById(R.id.tvTotalValue);
        mNewAutoDiscountDescTv = view.findViewById(R.id.tvNewAutoDiscountDesc);

        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvBtnAlright).setOnClickListener(v -> dismiss());
    }

    /**
     * Collapsing the sheet dismisses the dialog. With the peek height of 0 set by the layout
     * listener, a drag down closes the sheet rather than leaving it partly visible.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                        dismiss();
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    /**
     * Runs after each layout pass, once the dialog's design_bottom_sheet container can be found.
     * It attaches the collapse callback, opens the sheet fully and sets the peek height to 0.
     * onDestroyView removes it so it does not outlive the view.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        BottomSheetDialog dialog = ((BottomSheetDialog) getDialog());
        if (dialog != null) {
            FrameLayout sheet = dialog.findViewById(com.melritix.mytts.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };
}
