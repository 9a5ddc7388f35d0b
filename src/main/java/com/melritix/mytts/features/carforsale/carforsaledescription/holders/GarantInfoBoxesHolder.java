/*
 * Shows one guarantee shield as an icon with a caption. bindView is given the whole shield list
 * and a position. It sets the shield's name as the caption and passes the shield's icon value to
 * Picasso, which loads the image into the ImageView asynchronously while the caption is already
 * set.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.carforsale.Shields;

import java.util.List;

public class GarantInfoBoxesHolder extends RecyclerView.ViewHolder {

    /**
     * These keys for the guarantee info kinds are public for other code; this holder does not read
     * them itself.
     */
    public static final String GARANT_INFO_GARANT = "garant";
    public static final String GARANT_INFO_DELIVERY = "delivery";
    public static final String GARANT_INFO_REFUND = "refund";

    private ImageView mIconIv;
    private TextView mDescriptionTv;

    public GarantInfoBoxesHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static GarantInfoBoxesHolder buildForParent(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_garant_info_box, parent, false);
        return new GarantInfoBoxesHolder(view);
    }

    /**
     * The position indexes data directly, so it has to lie between 0 and size minus 1, or get
     * throws IndexOutOfBoundsException.
     */
    public void bindView(List<Shields> data, int position) {
        mDescriptionTv.setText(data.get(position).getName());
        Picasso.get().load(data.get(position).getIcon()).into(mIconIv);
    }

    private void setupViews(View view) {
        mDescriptionTv = view.findViewById(R.id.tvAdvantageDescription);
        mIconIv = view.findViewById(R.id.ivAdvantageIcon);
    }
}
