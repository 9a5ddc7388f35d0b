/*
 * Builds in code a clickable row with an optional icon, a two-line title, an optional subtitle and
 * a trailing chevron, all configured from styled attributes. The constructor reads the attributes,
 * then init resolves dimensions and setupViews assembles the tree: a horizontal container holding
 * the icon and a frame that overlays the text column with the chevron at its end. Callers fill the
 * row through the setData variants (text only, a drawable, or an image URL loaded by Picasso with
 * round or square corners), and setToDefault returns it to its placeholder look. mIsTypeTO
 * switches the theme attributes used for tints and text styles.
 */
package com.melritix.mytts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

public class AddCarItemActionButton extends FrameLayout {

    /**
     * String resource shown as the title while no data is set; 0 means no hint, and setToDefault
     * then clears the title.
     */
    private int mHintTitle;
    /**
     * String resource for the subtitle; when it is 0 the setData methods never make the subtitle
     * visible.
     */
    private int mSubtitle;
    private int mIconSize;
    private int mDefaultIcon;
    private int mPaddingMedium;
    private final boolean mEnableIcon;
    private final boolean mIsTypeTO;
    /**
     * Pixel padding around the default icon; it stays 0 when no padding attribute is given.
     */
    private int mIconPadding;
    /**
     * Null while the row shows its placeholder; the setData methods set it and setToDefault clears
     * it.
     */
    private String mTitle;

    private RoundedImageView mIconView;
    private TextView mTitleView;
    private TextView mSubtitleView;

    public AddCarItemActionButton(Context context) {
        this(context, null);
    }

    public AddCarItemActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddCarItemActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the styleable array, so these indices depend on
        // the attribute order in that declaration; the icon is enabled by default and the type
        // flag is off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddCarItemActionButton);
        mHintTitle = typedArray.getResourceId(0, 0);
        mSubtitle = typedArray.getResourceId(1, 0);
        mDefaultIcon = typedArray.getResourceId(3, 0);
        int paddingRes = typedArray.getResourceId(4, 0);
        mEnableIcon = typedArray.getBoolean(2, true);
        mIsTypeTO = typedArray.getBoolean(5, false);
        typedArray.recycle();

        // The padding dimension is resolved only when a resource was supplied.
        if (paddingRes != 0) {
            mIconPadding = getResources().getDimensionPixelOffset(paddingRes);
        }

        // Must come after the attributes are read, because setupViews uses the icon padding, the
        // default icon and both flags.
        init();
    }

    /**
     * Changes only the title and the subtitle visibility; the icon keeps whatever it showed
     * before.
     */
    public void setData(String title) {
        mTitle = title;
        mTitleView.setText(title);

        if (mSubtitle != 0) {
            mSubtitleView.setVisibility(VISIBLE);
        }
    }

    public void setData(Drawable drawable, String title) {
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageDrawable(drawable);
        // Padding is removed so the supplied image fills the whole icon box instead of the inset
        // used for the default icon.
        mIconView.setPadding(0, 0, 0, 0);
        mTitle = title;
        mTitleView.setText(title);

        if (mSubtitle != 0) {
            mSubtitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Picasso loads the URL asynchronously into the icon; clearing the color filter lets the
     * loaded image show its own colors rather than the theme tint set up for the default icon.
     */
    private void setData(String url, String title) {
        mIconView.setVisibility(VISIBLE);

        Picasso.get().load(url).into(mIconView);
        mIconView.setPadding(0, 0, 0, 0);
        mIconView.clearColorFilter();
        mTitle = title;
        mTitleView.setText(title);

        if (mSubtitle != 0) {
            mSubtitleView.setVisibility(VISIBLE);
        }
    }

    public void setDataWithRoundedImage(String url, String title) {
        // Half the icon size turns the icon into a circle, e.g. an icon size of 48 px gives a
        // corner radius of 24 px.
        mIconView.setCornerRadius(mIconSize / 2f);
        setData(url, title);
    }

    public void setDataWithSquareImage(String url, String title) {
        mIconView.setCornerRadius(0f);
        setData(url, title);
    }

    /**
     * Restores the placeholder state: the default icon with its padding and tint, or no image when
     * none is configured, the icon visibility from the enable flag, the hint title or an empty
     * title, and a hidden subtitle.
     */
    public void setToDefault() {
        if (mDefaultIcon != 0) {
            mIconView.setImageResource(mDefaultIcon);
            mIconView.setPadding(mIconPadding, mIconPadding, mIconPadding, mIconPadding);
            int tint;
            // Type TO rows tint from the colorTextThirdly theme attribute; others use a fixed
            // color resource.
            if (mIsTypeTO) {
                TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.colorTextThirdly, typedValue, true);
                tint = typedValue.data;
            } else {
                tint = ContextCompat.getColor(getContext(), R.color.colorIconTint);
            }
            mIconView.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        } else {
            mIconView.setImageDrawable(null);
        }

        mIconView.setVisibility(mEnableIcon ? VISIBLE : GONE);

        mTitle = null;

        if (mHintTitle != 0) {
            mTitleView.setText(mHintTitle);
        } else {
            mTitleView.setText("");
        }

        mSubtitleView.setVisibility(GONE);
    }

    /**
     * The whole row is made clickable and focusable so it acts as a single button; the dimensions
     * are resolved before setupViews because the container, icon and text builders all read them.
     */
    private void init() {
        setClickable(true);
        setFocusable(true);

        mPaddingMedium = getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        mIconSize = getResources().getDimensionPixelOffset(R.dimen.add_car_image_size);

        setupViews();
    }

    private void setupViews() {
        LinearLayout mainContainer = createMainContainer();

        // The icon tint follows the row type: colorIcon normally, colorTextThirdly for type TO.
        if (!mIsTypeTO) {
            mIconView = createIconView(R.attr.colorIcon);
        } else {
            mIconView = createIconView(R.attr.colorTextThirdly);
        }

        mIconView.setImageResource(mDefaultIcon);
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LinearLayout textTextContainer = createTextContainer();
        if (!mIsTypeTO) {
            mTitleView = createTitleView(R.attr.textSubhead1);
            mSubtitleView = createSubtitleView();
        } else {
            mTitleView = createTitleView(R.attr.textSubheadWhiteBlue);
            mSubtitleView = createTypeToSubtitleView();
        }

        if (mHintTitle != 0) {
            mTitleView.setText(mHintTitle);
        }

        if (mSubtitle != 0) {
            mSubtitleView.setText(mSubtitle);
        }

        // mTitle is still null during construction, so the subtitle always starts hidden until a
        // setData call.
        if (mTitle == null) {
            mSubtitleView.setVisibility(GONE);
        }

        textTextContainer.addView(mTitleView);
        textTextContainer.addView(mSubtitleView);

        ImageView arrowImageView = createArrowImageView();

        // The chevron takes a square of icon size at the end, centred vertically, and sits over
        // the text column, whose end padding of the same size keeps the text clear of it.
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(mIconSize, mIconSize);
        arrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        FrameLayout innerContainer = new FrameLayout(getContext());
        innerContainer.addView(textTextContainer);
        innerContainer.addView(arrowImageView, arrowParams);

        // A disabled icon is hidden but still added below, so setData calls can make it visible
        // later.
        if (!mEnableIcon) {
            mIconView.setVisibility(GONE);
        }

        // The icon is a square of mIconSize with a medium gap before the text.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(mIconSize, mIconSize);
        iconParams.setMargins(0, 0, mPaddingMedium, 0);

        mainContainer.addView(mIconView, iconParams);
        mainContainer.addView(innerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mainContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout createMainContainer() {
        LinearLayout mainContainer = new LinearLayout(getContext());
        mainContainer.setOrientation(LinearLayout.HORIZONTAL);
        mainContainer.setBackgroundResource(R.drawable.bg_dark_gray);
        mainContainer.setGravity(Gravity.CENTER_VERTICAL);
        mainContainer.setPadding(mPaddingMedium, 0, mPaddingMedium, 0);
        return mainContainer;
    }

    private RoundedImageView createIconView(int colorId) {
        RoundedImageView imageView = new RoundedImageView(getContext());
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(colorId, typedValue, true);
        int color = typedValue.data;
        imageView.setPadding(mIconPadding, mIconPadding, mIconPadding, mIconPadding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return imageView;
    }

    private LinearLayout createTextContainer() {
        LinearLayout layout = new LinearLayout(getContext());
        // End padding equal to the icon size reserves the space that the chevron overlays.
        layout.setPadding(0, mPaddingMedium, mIconSize, mPaddingMedium);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private TextView createTitleView(int textStyleRes) {
        // The third argument is a theme attribute, so the text appearance comes from the style
        // that attribute resolves to in the current theme.
        TextView textView = new TextView(getContext(), null, textStyleRes);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private TextView createSubtitleView() {
        return new TextView(getContext(), null, R.attr.textBody1Secondary);
    }

    /**
     * Uses the same style attribute as createSubtitleView.
     */
    private TextView createTypeToSubtitleView() {
        return new TextView(getContext(), null, R.attr.textBody1Secondary);
    }

    /**
     * The chevron is always tinted with colorIcon, whatever the row type.
     */
    private ImageView createArrowImageView() {
        ImageView arrow = new ImageView(getContext());
        int paddingSmall = getResources().getDimensionPixelOffset(R.dimen.padding_small);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorIcon, typedValue, true);
        int color = typedValue.data;
        arrow.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
        arrow.setImageResource(R.drawable.ic_chevron_right);
        arrow.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return arrow;
    }
}
