/*
 * Builds the drive-type screen in the same way as the country screen, but with no search. onCreate
 * makes DriveTypeChooserPresenter and stores both Parcelable arguments in it. setupViews wires OK
 * and Cancel and then asks the presenter to build the adapter. OK hands the selected options to
 * the host, and Cancel clears them through the adapter.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.drivetypechooser;

import android.os.Bundle;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.base.AdditionalOptionsBaseFragment;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsDriveType;

import java.util.List;

public class DriveTypeChooserFragment extends AdditionalOptionsBaseFragment implements DriveTypeChooserView {

    /**
     * Must match the keys read in readExtras. newInstance writes both of them.
     */
    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private DriveTypeChooserAdapter mAdapter;
    private DriveTypeChooserPresenter mPresenter;

    public static DriveTypeChooserFragment newInstance(AdditionalOptions additionalOptions,
                                                       AdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);

        DriveTypeChooserFragment fragment = new DriveTypeChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAdapter(List<AdditionalOptionsDriveType> mDriveTypes, AdditionalOptions selectedAdditionalOptions) {
        mAdapter = new DriveTypeChooserAdapter(mDriveTypes, selectedAdditionalOptions);
        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void closeScreen(AdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedDriveTypes() {
        if (mAdapter != null)
            mAdapter.clearSelectedDriveTypes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be created before readExtras feeds it the arguments.
        mPresenter = new DriveTypeChooserPresenter(this);
        readExtras();
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        setupToolbar(R.string.additional_options_drive_type);

        // Connects the base fragment's buttons to the presenter, which calls back through
        // DriveTypeChooserView.
        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());
        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        // Runs after onCreate has stored the screen data, so the presenter can read it.
        mPresenter.dispatchCreate();
    }

    private void readExtras() {
        Bundle args = getArguments();

        // The selected options are loaded only when present. Only the full options are checked for
        // and thrown on.
        if (args != null && args.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS))
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));

        // Without the full options there is nothing to list, so starting the fragment any way
        // other than newInstance fails here.
        if (args == null || !args.containsKey(EXTRA_ADDITIONAL_OPTIONS))
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");

        mPresenter.saveScreenData(args.getParcelable(EXTRA_ADDITIONAL_OPTIONS));
    }
}
