/*
 * Shows one of two string lists, equipment or advantages, in a RecyclerView that stays partly
 * collapsed until the caller expands it. The constructor that was used decides which list is
 * present, and binding and counting check equipment first. While collapsed, rows from index five
 * on are bound as zero-size views, and each such bind asks the callback to reveal a "show more"
 * button for that list. showMoreItems switches to the full display and rebinds everything.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carforsale.carforsaledescription.holders.CarForSaleEquipmentHolder;

import java.util.List;

public class CarForSaleEquipmentAdapter extends RecyclerView.Adapter<CarForSaleEquipmentHolder> {

    /**
     * Set only by the first constructor; when it is non-null it takes precedence over
     * mCarAdvantages in both binding and counting.
     */
    private List<String> mCarEquipments;
    private List<String> mCarAdvantages;
    private CarForSaleEquipmentCallback mCallback;
    /**
     * Starts false, so rows are collapsed from the start; showMoreItems sets it, and nothing in
     * this class clears it.
     */
    private boolean isAllItemsVisible;

    @Override
    public CarForSaleEquipmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CarForSaleEquipmentHolder.buildForParent(parent);
    }

    public CarForSaleEquipmentAdapter(List<String> carEquipments, CarForSaleEquipmentCallback carForSaleEquipmentCallback) {
        this.mCarEquipments = carEquipments;
        this.mCallback = carForSaleEquipmentCallback;
    }

    public CarForSaleEquipmentAdapter(CarForSaleEquipmentCallback callback, List<String> carAdvantages) {
        this.mCallback = callback;
        this.mCarAdvantages = carAdvantages;
    }

    @Override
    public void onBindViewHolder(@NonNull CarForSaleEquipmentHolder holder, int position) {
        // Until expanded, items after the first five are collapsed to zero size
        if (mCarEquipments != null) {
            // The & evaluates both sides, but on booleans it gives the same result as &&.
            if (position < 5 & !isAllItemsVisible) {
                holder.bindView(mCarEquipments.get(position));
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Example: with 7 equipments collapsed, positions 0 to 4 bind normally, while 5
                // and 6 get 0x0 layout params and each of their binds calls showMoreEquipmentsBtn,
                // so the callback can run more than once per pass.
                if ((!isAllItemsVisible) & (position > 4)) {
                    // No text is bound for hidden rows; a recycled holder can still carry an older
                    // row's text, but at 0x0 it does not show.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    mCallback.showMoreEquipmentsBtn();
                } else {
                    holder.bindView(mCarEquipments.get(position));
                    // Reached once the list is expanded; the layout params are reset because a
                    // holder recycled from a hidden row still has 0x0 params.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else if (mCarAdvantages != null) {
            if (position < 5 & !isAllItemsVisible) {
                holder.bindView(mCarAdvantages.get(position));
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                if ((!isAllItemsVisible) & (position > 4)) {
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    // Same rule as for equipment, but it reports to showMoreAdvantagesBtn.
                    mCallback.showMoreAdvantagesBtn();
                } else {
                    holder.bindView(mCarAdvantages.get(position));
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the full list size even while collapsed; hidden rows still exist and are
        // only shrunk.
        if (mCarEquipments != null) {
            return mCarEquipments.size();
        } else if (mCarAdvantages != null) {
            return mCarAdvantages.size();
        } else {
            return 0;
        }
    }

    public void showMoreItems() {
        isAllItemsVisible = true;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows without changing the expanded flag, for example after the caller has
     * changed the list it passed in, which is held by reference.
     */
    public void updateView() {
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that owns the "show more" buttons; it is called from
     * onBindViewHolder on the main thread.
     */
    public interface CarForSaleEquipmentCallback {

        void showMoreEquipmentsBtn();

        void showMoreAdvantagesBtn();
    }
}
