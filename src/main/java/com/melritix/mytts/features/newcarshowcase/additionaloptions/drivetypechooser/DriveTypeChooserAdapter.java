/*
 * Shows drive type names as checkable rows and writes choices into the selected-options object
 * passed in, which the presenter also holds and later hands on. A row click arrives at the
 * listener field by position, toggles that drive type and rebinds only that row.
 * clearSelectedDriveTypes empties the selection and redraws all rows.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.drivetypechooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class DriveTypeChooserAdapter extends RecyclerView.Adapter<DriveTypeChooserHolder> {
    private List<String> mDriveTypes;
    private NewAdditionalOptions mSelectedAdditionalOptions;
    /**
     * A tapped name already in the selection is removed and any other is added. notifyItemChanged
     * then rebinds just that row, so its checkmark flips without redrawing the whole list.
     */
    private final DriveTypeChooserAdapter.DriveTypeClickListener mDriveTypeClickListener = position -> {
        if (!mSelectedAdditionalOptions.getDriveType().contains(mDriveTypes.get(position)))
            mSelectedAdditionalOptions.getDriveType().add(mDriveTypes.get(position));
        else
            mSelectedAdditionalOptions.getDriveType().remove(mDriveTypes.get(position));

        notifyItemChanged(position);
    };

    public DriveTypeChooserAdapter(List<String> driveTypes, NewAdditionalOptions selectedAdditionalOptions) {
        mDriveTypes = driveTypes;
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    @Override
    public DriveTypeChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DriveTypeChooserHolder.buildForParent(parent, mDriveTypeClickListener);
    }

    @Override
    public void onBindViewHolder(final DriveTypeChooserHolder holder, int position) {
        holder.bindView(mDriveTypes, mSelectedAdditionalOptions.getDriveType());
    }

    /**
     * Uses notifyDataSetChanged because any visible row may lose its checkmark.
     */
    public void clearSelectedDriveTypes() {
        mSelectedAdditionalOptions.getDriveType().clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDriveTypes.size();
    }

    public interface DriveTypeClickListener {
        void onDriveTypeClick(int position);
    }
}
