/*
 * Shows the user's cars as a bottom sheet with a list, a confirm button, a close button and an
 * add-car button, and reports the outcome to the hosting activity through
 * UserCarChooserDialogCallback. The caller must use show(FragmentManager, List, Car), which puts
 * the cars and the preselected car into the arguments that onCreate reads before the list adapter
 * is built in onViewCreated. A row tap only records and highlights a position. The confirm button
 * forwards that position to the host only if a row was tapped since the last show. A global layout
 * listener forces the sheet to open expanded, and a behavior callback closes the dialog when the
 * sheet collapses.
 */
package com.melritix.mytts.features.technicalservicingnew.techserviceoptions;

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
import com.melritix.mytts.features.technicalservicingnew.adapter.CarChooserAdapter;
import com.melritix.mytts.models.Car;

import java.util.ArrayList;
import java.util.List;

public class UserCarChooserDialogFragment extends BottomSheetDialogFragment implements CarChooserAdapter.CarChooserClickListener {
    private static final String EXTRA_USER_CARS = "extra_user_cars";
    private static final String EXTRA_CHOSEN_CAR = "extra_chosen_car";

    private List<Car> mUserCars;

    private CarChooserAdapter mCarChooserAdapter;
    private RecyclerView mCarChooserRv;

    private UserCarChooserDialogCallback mHostCallback;

    /**
     * Replaced in onCreate by the car from the arguments, so this default instance is not what the
     * adapter receives.
     */
    private Car mChosenCar = new Car();
    /**
     * Index into the list passed to show, reported to the host on confirm; it starts at 0 but is
     * only sent after a row tap.
     */
    private int mChosenCarPosition = 0;
    private boolean isCarSelectedFromList = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was shown without going through
        // show(FragmentManager, List, Car), because only that method sets the arguments.
        mUserCars = requireArguments().getParcelableArrayList(EXTRA_USER_CARS);
        mChosenCar = requireArguments().getParcelable(EXTRA_CHOSEN_CAR);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tech_service_car_chooser, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removed again in onDestroyView; without that removal, the listener would outlive the
        // view that it is registered on.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        setupViews(view);
        showUserCars();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof TechnicalServiceHostActivity) {
            // The host reference is the activity itself, so the activity must implement
            // UserCarChooserDialogCallback for the add and choose actions to reach it.
            mHostCallback = (TechnicalServiceHostActivity) requireActivity();
        } else {
            throw new IllegalArgumentException(context + " must implement UserCarChooserDialogCallback");
        }
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onUserCarClick(int selectedPosition) {
        isCarSelectedFromList = true;
        mChosenCarPosition = selectedPosition;
        if (mCarChooserAdapter != null) {
            mCarChooserAdapter.setSelection(selectedPosition);
        }
    }

    private void onAddCarClick() {
        // The host is notified before dismiss so that its add-car flow starts while this sheet
        // closes.
        mHostCallback.onAddCarClick();
        dismiss();
    }

    private void showUserCars() {
        // The adapter receives the preselected car as well as the list and this fragment as its
        // click listener.
        mCarChooserAdapter = new CarChooserAdapter(this.mUserCars, this, mChosenCar);
        mCarChooserRv.setAdapter(mCarChooserAdapter);
    }

    /**
     * The list and car go into the arguments, which onCreate reads, so a sheet recreated by the
     * system shows them again.
     */
    public void show(FragmentManager fragmentManager, List<Car> userCars, Car chosenCar) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_USER_CARS, new ArrayList<>(userCars));
        args.putParcelable(EXTRA_CHOSEN_CAR, chosenCar);
        setArguments(args);
        super.show(fragmentManager, UserCarChooserDialogFragment.class.getName());
        // Cleared after every show, so a reused instance does not report an earlier pick unless a
        // row is tapped again.
        this.isCarSelectedFromList = false;
    }

    private void setupViews(View view) {
        mCarChooserRv = view.findViewById(R.id.rvUserCars);
        mCarChooserRv.setLayoutManager(new LinearLayoutManager(requireContext()));

        View closeDialogBtnIv = view.findViewById(R.id.btnClose);
        closeDialogBtnIv.setOnClickListener(v -> dismiss());

        View submitChosenCarBtnTv = view.findViewById(R.id.tvBtnAlright);
        submitChosenCarBtnTv.setOnClickListener(v -> {
            // Without a row tap the sheet just closes, and the host's current car choice is left
            // as it was.
            if (isCarSelectedFromList) {
                mHostCallback.onChooseCarClick(mChosenCarPosition);
            }
            dismiss();
        });

        View addCarBtn = view.findViewById(R.id.btnAddCar);
        addCarBtn.setOnClickListener(v -> onAddCarClick());
    }

    // Expands the bottom sheet and dismisses the dialog once it collapses
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        Dialog d = getDialog();
        if (d != null) {
            BottomSheetDialog bsd = (BottomSheetDialog) d;
            FrameLayout bottomSheet = bsd.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> bsb = BottomSheetBehavior.from(bottomSheet);
                bsb.addBottomSheetCallback(this.mBottomSheetBehaviorCallback);
                bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
                // A peek height of 0 means a collapsed sheet shows nothing, so dragging the sheet
                // down collapses it and the callback below then dismisses the dialog.
                bsb.setPeekHeight(0);
            }
        }
    };

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only the collapsed state dismisses; the other states, including expanded and
                    // dragging, are ignored.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss();
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    public interface UserCarChooserDialogCallback {
        void onAddCarClick();

        void onChooseCarClick(int chosenCarPosition);
    }
}
