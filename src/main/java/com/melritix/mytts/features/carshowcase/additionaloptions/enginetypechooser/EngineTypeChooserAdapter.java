/*
 * Shows each available engine type as a checkable row and keeps the caller's selection in step
 * with taps. One shared listener handles every row's click: it adds or removes that type from the
 * selected options' engine-type list, then redraws only that row. Binding reads the same list to
 * set the tick. The selected object is held by reference, so the toggles edit the options the
 * presenter later returns.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.enginetypechooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsEngineType;

import java.util.List;

public class EngineTypeChooserAdapter extends RecyclerView.Adapter<EngineTypeChooserHolder> {
    private List<AdditionalOptionsEngineType> mEngineTypes;
    private AdditionalOptions mSelectedAdditionalOptions;

    public EngineTypeChooserAdapter(List<AdditionalOptionsEngineType> engineTypes, AdditionalOptions selectedAdditionalOptions) {
        mEngineTypes = engineTypes;
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    /**
     * With types [A, B, C] and selection [B], a tap on row 0 adds A, giving [B, A]; a second tap
     * removes it again. contains and remove match by equals.
     */
    private final EngineTypeClickListener mEngineTypeClickListener = position -> {
        if (!mSelectedAdditionalOptions.getEngineType().contains(mEngineTypes.get(position))) {
            mSelectedAdditionalOptions.getEngineType().add(mEngineTypes.get(position));
        } else {
            mSelectedAdditionalOptions.getEngineType().remove(mEngineTypes.get(position));
        }

        notifyItemChanged(position);
    };

    @Override
    public EngineTypeChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return EngineTypeChooserHolder.buildForParent(parent, mEngineTypeClickListener);
    }

    @Override
    public void onBindViewHolder(EngineTypeChooserHolder holder, int position) {
        holder.bindView(mEngineTypes, mSelectedAdditionalOptions.getEngineType());
    }

    /**
     * Empties the selection in place and rebinds every row, so all ticks clear at once.
     */
    public void clearSelectedEngineTypes(){
        mSelectedAdditionalOptions.getEngineType().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEngineTypes.size();
    }

    public interface EngineTypeClickListener{
        void onEngineTypeClick(int position);
    }
}
