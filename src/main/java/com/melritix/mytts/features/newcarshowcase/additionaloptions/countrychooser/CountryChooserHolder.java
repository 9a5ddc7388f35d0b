/*
 * View holder for one checkable text row. It shows a name and sets the checkmark by whether that
 * name is in the selected list. Taps are reported to the adapter's listener by position.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.countrychooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.List;

public class CountryChooserHolder extends RecyclerView.ViewHolder {

    private CheckedTextView mText;

    private CountryChooserAdapter.CountryClickListener mCountryClickListener;

    /**
     * The listener is fixed when the holder is created, while bindView sets a fresh click handler
     * on every bind.
     */
    public CountryChooserHolder(View itemView, CountryChooserAdapter.CountryClickListener countryClickListener) {
        super(itemView);
        mCountryClickListener = countryClickListener;
        setupViews(itemView);
    }

    public static CountryChooserHolder buildForParent(ViewGroup parent, CountryChooserAdapter.CountryClickListener countryClickListener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_additional_options_new_design, parent, false);
        return new CountryChooserHolder(itemView, countryClickListener);
    }

    public void bindView(List<String> countries, List<String> selectedCountries) {
        // The row's own adapter position picks both the label and the check state, so the list
        // passed in must be the one the adapter shows.
        mText.setText(countries.get(getAdapterPosition()));
        if(selectedCountries.contains(countries.get(getAdapterPosition()))){
            mText.setChecked(true);
        }else{
            mText.setChecked(false);
        }

        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // NO_POSITION means the row is no longer tied to an item, such as during removal, so
            // those taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                mCountryClickListener.onCountryClick(position);
            }
        });
    }

    private void setupViews(View itemView) {
        mText = itemView.findViewById(R.id.tvOptionsName);
    }
}
