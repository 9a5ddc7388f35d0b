/*
 * Hosts the gearbox picker and forwards button taps to a GearBoxChooserPresenter, which answers
 * through the GearBoxChooserView methods. onCreate builds the presenter and stores both
 * AdditionalOptions objects from the arguments in it. setupViews then asks the presenter to build
 * the adapter. OK hands the edited selection to the host callback, while Cancel only clears the
 * ticks and keeps the screen open.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.gearboxchooser;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melritix.mytts.R;
import com.melritix.mytts.base.AdditionalOptionsBaseFragment;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsGearBoxType;

import java.util.List;

public class GearBoxChooserFragment extends AdditionalOptionsBaseFragment implements GearBoxChooserView {

    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private GearBoxChooserPresenter mPresenter;
    private GearBoxChooserAdapter mAdapter;

    /**
     * Both objects travel as Parcelable arguments under the keys that readExtras expects.
     */
    public static GearBoxChooserFragment newInstance(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);

        GearBoxChooserFragment fragment = new GearBoxChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAdapter(List<AdditionalOptionsGearBoxType> gearBoxes, AdditionalOptions selectedAdditionalOptions) {
        mAdapter = new GearBoxChooserAdapter(gearBoxes, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter has to exist before readExtras, because readExtras stores the arguments in
        // it.
        mPresenter = new GearBoxChooserPresenter(this);

        readExtras();
    }

    @Override
    public void closeScreen(AdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedGearBoxes() {
        // The adapter is created only by dispatchCreate, so a clear request before that point does
        // nothing.
        if (mAdapter != null) {
            mAdapter.clearSelectedGearBoxes();
        }
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);

        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        setupToolbar(R.string.additional_options_gear_box);
        // Creates the adapter from the data that onCreate saved in the presenter.
        mPresenter.dispatchCreate();
    }

    private void readExtras() {
        Bundle extras = getArguments();

        // The selected options are stored only when present. The full options are required:
        // missing arguments or a missing key throw, so the screen cannot start without its list of
        // gearboxes.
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
