/*
 * Draws one drive-type row in the shared additional-options row layout. The label comes from
 * getName(), and the check mark comes from whether the selected list contains the item by equals.
 * On bind it sets a click listener that reads the adapter position at click time and sends it to
 * the adapter's toggle listener. Rows in the middle of an update, which report NO_POSITION, are
 * ignored.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.drivetypechooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AdditionalOptionsDriveType;

import java.util.List;

public class DriveTypeChooserHolder extends RecyclerView.ViewHolder {

    private CheckedTextView mText;
    /**
     * The adapter's single toggle lambda, shared by all its holders.
     */
    private DriveTypeChooserAdapter.DriveTypeClickListener mDriveTypeClickListener;

    public DriveTypeChooserHolder(View itemView,
                                  DriveTypeChooserAdapter.DriveTypeClickListener driveTypeClickListener) {
        super(itemView);
        this.mDriveTypeClickListener = driveTypeClickListener;

        setupViews(itemView);
    }

    public static DriveTypeChooserHolder buildForParent(ViewGroup parent,
                                                        DriveTypeChooserAdapter.DriveTypeClickListener driveTypeClickListener) {

        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_additional_options_new_design, parent, false);

        return new DriveTypeChooserHolder(view, driveTypeClickListener);
    }

    public void bindView(List<AdditionalOptionsDriveType> driveTypes, List<AdditionalOptionsDriveType> selectedDriveTypes) {
        // Uses getAdapterPosition() for the item. The row shows the item's name, not the item
        // itself.
        mText.setText(driveTypes.get(getAdapterPosition()).getName());
        if (selectedDriveTypes.contains(driveTypes.get(getAdapterPosition()))) {
            mText.setChecked(true);
        } else {
            mText.setChecked(false);
        }
        // The listener is replaced on each bind and reads the position only when clicked, so a row
        // that has moved still toggles the right item.
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mDriveTypeClickListener.onDriveTypeClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvOptionsName);
    }
}
