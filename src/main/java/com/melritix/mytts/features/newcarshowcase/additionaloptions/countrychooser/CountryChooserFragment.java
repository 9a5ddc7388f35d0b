/*
 * Country-of-origin screen: onCreate reads the full and the selected options from the arguments
 * into a presenter, setupViews wires OK and Cancel and builds the first list, and the search box
 * rebuilds the list on every text change. The presenter drives the screen through the view
 * methods. OK sends the selection to the host callback and Cancel clears it. readExtras must have
 * stored the full options before dispatchCreate runs.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.countrychooser;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.NewAdditionalOptionsBaseFragment;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class CountryChooserFragment extends NewAdditionalOptionsBaseFragment implements CountryChooserView {

    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private MenuItem mSearchItem;
    private SearchView mSearchView;
    private CountryChooserPresenter mPresenter;
    private CountryChooserAdapter mAdapter;

    /**
     * Packs both options objects into the arguments bundle, which is where readExtras looks for
     * them.
     */
    public static CountryChooserFragment newInstance(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        bundle.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        CountryChooserFragment countryChooserFragment = new CountryChooserFragment();
        countryChooserFragment.setArguments(bundle);
        return countryChooserFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
        mSearchItem = menu.findItem(R.id.action_search);

        // Both checks let the screen run without a search box when the menu has no such item or no
        // action view.
        if (mSearchItem != null)
            mSearchView = (SearchView) mSearchItem.getActionView();

        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView, since filtering
                    // already happened as the text changed.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // mPresenter is set here because onCreate runs before the options menu is
                    // created.
                    mPresenter.searchByContent(newText);
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CountryChooserPresenter(this);
        readExtras();

    }

    @Override
    public void setAdapter(List<String> countries, NewAdditionalOptions selectedAdditionalOptions) {
        // Each call builds a new adapter, but every one gets the same selected-options object, so
        // choices made under one search stay checked under the next.
        mAdapter = new CountryChooserAdapter(countries, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void closeScreen(NewAdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedCountries() {
        // Does nothing until a list has been built.
        if(mAdapter != null)
            mAdapter.clearSelectedCountries();
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        setupToolbar(R.string.additional_options_country_of_origin);

        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());

        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        // Builds the first list from the data readExtras stored in onCreate.
        mPresenter.dispatchCreate();
    }


    private void readExtras() {
        Bundle buildBundle = getArguments();

        // The selected options are read only when present; missing arguments or missing full
        // options throw.
        if (buildBundle != null && buildBundle.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            mPresenter.saveSelectedScreenData(buildBundle.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        }
        if (buildBundle != null && buildBundle.containsKey(EXTRA_ADDITIONAL_OPTIONS)) {
            mPresenter.saveScreenData(buildBundle.getParcelable(EXTRA_ADDITIONAL_OPTIONS));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
