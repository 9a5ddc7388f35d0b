/*
 * Shows a promotion's disclaimer text in a bottom sheet that opens fully expanded and closes when
 * it collapses or when its close button is tapped. The caller passes the text through show, which
 * stores it after starting the show transaction. onViewCreated then renders it, and
 * onSaveInstanceState/onCreate carry it across recreation. A global-layout listener, added in
 * onViewCreated and removed in onDestroyView, configures the sheet, and its callback dismisses the
 * sheet once it reaches the collapsed state.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;

/**
 * Фрагмент - окно с текстом дисклеймера для акции
 */
public class PromotionDisclaimerFragment extends BottomSheetDialogFragment {

    private TextView mTvTermsText;
    private String mTermsText;
    /**
     * Runs on every layout pass of the content view, not just once: each pass finds the sheet
     * container inside the BottomSheetDialog, re-attaches the callback and forces the expanded
     * state. With a peek height of 0 a collapsed sheet shows nothing, and the callback turns that
     * collapse into a dismiss.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        // The cast holds because onCreateDialog returns the BottomSheetDialog built by
        // BottomSheetDialogFragment.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(com.melritix.mytts.R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(this.mBottomSheetBehaviorCallback);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    };
    /**
     * Compact mode separates block-level elements with single newlines in the flattened text.
     */
    private static final int FLAG_MODE = HtmlCompat.FROM_HTML_MODE_COMPACT;
    private static final String KEY_TERMS_TEXT = "terms_text";
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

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

    /**
     * Registers the caller as target fragment with the given request code; the text is supplied
     * later through show.
     */
    public static PromotionDisclaimerFragment create(Fragment targetFragment, int REQUEST_CODE) {
        PromotionDisclaimerFragment dialog = new PromotionDisclaimerFragment();
        dialog.setTargetFragment(targetFragment, REQUEST_CODE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation, where the text comes from show instead.
        if (savedInstanceState != null) {
            mTermsText = savedInstanceState.getString(KEY_TERMS_TEXT);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TERMS_TEXT, mTermsText);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_promotion_disclaimer, container, false);
        setupViews(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // mTermsText must already be set by show, or restored from saved state, before the view
        // is created; a null value here
        // makes fromHtml throw. Markup is flattened to plain text and outer whitespace trimmed.
        mTvTermsText.setText(HtmlCompat.fromHtml(mTermsText, FLAG_MODE)
                .toString().trim());
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String disclaimerText) {
        super.show(manager, PromotionDisclaimerFragment.class.getName());
        mTermsText = disclaimerText;
    }

    /**
     * Called from onCreateView, so mTvTermsText is bound before onViewCreated writes to it.
     */
    private void setupViews(View view) {
        mTvTermsText = view.findViewById(R.id.tvTermsText);
        View btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dismiss());
    }
}
