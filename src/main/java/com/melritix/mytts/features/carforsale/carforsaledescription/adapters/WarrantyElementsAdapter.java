/*
 * Binds the warranty strings that WarrantyElementsFragment shows, one WarrantyElementsHolder per
 * string, and passes a Context to each holder for its own use.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carforsale.carforsaledescription.holders.WarrantyElementsHolder;

import java.util.List;

public class WarrantyElementsAdapter extends RecyclerView.Adapter<WarrantyElementsHolder> {

    /**
     * The Context comes from the fragment and is passed unchanged to every bind.
     */
    private final Context mContext;
    private List<String> mWarrantyElements;

    public WarrantyElementsAdapter(Context context, List<String> warrantyElements) {
        mContext = context;
        mWarrantyElements = warrantyElements;
    }

    @NonNull
    @Override
    public WarrantyElementsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return WarrantyElementsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull WarrantyElementsHolder holder, int position) {
        // Each row binds the single string at its position.
        holder.bindView(mContext, mWarrantyElements.get(position));
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed from the fragment, which is held by reference
        // rather than copied.
        return mWarrantyElements.size();
    }
}
