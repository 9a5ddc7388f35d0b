/*
 * One cart row: buildForParent inflates li_cart, setupViews caches its text and icon views, and
 * bindView fills them from the list entry at this holder's adapter position. The price shown is
 * the unit price times the quantity; the minus and plus icons are dimmed and disabled at the
 * quantity limits. Click handlers read the position again at click time and report id, quantity,
 * entry and position to the CartClickListener.
 */
package com.melritix.mytts.features.cart.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.TireCart;

import java.util.List;

public class CartHolder extends RecyclerView.ViewHolder {

    private CartAdapter.CartClickListener mClickListener;
    private TextView mTireName;
    private TextView mTirePrice;
    private TextView mQuantityValue;
    private ImageView mDeleteTire;
    private ImageView mQuantityMinus;
    private ImageView mQuantityPlus;

    public CartHolder(
            @NonNull View itemView,
            CartAdapter.CartClickListener clickListener
    ) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * The parent is passed to inflate with attachToRoot false so the row gets the parent's layout
     * params but RecyclerView attaches it itself.
     */
    public static CartHolder buildForParent(
            ViewGroup parent,
            CartAdapter.CartClickListener clickListener
    ) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_cart, parent, false);
        return new CartHolder(view, clickListener);
    }

    private void setupViews(View view) {
        mTireName = view.findViewById(R.id.tvTireName);
        mTirePrice = view.findViewById(R.id.tvTirePrice);
        mQuantityValue = view.findViewById(R.id.tvTireCount);
        mDeleteTire = view.findViewById(R.id.ivDelete);
        mQuantityMinus = view.findViewById(R.id.ivMinusBtn);
        mQuantityPlus = view.findViewById(R.id.ivPlusBtn);
    }

    public void bindView(List<TireCart> tireCartList) {
        mTireName.setText(tireCartList.get(getAdapterPosition()).getName());
        // Both factors are cut to int before multiplying, so price 4500.7 with quantity 2 shows
        // 4500 * 2 = 9000, formatted through bills_sum_pattern.
        mTirePrice.setText(itemView.getContext().getString(R.string.bills_sum_pattern,
                String.valueOf(tireCartList.get(getAdapterPosition()).getPrice().intValue() *
                        tireCartList.get(getAdapterPosition()).getQuantity().intValue())));
        mQuantityValue.setText(String.valueOf(tireCartList.get(getAdapterPosition()).getQuantity()));
        // Quantity 1 is the floor: the minus icon drops to 0.2 alpha and stops taking clicks; any
        // other value restores it, since rows are recycled.
        if (tireCartList.get(getAdapterPosition()).getQuantity() == 1) {
            mQuantityMinus.setAlpha(0.2f);
            mQuantityMinus.setEnabled(false);
        } else {
            mQuantityMinus.setAlpha(1f);
            mQuantityMinus.setEnabled(true);
        }
        // equals compares the boxed quantity and maximum by value; at the maximum the plus icon is
        // dimmed and disabled, otherwise re-enabled.
        if (tireCartList.get(getAdapterPosition()).getQuantity().equals
                (tireCartList.get(getAdapterPosition()).getMaxQuantity())) {
            mQuantityPlus.setAlpha(0.2f);
            mQuantityPlus.setEnabled(false);
        }else {
            mQuantityPlus.setAlpha(1f);
            mQuantityPlus.setEnabled(true);
        }

            // Listeners are replaced on each bind and capture the list given to bindView; the
            // position is read when the click happens, so a row moved since binding reports its
            // current entry.
            mDeleteTire.setOnClickListener(v -> {
                // NO_POSITION means the holder no longer maps to an item, so the click is dropped
                // instead of indexing the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mClickListener.onDeleteTireClick((tireCartList.get(getAdapterPosition()).getId()),
                    tireCartList.get(getAdapterPosition()), getAdapterPosition());
            });
            mQuantityPlus.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mClickListener.onPlusQuantityClick((tireCartList.get(getAdapterPosition()).getId()),
                    tireCartList.get(getAdapterPosition()).getQuantity(), tireCartList.get(getAdapterPosition()), getAdapterPosition());
            });
            mQuantityMinus.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mClickListener.onMinusQuantityClick((tireCartList.get(getAdapterPosition()).getId()),
                    tireCartList.get(getAdapterPosition()).getQuantity(), tireCartList.get(getAdapterPosition()), getAdapterPosition());
            });

    }

    /**
     * Lets CartAdapter keep a reference to this row's quantity TextView.
     */
    public TextView getQuantityValue() {
        return mQuantityValue;
    }

}
