/*
 * Hosts the engine-type picker and forwards its button taps to an EngineTypeChooserPresenter,
 * which answers through the EngineTypeChooserView methods. onCreate builds the presenter and
 * passes it both AdditionalOptions objects from the arguments. setupViews then asks the presenter
 * to create the list adapter. OK hands the edited selection to the host callback, while Cancel
 * only clears the ticks and leaves the screen open.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.enginetypechooser;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melritix.mytts.R;
import com.melritix.mytts.base.AdditionalOptionsBaseFragment;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsEngineType;

import java.util.List;

public class EngineTypeChooserFragment extends AdditionalOptionsBaseFragment implements EngineTypeChooserView {

    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private EngineTypeChooserPresenter mPresenter;
    private EngineTypeChooserAdapter mAdapter;

    /**
     * Both objects travel as Parcelable arguments under the two keys that readExtras looks for.
     */
    public static EngineTypeChooserFragment newInstance(AdditionalOptions additionalOptions, AdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);

        EngineTypeChooserFragment fragment = new EngineTypeChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter has to exist before readExtras, because readExtras stores the arguments in
        // it.
        mPresenter = new EngineTypeChooserPresenter(this);

        readExtras();
    }

    @Override
    public void setAdapter(List<AdditionalOptionsEngineType> engineTypes, AdditionalOptions selectedAdditionalOptions) {
        mAdapter = new EngineTypeChooserAdapter(engineTypes, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void closeScreen(AdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedEngineTypes() {
        if (mAdapter != null){
            mAdapter.clearSelectedEngineTypes();
        }
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);

        setupToolbar(R.string.additional_options_engine_type);

        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        // Runs after the button listeners are attached, and it relies on the data that onCreate
        // saved.
        mPresenter.dispatchCreate();
    }

    private void readExtras() {
        Bundle extras = getArguments();

        // The selected options are stored only when their key is present. The full options are
        // required: missing arguments or a missing key throw, so the screen cannot start without
        // its list of types.
        if (extras != null && extras.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)){
            mPresenter.saveSelectedScreenData(extras.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        }

        if (extras != null && extras.containsKey(EXTRA_ADDITIONAL_OPTIONS)) {
            mPresenter.saveScreenData(extras.getParcelable(EXTRA_ADDITIONAL_OPTIONS));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
