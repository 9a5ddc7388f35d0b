/*
 * Bottom-sheet picker of sort orders: a tapped radio button's label is looked up in a map built
 * from string arrays, and a matching key goes to the host activity as a SortTypeListener before
 * the sheet closes. When opened with a key, the matching button starts checked. A global layout
 * listener forces the sheet fully open with zero peek height, and a callback dismisses it once it
 * collapses, so dragging it down closes it. The presenter is created in onViewCreated, after the
 * click listeners are set, and is used only when a button is tapped.
 */
package com.melritix.mytts.features.newcarshowcase.sortchooser;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioButton;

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

    /**
     * Maps radio-button label text to sort key; mergeList builds it once.
     */
    private HashMap<String, String> mSortList;
    private RadioButton mDate;
    private RadioButton mPriceUp;
    private RadioButton mPriceDown;
    private RadioButton mYearNewer;
    private RadioButton mYearOlder;

    private SortChooserPresenter mPresenter;
    /**
     * Sort key to pre-check, set by show(FragmentManager, String).
     */
    private String mKey;

    public static SortChooserFragment create(Fragment targetFragment, int requestCode) {
        SortChooserFragment fragment = new SortChooserFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_sort_chooser_new_design, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so it runs on each layout pass while the
        // view exists.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // The map must exist before the presenter, which keeps a reference to it and reads it on
        // every button tap.
        mergeList();
        mPresenter = new SortChooserPresenter(this, mSortList);
        // A null or empty key leaves the buttons as the layout defines them.
        if (mKey != null && !mKey.isEmpty()) {
            checkSort(mKey);
        }
    }

    @Override
    public void onDestroyView() {
        if (getView() != null)
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDestroyView();
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // With peek height 0, the collapsed state puts the sheet out of view, so it is treated
            // as closed.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        // design_bottom_sheet is the container BottomSheetDialog wraps the content in; if it is
        // not found on a pass, nothing changes.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // Starting expanded with zero peek height leaves the sheet no half-open resting state.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }

    };

    @Override
    public void show(FragmentManager fragmentManager, String key) {
        // show only commits a fragment transaction, so the view is created after this returns and
        // mKey is already set when onViewCreated reads it.
        super.show(fragmentManager, SortChooserFragment.class.getName());
        mKey = key;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, SortChooserFragment.class.getName());
    }

    private void checkSort(String key) {
        // The key must match one of the first five entries of new_sort_list_keys, taken in the
        // order date, price up, price down, year newer, year older; any other key checks nothing.
        String[] keyList = getResources().getStringArray(R.array.new_sort_list_keys);
        if (key.equals(keyList[0])) {
            mDate.setChecked(true);
        } else if (key.equals(keyList[1])) {
            mPriceUp.setChecked(true);
        } else if (key.equals(keyList[2])) {
            mPriceDown.setChecked(true);
        } else if (key.equals(keyList[3])) {
            mYearNewer.setChecked(true);
        } else if (key.equals(keyList[4])) {
            mYearOlder.setChecked(true);
        }
    }

    private void mergeList() {
        if (mSortList == null) {
            mSortList = new HashMap<>();
            // name must have at least as many entries as key; entries pair up by index, with the
            // name as the map key so a button label finds its sort key.
            String[] key = getResources().getStringArray(R.array.sort_list_keys);
            String[] name = getResources().getStringArray(R.array.sort_list_names);
            for (int i = 0; i < key.length; i++) {
                mSortList.put(name[i], key[i]);
            }
        }
    }

    @Override
    public void closeViewWithResult() {
        if (getTargetFragment() != null) {
            // Reports RESULT_OK with no data to the target fragment set in create, then closes;
            // without a target fragment nothing happens and the sheet stays open.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }
    }

    @Override
    public void showSortedList(String sortId) {
        // The host activity must implement SortTypeListener, or the cast throws
        // ClassCastException.
        SortTypeListener sortTypeListener = (SortTypeListener) getActivity();
        sortTypeListener.onSortChosen(sortId);
        dismiss();
    }

    private void setupViews(View view) {
        mDate = view.findViewById(R.id.rbDate);
        mDate.setOnClickListener(v -> {
            // The label text is the lookup key, so it must equal an entry in sort_list_names for
            // the tap to do anything.
            mPresenter.onSortChose(mDate.getText().toString());
        });

        mPriceUp = view.findViewById(R.id.rbPriceUp);
        mPriceUp.setOnClickListener(v -> {
            mPresenter.onSortChose(mPriceUp.getText().toString());
        });

        mPriceDown = view.findViewById(R.id.rbPriceDown);
        mPriceDown.setOnClickListener(v -> {
            mPresenter.onSortChose(mPriceDown.getText().toString());
        });

        mYearNewer = view.findViewById(R.id.rbYearNewer);
        mYearNewer.setOnClickListener(v -> {
            mPresenter.onSortChose(mYearNewer.getText().toString());
        });

        mYearOlder = view.findViewById(R.id.rbYearOlder);
        mYearOlder.setOnClickListener(v -> {
            mPresenter.onSortChose(mYearOlder.getText().toString());
        });
        // The mileage option is hidden in this chooser.
        view.findViewById(R.id.rbMileage).setVisibility(View.GONE);

        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
    }

    public interface SortTypeListener {
        void onSortChosen(String sortId);
    }
}
