/*
 * One body-type row: inflates the row layout, shows the type's name in a CheckedTextView checked
 * when the type is in the selected list, and forwards taps to the adapter's listener with the
 * row's position.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.bodytypechooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AdditionalOptionsBodyType;

import java.util.List;

public class BodyTypeChooserHolder extends RecyclerView.ViewHolder  {

    private CheckedTextView mText;
    private BodyTypeChooserAdapter.BodyTypeClickListener mBodyTypeClickListener;

    public BodyTypeChooserHolder(View itemView, BodyTypeChooserAdapter.BodyTypeClickListener bodyTypeClickListener) {
        super(itemView);
        mBodyTypeClickListener = bodyTypeClickListener;
        setupViews(itemView);
    }

    public static BodyTypeChooserHolder buildForParent(ViewGroup parent, BodyTypeChooserAdapter.BodyTypeClickListener bodyTypeClickListener){
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still used
        // for layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_additional_options_new_design, parent, false);

        return new BodyTypeChooserHolder(view, bodyTypeClickListener);
    }

    public void bindView(List<AdditionalOptionsBodyType> bodyTypes, List<AdditionalOptionsBodyType> selectedBodyTypes) {
        // Index comes from getAdapterPosition, so bindView is only meaningful while the holder is
        // bound in the adapter.
        mText.setText(bodyTypes.get(getAdapterPosition()).getName());

        if (selectedBodyTypes.contains(bodyTypes.get(getAdapterPosition()))) {
            mText.setChecked(true);
        } else {
            mText.setChecked(false);
        }

        // The listener is reset on each bind and reads the position at tap time; taps are ignored
        // while the row has no adapter position, such as during a pending update.
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mBodyTypeClickListener.onBodyTypeClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvOptionsName);
    }
}
