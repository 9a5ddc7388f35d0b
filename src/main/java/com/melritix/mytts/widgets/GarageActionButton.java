/*
 * Builds a clickable vertical button from XML attributes, with an icon drawn over a background
 * shape and a short title below it. The constructor reads the title, icon and enabled flag,
 * resolves the theme's borderless selectable background, then calls init, which runs setupViews to
 * create both children. setupIcon and setupTitle pick the same active or disabled color from the
 * flag captured at construction, so the colors follow the attribute value and are not updated by
 * later setEnabled calls.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melritix.mytts.R;

public class GarageActionButton extends LinearLayout {
    /**
     * Resource id of the theme's borderless selectable background; it is 0 when the theme does not
     * define that attribute, and setBackgroundResource(0) then clears the background.
     */
    private final int mBackgroundRes;
    private int mTitle;
    private int mIcon;
    private boolean mIsEnabled;

    public GarageActionButton(Context context) {
        this(context, null);
    }

    public GarageActionButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarageActionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Styleable indices: 0 - enabled flag, 1 - icon, 2 - title
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GarageActionButton);
        // Title and icon default to 0 when absent; setText and getDrawable cannot resolve resource
        // 0, so layouts must set both attributes.
        mTitle = typedArray.getResourceId(2, 0);
        mIcon = typedArray.getResourceId(1, 0);
        // A missing enabled flag means the button is enabled.
        mIsEnabled = typedArray.getBoolean(0, true);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, typedValue, true);
        mBackgroundRes = typedValue.resourceId;

        // Recycled only after every read from the array; the TypedValue is a separate object and
        // stays usable.
        typedArray.recycle();

        init();
    }

    private void init() {
        setupViews();
    }

    private void setupViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(mBackgroundRes);
        setGravity(Gravity.CENTER);
        setEnabled(mIsEnabled);
        // Clickable and focusable so the layout itself receives clicks and shows the pressed and
        // focused states of its background.
        setClickable(true);
        setFocusable(true);

        TextView title = new TextView(getContext());
        title.setText(mTitle);
        setupTitle(title);

        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), mIcon));
        setupIcon(iconView);

        LayoutParams iconLayoutParams =
            new LayoutParams(getDimensionPixelOffset(R.dimen.garage_button_icon_size),
                getDimensionPixelOffset(R.dimen.garage_button_icon_size));
        iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Added first, so in the vertical layout the icon sits above the title; the title wraps
        // its text and is centered by the parent's gravity.
        addView(iconView, iconLayoutParams);
        addView(title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setupIcon(final ImageView iconView) {
        int iconPadding = getDimensionPixelOffset(R.dimen.garage_button_icon_padding);
        iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        iconView.setBackgroundResource(R.drawable.bg_garage_button_icon);
        // SRC_IN keeps the icon's shape but paints it entirely in the chosen color; the background
        // drawable set above is not tinted.
        iconView.setColorFilter(ContextCompat.getColor(getContext(), mIsEnabled
            ? R.color.garage_action_button_active
            : R.color.garage_action_button_disabled), PorterDuff.Mode.SRC_IN);
    }

    private void setupTitle(final TextView title) {
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ContextCompat.getColor(getContext(), mIsEnabled
            ? R.color.garage_action_button_active
            : R.color.garage_action_button_disabled));
        title.setMaxLines(2);
        // Scaled pixels, so the title follows the user's font size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        int paddingView = getDimensionPixelOffset(R.dimen.padding_xsmall);
        title.setPadding(paddingView, getDimensionPixelOffset(R.dimen.padding_xsmall), paddingView, 0);
    }

    /**
     * Converts a dimension resource to whole pixels for the current display density.
     */
    private int getDimensionPixelOffset(@DimenRes int dimenId) {
        return getContext().getResources().getDimensionPixelOffset(dimenId);
    }
}
