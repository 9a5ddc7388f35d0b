/*
 * Hosts the engine-type picker: it reads the full option set and the current selection from its
 * arguments, stores them in a presenter, and serves as that presenter's view. The presenter is
 * created in onCreate before the arguments are read. setupViews wires OK and Cancel and then asks
 * the presenter to build the list, which needs the stored option set. OK hands the selection
 * object, as the adapter edited it, to the host callback, and Cancel empties that selection.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.enginetypechooser;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melritix.mytts.R;
import com.melritix.mytts.base.NewAdditionalOptionsBaseFragment;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class EngineTypeChooserFragment extends NewAdditionalOptionsBaseFragment
        implements EngineTypeChooserView {

    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private EngineTypeChooserPresenter mPresenter;
    private EngineTypeChooserAdapter mAdapter;

    /**
     * Both option objects travel as parcelables in the arguments, which is the only start-up that
     * readExtras accepts.
     */
    public static EngineTypeChooserFragment newInstance(NewAdditionalOptions additionalOptions,
                                                        NewAdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        EngineTypeChooserFragment engineTypeChooserFragment = new EngineTypeChooserFragment();
        engineTypeChooserFragment.setArguments(args);
        return engineTypeChooserFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before readExtras, because readExtras stores data in it.
        mPresenter = new EngineTypeChooserPresenter(this);
        readExtras();
    }

    @Override
    public void setAdapter(List<String> engineTypes, NewAdditionalOptions selectedAdditionalOptions) {
        mAdapter = new EngineTypeChooserAdapter(engineTypes, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void closeScreen(NewAdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedEngineTypes() {
        // mAdapter stays null until the presenter calls setAdapter from setupViews, so a clear
        // before then does nothing.
        if (mAdapter != null) {
            mAdapter.clearSelectedEngineTypes();
        }
    }

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);
        setupToolbar(R.string.additional_options_engine_type);

        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());
        mPresenter.dispatchCreate();
    }

    /**
     * The selection is stored only when its key exists. Missing arguments or a missing full option
     * set end in an UnsupportedOperationException.
     */
    private void readExtras() {
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            mPresenter.saveSelectedScreenData(extras.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        }
        if (extras != null && extras.containsKey(EXTRA_ADDITIONAL_OPTIONS)) {
            mPresenter.saveScreenData(extras.getParcelable(EXTRA_ADDITIONAL_OPTIONS));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
