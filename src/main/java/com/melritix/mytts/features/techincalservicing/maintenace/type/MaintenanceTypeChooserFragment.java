/*
 * Shows two buttons, standard and economy, for the maintenance types passed in as arguments, and
 * hands a tap to the host activity to open that type's details. The host must implement
 * MaintenanceHostCallback, which is checked in onAttach and is also used to set the toolbar title.
 * onCreateView stores the arguments in the presenter and wires the buttons. onViewCreated then
 * asks the presenter to push the stored types back into showMaintenanceTypes, which fills or hides
 * each button.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.type;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.techincalservicing.maintenace.host.MaintenanceHostCallback;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.widgets.AddCarItemActionButton;

/**
 * {@link Fragment} for choosing type of maintenance.
 */
public class MaintenanceTypeChooserFragment extends Fragment implements MaintenanceTypeChooserView {

    /**
     * Argument keys: newInstance writes both of them, and readExtras requires both to be present.
     */
    private static final String EXTRA_STANDARD_MAINTENANCE = "extra_standard_maintenance";
    private static final String EXTRA_ECONOMY_MAINTENANCE = "extra_economy_maintenance";

    private MaintenanceTypeChooserPresenter mPresenter;
    private MaintenanceHostCallback mHostCallback;

    private AddCarItemActionButton mStandardMaintenance;
    private AddCarItemActionButton mEconomyMaintenance;

    /**
     * New instance of {@link MaintenanceTypeChooserFragment}.
     *
     * @param standardMaintenance standard availableMaintenance
     * @param economyMaintenance  economy availableMaintenance
     * @return new instance of {@link MaintenanceTypeChooserFragment}
     */
    public static MaintenanceTypeChooserFragment newInstance(MaintenanceType standardMaintenance, MaintenanceType economyMaintenance) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_STANDARD_MAINTENANCE, standardMaintenance);
        args.putParcelable(EXTRA_ECONOMY_MAINTENANCE, economyMaintenance);

        MaintenanceTypeChooserFragment fragment = new MaintenanceTypeChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is needed by setupViews and by openMaintenanceTypeDetailsScreen, so a host
        // without it is rejected when the fragment attaches instead of failing later.
        if (context instanceof MaintenanceHostCallback) {
            mHostCallback = (MaintenanceHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement MaintenanceHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference, so the fragment holds no reference to the activity after
        // detaching.
        mHostCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_maintenance_type_choser, container, false);
        // Order matters: the presenter must exist before readExtras stores the arguments in it,
        // and the buttons wired in setupViews call into it.
        mPresenter = new MaintenanceTypeChooserPresenter(this);
        readExtras();
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has filled the presenter and found both buttons, so both button
        // fields are set when showMaintenanceTypes uses them.
        mPresenter.dispatchCreate();
    }

    @Override
    public void showMaintenanceTypes(MaintenanceType standardMaintenance, MaintenanceType economyMaintenance) {
        // A null type hides its button. The presenter's click handlers also ignore a null type, so
        // no details screen is opened for a type that is missing.
        if (standardMaintenance != null) {
            mStandardMaintenance.setData(standardMaintenance.getName());
        } else {
            mStandardMaintenance.setVisibility(View.GONE);
        }

        if (economyMaintenance != null) {
            mEconomyMaintenance.setData(economyMaintenance.getName());
        } else {
            mEconomyMaintenance.setVisibility(View.GONE);
        }
    }

    @Override
    public void openMaintenanceTypeDetailsScreen(MaintenanceType maintenanceType) {
        mHostCallback.openMaintenanceTypeDetailsScreen(maintenanceType);
    }

    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.maintenance_type_title);

        mStandardMaintenance = view.findViewById(R.id.btnStandardMaintenance);
        mEconomyMaintenance = view.findViewById(R.id.btnEconomyMaintenance);
        mStandardMaintenance.setOnClickListener(v -> mPresenter.onStandardMaintenanceClick());
        mEconomyMaintenance.setOnClickListener(v -> mPresenter.onEconomyMaintenanceClick());
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // Only the presence of each key is checked. newInstance writes both keys even when a type
        // is null, so a null value passes this check and later hides that type's button.
        if (extras == null || !extras.containsKey(EXTRA_STANDARD_MAINTENANCE) || !extras.containsKey(EXTRA_ECONOMY_MAINTENANCE)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        // The types are kept only in the presenter, so display and click handling both read them
        // from the same place.
        mPresenter.saveScreenData(extras.getParcelable(EXTRA_STANDARD_MAINTENANCE), extras.getParcelable(EXTRA_ECONOMY_MAINTENANCE));
    }
}
