/*
 * Shows a bottom sheet with two year pickers that bound a range from 1892 to the current calendar
 * year. Years passed to show are parsed into fields and applied when the view is created; a
 * missing year defaults to the current year. OK sends both years to the hosting activity only when
 * the lower year does not exceed the upper one; otherwise it shows a toast. Cancel notifies the
 * activity that nothing was chosen. As on the sort sheet, a layout listener keeps the sheet
 * expanded with zero peek height, and collapsing it dismisses it.
 */
package com.melritix.mytts.features.carshowcase.yearchooser;

import android.app.Activity;
import android.content.res.Resources;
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

import java.util.Calendar;

public class YearChooserFragment extends BottomSheetDialogFragment implements YearChooserView {

    private static final String KEY_YEAR_CHOOSER = "key_year_chooser";
    /**
     * Zero means no year was supplied, and pickYearFrom and pickYearTo then fall back to the
     * current year.
     */
    private int mValueYearFrom;
    private int mValueYearTo;
    private NumberPicker mYearChooserFrom;
    private NumberPicker mYearChooserTo;
    private LoadingView mLoadingView;
    private YearChooserPresenter mPresenter;

    /**
     * Peek height is forced to 0, so a collapsed sheet is hidden and gets dismissed.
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
     * The target and request code set here are what closeViewWithResult reports to.
     */
    public static YearChooserFragment create(Fragment targetFragment, int requestCode) {
        YearChooserFragment yearChooserFragment = new YearChooserFragment();
        yearChooserFragment.setTargetFragment(targetFragment, requestCode);
        return yearChooserFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_year_chooser_new_design, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading dialog looked up here backs showLoadingIndicator and hideLoadingIndicator.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        mPresenter = new YearChooserPresenter(this, lifecycleHandler, RxError.view(this));

        // The pickers must already be bound by setupViews in onCreateView, and show must already
        // have stored the initial years.
        pickYearFrom();
        pickYearTo();
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * A non-numeric year string makes parseInt throw NumberFormatException; the fields are set
     * after super.show because view creation runs later.
     */
    public void show(FragmentManager manager, String yearFrom, String yearTo) {
        super.show(manager, YearChooserFragment.class.getName());
        if (yearFrom != null && !yearFrom.isEmpty()) mValueYearFrom = Integer.parseInt(yearFrom);
        if (yearTo != null && !yearTo.isEmpty()) mValueYearTo = Integer.parseInt(yearTo);
    }

    public void show(FragmentManager manager) {
        super.show(manager, YearChooserFragment.class.getName());
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    };

    private void setupViews(View view) {
        // Инициализация цветов для NumberPicker
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = requireContext().getTheme();
        // Resolves the theme's main text color with references followed, and data is used directly
        // as the color int.
        theme.resolveAttribute(R.attr.colorTextMain, typedValue, true);
        int colorTextMain = typedValue.data;

        // Инициализация NumberPicker и установка цветов
        mYearChooserFrom = view.findViewById(R.id.npYearFrom);
        YearDialog.setNumberPickerTextColor(mYearChooserFrom, colorTextMain);
        mYearChooserTo = view.findViewById(R.id.npYearTo);
        YearDialog.setNumberPickerTextColor(mYearChooserTo, colorTextMain);

        // Обработка кликов кнопок
        View btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dismiss());
        View btnCancel = view.findViewById(R.id.btnCancel);
        // Cancel notifies the activity before dismissing, unlike the close button, which only
        // dismisses; the host must implement YearPickerListener or the cast throws.
        btnCancel.setOnClickListener(v -> {
            YearPickerListener listener = (YearPickerListener) getActivity();
            listener.onCancelYearChoose();
            dismiss();
        });
        View btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(v -> {
            // Equal years pass and form a one-year range; a lower year greater than the upper year
            // keeps the sheet open and shows the error toast.
            if (mYearChooserFrom.getValue() <= mYearChooserTo.getValue()) {
                YearPickerListener listener = (YearPickerListener) getActivity();
                listener.onYearChoose(mYearChooserFrom.getValue(), mYearChooserTo.getValue());
                dismiss();
            } else {
                Toast.makeText(getContext(), getString(R.string.year_chooser_choose_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The maximum is set before the value so the value fits the range, and the minimum is set
     * after it, so a stored year below 1892 is raised to 1892. Wrapping moves past the current
     * year back to 1892, and blocking descendant focus keeps the picker's text field from taking
     * focus.
     */
    private void pickYearFrom() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        mYearChooserFrom.setMaxValue(year);
        if (mValueYearFrom > 0) {
            mYearChooserFrom.setValue(mValueYearFrom);
        } else {
            mYearChooserFrom.setValue(year);
        }
        mYearChooserFrom.setMinValue(1892);
        mYearChooserFrom.setWrapSelectorWheel(true);
        mYearChooserFrom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Mirrors pickYearFrom for the upper bound, with the same clamping to 1892 through the current
     * year.
     */
    private void pickYearTo() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        mYearChooserTo.setMaxValue(year);
        if (mValueYearTo > 0) {
            mYearChooserTo.setValue(mValueYearTo);
        } else {
            mYearChooserTo.setValue(year);
        }
        mYearChooserTo.setMinValue(1892);
        mYearChooserTo.setWrapSelectorWheel(true);
        mYearChooserTo.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /**
     * Reports RESULT_OK to the target fragment only when one is set; otherwise the sheet stays
     * open.
     */
    @Override
    public void closeViewWithResult() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }
    }

    /**
     * Implemented by the hosting activity, which both the OK and Cancel handlers cast
     * getActivity() to.
     */
    public interface YearPickerListener {

        void onYearChoose(int valueFrom, int valueTo);

        void onCancelYearChoose();
    }
}
