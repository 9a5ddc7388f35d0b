/*
 * Shows the current selection of additional options as text and passes button taps on. The
 * fragment inflates the layout, creates the presenter and gives it the AdditionalOptions read from
 * its arguments. The presenter then calls the set...Names methods to fill the five text views, and
 * calls the open.../close methods, which go on to the hosting context through
 * AdditionalOptionsHostCallback. Creation fails fast when the host does not implement that
 * callback or when the arguments were not set by newInstance.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions;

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
import com.melritix.mytts.features.carshowcase.additionaloptions.additionaloptionshost.AdditionalOptionsHostCallback;
import com.melritix.mytts.models.AdditionalOptions;

public class AdditionalOptionsFragment extends Fragment implements AdditionalOptionsView {

    /**
     * Key under which newInstance stores the selection and readExtras reads it back. It has the
     * same string as the host activity's extra key but is a separate constant.
     */
    public static final String EXTRA_SELECTED_ADDITIONAL_OPTIONS = "extra_selected_additional_options";

    private TextView mBodyType, mCountry, mGearBox, mDriveType, mEngineType;

    private AdditionalOptionsPresenter mPresenter;

    /**
     * Set in onAttach and cleared in onDetach. Only clearAdditionalOptions checks it for null; the
     * other forwarding methods assume the fragment is attached.
     */
    protected AdditionalOptionsHostCallback mHostCallback;

    /**
     * The only supported way to build this fragment, because readExtras throws
     * UnsupportedOperationException when the argument key is absent.
     */
    public static AdditionalOptionsFragment newInstance(AdditionalOptions selectedAdditionalOptions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS, selectedAdditionalOptions);
        AdditionalOptionsFragment fragment = new AdditionalOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the callback makes attach throw
        // IllegalArgumentException, so no later call meets a missing host.
        if (context instanceof AdditionalOptionsHostCallback) {
            mHostCallback = (AdditionalOptionsHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AdditionalOptionsHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHostCallback = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        View root = inflater.inflate(R.layout.fmt_additional_options_new_design, container, false);

        // setupViews runs before mPresenter is assigned. The click lambdas read mPresenter only
        // when tapped, so they see the instance created below. setupViews also uses mHostCallback,
        // which onAttach has already set.
        setupViews(root);

        mPresenter = new AdditionalOptionsPresenter(this);

        // Must follow presenter creation: the presenter stores the selection and at once pushes
        // text into the views that setupViews looked up.
        readExtras();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void openBodyTypeChooserScreen() {
        mHostCallback.openBodyTypeChooser();
    }

    @Override
    public void openCountryChooserScreen() {
        mHostCallback.openCountryChooser();
    }

    @Override
    public void openGearBoxChooserScreen() {
        mHostCallback.openGearBoxChooser();
    }

    @Override
    public void openDriveTypeChooserScreen() {
        mHostCallback.openDriveTypeChooser();
    }

    @Override
    public void openEngineTypeChooserScreen() {
        mHostCallback.openEngineTypeChooser();
    }

    @Override
    public void closeScreen() {
        mHostCallback.closeScreen();
    }

    @Override
    public void clearAdditionalOptions(AdditionalOptions selectedAdditionalOptions) {
        // Guarded, unlike the other forwarding methods, so a cancel that arrives while detached is
        // dropped instead of failing.
        if (mHostCallback != null) {
            mHostCallback.clearAdditionalOptions(selectedAdditionalOptions);
        }
    }

    @Override
    public void setBodyTypeNames(StringBuilder name) {
        mBodyType.setText(name);
    }

    @Override
    public void setCountryNames(StringBuilder name) {
        mCountry.setText(name);
    }

    @Override
    public void setGearBoxNames(StringBuilder name) {
        mGearBox.setText(name);
    }

    @Override
    public void setDriveTypeNames(StringBuilder name) {
        mDriveType.setText(name);
    }

    @Override
    public void setEngineTypeNames(StringBuilder name) {
        mEngineType.setText(name);
    }

    /**
     * Sets the toolbar title through the host, caches the five label views and binds each button
     * to the matching presenter handler.
     */
    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.car_showcase_additional_operations);

        mBodyType = view.findViewById(R.id.tvBodyType);
        mCountry = view.findViewById(R.id.tvCountry);
        mGearBox = view.findViewById(R.id.tvGearBox);
        mDriveType = view.findViewById(R.id.tvDriveType);
        mEngineType = view.findViewById(R.id.tvEngineType);

        view.findViewById(R.id.btnBodyType).setOnClickListener(v -> mPresenter.handleOnBodyTypeClick());
        view.findViewById(R.id.btnCountry).setOnClickListener(v -> mPresenter.handleOnCountryClick());
        view.findViewById(R.id.btnGearBox).setOnClickListener(v -> mPresenter.handleOnGearBoxClick());
        view.findViewById(R.id.btnDriveType).setOnClickListener(v -> mPresenter.handleOnDriveTypeClick());
        view.findViewById(R.id.btnEngineType).setOnClickListener(v -> mPresenter.handleOnEngineTypeClick());

        view.findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.handleOnOkClick());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.handleOnCancelClick());
    }

    /**
     * Hands the parcelled selection to the presenter, which renders it immediately.
     */
    private void readExtras() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(EXTRA_SELECTED_ADDITIONAL_OPTIONS)) {
            mPresenter.saveSelectedScreenData(arguments.getParcelable(EXTRA_SELECTED_ADDITIONAL_OPTIONS));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
