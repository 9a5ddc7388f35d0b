/*
 * Bottom sheet with two number pickers for a load index range, bounded by the first and last
 * entries of a list of numeric strings. show puts the starting values and the list into the
 * arguments, and onViewCreated reads them back and sets both pickers. OK reports the pair to the
 * host activity only when from is not above to, and Cancel reports a cancel. closeViewWithResult
 * reports to the target fragment given to create. A global layout listener keeps the sheet
 * expanded, and a collapse dismisses it.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.loadchooser;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.dialogs.YearDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with Number Pickers to choose Load Index from(to).
 */
public class LoadIndexChooserFragment extends BottomSheetDialogFragment implements LoadIndexChooserView {
    /**
     * The same keys are written in show and read back in onViewCreated.
     */
    private static final String EXTRA_LOAD_INDEX_FROM = "extra_load_index_from";
    private static final String EXTRA_LOAD_INDEX_TO = "extra_load_index_to";
    private static final String EXTRA_LOAD_INDEX_LIST = "extra_load_index_list";

    private NumberPicker mLoadIndexChooserFrom;
    private NumberPicker mLoadIndexChooserTo;
    private LoadIndexChooserPresenter mPresenter;
    private LoadingView mLoadingView;
    /**
     * Picker bounds taken from the list; both stay zero when the list is empty.
     */
    private int mMin;
    private int mMax;
    /**
     * Starting picker values; zero means none was given, and the pickers then start at the ends of
     * the range.
     */
    private int mValueLoadIndexFrom;
    private int mValueLoadIndexTo;
    private List<String> mLoadIndex = new ArrayList<>();

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int i) {
            // With peek height zero a collapsed sheet shows nothing, so collapsing is treated as
            // closing.
            if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {
        }
    };

    /*
     * Expands the bottom sheet without a peek height and dismisses it once collapsed.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior;
        if (bottomSheet != null) {
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    };

    /**
     * The target fragment and request code set here are what closeViewWithResult later reports to.
     */
    public static LoadIndexChooserFragment create(Fragment targetFragment, int requestCode) {
        LoadIndexChooserFragment fragment = new LoadIndexChooserFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_load_index_chooser, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener runs on every layout pass, so the expanded state and callback are applied
        // again each time the sheet lays out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler handler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        mPresenter = new LoadIndexChooserPresenter(this, handler, RxError.view(this));
        // Arguments are read after the pickers exist and before calculateMinAndMax, so the stored
        // values decide where the pickers start.
        if (getArguments() != null) {
            mValueLoadIndexFrom = getArguments().getInt(EXTRA_LOAD_INDEX_FROM);
            mValueLoadIndexTo = getArguments().getInt(EXTRA_LOAD_INDEX_TO);
            mLoadIndex = getArguments().getStringArrayList(EXTRA_LOAD_INDEX_LIST);
        }
        calculateMinAndMax();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // The listener was added to this view's tree observer, so it is detached here when
            // that view goes away.
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Empty or null bounds leave the stored value at zero, which later means the picker default is
     * used. Non-numeric text throws NumberFormatException. The values go into the arguments, which
     * the pickers read when the view is created, also after the sheet is recreated.
     */
    public void show(@NonNull FragmentManager fragmentManager, String loadIndexFrom, String loadIndexTo, List<String> loadIndexList) {
        if (loadIndexFrom != null && !loadIndexFrom.isEmpty()) mValueLoadIndexFrom = Integer.valueOf(loadIndexFrom);
        if (loadIndexTo != null && !loadIndexTo.isEmpty()) mValueLoadIndexTo = Integer.valueOf(loadIndexTo);
        mLoadIndex = loadIndexList;
        Bundle args = new Bundle();
        args.putInt(EXTRA_LOAD_INDEX_FROM, mValueLoadIndexFrom);
        args.putInt(EXTRA_LOAD_INDEX_TO, mValueLoadIndexTo);
        // Bundle.putStringArrayList takes only an ArrayList, so the list is copied into one.
        args.putStringArrayList(EXTRA_LOAD_INDEX_LIST, new ArrayList<>(mLoadIndex));
        setArguments(args);
        super.show(fragmentManager, LoadIndexChooserFragment.class.getName());
    }

    /**
     * Without the list overload the load index list stays empty, and both pickers stay at zero.
     */
    public void show(@NonNull FragmentManager fragmentManager) {
        super.show(fragmentManager, LoadIndexChooserFragment.class.getName());
    }

    // Method which sets text colors and on click listeners
    private void setupViews(View view) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true a colour reference is followed to its value, so data holds the
        // colour itself.
        getContext().getTheme().resolveAttribute(R.attr.colorTextMain, typedValue, true);
        int colorTextMain = typedValue.data;
        mLoadIndexChooserFrom = view.findViewById(R.id.npLoadIndexFrom);
        YearDialog.setNumberPickerTextColor(mLoadIndexChooserFrom, colorTextMain);
        mLoadIndexChooserTo = view.findViewById(R.id.npLoadIndexTo);
        YearDialog.setNumberPickerTextColor(mLoadIndexChooserTo, colorTextMain);

        // Close only dismisses; unlike Cancel, it tells the activity nothing.
        view.findViewById(R.id.btnClose).setOnClickListener(view1 -> dismiss());

        // onClickListener for cancel button
        view.findViewById(R.id.btnCancel).setOnClickListener(view12 -> {
            ((LoadIndexPickerListener) getActivity()).onCancelLoadIndexChoose();
            dismiss();
        });

        // onClickListener use when fromIndex is not greater than toIndex
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            // Equal values pass, for example 90 to 90. A range of 100 to 90 shows the error toast
            // and leaves the sheet open. The host activity must implement LoadIndexPickerListener,
            // or the cast in either button throws ClassCastException.
            if (mLoadIndexChooserFrom.getValue() <= mLoadIndexChooserTo.getValue()) {
                ((LoadIndexPickerListener) getActivity()).onLoadIndexChoose(
                        mLoadIndexChooserFrom.getValue(),
                        mLoadIndexChooserTo.getValue());
                dismiss();
            } else {
                Toast.makeText(getContext(),
                        getString(R.string.tire_showcase_load_index_error),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    //method which calculate Minimum and Maximum elements for NumberPicker
    private void calculateMinAndMax() {
        int loadIndexCount;
        // The list holds numeric strings in ascending order: its first entry becomes the minimum
        // and its last the maximum, e.g. ["75", "76", "120"] gives 75 and 120. An empty list
        // leaves both at zero.
        loadIndexCount = mLoadIndex.size();

        if (loadIndexCount > 0) {
            // Integer.parseInt throws NumberFormatException on a non-numeric entry.
            mMin = Integer.parseInt(mLoadIndex.get(0));
            mMax = Integer.parseInt(mLoadIndex.get(loadIndexCount - 1));
        }

        // Both pickers read mMin and mMax, so they are filled only after the bounds are set.
        pickLoadIndexFrom();
        pickLoadIndexTo();
    }

    // method which sets NumberPicker From
    private void pickLoadIndexFrom() {
        // The maximum goes in before the value so that a stored value up to mMax lies within the
        // picker's range when it is set. The minimum follows afterwards.
        mLoadIndexChooserFrom.setMaxValue(mMax);

        // With the list 75..120 and no stored value, the From picker starts at 75; a stored 90
        // starts it at 90.
        if (mValueLoadIndexFrom > 0) mLoadIndexChooserFrom.setValue(mValueLoadIndexFrom);
        else mLoadIndexChooserFrom.setValue(mMin);

        mLoadIndexChooserFrom.setMinValue(mMin);
        // Scrolling past either end wraps around to the other end of the range.
        mLoadIndexChooserFrom.setWrapSelectorWheel(true);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change by scrolling rather than typing.
        mLoadIndexChooserFrom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    // method which sets NumberPicker To
    private void pickLoadIndexTo() {
        mLoadIndexChooserTo.setMaxValue(mMax);
        // The To picker defaults to the top of the range; with 75..120 and no stored value it
        // shows 120.
        if (mValueLoadIndexTo > 0) mLoadIndexChooserTo.setValue(mValueLoadIndexTo);
        else mLoadIndexChooserTo.setValue(mMax);
        mLoadIndexChooserTo.setMinValue(mMin);
        mLoadIndexChooserTo.setWrapSelectorWheel(true);
        mLoadIndexChooserTo.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void closeViewWithResult() {
        // Without a target fragment nothing is reported and the sheet stays open. With one,
        // RESULT_OK is sent with no data Intent before dismissing.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }
    }

    // Interface for communication between this Fragment and host Activities
    public interface LoadIndexPickerListener {
        /**
         * Receives an inclusive range in which from is never above to, as the OK button checks.
         */
        void onLoadIndexChoose(int from, int to);
        void onCancelLoadIndexChoose();
    }
}
