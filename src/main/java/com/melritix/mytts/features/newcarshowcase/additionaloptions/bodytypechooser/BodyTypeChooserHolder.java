/*
 * Row view for one body type: shows its name in a checkable text view, checks it when the type is
 * in the selected list, and forwards taps to the adapter's click listener by row position.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.bodytypechooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AdditionalOptionsBodyType;

import java.util.List;

public class BodyTypeChooserHolder extends RecyclerView.ViewHolder {

    private CheckedTextView mText;
    private BodyTypeChooserAdapter.BodyTypeClickListener mBodyTypeClickListener;

    public static BodyTypeChooserHolder buildForParent(ViewGroup parent,
                                                       BodyTypeChooserAdapter.BodyTypeClickListener bodyTypeClickListener) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_additional_options_new_design, parent, false);
        return new BodyTypeChooserHolder(rootView, bodyTypeClickListener);
    }

    public BodyTypeChooserHolder(View itemView, BodyTypeChooserAdapter.BodyTypeClickListener bodyTypeClickListener) {
        super(itemView);
        mBodyTypeClickListener = bodyTypeClickListener;
        setupViews(itemView);
    }

    /**
     * Looks up its body type with getAdapterPosition instead of taking an index, so both lists
     * must be the ones the adapter is showing. The check state is set explicitly both ways so a
     * recycled row does not keep an old mark.
     */
    public void bindView(List<AdditionalOptionsBodyType> bodyTypes, List<AdditionalOptionsBodyType> selectedBodyTypes) {
        mText.setText(bodyTypes.get(getAdapterPosition()).getName());
        if (selectedBodyTypes.contains(bodyTypes.get(getAdapterPosition()))) {
            mText.setChecked(true);
        } else {
            mText.setChecked(false);
        }
        itemView.setOnClickListener(v -> {
            // Position is read at tap time, not bind time, and NO_POSITION is ignored because the
            // row then has no current adapter index to toggle.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mBodyTypeClickListener.onBodyTypeClick(position);
            }
        });
    }

    private void setupViews(View rootView) {
        mText = rootView.findViewById(R.id.tvOptionsName);
    }


}
