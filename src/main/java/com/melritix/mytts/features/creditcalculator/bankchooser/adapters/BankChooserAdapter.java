/*
 * Shows a list of banks as checkable rows and keeps a shared selection list in step with taps. The
 * adapter holds the lists it is given by reference, so callers see selection changes directly.
 * Each holder receives the same click listener, which toggles a bank and asks RecyclerView to
 * rebind just that row.
 */
package com.melritix.mytts.features.creditcalculator.bankchooser.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Bank;

import java.util.List;

public class BankChooserAdapter extends RecyclerView.Adapter<BankChooserHolder> {

    private List<Bank> mBankList;
    private List<Bank> mSelectedBanks;


    /**
     * Toggles membership with contains and remove, so matching follows Bank's equals, and sets the
     * bank's checked flag to match.
     */
    private final BankCheckClickListener mBankCheckClickListener = adapterPosition -> {
        if (mSelectedBanks.contains(mBankList.get(adapterPosition))) {
            mSelectedBanks.remove(mBankList.get(adapterPosition));
            mBankList.get(adapterPosition).setChecked(false);
        } else {
            mSelectedBanks.add(mBankList.get(adapterPosition));
            mBankList.get(adapterPosition).setChecked(true);
        }
        // Rebinding lets the holder reset the checkbox from the updated selection list.
        notifyItemChanged(adapterPosition);
    };

    public BankChooserAdapter(List<Bank> bankList, List<Bank> selectedBanks) {
        mBankList = bankList;
        mSelectedBanks = selectedBanks;
    }

    @NonNull
    @Override
    public BankChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BankChooserHolder.buildForParent(parent, mBankCheckClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BankChooserHolder holder, int position) {
        holder.bindView(mBankList, mSelectedBanks);
    }

    @Override
    public int getItemCount() {
        return mBankList.size();
    }

    public interface BankCheckClickListener {
        void onBankChosen(int position);
    }

}
