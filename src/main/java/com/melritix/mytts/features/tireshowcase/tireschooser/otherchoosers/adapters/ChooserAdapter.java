/*
 * Shows a list of strings as plain one-line rows and reports a tapped row's string to the
 * VariantChosenClickListener given at construction; the row layout is the platform's
 * simple_list_item_1, whose text1 view holds the string.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of the single-choice tyre filter chooser; a tap hands the row's value to the listener.
 */
public class ChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VariantChosenClickListener mClickListener;
    private final List<String> mVariants;

    public ChooserAdapter(VariantChosenClickListener clickListener, List<String> variants) {
        mClickListener = clickListener;
        mVariants = variants;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String variant = mVariants.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(variant);
        // The listener is set again on every bind, so a recycled row reports the string of its
        // current position, not the one it first showed.
        holder.itemView.setOnClickListener(v -> mClickListener.variantChosen(variant));
    }

    @Override
    public int getItemCount() {
        return mVariants.size();
    }

    public interface VariantChosenClickListener {
        void variantChosen(String variantChoosen);
    }
}
