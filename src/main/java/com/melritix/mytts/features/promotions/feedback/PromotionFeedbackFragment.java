/*
 * Shows a bottom sheet with close, call, call-back and personal-offer buttons; the sheet opens
 * fully expanded and is dismissed when dragged down. Button clicks go to the presenter, which
 * calls back into this fragment, which forwards the call or the chosen theme string to the host
 * activity as a PromotionFeedbackListener. A global layout listener finds the sheet inside the
 * dialog and sets its behavior. It is registered once the view exists and removed before the view
 * is destroyed.
 */
package com.melritix.mytts.features.promotions.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;

public class PromotionFeedbackFragment extends BottomSheetDialogFragment implements PromotionFeedbackView {

    private PromotionFeedbackPresenter mPresenter;
    private TextView mReceivePersonalOffer;
    private boolean mIsShowReceivePersonalOffer = true;

    public static PromotionFeedbackFragment create(Fragment targetFragment, int requestCode) {
        PromotionFeedbackFragment fragment = new PromotionFeedbackFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fmt_promotion_feedback, container, false);
        setupViews(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // The click lambdas set in setupViews read mPresenter only when a button is clicked, so
        // creating it here, after onCreateView, is still in time.
        mPresenter = new PromotionFeedbackPresenter(this);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The sheet is always added under the class name as its tag, whatever tag the caller
        // passes.
        super.show(manager, PromotionFeedbackFragment.class.getName());
    }

    public void show(@NonNull FragmentManager manager, boolean isShowReceivePersonalOffer) {
        super.show(manager, PromotionFeedbackFragment.class.getName());
        // show only commits a transaction that runs later, so this flag is set before onCreateView
        // reads it in setupViews. Setting it after the view exists would not change the button.
        mIsShowReceivePersonalOffer = isShowReceivePersonalOffer;
    }

    /**
     * The hosting activity must implement PromotionFeedbackListener, or this cast throws
     * ClassCastException when the button is clicked.
     */
    @Override
    public void onCallClick() {
        ((PromotionFeedbackListener) requireActivity()).onCallClick();
    }

    @Override
    public void onGetFeedbackCall(String theme) {
        ((PromotionFeedbackListener) requireActivity()).onCallGetFeedbackClick(theme);
    }

    private void setupViews(View fragmentView) {
        fragmentView.findViewById(R.id.btnClose).setOnClickListener(view -> dismiss());
        mReceivePersonalOffer = fragmentView.findViewById(R.id.btnReceivePersonalOffer);
        mReceivePersonalOffer.setOnClickListener(view -> mPresenter.handleOnGetPersonalOffer(
                getString(R.string.promotion_personal_offer_theme_personal_offer)));
        // The flag defaults to true, so the personal offer button is shown unless the boolean show
        // overload passes false.
        if (mIsShowReceivePersonalOffer) {
            mReceivePersonalOffer.setVisibility(View.VISIBLE);
        } else {
            mReceivePersonalOffer.setVisibility(View.GONE);
        }
        fragmentView.findViewById(R.id.btnCallBackToMe).setOnClickListener(
                view -> mPresenter.handleOnCallGetFeedbackClick(getString(R.string.promotion_personal_offer_theme_callback)));
        fragmentView.findViewById(R.id.btnCall).setOnClickListener(view -> mPresenter.handleOnCallClick());
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // With the peek height set to zero, a collapsed sheet has nothing left visible, so
            // reaching that state closes the dialog.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Added in onViewCreated and removed in onDestroyView.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        // Runs on every layout pass. setBottomSheetCallback replaces rather than adds a callback,
        // so repeating it does not stack callbacks.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog())
                .findViewById(R.id.design_bottom_sheet);

        if (bottomSheet == null) {
            return;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // A zero peek height means dragging down from expanded takes the sheet to collapsed, which
        // the callback turns into dismiss.
        behavior.setPeekHeight(0);
    };

    public interface PromotionFeedbackListener {
        void onCallClick();
        void onCallGetFeedbackClick(String theme);
    }
}
