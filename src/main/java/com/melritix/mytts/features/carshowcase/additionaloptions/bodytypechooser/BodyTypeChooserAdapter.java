/*
 * Shows body types in a RecyclerView and toggles each one's membership in the selection's
 * body-type list when its row is tapped, changing that list in place through the stored selection
 * object. Rows receive the whole catalog and selected lists and pick their own entry by adapter
 * position. A shared click listener is created once and given to every holder.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.bodytypechooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsBodyType;

import java.util.List;

public class BodyTypeChooserAdapter extends RecyclerView.Adapter<BodyTypeChooserHolder> {

    private AdditionalOptions mSelectedAdditionalOptions;
    private List<AdditionalOptionsBodyType> mBodyTypes;

    public BodyTypeChooserAdapter(List<AdditionalOptionsBodyType> bodyTypes,
                                  AdditionalOptions selectedAdditionalOptions) {
        mBodyTypes = bodyTypes;
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    /**
     * Toggle by membership, which relies on AdditionalOptionsBodyType equality: with types [A, B,
     * C] and selection [C], tapping position 2 removes C, while tapping position 0 adds A. Only
     * that row is then rebound, so its checked state refreshes.
     */
    private final BodyTypeClickListener mBodyTypeClickListener = position -> {
        if (!mSelectedAdditionalOptions.getBodyType().contains(mBodyTypes.get(position))) {
            mSelectedAdditionalOptions.getBodyType().add(mBodyTypes.get(position));
        } else {
            mSelectedAdditionalOptions.getBodyType().remove(mBodyTypes.get(position));
        }
        notifyItemChanged(position);
    };

    @Override
    public BodyTypeChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BodyTypeChooserHolder.buildForParent(parent, mBodyTypeClickListener);
    }

    @Override
    public void onBindViewHolder(BodyTypeChooserHolder holder, int position) {
        // Position is not passed; the holder reads its own adapter position to find its entry in
        // both lists.
        holder.bindView(mBodyTypes, mSelectedAdditionalOptions.getBodyType());
    }


    public interface BodyTypeClickListener {
        void onBodyTypeClick(int position);
    }

    /**
     * Empties the selected list in place and rebinds every row, because any row may have been
     * checked.
     */
    public void clearSelectedBodyTypes() {
        mSelectedAdditionalOptions.getBodyType().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBodyTypes.size();
    }
}
