/*
 * Shows each gear box as a checkable row and keeps the chosen ones in the gear-box list of a
 * shared selection object. The adapter edits that object in place on every tap, and the presenter
 * later returns it.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.gearboxchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AdditionalOptionsGearBoxType;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class GearBoxChooserAdapter extends RecyclerView.Adapter<GearBoxChooserHolder> {

    private List<AdditionalOptionsGearBoxType> mGearBoxes;
    private NewAdditionalOptions mSelectedAdditionalOptions;

    public GearBoxChooserAdapter(List<AdditionalOptionsGearBoxType> gearBoxes, NewAdditionalOptions selectedAdditionalOptions) {
        mGearBoxes = gearBoxes;
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    /**
     * Toggles membership with the list's contains and remove, so matching relies on the gear-box
     * type's equals. With boxes [X, Y] and none selected, tapping row 0 adds X and redraws that
     * row, and a second tap removes X.
     */
    private final GearBoxClickListener mGearBoxClickListener = position -> {
        if (!mSelectedAdditionalOptions.getGearBox().contains(mGearBoxes.get(position)))
            mSelectedAdditionalOptions.getGearBox().add(mGearBoxes.get(position));
        else
            mSelectedAdditionalOptions.getGearBox().remove(mGearBoxes.get(position));
        notifyItemChanged(position);
    };

    @Override
    public GearBoxChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GearBoxChooserHolder.buildForParent(parent, mGearBoxClickListener);
    }

    @Override
    public void onBindViewHolder(GearBoxChooserHolder holder, int position) {
        holder.bindView(mGearBoxes, mSelectedAdditionalOptions.getGearBox());
    }

    public void clearSelectedGearBoxes() {
        mSelectedAdditionalOptions.getGearBox().clear();
        // Clearing can change every row, so all rows are rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mGearBoxes.size();
    }

    public interface GearBoxClickListener {
        void onGearBoxClick(int position);
    }
}
