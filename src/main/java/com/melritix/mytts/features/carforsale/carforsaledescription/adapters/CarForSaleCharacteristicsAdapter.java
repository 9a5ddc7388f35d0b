/*
 * Binds a list of string maps to rows, one map per CarForSaleCharacteristicsHolder, and lets the
 * caller hide or restore every row at once. The row count is the whole list while the flag is true
 * and zero otherwise, and each change of the flag triggers a full rebind.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carforsale.carforsaledescription.holders.CarForSaleCharacteristicsHolder;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.NewCarDescriptions;

import java.util.List;
import java.util.Map;

public class CarForSaleCharacteristicsAdapter extends RecyclerView.Adapter<CarForSaleCharacteristicsHolder> {

    private List<Map<String, String>> mItems;
    private CarDescriptions mCarDescriptions;
    private NewCarDescriptions mNewCarDescriptions;
    /**
     * Starts true, so a new adapter shows every row until updateView(false) is called.
     */
    private boolean isAllItemsAreShown = true;

    public CarForSaleCharacteristicsAdapter(CarDescriptions carDescriptions) {
        this.mCarDescriptions = carDescriptions;
    }

    public CarForSaleCharacteristicsAdapter(NewCarDescriptions newCarDescriptions) {
        mNewCarDescriptions = newCarDescriptions;
    }

    public CarForSaleCharacteristicsAdapter(List<Map<String, String>> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public CarForSaleCharacteristicsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CarForSaleCharacteristicsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CarForSaleCharacteristicsHolder holder, int position) {
        // Rows come from mItems, the list given to the third constructor.
        holder.bindView(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        // Example: with 8 maps, updateView(false) gives 0 rows and updateView(true) gives 8 again;
        // the list itself is left as it is.
        return isAllItemsAreShown ? mItems.size() : 0;
    }

    public void updateView(boolean isAllItemsAreShown) {
        this.isAllItemsAreShown = isAllItemsAreShown;
        notifyDataSetChanged();
    }
}
