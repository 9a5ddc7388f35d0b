/*
 * Lists body types as RecyclerView rows and toggles each one into or out of the selection when its
 * row is tapped.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.bodytypechooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AdditionalOptionsBodyType;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class BodyTypeChooserAdapter extends RecyclerView.Adapter<BodyTypeChooserHolder> {

    private List<AdditionalOptionsBodyType> mBodyTypes;
    /**
     * Selection object passed in by the fragment; the adapter edits its body-type list in place,
     * so any code holding the same object sees the changes.
     */
    private NewAdditionalOptions mSelectedAdditionalOptions;
    /**
     * Toggles by membership: a tapped type already in the list is removed, otherwise it is added,
     * both matched through contains and remove and so through equals; only the tapped row is
     * rebound.
     */
    private final BodyTypeClickListener mBodyTypeClickListener = position -> {
        if (!mSelectedAdditionalOptions.getBodyType().contains(mBodyTypes.get(position))) {
            mSelectedAdditionalOptions.getBodyType().add(mBodyTypes.get(position));
        } else {
            mSelectedAdditionalOptions.getBodyType().remove(mBodyTypes.get(position));
        }
        notifyItemChanged(position);
    };

    public BodyTypeChooserAdapter(List<AdditionalOptionsBodyType> additionalOptionsBodyTypes, NewAdditionalOptions selectedAdditionalOptions) {
        mBodyTypes = additionalOptionsBodyTypes;
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    @Override
    public BodyTypeChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BodyTypeChooserHolder.buildForParent(parent, mBodyTypeClickListener);
    }

    @Override
    public void onBindViewHolder(BodyTypeChooserHolder holder, int position) {
        holder.bindView(mBodyTypes, mSelectedAdditionalOptions.getBodyType());
    }

    @Override
    public int getItemCount() {
        return mBodyTypes.size();
    }

    /**
     * Empties the selection's body-type list and rebinds every row so all check marks clear.
     */
    public void clearSelectedBodyTypes() {
        mSelectedAdditionalOptions.getBodyType().clear();
        notifyDataSetChanged();
    }

    public interface BodyTypeClickListener {
        void onBodyTypeClick(int position);
    }
}
