/*
 * Holds the screen state for the country chooser: the full option set, and the selected set that
 * the adapter changes in place. The fragment must call saveScreenData and saveSelectedScreenData
 * before dispatchCreate or searchByContent, because both read those fields. Every list update goes
 * out through CountryChooserView.setAdapter.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.countrychooser;

import com.melritix.mytts.models.AdditionalOptions;

import rx.Observable;

public class CountryChooserPresenter {

    private CountryChooserView mView;
    private AdditionalOptions mAdditionalOptions;
    private AdditionalOptions mSelectedAdditionalOptions;

    public CountryChooserPresenter(CountryChooserView view) {
        this.mView = view;
    }

    public void saveScreenData(AdditionalOptions additionalOptions) {
        this.mAdditionalOptions = additionalOptions;
    }

    public void saveSelectedScreenData(AdditionalOptions selectedAdditionalOptions) {
        this.mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    public void dispatchCreate() {
        // Fills the screen with every country.
        mView.setAdapter(mAdditionalOptions.getCountry(), mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedCountries();
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    /**
     * Uses a case-insensitive substring match, so "an" keeps "France" and "Japan". The matches are
     * collected into a new list for a new adapter, while the same selected options object is
     * shared so checks carry over. With no scheduler given, RxJava runs this on the calling
     * thread.
     */
    public void searchByContent(String searchQuery) {
        Observable.from(mAdditionalOptions.getCountry())
                .filter(s -> s.toLowerCase().contains(searchQuery.toLowerCase()))
                .toList()
                .subscribe(strings -> mView.setAdapter(strings, mSelectedAdditionalOptions));
    }
}
