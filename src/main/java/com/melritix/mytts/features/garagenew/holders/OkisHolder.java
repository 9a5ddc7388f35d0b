/*
 * Binds one selectable row in a list that shows either service centers or cities. The radio button
 * is checked when the holder's current adapter position equals the checked position the adapter
 * passes in. The isOkiCenter flag picks both the row text and which listener callback a tap
 * reaches.
 */
package com.melritix.mytts.features.garagenew.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.garagenew.adapters.OkisAdapter;
import com.melritix.mytts.models.CityOkis;

public class OkisHolder extends RecyclerView.ViewHolder {
    private TextView mDescriptionTv;
    private RadioButton mSelectionRb;

    private final OkisAdapter.OkisClickListener mClickListener;


    public OkisHolder(View itemView, OkisAdapter.OkisClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static OkisHolder buildForParent(ViewGroup parent,
                                            OkisAdapter.OkisClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_city_okis, parent, false);
        return new OkisHolder(itemView, clickListener);
    }

    public void bindView(boolean isOkiCenter, CityOkis okis, int checkedItemPosition) {
        // The check state is derived only from the positions at bind time, so when
        // checkedItemPosition changes, the previously checked row must be re-bound too, or it
        // stays checked.
        mSelectionRb.setChecked(getAdapterPosition() == checkedItemPosition);

        if (isOkiCenter) {
            // A center row shows its name and address joined by a comma and a space. A city row
            // shows only the city name.
            mDescriptionTv.setText(String.format("%s, %s", okis.getName(), okis.getAddress()));
            itemView.setOnClickListener(view -> mClickListener.onOkisCenterClick(okis, getAdapterPosition()));
        } else {
            mDescriptionTv.setText(okis.getCityName());
            itemView.setOnClickListener(view -> mClickListener.onOkisCityClick(okis, getAdapterPosition()));
        }
    }

    private void setupViews(View itemView) {
        mDescriptionTv = itemView.findViewById(R.id.tvDescription);
        mSelectionRb = itemView.findViewById(R.id.rbSelection);
    }
}
