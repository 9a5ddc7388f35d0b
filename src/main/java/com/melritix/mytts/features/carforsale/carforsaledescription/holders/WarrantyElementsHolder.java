/*
 * Shows one warranty element as a bulleted line of text. The row is inflated from its own layout,
 * the TextView is looked up once at construction, and bindView writes the element prefixed with a
 * bullet character and a space.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class WarrantyElementsHolder extends RecyclerView.ViewHolder {
    private TextView mWarrantyElementTv;

    public WarrantyElementsHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static WarrantyElementsHolder buildForParent(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_warranty_element, parent, false);
        return new WarrantyElementsHolder(view);
    }

    /**
     * String.format with %s turns an element such as "Engine" into a bullet, a space and "Engine".
     * A null element is rendered as the text "null" rather than throwing.
     */
    public void bindView(Context context, String warrantyElement) {
        mWarrantyElementTv.setText(String.format("\u2022 %s", warrantyElement));
    }

    private void setupViews(View view) {
        mWarrantyElementTv = view.findViewById(R.id.tvWarrantyElement);
    }
}
