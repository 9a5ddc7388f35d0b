/*
 * Binds one complectation row: a checked text view whose check state shows whether the shared
 * selection list contains that complectation. Clicks are passed up by position.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ShowcaseComplectations;

import java.util.List;

public class ComplectationChooserHolder extends RecyclerView.ViewHolder {
    private AppCompatCheckedTextView mComplectationName;
    private ComplectationChooserAdapter.ComplectationClickListener mCheckClickListener;

    public ComplectationChooserHolder(View view, ComplectationChooserAdapter.ComplectationClickListener clickCheck) {
        super(view);
        mCheckClickListener = clickCheck;

        setupViews(view);
    }

    public static ComplectationChooserHolder buildForParent(ViewGroup parent,
                                                            ComplectationChooserAdapter.ComplectationClickListener clickCheck) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.li_additional_options, parent, false);
        return new ComplectationChooserHolder(view, clickCheck);

    }

    /**
     * Read through getAdapterPosition, so a row recycled for another index shows that index's
     * complectation and check state.
     */
    public void bindView(List<ShowcaseComplectations> complectations, List<ShowcaseComplectations> selectedComplectations) {
        mComplectationName.setText(complectations.get(getAdapterPosition()).getName());
        if (selectedComplectations.contains(complectations.get(getAdapterPosition()))) {
            mComplectationName.setChecked(true);
        } else {
            mComplectationName.setChecked(false);
        }
        // A new listener is set on each bind. The NO_POSITION check drops clicks on a row that is
        // already removed or not yet laid out, which would otherwise index the list with -1.
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCheckClickListener.onComplectationClick(position);
            }
        });
    }

    private void setupViews(View view) {
        // The row layout has a single view that serves as both the name and the check mark.
        mComplectationName = view.findViewById(R.id.tvOptionsName);
    }
}
