/*
 * Extends TextInputLayout with a clear button that empties the edit text. The button is built
 * lazily in onMeasure once the edit text has a parent, and is placed at the end of that parent
 * when it is a FrameLayout. A transparent ColorDrawable as wide as the button becomes the end
 * compound drawable so the text leaves room for the button, and the previous end drawable is
 * remembered. A TextWatcher then fades the button in or out over 200 ms as the text becomes
 * non-empty or empty, and isClearButtonVisible reports the last state requested.
 */
package com.melritix.mytts.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;

public class ClearableTextInputLayout extends TextInputLayout {

    /**
     * Fade duration in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private CharSequence mClearButtonContentDesc;
    private int mClearButtonBackgroundRes;

    private Drawable mClearButtonDrawable;
    private ValueAnimator mAnimator;
    private AppCompatImageButton mClearButton;
    /**
     * Invisible drawable whose bounds reserve the button's width at the end of the text.
     */
    private Drawable mClearButtonDummyDrawable;
    /**
     * End compound drawable that was in place before the reserving drawable replaced it.
     */
    private Drawable mOriginalEditTextEndDrawable;
    /**
     * Set as soon as a show or hide is requested, not when the fade ends.
     */
    private boolean mIsClearButtonVisible;

    public ClearableTextInputLayout(Context context) {
        this(context, null);
    }

    public ClearableTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearableTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // Turned off first; the clear button then occupies the end of the field.
        setPasswordVisibilityToggleEnabled(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableTextInputLayout);
        // Attributes are read by index: 0 is the button's content description and 1 its icon; with
        // no icon the button is created without an image.
        mClearButtonContentDesc = typedArray.getText(0);

        int iconRes = typedArray.getResourceId(1, 0);
        if (iconRes != 0) {
            mClearButtonDrawable = ContextCompat.getDrawable(getContext(), iconRes);
        }
        typedArray.recycle();

        //getting clear button borderless ripple background
        TypedValue outValue = new TypedValue();
        // The borderless ripple is resolved once here and stored, because a finished fade-out
        // drops the button background and showClearButton sets it again.
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
        mClearButtonBackgroundRes = outValue.resourceId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so the button and the reserving drawable are in place before
        // this layout measures; it runs on every measure, but the creation branch only runs while
        // mClearButton is null.
        updateClearableButtonView();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateClearableButtonView() {
        // Without an edit text there is nothing to attach the button to; a later measure pass
        // tries again.
        if (getEditText() == null) {
            return;
        }

        // The edit text needs a parent because the button is added into that parent rather than
        // into this layout.
        if (mClearButton == null && getEditText().getParent() != null) {
            mClearButton = new AppCompatImageButton(getContext());
            mClearButton.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.clerable_input_lyout_min_height));
            mClearButton.setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.clerable_input_lyout_min_width));
            mClearButton.setAlpha(0f);
            mClearButton.setImageDrawable(mClearButtonDrawable);
            mClearButton.setContentDescription(mClearButtonContentDesc);
            mClearButton.setBackgroundResource(mClearButtonBackgroundRes);
            // Emptying the text fires the TextWatcher below, which fades the button out.
            mClearButton.setOnClickListener(view -> getEditText().setText(""));

            // Starts shown if the field already has text, otherwise hidden (alpha 0, INVISIBLE).
            if (getEditText().getText().length() > 0) {
                showClearButton(false);
            } else {
                hideClearButton(false);
            }

            ViewParent editTextParent = getEditText().getParent();

            // Only a FrameLayout parent receives the button, placed at the end and centred
            // vertically over the field.
            if (editTextParent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

                ((FrameLayout) editTextParent).addView(mClearButton, params);
            }

            // An edit text without a minimum height takes the button's, so the button is never
            // taller than the field.
            if (getEditText() != null && ViewCompat.getMinimumHeight(getEditText()) <= 0) {
                getEditText().setMinimumHeight(ViewCompat.getMinimumHeight(mClearButton));
            }

            if (mClearButtonDummyDrawable == null) {
                mClearButtonDummyDrawable = new ColorDrawable();
            }

            // The button has not been laid out yet at this point, so it is measured here first.
            mClearButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int clearButtonWidth = mClearButton.getMeasuredWidth();

            // Width equals the button's measured width and height is 1 px, so it only reserves
            // horizontal space, e.g. a 48 px button leaves a 48 px gap at the end of the text.
            mClearButtonDummyDrawable.setBounds(0, 0, clearButtonWidth, 1);

            final Drawable[] compoundDrawables = TextViewCompat.getCompoundDrawablesRelative(getEditText());
            // Index 2 is the end slot in relative order (start, top, end, bottom); the existing
            // drawable is saved only when it is not already the reserving drawable, so the
            // original is not overwritten.
            final Drawable existingPasswordDrawable = compoundDrawables[2];
            if (existingPasswordDrawable != mClearButtonDummyDrawable) {
                mOriginalEditTextEndDrawable = existingPasswordDrawable;
            }
            TextViewCompat.setCompoundDrawablesRelative(getEditText(), compoundDrawables[0],
                    compoundDrawables[1], mClearButtonDummyDrawable, compoundDrawables[3]);

            // Copying the edit text padding lines the icon up with the text inside the field.
            mClearButton.setPadding(getEditText().getPaddingLeft(),
                    getEditText().getPaddingTop(),
                    getEditText().getPaddingRight(),
                    getEditText().getPaddingBottom());


            getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence seq, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable e) {
                    String s = e.toString();

                    // The check runs on the final text after each edit, so typing the first
                    // character shows the button and deleting the last one hides it.
                    if (s.isEmpty()) {
                        hideClearButton(true);
                    } else {
                        showClearButton(true);
                    }
                }
            });
        } else if (mClearButton == null && mClearButtonDummyDrawable != null) {
            final Drawable[] compoundDrawables = TextViewCompat.getCompoundDrawablesRelative(getEditText());

            if (compoundDrawables[2] == mClearButtonDummyDrawable) {
                TextViewCompat.setCompoundDrawablesRelative(getEditText(), compoundDrawables[0],
                        compoundDrawables[1], mOriginalEditTextEndDrawable, compoundDrawables[3]);

                mClearButtonDummyDrawable = null;
            }
        }
    }

    private void showClearButton(boolean animate) {
        // Cancel any running fade first, because both directions share the one animator.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        if (animate) {
            // The button must be visible before fading in, and its background comes back because a
            // completed fade-out removed it.
            mClearButton.setVisibility(VISIBLE);
            animateClearButtonAlpha(1f);
            mClearButton.setBackgroundResource(mClearButtonBackgroundRes);
        } else {
            mClearButton.setAlpha(1f);
            mClearButton.setVisibility(VISIBLE);
        }

        mIsClearButtonVisible = true;
    }

    private void hideClearButton(boolean animate) {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        if (animate) {
            // The button stays visible while it fades; the update listener makes it INVISIBLE when
            // the fade-out completes.
            animateClearButtonAlpha(0f);
        } else {
            mClearButton.setAlpha(0f);
            mClearButton.setVisibility(INVISIBLE);
        }

        mIsClearButtonVisible = false;
    }

    private void animateClearButtonAlpha(final float target) {
        // Nothing to animate when already at the target, e.g. hiding a button whose alpha is
        // already 0.
        if (mClearButton.getAlpha() == target) {
            return;
        }

        // The animator is created once and reused, so only one update listener is ever attached.
        if (mAnimator == null) {
            mAnimator = new ValueAnimator();
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setDuration(ANIMATION_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mClearButton.setAlpha(value);
                    // Both checks are needed: a fade-in also starts at value 0 but with fraction
                    // 0, so only a finished fade-out hides the button and drops its background.
                    if (value == 0f && animation.getAnimatedFraction() == 1f) {
                        mClearButton.setVisibility(INVISIBLE);
                        mClearButton.setBackground(null);
                    }
                }
            });
        }
        // Starting from the current alpha keeps reversals smooth, e.g. hiding during a fade-in
        // cancelled at 0.4 animates from 0.4 down to 0.
        mAnimator.setFloatValues(mClearButton.getAlpha(), target);
        mAnimator.start();
    }

    /**
     * True as soon as a show is requested, even while the fade-in is still running.
     */
    public boolean isClearButtonVisible() {
        return mIsClearButtonVisible;
    }
}
