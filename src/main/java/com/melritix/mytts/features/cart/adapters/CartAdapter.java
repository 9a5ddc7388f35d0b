/*
 * Shows the cart's tire entries in a RecyclerView, one CartHolder per entry, and forwards delete
 * and quantity clicks to a CartClickListener. The adapter keeps the caller's list reference, so
 * the caller changes that list and then calls updateItem or updateDataSet to refresh the rows.
 */
package com.melritix.mytts.features.cart.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.TireCart;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartHolder> {
    /**
     * Quantity TextView of the first holder ever bound, captured once and later sent as the change
     * payload in updateItem.
     */
    private TextView mQuantityValue;
    private List<TireCart> mTireCartList;
    private CartClickListener mClickListener;

    public CartAdapter(List<TireCart> tireCartList, CartClickListener clickListener) {
        mTireCartList = tireCartList;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CartHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CartHolder holder, int position) {
        if(mQuantityValue == null){
            mQuantityValue = holder.getQuantityValue();
        }
        // The holder gets the whole list and picks its own entry through getAdapterPosition.
        holder.bindView(mTireCartList);
    }

    @Override
    public int getItemCount() {
        return mTireCartList.size();
    }

    /**
     * Only announces the removal and does not touch the list, so the entry must already be gone
     * from the shared list; tireListIsEmpty fires once the list is null or empty.
     */
    public void updateDataSet(TireCart tireCart, int position) {
            notifyItemRemoved(position);

        if (mTireCartList == null || mTireCartList.isEmpty()) {
            mClickListener.tireListIsEmpty();
        }
    }

    /**
     * Without a payload-aware onBindViewHolder override, RecyclerView's default rebinds the whole
     * row.
     */
    public void updateItem(TireCart tireCart, int position) {
        mTireCartList.set(position, tireCart);
        notifyItemChanged(position, mQuantityValue);
    }

    public interface CartClickListener {
        void onDeleteTireClick(Long id, TireCart tireCart, int position);

        void onPlusQuantityClick(Long id, int quantity, TireCart tireCart, int position);

        void onMinusQuantityClick(Long id, int quantity, TireCart tireCart, int position);

        void tireListIsEmpty();
    }
}
