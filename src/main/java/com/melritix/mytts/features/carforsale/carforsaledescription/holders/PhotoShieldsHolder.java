/*
 * Shows a single text label per shield row, with two bindView variants. One reads the shield name
 * at the given position. The other reserves position 0 for a discount text and shifts the shield
 * list down by one.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.carforsale.Shields;

import java.util.List;

public class PhotoShieldsHolder extends RecyclerView.ViewHolder {
    private TextView mDescriptionTv;

    public PhotoShieldsHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static PhotoShieldsHolder buildForParent(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_photo_shields, parent, false);
        return new PhotoShieldsHolder(view);
    }

    public void bindView(List<Shields> data, int position) {
        mDescriptionTv.setText(data.get(position).getName());
    }

    /**
     * In this variant the row count is one more than data's size. With three shields, positions 1,
     * 2 and 3 read data indexes 0, 1 and 2, and position 0 shows the discount string instead.
     */
    public void bindView(List<Shields> data, String discount, int position) {
        if(position == 0) {
            mDescriptionTv.setText(discount);
        } else {
            mDescriptionTv.setText(data.get(position - 1).getName());
        }
    }

    private void setupViews(View view) {
        mDescriptionTv = view.findViewById(R.id.tvLabel);
    }
}
