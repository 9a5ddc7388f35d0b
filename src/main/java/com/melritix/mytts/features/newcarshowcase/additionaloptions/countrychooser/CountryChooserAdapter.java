/*
 * Shows country names as checkable rows and records choices in the selected-options object it was
 * given, so the presenter holding the same object sees each change. A row click reaches the
 * listener field by position, toggles that country in the selection and asks for just that row to
 * be rebound. Clearing empties the selection and redraws every row.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.countrychooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class CountryChooserAdapter extends RecyclerView.Adapter<CountryChooserHolder> {
    private List<String> mCountries;
    private NewAdditionalOptions mSelectedAdditionalOptions;
    /**
     * If the tapped name is already selected it is removed, otherwise it is added: with selection
     * ["Japan"], tapping "Japan" empties it and tapping "Korea" adds it, so clicks never add a
     * name twice.
     */
    private final CountryChooserAdapter.CountryClickListener mCountryClickListener = position -> {
        if (!mSelectedAdditionalOptions.getCountry().contains(mCountries.get(position)))
            mSelectedAdditionalOptions.getCountry().add(mCountries.get(position));
        else
            mSelectedAdditionalOptions.getCountry().remove(mCountries.get(position));

        notifyItemChanged(position);
    };

    public CountryChooserAdapter(List<String> countries, NewAdditionalOptions selectedAdditionalOptions) {
        mCountries = countries;
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    @Override
    public CountryChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CountryChooserHolder.buildForParent(parent, mCountryClickListener);
    }

    @Override
    public void onBindViewHolder(final CountryChooserHolder holder, int position) {
        holder.bindView(mCountries, mSelectedAdditionalOptions.getCountry());
    }

    public void clearSelectedCountries() {
        mSelectedAdditionalOptions.getCountry().clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mCountries.size();
    }

    public interface CountryClickListener {
        void onCountryClick(int position);
    }
}
