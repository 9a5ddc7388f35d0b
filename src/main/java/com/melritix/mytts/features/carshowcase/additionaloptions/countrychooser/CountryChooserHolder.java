/*
 * Draws one country row as a CheckedTextView, inflated from the shared additional-options row
 * layout. It shows the name and a check mark, and on click it reports the row's current adapter
 * position to the adapter's listener. The position comes from getAdapterPosition() when binding
 * and again when clicked. It is never captured, so rows that move still report the right index.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.countrychooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.List;

public class CountryChooserHolder extends RecyclerView.ViewHolder {

    private CheckedTextView mText;
    /**
     * The adapter's toggle lambda. Each holder from that adapter gets the same instance.
     */
    private CountryChooserAdapter.CountryClickListener mCountryClickListener;

    public CountryChooserHolder(View itemView,
                                CountryChooserAdapter.CountryClickListener countryClickListener) {
        super(itemView);
        this.mCountryClickListener = countryClickListener;

        setupViews(itemView);
    }

    public static CountryChooserHolder buildForParent(ViewGroup parent,
                                                      CountryChooserAdapter.CountryClickListener countryClickListener) {

        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_additional_options_new_design, parent, false);

        return new CountryChooserHolder(view, countryClickListener);
    }

    /**
     * Indexes both lookups with getAdapterPosition() instead of a passed-in position. The check
     * mark comes from a by-value contains in the selected list, so a country that appears in the
     * selection is checked whatever its index.
     */
    public void bindView(List<String> countries, List<String> selectedCountries) {
        mText.setText(countries.get(getAdapterPosition()));
        if (selectedCountries.contains(countries.get(getAdapterPosition()))) {
            mText.setChecked(true);
        } else {
            mText.setChecked(false);
        }
        // The listener is set again on each bind. The position is read at click time, and
        // NO_POSITION is skipped, which happens while the row is being removed or the data is
        // being redrawn.
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCountryClickListener.onCountryClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvOptionsName);
    }
}
