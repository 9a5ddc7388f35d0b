/*
 * Builds and binds one row of the showroom list: it inflates a text layout, shows the showroom
 * address, and reports taps on the row to the listener it was built with.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.NewShowroom;

public class DivisionChooserHolder extends RecyclerView.ViewHolder {

    private DivisionChooserAdapter.DivisionChooserClickListener mDivisionClickListener;

    private TextView mText;

    public DivisionChooserHolder(View itemView, DivisionChooserAdapter.DivisionChooserClickListener divisionClickListener) {
        super(itemView);
        mDivisionClickListener = divisionClickListener;
        setupViews(itemView);
    }

    public static DivisionChooserHolder buildForParent(ViewGroup parent, DivisionChooserAdapter.DivisionChooserClickListener divisionClickListener) {
        // Passing false leaves the row unattached, so the RecyclerView can add it to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_subhead_text, parent, false);
        return new DivisionChooserHolder(view, divisionClickListener);
    }

    public void bindView(NewShowroom newShowroom) {
        mText.setText(newShowroom.getAddress());
        // The listener is set again on every bind, so a recycled row reports the showroom it shows
        // now, not the one it showed before.
        itemView.setOnClickListener(view -> mDivisionClickListener.onDivisionClick(newShowroom));
    }

    private void setupViews(View view) {
        // The root of the inflated layout is cast directly, so it must be a TextView or the cast
        // throws ClassCastException.
        mText = (TextView) view;
    }
}
