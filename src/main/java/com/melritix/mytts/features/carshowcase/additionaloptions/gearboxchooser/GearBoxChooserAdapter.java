/*
 * Shows each available gearbox as a checkable row and keeps the caller's selection in step with
 * taps. A single listener, shared by all rows, adds or removes the tapped gearbox from the
 * selected options' gearbox list and then redraws only that row. Binding reads the same list to
 * set each tick. The selected object is held by reference, so the toggles edit the options the
 * presenter later returns.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.gearboxchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsGearBoxType;

import java.util.List;

public class GearBoxChooserAdapter extends RecyclerView.Adapter<GearBoxChooserHolder> {

    private List<AdditionalOptionsGearBoxType> mGearBoxes;
    private AdditionalOptions mSelectedAdditionalOptions;

    public GearBoxChooserAdapter(List<AdditionalOptionsGearBoxType> gearBoxes, AdditionalOptions selectedAdditionalOptions) {
        this.mGearBoxes = gearBoxes;
        this.mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    /**
     * With gearboxes [M, A] and an empty selection, a tap on row 1 adds A; tapping it again
     * removes it. contains and remove match by equals.
     */
    private final GearBoxClickListener mGearBoxClickListener = position -> {
        if (!mSelectedAdditionalOptions.getGearBox().contains(mGearBoxes.get(position))){
            mSelectedAdditionalOptions.getGearBox().add(mGearBoxes.get(position));
        }else {
            mSelectedAdditionalOptions.getGearBox().remove(mGearBoxes.get(position));
        }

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

    /**
     * Empties the selection in place and rebinds every row, so all ticks clear together.
     */
    public void clearSelectedGearBoxes(){
        mSelectedAdditionalOptions.getGearBox().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mGearBoxes.size();
    }

    public interface GearBoxClickListener{
        void onGearBoxClick(int position);
    }
}
