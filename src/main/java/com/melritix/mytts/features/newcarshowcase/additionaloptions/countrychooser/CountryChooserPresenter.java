/*
 * Keeps the full and the selected country options and turns setup, button and search events into
 * view calls. saveScreenData must run before dispatchCreate or searchByContent, because both read
 * the full country list.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.countrychooser;

import com.melritix.mytts.models.NewAdditionalOptions;

import rx.Observable;

public class CountryChooserPresenter {

    private NewAdditionalOptions mAdditionalOptions;
    private NewAdditionalOptions mSelectedAdditionalOptions;
    private CountryChooserView mView;

    public CountryChooserPresenter(CountryChooserView view) {
        mView = view;
    }

    public void saveScreenData(NewAdditionalOptions data) {
        mAdditionalOptions = data;
    }

    public void saveSelectedScreenData(NewAdditionalOptions data) {
        mSelectedAdditionalOptions = data;
    }

    public void dispatchCreate() {
        mView.setAdapter(mAdditionalOptions.getCountry(), mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedCountries();
    }

    public void onClickOk () {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    public void searchByContent(String newText) {
        // Case-insensitive substring match: "fr" keeps "France", and an empty query keeps every
        // name. With no scheduler set, the chain runs on the calling thread and calls setAdapter
        // once with the matches.
        Observable.from(mAdditionalOptions.getCountry())
                .filter(country -> country.toLowerCase().
                        contains(newText.toLowerCase()))
                .toList()
                .subscribe(countries -> mView.setAdapter(countries, mSelectedAdditionalOptions));
    }
}
