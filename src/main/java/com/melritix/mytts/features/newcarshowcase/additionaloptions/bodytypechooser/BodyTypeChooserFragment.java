/*
 * Shows the body-type chooser for the additional-options flow. newInstance puts the catalogue and
 * the current selection into the arguments, and onCreate builds the presenter and hands it both.
 * When the views are set up, the presenter asks for the adapter to be built from the catalogue's
 * body types. OK sends the edited selection back to the host through openAdditionalOptionsScreen,
 * while Cancel only clears the checked body types and stays on this screen.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.bodytypechooser;

import android.os.Bundle;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.base.NewAdditionalOptionsBaseFragment;
import com.melritix.mytts.models.AdditionalOptionsBodyType;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class BodyTypeChooserFragment extends NewAdditionalOptionsBaseFragment implements BodyTypeChooserView {

    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private BodyTypeChooserPresenter mPresenter;
    private BodyTypeChooserAdapter mAdapter;

    public static BodyTypeChooserFragment newInstance(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionOptions);
        BodyTypeChooserFragment fragment = new BodyTypeChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAdapter(List<AdditionalOptionsBodyType> bodyTypes, NewAdditionalOptions selectedAdditionOptions) {
        mAdapter = new BodyTypeChooserAdapter(bodyTypes, selectedAdditionOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before readExtras, which stores the arguments in it.
        mPresenter = new BodyTypeChooserPresenter(this);
        readExtras();
    }

    @Override
    public void closeScreen(NewAdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedBodyTypes() {
        if (mAdapter != null) {
            mAdapter.clearSelectedBodyTypes();
        }
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        setupToolbar(R.string.additional_options_body_type);
        // Triggers setAdapter through the presenter, so it relies on readExtras having stored the
        // catalogue in onCreate.
        mPresenter.dispatchCreate();
    }

    private void readExtras() {
        Bundle args = getArguments();

        // The selection is optional and is skipped when absent, which leaves the presenter's
        // selection null; the catalogue is required.
        if (args != null && args.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        }
        if (args != null && args.containsKey(EXTRA_ADDITIONAL_OPTIONS)) {
            mPresenter.saveScreenData(args.getParcelable(EXTRA_ADDITIONAL_OPTIONS));
        } else {
            // Reached when the arguments are missing or lack the catalogue, so creating the
            // fragment any way other than newInstance fails in onCreate.
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }

}
