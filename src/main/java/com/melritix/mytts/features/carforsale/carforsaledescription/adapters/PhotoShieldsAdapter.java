/*
 * Shows shield badges over a photo, optionally together with a discount word. When a discount word
 * is given, it adds one row past the shields and switches binding to the three-argument bindView,
 * which receives the list, the word and the position.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carforsale.carforsaledescription.holders.PhotoShieldsHolder;
import com.melritix.mytts.models.carforsale.Shields;

import java.util.List;

public class PhotoShieldsAdapter extends RecyclerView.Adapter<PhotoShieldsHolder> {

    private List<Shields> mShields;
    /**
     * Null unless the second constructor ran with a non-null word; its presence alone decides the
     * row count and which bind overload runs.
     */
    private String mDiscountWord;

    public PhotoShieldsAdapter(List<Shields> shields) {
        mShields = shields;
    }

    public PhotoShieldsAdapter(List<Shields> shields, String discountWord) {
        mShields = shields;
        mDiscountWord = discountWord;
    }

    @NonNull
    @Override
    public PhotoShieldsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoShieldsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoShieldsHolder holder, int position) {
        if (mDiscountWord != null) {
            holder.bindView(mShields, mDiscountWord, position);
        } else {
            holder.bindView(mShields, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 shields with a discount word give 4 rows, so positions 0 to 3 reach the
        // holder and position 3 has no shield in the list; without a word there are 3 rows.
        return mDiscountWord != null ? mShields.size() + 1 : mShields.size();
    }
}
