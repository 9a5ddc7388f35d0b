/*
 * View holder for one checkable drive-type row. bindView sets the label and checkmark for the
 * holder's current adapter position and attaches a click handler. The handler forwards that
 * position to the adapter's listener.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.drivetypechooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.List;

public class DriveTypeChooserHolder extends RecyclerView.ViewHolder {

    private CheckedTextView mText;

    private DriveTypeChooserAdapter.DriveTypeClickListener mDriveTypeClickListener;

    /**
     * The listener comes from the adapter once per holder, so every row built by one adapter
     * reports to that adapter's selection.
     */
    public DriveTypeChooserHolder(View itemView, DriveTypeChooserAdapter.DriveTypeClickListener driveTypeClickListener) {
        super(itemView);
        mDriveTypeClickListener = driveTypeClickListener;
        setupViews(itemView);
    }

    public static DriveTypeChooserHolder buildForParent(ViewGroup parent, DriveTypeChooserAdapter.DriveTypeClickListener driveTypeClickListener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_additional_options_new_design, parent, false);
        return new DriveTypeChooserHolder(itemView, driveTypeClickListener);
    }

    public void bindView(List<String> driveTypes, List<String> selectedDriveTypes) {
        // Uses getAdapterPosition rather than a passed position, so the lists given must match
        // what the adapter currently displays.
        mText.setText(driveTypes.get(getAdapterPosition()));
        // Checked only when the name is in the selected list; otherwise it is explicitly
        // unchecked, so a reused row never keeps an old checkmark.
        if (selectedDriveTypes.contains(driveTypes.get(getAdapterPosition()))) {
            mText.setChecked(true);
        } else {
            mText.setChecked(false);
        }

        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // NO_POSITION marks a holder detached from its item, and a tap on it is ignored.
            if (position != RecyclerView.NO_POSITION) {
                mDriveTypeClickListener.onDriveTypeClick(position);
            }
        });
    }

    private void setupViews(View itemView) {
        mText = itemView.findViewById(R.id.tvOptionsName);
    }
}
