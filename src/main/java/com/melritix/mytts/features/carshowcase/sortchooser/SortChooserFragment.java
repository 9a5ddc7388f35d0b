/*
 * Shows a bottom sheet of sort options as radio buttons and reports the picked option's sort key
 * to the hosting activity. Tapping a button sends its visible label to the presenter. The
 * presenter looks the label up in a label-to-key map built from two parallel string arrays and
 * calls back showSortedList. That method passes the key to the activity and dismisses the sheet. A
 * key passed to show pre-checks its button once the view exists. A layout listener forces the
 * sheet fully expanded with zero peek height, and the sheet callback dismisses on collapse, so
 * dragging the sheet down closes it.
 */
package com.melritix.mytts.features.carshowcase.sortchooser;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;

import java.util.HashMap;

public class SortChooserFragment extends BottomSheetDialogFragment implements SortChooserView {

    private static final String KEY_SORT_CHOOSER = "key_sort_chooser";
    private SortChooserPresenter mPresenter;
    /**
     * Maps display label to sort key; built once by mergeList, and this same map object is handed
     * to the presenter for lookups.
     */
    private HashMap<String, String> mSortList;
    /**
     * Key of the current sort, set by show(manager, key) and read in onViewCreated; null or empty
     * leaves every button unchecked.
     */
    private String mKey;
    private RadioButton mDate;
    private RadioButton mPriceUp;
    private RadioButton mPriceDown;
    private RadioButton mYearNewer;
    private RadioButton mYearOlder;
    private RadioButton mMileage;
    /**
     * With peek height forced to 0, the collapsed state means the sheet is off screen, so it is
     * dismissed instead of being left as an invisible dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * The target fragment and request code stored here are what closeViewWithResult reports
     * RESULT_OK to.
     */
    public static SortChooserFragment create(Fragment targetFragment, int requestCode) {
        SortChooserFragment sortChooserFragment = new SortChooserFragment();
        sortChooserFragment.setTargetFragment(targetFragment, requestCode);
        return sortChooserFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding the radio buttons here, before onViewCreated, is what lets checkSort find them.
        View view = inflater.inflate(R.layout.fmt_sort_chooser_new_design, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removed again in onDestroyView so the listener does not outlive the view.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // The map must exist before the presenter is built, because the presenter keeps this
        // reference rather than building its own.
        mergeList();
        mPresenter = new SortChooserPresenter(this, mSortList);

        if (mKey != null && !mKey.isEmpty()) checkSort(mKey);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    public void show(FragmentManager manager, String key) {
        // show only commits the transaction, so the view is created later and onViewCreated still
        // sees the key stored on the next line.
        super.show(manager, SortChooserFragment.class.getName());
        mKey = key;

    }

    public void show(FragmentManager manager) {
        super.show(manager, SortChooserFragment.class.getName());
    }

    private void checkSort(String key) {
        // Keys at indexes 0 to 5 match the six buttons in layout order; a key matching none of
        // them leaves every button unchecked.
        String[] keys = getResources().getStringArray(R.array.sort_list_keys);
        if (key.equals(keys[0])) {
            mDate.setChecked(true);
        } else if (key.equals(keys[1])) {
            mPriceUp.setChecked(true);
        } else if (key.equals(keys[2])) {
            mPriceDown.setChecked(true);
        } else if (key.equals(keys[3])) {
            mYearNewer.setChecked(true);
        } else if (key.equals(keys[4])) {
            mYearOlder.setChecked(true);
        } else if (key.equals(keys[5])) {
            mMileage.setChecked(true);
        }
    }

    /**
     * Entry i of sort_list_names pairs with entry i of sort_list_keys, so names needs at least as
     * many entries as keys; a duplicate name keeps only the last key put.
     */
    private void mergeList() {
        if (mSortList == null) {
            mSortList = new HashMap<>();
            String[] mKeys = getResources().getStringArray(R.array.sort_list_keys);
            String[] names = getResources().getStringArray(R.array.sort_list_names);
            for (int i = 0; i < mKeys.length; i++) {
                mSortList.put(names[i], mKeys[i]);
            }
        }
    }

    @Override
    public void closeViewWithResult() {
        // Without a target fragment nothing happens, and the sheet is not dismissed either.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }
    }

    @Override
    public void showSortedList(String key) {
        // The host activity must implement SortTypeListener, otherwise this cast throws
        // ClassCastException.
        SortChooserFragment.SortTypeListener listener = (SortChooserFragment.SortTypeListener) getActivity();
        listener.onSortChosen(key);
        dismiss();
    }

    public interface SortTypeListener {
        void onSortChosen(String key);
    }

    /**
     * Runs on every layout pass, each time finding the Material bottom sheet container and
     * re-applying the expanded state, the callback and zero peek height.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    };

    /**
     * Each click sends the button's text, not its id, so every label must equal an entry of
     * sort_list_names or the presenter ignores the click; the close button dismisses without
     * reporting anything.
     */
    private void setupViews(View view) {
        RadioGroup group = view.findViewById(R.id.radioGroup);
        mDate = view.findViewById(R.id.rbDate);
        mDate.setOnClickListener(v -> mPresenter.onSortChose(mDate.getText().toString()));
        mPriceUp = view.findViewById(R.id.rbPriceUp);
        mPriceUp.setOnClickListener(v -> mPresenter.onSortChose(mPriceUp.getText().toString()));
        mPriceDown = view.findViewById(R.id.rbPriceDown);
        mPriceDown.setOnClickListener(v -> mPresenter.onSortChose(mPriceDown.getText().toString()));
        mYearNewer = view.findViewById(R.id.rbYearNewer);
        mYearNewer.setOnClickListener(v -> mPresenter.onSortChose(mYearNewer.getText().toString()));
        mYearOlder = view.findViewById(R.id.rbYearOlder);
        mYearOlder.setOnClickListener(v -> mPresenter.onSortChose(mYearOlder.getText().toString()));
        mMileage = view.findViewById(R.id.rbMileage);
        mMileage.setOnClickListener(v -> mPresenter.onSortChose(mMileage.getText().toString()));
        View btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dismiss());
    }

}
