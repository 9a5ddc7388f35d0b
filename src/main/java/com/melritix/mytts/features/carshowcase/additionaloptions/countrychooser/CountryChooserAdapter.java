/*
 * Shows a list of country names as checkable rows and keeps the user's choice in the list returned
 * by getCountry() on the selected-options object. A row click toggles that country in the list,
 * which is changed in place, and then redraws only that row. CountryChooserHolder reads the list
 * when it draws a row, so the adapter and the presenter both see every change at once.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.countrychooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AdditionalOptions;

import java.util.List;

public class CountryChooserAdapter extends RecyclerView.Adapter<CountryChooserHolder>{

    private List<String> mCountries;
    /**
     * Owns no copy of the selection: each add, remove and clear goes to the list that getCountry()
     * returns.
     */
    private AdditionalOptions mSelectedAdditionalOptions;

    public CountryChooserAdapter(List<String> countries, AdditionalOptions selectedAdditionalOptions) {
        this.mCountries = countries;
        this.mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    /**
     * Toggles by value, not by index. For example, with mCountries ["France", "Japan"], a click at
     * position 1 adds "Japan" if it is absent and removes it if it is present. notifyItemChanged
     * then rebinds just that row so its check mark matches.
     */
    private final CountryClickListener mCountryClickListener = position -> {
        if (!mSelectedAdditionalOptions.getCountry().contains(mCountries.get(position))) {
            mSelectedAdditionalOptions.getCountry().add(mCountries.get(position));
        } else {
            mSelectedAdditionalOptions.getCountry().remove(mCountries.get(position));
        }
        notifyItemChanged(position);
    };

    @Override
    public CountryChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CountryChooserHolder.buildForParent(parent, mCountryClickListener);
    }

    @Override
    public void onBindViewHolder(CountryChooserHolder holder, int position) {
        // Passes the whole lists rather than one item, because the holder finds its own row
        // through getAdapterPosition().
        holder.bindView(mCountries, mSelectedAdditionalOptions.getCountry());
    }

    @Override
    public int getItemCount() {
        return mCountries.size();
    }

    public void clearSelectedCountries() {
        // Empties the shared selection list. notifyDataSetChanged is needed because every visible
        // row may have been checked.
        mSelectedAdditionalOptions.getCountry().clear();
        notifyDataSetChanged();
    }

    public interface CountryClickListener {
        void onCountryClick(int position);
    }
}
