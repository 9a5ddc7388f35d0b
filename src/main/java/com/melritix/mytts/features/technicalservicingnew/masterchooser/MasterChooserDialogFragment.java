/*
 * Shows the masters handed to show() in a bottom sheet and reports the one the user picks to the
 * host activity. show() puts the list into the arguments, onCreate reads it back, and
 * onViewCreated builds the list and its adapter. Tapping a row records that master and highlights
 * the row through the adapter. The confirm button sends the recorded master to the host, or an
 * empty Master if no row was tapped. After layout the sheet is forced open with a peek height of
 * zero, and collapsing it dismisses the dialog.
 */
package com.melritix.mytts.features.technicalservicingnew.masterchooser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.features.technicalservicingnew.adapter.MasterChooserAdapter;
import com.melritix.mytts.models.Master;

import java.util.ArrayList;
import java.util.List;

public class MasterChooserDialogFragment extends BottomSheetDialogFragment implements MasterChooserAdapter.MastersClickListener {
    private static final String EXTRA_MASTERS = "extra_masters";

    private RecyclerView mMastersRv;

    private MasterChooserAdapter mMasterChooserAdapter;

    private List<Master> mMasters;

    /**
     * Starts as an empty Master, so it is never null, but the confirm button only sends it after a
     * row has been tapped.
     */
    private Master mChosenMaster = new Master();

    /**
     * Set by the first row tap and cleared on every call to show(); it decides whether the confirm
     * button sends the tapped master or a new empty one.
     */
    private boolean isMasterSelectedFromList = false;

    private MasterChooserDialogCallback mHostCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments() throws IllegalStateException when no arguments are set, so the sheet
        // must be opened through show(fragmentManager, masters), not through the inherited
        // show(FragmentManager, String).
        mMasters = requireArguments().getParcelableArrayList(EXTRA_MASTERS);
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fmt_tech_service_master_list, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run before showMasters, because showMasters attaches the adapter to
        // mMastersRv, which setupViews assigns.
        setupViews(view);
        showMasters();
        // The sheet's behavior can only be reached once the dialog's views are laid out, so it is
        // set up from a layout listener instead of directly here.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a TechnicalServiceHostActivity, because it is stored as the callback
        // that the confirm button calls; any other host makes attaching fail with
        // IllegalArgumentException.
        if (context instanceof TechnicalServiceHostActivity) {
            mHostCallback = (TechnicalServiceHostActivity) requireActivity();
        } else {
            throw new IllegalArgumentException(
                context + " must implement MasterChooserDialogCallback"
            );
        }
    }

    @Override
    public void onDestroyView() {
        // The listener registered in onViewCreated is removed from the view tree here.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // With the peek height set to 0, a collapsed sheet shows nothing, so reaching
                    // that state is treated as closing the dialog.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    /**
     * Runs on every global layout pass while it is registered, so it sets the expanded state and
     * peek height again on each pass.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the container that BottomSheetDialog wraps the content in;
            // BottomSheetBehavior.from needs this view, not the inflated layout.
            FrameLayout bottomSheet = dialog.findViewById(
                com.melritix.mytts.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };

    @Override
    public void onMasterClick(Master master, int selectedPosition) {
        isMasterSelectedFromList = true;
        mChosenMaster = master;
        if (mMasterChooserAdapter != null) {
            // The position is passed on so the adapter can mark that row as selected.
            mMasterChooserAdapter.setSelection(selectedPosition);
        }
    }

    private void showMasters() {
        mMasterChooserAdapter = new MasterChooserAdapter(mMasters, this);
        mMastersRv.setAdapter(mMasterChooserAdapter);
    }

    /**
     * The list goes into the arguments, which onCreate reads, so a sheet recreated by the system
     * shows it again.
     */
    public void show(FragmentManager fragmentManager, List<Master> masters) {
        Bundle args = new Bundle();
        // The masters are copied into an ArrayList because putParcelableArrayList accepts only
        // ArrayList; a null list throws NullPointerException here.
        args.putParcelableArrayList(EXTRA_MASTERS, new ArrayList<>(masters));
        setArguments(args);
        super.show(fragmentManager, MasterChooserDialogFragment.class.getName());
        isMasterSelectedFromList = false;
    }

    private void setupViews(View view) {
        mMastersRv = view.findViewById(R.id.rvMasters);
        mMastersRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvBtnAlright).setOnClickListener(v -> {
            // If no row was tapped, a fresh empty Master is sent instead of the initial
            // mChosenMaster.
            if (isMasterSelectedFromList) {
                mHostCallback.onChooseMasterClick(mChosenMaster);
            } else {
                mHostCallback.onChooseMasterClick(new Master());
            }
        });
    }

    public interface MasterChooserDialogCallback {
        void onChooseMasterClick(Master master);
    }
}
