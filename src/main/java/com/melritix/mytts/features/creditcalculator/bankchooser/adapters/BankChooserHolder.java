/*
 * Inflates and fills one bank row with the bank title, program, amount, payment and rate, and
 * reports taps back to the adapter's listener. Data is read at the holder's current adapter
 * position rather than the position argument. The checkbox state comes from the selection list and
 * is not stored here.
 */
package com.melritix.mytts.features.creditcalculator.bankchooser.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Bank;

import java.util.List;

public class BankChooserHolder extends RecyclerView.ViewHolder {

    private BankChooserAdapter.BankCheckClickListener mClickListener;
    private TextView mBankTitle;
    private TextView mCreditProgramTitle;
    private TextView mCreditSum;
    private TextView mMonthlyPayment;
    private TextView mPercent;
    private CheckBox mBankCheckBox;

    public BankChooserHolder(View itemView, BankChooserAdapter.BankCheckClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row view itself.
     */
    public static BankChooserHolder buildForParent(ViewGroup parent, BankChooserAdapter.BankCheckClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_bank, parent, false);
        return new BankChooserHolder(itemView, clickListener);
    }

    private void setupViews(View v) {
        mBankTitle = v.findViewById(R.id.tvBankTitle);
        mCreditProgramTitle = v.findViewById(R.id.tvCreditProgramTitle);
        mCreditSum = v.findViewById(R.id.tvCreditSum);
        mMonthlyPayment = v.findViewById(R.id.tvMonthlyPayment);
        mPercent = v.findViewById(R.id.tvPercent);
        mBankCheckBox = v.findViewById(R.id.cbBank);
    }

    public void bindView(List<Bank> bankList, List<Bank> selectedBanks) {
        // Listeners are set on every bind. Both the row and the checkbox forward the current
        // adapter position, so a tap on either toggles the same bank.
        itemView.setOnClickListener(v -> mClickListener.onBankChosen(getAdapterPosition()));
        mBankCheckBox.setOnClickListener(v -> mClickListener.onBankChosen(getAdapterPosition()));
        // Each text is set only when its field is non-null.
        if (bankList.get(getAdapterPosition()) != null) {
            if (bankList.get(getAdapterPosition()).getBankTitle() != null) {
                mBankTitle.setText(bankList.get(getAdapterPosition()).getBankTitle());
            }
            if (bankList.get(getAdapterPosition()).getTitle() != null) {
                mCreditProgramTitle.setText(bankList.get(getAdapterPosition()).getTitle());
            }
            if (bankList.get(getAdapterPosition()).getCreditAmount() != null) {
                // intValue drops any fraction, and any commas the format pattern yields become
                // spaces, so 1,200,000 would display as 1 200 000.
                mCreditSum.setText(itemView.getContext().getString(R.string.credit_calculator_credit_sum_pattern, bankList.get(getAdapterPosition()).getCreditAmount().intValue()).replace(",", " "));
            }
            if (bankList.get(getAdapterPosition()).getPayment() != null) {
                mMonthlyPayment.setText(itemView.getContext().getString(R.string.rub_pattern_long, bankList.get(getAdapterPosition()).getPayment().intValue()).replace(",", " "));
            }
            if (bankList.get(getAdapterPosition()).getInterestRate() != null) {
                mPercent.setText(itemView.getContext().getString(R.string.credit_calculator_percent_pattern, bankList.get(getAdapterPosition()).getInterestRate()));
            }

            // A checkbox click has already flipped the box itself, so this line resets it to
            // whatever the selection list says after the toggle.
            mBankCheckBox.setChecked(selectedBanks.contains(bankList.get(getAdapterPosition())));
        }
    }

}
