/*
 * Lists credit offers, one row per CarCredit entry, by inflating a CarCreditHolder for each row
 * and filling it from the entry at the bound position. The list reference passed in is kept as is,
 * so the row count follows the list's size at each query.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.credit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.CarCredit;

import java.util.List;

public class CarCreditAdapter extends RecyclerView.Adapter<CarCreditHolder> {

    private List<CarCredit> mCredits;

    public CarCreditAdapter(List<CarCredit> credits) {
        mCredits = credits;
    }

    @Override
    public CarCreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarCreditHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(CarCreditHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so this get stays within the list.
        holder.bindView(mCredits.get(position));
    }

    @Override
    public int getItemCount() {
        return mCredits.size();
    }

}
