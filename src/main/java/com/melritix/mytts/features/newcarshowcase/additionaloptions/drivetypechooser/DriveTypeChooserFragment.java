/*
 * Drive-type screen: onCreate reads the full and the selected options from the arguments into a
 * presenter. setupViews sets the toolbar, wires OK and Cancel to the presenter and asks it for the
 * first list. OK hands the selection to the host callback and Cancel clears it in the adapter.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.drivetypechooser;

import android.os.Bundle;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.base.NewAdditionalOptionsBaseFragment;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public class DriveTypeChooserFragment extends NewAdditionalOptionsBaseFragment implements DriveTypeChooserView {

    private static final String EXTRA_ADDITIONAL_OPTIONS = "extra_additional_options";
    private static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private DriveTypeChooserPresenter mPresenter;
    private DriveTypeChooserAdapter mAdapter;

    /**
     * Stores both options objects in the arguments bundle, which readExtras requires.
     */
    public static DriveTypeChooserFragment newInstance(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ADDITIONAL_OPTIONS, additionalOptions);
        bundle.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        DriveTypeChooserFragment DriveTypeChooserFragment = new DriveTypeChooserFragment();
        DriveTypeChooserFragment.setArguments(bundle);
        return DriveTypeChooserFragment;
    }


    @Override
    public void setAdapter(List<String> driveTypes, NewAdditionalOptions selectedAdditionalOptions) {
        // Every adapter built here gets the same selected-options object, so the selection lives
        // outside the adapter.
        mAdapter = new DriveTypeChooserAdapter(driveTypes, selectedAdditionalOptions);

        setAdapterOnRecyclerView(mAdapter);
    }

    @Override
    public void closeScreen(NewAdditionalOptions selectedAdditionalOptions) {
        mHostCallback.openAdditionalOptionsScreen(selectedAdditionalOptions);
    }

    @Override
    public void clearSelectedDriveTypes() {
        // Skipped while no list has been built.
        if(mAdapter != null)
            mAdapter.clearSelectedDriveTypes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DriveTypeChooserPresenter(this);
        readExtras();

    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        setupToolbar(R.string.additional_options_drive_type);

        mBtnOk.setOnClickListener(v -> mPresenter.onClickOk());

        mBtnCancel.setOnClickListener(v -> mPresenter.onClickCancel());

        // Called last, after the buttons are wired, to show the list from the data stored in
        // onCreate.
        mPresenter.dispatchCreate();
    }


    private void readExtras() {
        Bundle buildBundle = getArguments();

        // Selected options are optional, but missing arguments or missing full options throw.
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
