/*
 * Hosts the gear-box picker: its arguments carry the full option set and the current selection,
 * which are stored in a presenter for which this fragment is the view. onCreate creates the
 * presenter first and then reads the arguments. setupViews wires OK and Cancel and, last, asks the
 * presenter to build the list from the stored gear boxes. OK passes the selection object, already
 * edited by the adapter, to the host callback, and Cancel empties its gear-box list.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.gearboxchooser;

import android.os.Bundle;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.base.NewAdditionalOptionsBaseFragment;
import com.melritix.mytts.models.AdditionalOptionsGearBoxType;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class GearBoxChooserFragment extends NewAdditionalOptionsBaseFragment
        implements GearBoxChooserView {

    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private GearBoxChooserPresenter mPresenter;
    private GearBoxChooserAdapter mAdapter;

    /**
     * Packs both option objects as parcelables, the form readExtras requires, or creation fails.
     */
    public static GearBoxChooserFragment newInstance(NewAdditionalOptions additionalOptions,
                                                     NewAdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        GearBoxChooserFragment gearBoxChooserFragment = new GearBoxChooserFragment();
        gearBoxChooserFragment.setArguments(args);
        return gearBoxChooserFragment;
    }

    @Override
    public void setAdapter(List<AdditionalOptionsGearBoxType> additionalOptionsGearBoxes, NewAdditionalOptions selectedAdditionalOptions) {
        mAdapter = new GearBoxChooserAdapter(additionalOptionsGearBoxes, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before readExtras, which writes the argument data into it.
        mPresenter = new GearBoxChooserPresenter(this);
        readExtras();
    }

    @Override
    public void closeScreen(NewAdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedGearBoxes() {
        // Before setupViews has led to setAdapter, mAdapter is null and a cancel has nothing to
        // clear.
        if (mAdapter != null) {
            mAdapter.clearSelectedGearBoxes();
        }
    }

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);
        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());
        setupToolbar(R.string.additional_options_gear_box);
        mPresenter.dispatchCreate();
    }

    /**
     * The selection is optional here and is saved only if present. A missing full option set, or
     * no arguments at all, throws UnsupportedOperationException.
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
