/*
 * The drive-type version of the country adapter. It shows AdditionalOptionsDriveType items as
 * checkable rows, and each click toggles the item in the list that getDriveType() returns on the
 * selected-options object, changing it in place. The holder reads that list again on every bind,
 * so the selection and the check marks stay in step without any separate state.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.drivetypechooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsDriveType;

import java.util.List;

public class DriveTypeChooserAdapter extends RecyclerView.Adapter<DriveTypeChooserHolder> {

    private List<AdditionalOptionsDriveType> mDriveTypes;
    private AdditionalOptions mSelectedAdditionalOptions;

    public DriveTypeChooserAdapter(List<AdditionalOptionsDriveType> driveTypes, AdditionalOptions selectedAdditionalOptions) {
        this.mDriveTypes = driveTypes;
        this.mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    /**
     * List.contains and List.remove use equals, so a toggle matches by
     * AdditionalOptionsDriveType.equals and not by identity. If an equal object is already
     * selected, clicking removes it, and if none is, clicking adds the item. Then only that row is
     * rebound.
     */
    private final DriveTypeClickListener mDriveTypeClickListener = position -> {
        if (!mSelectedAdditionalOptions.getDriveType().contains(mDriveTypes.get(position))) {
            mSelectedAdditionalOptions.getDriveType().add(mDriveTypes.get(position));
        } else {
            mSelectedAdditionalOptions.getDriveType().remove(mDriveTypes.get(position));
        }
        notifyItemChanged(position);
    };

    @Override
    public DriveTypeChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DriveTypeChooserHolder.buildForParent(parent, mDriveTypeClickListener);
    }

    @Override
    public void onBindViewHolder(DriveTypeChooserHolder holder, int position) {
        // The holder takes the item at its own adapter position. The position argument is not
        // used.
        holder.bindView(mDriveTypes, mSelectedAdditionalOptions.getDriveType());
    }

    @Override
    public int getItemCount() {
        return mDriveTypes.size();
    }

    public void clearSelectedDriveTypes() {
        // Clears the selection in place, and then rebinds every row so no stale check marks
        // remain.
        mSelectedAdditionalOptions.getDriveType().clear();
        notifyDataSetChanged();
    }

    public interface DriveTypeClickListener {
        void onDriveTypeClick(int position);
    }
}
