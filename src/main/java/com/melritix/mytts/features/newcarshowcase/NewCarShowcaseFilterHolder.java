/*
 * Shows one additional-option name as a flexbox chip. buildForParent inflates the item layout, and
 * bindView sets the text for the holder's adapter position and lets the chip grow to fill its row.
 */
package com.melritix.mytts.features.newcarshowcase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melritix.mytts.R;

import java.util.List;

public class NewCarShowcaseFilterHolder extends RecyclerView.ViewHolder {

    public static NewCarShowcaseFilterHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_additional_options_flexbox, parent, false);
        return new NewCarShowcaseFilterHolder(view);
    }

    private TextView mText;

    public NewCarShowcaseFilterHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }


    public void bindView(List<String> selectedAdditionalOptions) {
        // The text is the entry at this holder's adapter position in the full list; a position
        // outside the list throws IndexOutOfBoundsException.
        mText.setText(selectedAdditionalOptions.get(getAdapterPosition()));
        ViewGroup.LayoutParams lp = mText.getLayoutParams();
        // A flex grow of 1 makes chips share the leftover width in a row; other layout params are
        // left untouched.
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) lp).setFlexGrow(1f);
        }
    }


    private void setupViews(View v) {
        // The item layout's root view must itself be a TextView, or this cast fails.
        mText = (TextView) v;
    }
}
