/*
 * Shows each engine type as a checkable row and keeps the chosen ones in the engine-type list of a
 * shared selection object. A tap reaches the adapter through the listener given to each holder.
 * The adapter toggles that entry in place, so the selection object itself carries the result that
 * the presenter later returns.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.enginetypechooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class EngineTypeChooserAdapter extends RecyclerView.Adapter<EngineTypeChooserHolder> {

    private List<String> mEngineTypes;
    private NewAdditionalOptions mSelectedAdditionalOptions;

    public EngineTypeChooserAdapter(List<String> engineTypes, NewAdditionalOptions selectedAdditionalOptions) {
        mEngineTypes = engineTypes;
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    /**
     * Toggles by value: an absent type is added, a present one removed. With types [A, B] and
     * nothing selected, tapping position 1 adds B, and tapping it again removes B.
     */
    private final EngineTypeClickListener mEngineTypeClickListener = position -> {
        if (!mSelectedAdditionalOptions.getEngineType().contains(mEngineTypes.get(position)))
            mSelectedAdditionalOptions.getEngineType().add(mEngineTypes.get(position));
        else
            mSelectedAdditionalOptions.getEngineType().remove(mEngineTypes.get(position));
        // Rebinds only the tapped row so its check mark follows the new selection.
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

    public void clearSelectedEngineTypes() {
        mSelectedAdditionalOptions.getEngineType().clear();
        // Clearing can change every row, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEngineTypes.size();
    }

    public interface EngineTypeClickListener {
        void onEngineTypeClick(int position);
    }
}
