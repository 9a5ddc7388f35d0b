/*
 * Bottom sheet that lists pickup stores for a tire in a vertical RecyclerView, with a close
 * button. The caller passes the stores through show, which keeps them in a field. setupViews, run
 * from onCreateView, builds the adapter from that field. The list is not placed in the fragment's
 * arguments or saved state, so a sheet rebuilt by the system has no stores and shows an empty
 * list.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tiredescription.pickupinformation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.features.tireshowcase.newtires.tiredescription.pickupinformation.adapter.PickUpInformationAdapter;
import com.melritix.mytts.models.TiresStore;

import java.util.List;

public class PickUpInformationFragment extends BottomSheetDialogFragment {

    private RecyclerView mRecyclerView;
    private List<TiresStore> mStores;

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     */
    public PickUpInformationFragment() {
    }

    public void show(FragmentManager fragmentManager, List<TiresStore> tiresStores) {
        super.show(fragmentManager, "PickUpInformationFragment");
        mStores = tiresStores;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fmt_pickup_information, container, false);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(@NonNull View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // When there are no stores, no adapter is set and the list stays empty.
        if (mStores != null){
            mRecyclerView.setAdapter(new PickUpInformationAdapter(mStores));
        }
        // Nested scrolling is turned off for the list, so its scrolls are not dispatched to the
        // enclosing sheet as nested scroll events.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The close button dismisses the whole sheet.
        rootView.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
    }

    private final BottomSheetBehavior.BottomSheetCallback
            mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}
