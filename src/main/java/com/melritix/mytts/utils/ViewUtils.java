/*
 * Static helpers for common view chores on Android screens: showing and hiding views, putting a
 * TextInputLayout into or out of an error state, showing toasts and styled snackbars, converting
 * dp to pixels, setting margins, turning an expand arrow, switching a button between active and
 * inactive looks, and trimming blank characters from text. The class keeps no per-call state. The
 * only shared state is the two rotate animations, which every arrow on every screen uses.
 */
package com.melritix.mytts.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;

public final class ViewUtils {

    /**
     * One instance for each direction is shared by all arrows; animateRotate sets its duration and
     * fill-after every time it is called, so those settings are the same on every use.
     */
    private static final RotateAnimation mExpandRotateAnimator =
            new RotateAnimation(
                    0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Pivot is the centre, the same as the expand animation, so the collapse turn is about
     * the exact centre.
     */
    private static final RotateAnimation mCollapseRotateAnimator =
            new RotateAnimation(
                    180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

    private ViewUtils() {
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    public static void visibleIf(boolean isVisible, View v) {
        v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public static void visibleIf(boolean isVisible, View... v) {
        for (View v1 : v) {
            ViewUtils.visibleIf(isVisible, v1);
        }
    }

    public static void setTextInputLayoutNormalState(TextInputLayout textInputLayout) {
        setTextInputLayoutState(false, textInputLayout, null);
    }

    public static void setTextInputErrorState(TextInputLayout textInputLayout,
                                              @StringRes int stringRes,
                                              Context context) {
        setTextInputLayoutState(true, textInputLayout, context.getString(stringRes));
    }

    public static void setTextInputLayoutState(boolean error,
                                               TextInputLayout textInputLayout,
                                               @StringRes int stringRes,
                                               Context context) {
        setTextInputLayoutState(error, textInputLayout, context.getString(stringRes));
    }

    /**
     * With error false the hint is ignored: the error text is cleared and error display is turned
     * off, so the layout does not keep space for a message.
     */
    public static void setTextInputLayoutState(boolean error,
                                               TextInputLayout textInputLayout,
                                               String hint) {
        textInputLayout.setErrorEnabled(error);
        textInputLayout.setError(error ? hint : null);
    }

    public static void showLongToast(Context context, @StringRes int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, @StringRes int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void showAppSnackbar(View view, @StringRes int resString) {
        showAppSnackbar(view, view.getResources().getString(resString));
    }

    public static void showAppSnackbar(View view, String message) {
        showAppSnackbar(
                view,
                message,
                view.getContext().getString(R.string.button_close),
                null
        );
    }

    /**
     * A null buttonAction makes the button simply dismiss the snackbar; the one-message overloads
     * rely on this, passing a "close" title with a null action.
     */
    public static void showAppSnackbar(View view,
                                       String message,
                                       String buttonTitle,
                                       Runnable buttonAction) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

        snackbar.setAction(buttonTitle, view1 -> {
            if (buttonAction == null) {
                snackbar.dismiss();
            } else {
                buttonAction.run();
            }
        });

        snackbar.getView()
                .setBackgroundColor(
                        ContextCompat.getColor(
                        view.getContext(),
                        R.color.blue_0095d6
        ));

        snackbar.setActionTextColor(
                ContextCompat.getColor(
                        view.getContext(),
                        R.color.white_ffffff
        ));

        // The message TextView is found by the snackbar_text id so that its colour and line limit
        // can be set, since make() gives only the message text.
        TextView textSnackBar =
                snackbar.getView().findViewById(com.melritix.mytts.R.id.snackbar_text);
        textSnackBar.setTextColor(
                ContextCompat.getColor(
                        view.getContext(),
                        R.color.white_ffffff
        ));
        // Raises the line limit so longer messages wrap up to five lines before they are cut.
        textSnackBar.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Uses the system display density, not a particular window's. For example, 16 dp at density
     * 2.75 gives 44.0, rounded to 44 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Margins are set only when the view's layout params support them; for any other params type
     * the call does nothing. requestLayout makes the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * The expand animation turns the arrow from 0 to 180 degrees and the collapse animation turns
     * it back. With fill-after the arrow stays at the final angle, so it keeps pointing the new
     * way after 300 ms.
     */
    public static void animateRotate(ImageView arrow, boolean isExpand) {
        RotateAnimation animation = isExpand ? mExpandRotateAnimator : mCollapseRotateAnimator;
        animation.setDuration(300L);
        animation.setFillAfter(true);
        if (isExpand) {
            arrow.setAnimation(mExpandRotateAnimator);
        } else {
            arrow.setAnimation(mCollapseRotateAnimator);
        }

        arrow.startAnimation(animation);
    }

    /**
     * The grey background and the theme's colorTextNotAvailableBtn text colour give the inactive
     * look; setButtonActive swaps in the red background and colorControlNormal.
     */
    public static void setButtonInactive(Button button, Context context) {
        button.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_gray_button_new_design, context.getTheme()));

        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so a reference in the theme is followed through to its final value
        // before data is read as the colour.
        context.getTheme().resolveAttribute(R.attr.colorTextNotAvailableBtn, typedValue, true);
        int textColor = typedValue.data;
        button.setTextColor(textColor);
    }

    public static void setButtonActive(Button button, Context context) {
        button.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_red_button_new_design, context.getTheme()));

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorControlNormal, typedValue, true);
        int textColor = typedValue.data;
        button.setTextColor(textColor);
    }

    /**
     * Unlike String.trim, this also drops Unicode space characters such as the no-break space,
     * because a character counts as blank if either isWhitespace or isSpaceChar is true.
     */
    public static CharSequence trim(CharSequence s) {
        int start = 0;
        int end = s.length() - 1;
        boolean startFound = false;

        // First skip leading blanks, then trailing ones
        while (start <= end) {
            // Once a non-blank start is found, the same index check is reused from the other end.
            // For "  ab " start moves to 2; then end moves from 4 to 3 and stops at 'b'.
            final int index = startFound ? end : start;
            boolean isBlank = Character.isWhitespace(s.charAt(index)) || Character.isSpaceChar(s.charAt(index));

            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!isBlank) {
                    break;
                }
                end--;
            }
        }

        // Returns end + 1 because end is inclusive: the example gives subSequence(2, 4), which is
        // "ab". An empty or all-blank input leaves start past end, so an empty sequence comes
        // back.
        return s.subSequence(start, end + 1);
    }
}
