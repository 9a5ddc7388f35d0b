/*
 * Screen for choosing body types. newInstance packs the catalog and the current selection into the
 * fragment arguments as parcelables. onCreate builds the presenter and feeds it those arguments.
 * setupViews wires OK and Cancel and calls dispatchCreate, which calls back into setAdapter. OK
 * passes the selection to the host callback; Cancel only clears the checked body types and leaves
 * the screen open.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.bodytypechooser;

import android.os.Bundle;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.base.AdditionalOptionsBaseFragment;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsBodyType;

import java.util.List;

public class BodyTypeChooserFragment extends AdditionalOptionsBaseFragment implements BodyTypeChooserView {

    private BodyTypeChooserPresenter mPresenter;
    private BodyTypeChooserAdapter mAdapter;

    /**
     * Argument keys shared by newInstance and readExtras; they must match for the arguments to be
     * found.
     */
    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    public static BodyTypeChooserFragment newInstance(AdditionalOptions additionalOptions,
                                           AdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);

        BodyTypeChooserFragment fragment = new BodyTypeChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAdapter(List<AdditionalOptionsBodyType> bodyTypes, AdditionalOptions selectedAdditionalOptions) {
        mAdapter = new BodyTypeChooserAdapter(bodyTypes, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before readExtras, which pushes the arguments into it, and
        // dispatchCreate in setupViews dereferences the catalog stored there.
        mPresenter = new BodyTypeChooserPresenter(this);
        readExtras();
    }

    @Override
    public void closeScreen(AdditionalOptions selectedAdditionalOptions) {
        // mHostCallback comes from the base fragment; the chosen selection returns through it to
        // the options screen.
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedBodyTypes() {
        // The adapter exists only after setAdapter has run, so a Cancel before that does nothing.
        if(mAdapter != null) {
            mAdapter.clearSelectedBodyTypes();
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        mBtnOk.setOnClickListener(view1 -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(view1 -> mPresenter.onClickCancel());

        setupToolbar(R.string.additional_options_body_type);

        mPresenter.dispatchCreate();
    }

    /**
     * The selection is optional and is saved when present; otherwise the presenter's selection
     * stays unset. The catalog is required: without it the fragment throws, so any path other than
     * newInstance fails at creation.
     */
    private void readExtras() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        }

        if (args == null || !args.containsKey(EXTRA_ADDITIONAL_OPTIONS)) {
            throw new UnsupportedOperationException(
                    "Fragment should be started using the static newInstance() method");
        }

        mPresenter.saveScreenData(args.getParcelable(EXTRA_ADDITIONAL_OPTIONS));
    }
}
