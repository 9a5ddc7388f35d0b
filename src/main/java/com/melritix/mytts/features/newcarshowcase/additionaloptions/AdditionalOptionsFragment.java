/*
 * Shows the current picks for five option groups (body type, country, gear box, drive type and
 * engine type) and passes each tap to AdditionalOptionsPresenter. The presenter calls back through
 * AdditionalOptionsView. Navigation and results go on to the hosting activity through
 * AdditionalOptionsHostCallback, which the attaching context must implement. The picks arrive as a
 * parcelable argument set by newInstance. They are read once the views exist, so the presenter can
 * fill the five text views straight away.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.additionaloptions.additionaloptionshost.AdditionalOptionsHostCallback;
import com.melritix.mytts.models.NewAdditionalOptions;

public class AdditionalOptionsFragment extends Fragment implements AdditionalOptionsView {
    /**
     * Argument key for the picks. readExtras requires this key to be present.
     */
    public static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";
    protected AdditionalOptionsHostCallback mHostCallback;
    private TextView mBodyType;
    private TextView mCountry;
    private TextView mGearBox;
    private TextView mDriveType;
    private TextView mEngineType;
    private AdditionalOptionsPresenter mPresenter;

    /**
     * This is the only supported way to create the fragment. readExtras throws when this key is
     * absent, so a fragment built with the plain constructor fails in onCreateView.
     */
    public static AdditionalOptionsFragment newInstance(
            NewAdditionalOptions selectedAdditionalOptions) {
        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        final AdditionalOptionsFragment fragment = new AdditionalOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with IllegalArgumentException when the host does not implement the callback.
     * setupViews and the open...Screen methods use mHostCallback without a null check.
     */
    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof AdditionalOptionsHostCallback)) {
            throw new IllegalArgumentException(
                    context.toString() + " must implement AdditionalOptionsHostCallback");
        }
        mHostCallback = (AdditionalOptionsHostCallback) context;
    }

    /**
     * After detach, view calls meet a null callback. Only clearAdditionalOptions guards against
     * that.
     */
    @Override public void onDetach() {
        super.onDetach();
        mHostCallback = null;
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters here. setupViews needs the attached callback for the toolbar title,
        // and the presenter must exist before readExtras passes it the picks. The click lambdas
        // read mPresenter only when tapped, which is after it has been set.
        View view = inflater.inflate(R.layout.fmt_additional_options_new_design, container, false);
        setupViews(view);
        mPresenter = new AdditionalOptionsPresenter(this);
        readExtras();

        return view;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void openBodyTypeChooserScreen() {
        mHostCallback.openBodyTypeChooser();
    }

    @Override public void openCountryChooserScreen() {
        mHostCallback.openCountryChooser();
    }

    @Override public void openGearBoxChooserScreen() {
        mHostCallback.openGearBoxChooser();
    }

    @Override public void openDriveTypeChooserScreen() {
        mHostCallback.openDriveTypeChooser();
    }

    @Override public void openEngineTypeChooserScreen() {
        mHostCallback.openEngineTypeChooser();
    }

    @Override public void closeScreen() {
        mHostCallback.closeScreen();
    }

    @Override public void clearAdditionalOptions(
            NewAdditionalOptions selectedAdditionalOptions) {
        if (mHostCallback != null) {
            mHostCallback.clearAdditionalOptions(selectedAdditionalOptions);
        }
    }

    /**
     * The presenter passes null when the group has no picks, and TextView then shows empty text.
     */
    @Override public void setBodyTypeNames(StringBuilder name) {
        mBodyType.setText(name);
    }

    @Override public void setCountryNames(StringBuilder name) {
        mCountry.setText(name);
    }

    @Override public void setGearBoxNames(StringBuilder name) {
        mGearBox.setText(name);
    }

    @Override public void setDriveTypeNames(StringBuilder name) {
        mDriveType.setText(name);
    }

    @Override public void setEngineTypeNames(StringBuilder name) {
        mEngineType.setText(name);
    }

    /**
     * The toolbar title is set again each time the view is created. Each button only forwards to
     * the presenter, which decides what to call on this view.
     */
    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.car_showcase_additional_operations);

        mBodyType = view.findViewById(R.id.tvBodyType);
        mCountry = view.findViewById(R.id.tvCountry);
        mGearBox = view.findViewById(R.id.tvGearBox);
        mDriveType = view.findViewById(R.id.tvDriveType);
        mEngineType = view.findViewById(R.id.tvEngineType);

        view.findViewById(R.id.btnBodyType)
                .setOnClickListener(v -> mPresenter.handleOnBodyTypeClick());
        view.findViewById(R.id.btnCountry)
                .setOnClickListener(v -> mPresenter.handleOnCountryClick());
        view.findViewById(R.id.btnGearBox)
                .setOnClickListener(v -> mPresenter.handleOnGearBoxClick());
        view.findViewById(R.id.btnDriveType)
                .setOnClickListener(v -> mPresenter.handleOnDriveTypeClick());
        view.findViewById(R.id.btnEngineType)
                .setOnClickListener(v -> mPresenter.handleOnEngineTypeClick());
        view.findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.handleOnOkClick());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.handleOnCancelClick());
    }

    /**
     * Hands the parcelled picks to the presenter, which stores them and paints the text views.
     * Only the key is checked here, and the presenter reads the lists straight away.
     */
    private void readExtras() {
        final Bundle args = getArguments();
        if (args == null || !args.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            throw new UnsupportedOperationException(
                    "Fragment should be started using the static newInstance() method");
        }
        mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
    }
}
