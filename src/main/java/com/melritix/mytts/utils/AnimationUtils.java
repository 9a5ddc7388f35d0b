package com.melritix.mytts.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expands and collapses a section by animating its height, and turns its chevron with it.
 */
public final class AnimationUtils {

    private static final long DURATION = 300L;

    private AnimationUtils() {
    }

    public static void expand(final View view) {
        int width = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, view.getMeasuredHeight(), true);
    }

    public static void collapse(final View view) {
        animateHeight(view, view.getHeight(), 0, false);
    }

    /**
     * Points the arrow up while the section is expanded and back down when it collapses.
     */
    public static void toggleArrow(View arrow, boolean isExpanding) {
        arrow.animate().rotation(isExpanding ? 180f : 0f).setDuration(DURATION).start();
    }

    private static void animateHeight(final View view, int from, int to, final boolean isExpanding) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end an expanded view wraps its content again and a collapsed one is hidden.
                if (isExpanding) {
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
