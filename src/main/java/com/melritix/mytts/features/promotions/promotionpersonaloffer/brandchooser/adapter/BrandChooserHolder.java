/*
 * Row view for one brand name. buildForParent inflates the row layout and the constructor keeps
 * the click listener. bindView puts a name into the text and reports that same name when the row
 * is tapped.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class BrandChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    private BrandChooserAdapter.BrandChooserClickListener mClickListener;

    public BrandChooserHolder(@NonNull View itemView, BrandChooserAdapter.BrandChooserClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static BrandChooserHolder buildForParent(@NonNull ViewGroup parent, @NonNull BrandChooserAdapter.BrandChooserClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_subhead_text_new_promotions, parent, false);
        return new BrandChooserHolder(view, clickListener);
    }

    public void bindView(@NonNull String brandName) {
        mText.setText(brandName);

        // The listener is replaced on every bind, so a recycled holder reports the name it
        // currently shows rather than one from an earlier position.
        itemView.setOnClickListener(v -> mClickListener.onBrandClick(brandName));
    }

    private void setupViews(@NonNull View rootView) {
        // The root view of the inflated row must itself be a TextView, or this cast fails.
        mText = ((TextView) rootView);
    }

}
