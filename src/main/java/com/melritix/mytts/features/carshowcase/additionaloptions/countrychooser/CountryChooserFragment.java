/*
 * Builds the country screen on top of AdditionalOptionsBaseFragment and hands its logic to
 * CountryChooserPresenter, which calls back through CountryChooserView. onCreate makes the
 * presenter and loads the two AdditionalOptions arguments into it. setupViews wires the OK and
 * Cancel buttons and then asks the presenter to fill the list. A search box in the options menu
 * sends each typed change to the presenter, which filters the countries and gives back a new
 * adapter. OK passes the selection to the host callback, and Cancel clears it.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.countrychooser;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.AdditionalOptionsBaseFragment;
import com.melritix.mytts.models.AdditionalOptions;

import java.util.List;

public class CountryChooserFragment extends AdditionalOptionsBaseFragment implements CountryChooserView {

    /**
     * Bundle keys that newInstance and readExtras must share. Renaming one of them on only one
     * side makes readExtras throw.
     */
    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    /**
     * Replaced on every setAdapter call, so a search swaps in a fresh adapter. The selection
     * survives the swap because it lives in the shared AdditionalOptions object.
     */
    private CountryChooserAdapter mAdapter;
    private CountryChooserPresenter mPresenter;

    private SearchView mSearchView;
    private MenuItem mSearchItem;

    /**
     * The only way to build this screen that readExtras accepts: it puts both the full options and
     * the selected options into the arguments.
     */
    public static CountryChooserFragment newInstance(AdditionalOptions additionalOptions,
                                                     AdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);

        CountryChooserFragment fragment = new CountryChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);

        // Both the menu item and its action view are checked for null. The listener is attached
        // only when the item is a SearchView.
        mSearchItem = menu.findItem(R.id.action_search);
        if (mSearchItem != null)
            mSearchView = (SearchView) mSearchItem.getActionView();
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke, not only when the query is submitted. An empty
                    // query brings back the full list.
                    mPresenter.searchByContent(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView.
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before readExtras, because readExtras hands the arguments
        // straight to it.
        mPresenter = new CountryChooserPresenter(this);
        readExtras();
    }

    @Override
    public void setAdapter(List<String> mCountries, AdditionalOptions selectedAdditionalOptions) {
        mAdapter = new CountryChooserAdapter(mCountries, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void closeScreen(AdditionalOptions selectedAdditionalOptions) {
        // mHostCallback comes from the base fragment. The selection goes back to the host, which
        // opens the main additional-options screen.
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedCountries() {
        // Cancel may come before setAdapter has run, so a missing adapter is skipped.
        if (mAdapter != null)
            mAdapter.clearSelectedCountries();
    }


    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        setupToolbar(R.string.additional_options_country_of_origin);

        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        // Runs last, after the toolbar and buttons are set up. It needs the data that readExtras
        // stored during onCreate.
        mPresenter.dispatchCreate();
    }

    private void readExtras() {
        Bundle args = getArguments();

        // The selected options are stored only if present. The full options, by contrast, are
        // required by the check that follows.
        if (args != null && args.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS))
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));

        if (args == null || !args.containsKey(EXTRA_ADDITIONAL_OPTIONS))
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");

        mPresenter.saveScreenData(args.getParcelable(EXTRA_ADDITIONAL_OPTIONS));
    }
}
