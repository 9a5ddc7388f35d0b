/*
 * Binds one garage top-bar item as a bonus balance, a named icon, or a greyed-out, non-clickable
 * named icon; the greyed look is used for service and body-repair orders when the user has no
 * cars. setupViews records the layout's default text colours, alphas and background right after
 * inflation. resetInactiveLook puts these back before every bind that has an action, so a recycled
 * holder does not keep the greyed look from an earlier item. Taps on enabled items go to the
 * adapter's listener with the button's action.
 */
package com.melritix.mytts.features.garage.adapters.holders;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.adapters.TopButtonsAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.TopButton;

import java.util.List;

public class TopButtonsHolder extends RecyclerView.ViewHolder {

    private TextView mButtonNameTv;
    private ImageView mButtonIconIv;
    private TextView mBonusesTv;
    private ConstraintLayout mContentContainer;

    /**
     * These hold the defaults taken from the freshly inflated layout, which resetInactiveLook
     * restores.
     */
    private ColorStateList mDefaultNameColors;
    private float mDefaultNameAlpha;
    private float mDefaultIconAlpha;
    private Drawable mDefaultBackground;

    private final TopButtonsAdapter.TopButtonsClickListener mClickListener;

    public TopButtonsHolder(View itemView, TopButtonsAdapter.TopButtonsClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static TopButtonsHolder buildForParent(ViewGroup parent, TopButtonsAdapter.TopButtonsClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_garage_top_button, parent, false);
        return new TopButtonsHolder(view, clickListener);
    }

    /**
     * A null action skips the whole body, so the holder keeps whatever an earlier bind showed,
     * including its click listener.
     */
    public void bindView(String theme, TopButton button, List<Car> carList, String currentBonuses) {
        if (button.getAction() != null) {
            resetInactiveLook();
            String buttonName = formatName(button);
            // The bonus look hides the icon without loading it and leaves the name's visibility as
            // it was.
            if (button.getAction().equals("bonus")) {
                // Bonuses
                mButtonNameTv.setText(buttonName);
                mBonusesTv.setText(currentBonuses);
                mBonusesTv.setVisibility(View.VISIBLE);
                mButtonIconIv.setVisibility(View.GONE);
                mContentContainer.setOnClickListener(view -> mClickListener.onGarageButtonClick(button.getAction()));
            } else if (button.getAction().equals("service_order") || (button.getAction().equals("body_repair"))) {
                // Service or repair order
                if (carList != null && !carList.isEmpty()) {
                    mButtonNameTv.setText(buttonName);
                    mButtonNameTv.setVisibility(View.VISIBLE);
                    mBonusesTv.setVisibility(View.GONE);
                    Picasso.get().load(button.getIcon(theme)).into(mButtonIconIv);
                    mButtonIconIv.setVisibility(View.VISIBLE);
                    mContentContainer.setOnClickListener(view -> mClickListener.onGarageButtonClick(button.getAction()));
                } else {
                    // Reached when the car list is null or empty, since orders need a car.
                    mButtonNameTv.setText(buttonName);
                    mButtonNameTv.setVisibility(View.VISIBLE);
                    // The grey color, 0.2 alpha, color filter and frame background are reset at the
                    // start of every bind with an action.
                    mButtonNameTv.setTextColor(MaterialColors.getColor(itemView.getContext(), R.attr.colorTextNotAvailable, Color.BLACK));
                    mButtonNameTv.setAlpha(.2f);

                    mBonusesTv.setVisibility(View.GONE);

                    Picasso.get().load(button.getIcon(theme)).into(mButtonIconIv);
                    // colorTextNotAvailable is read from the current theme, and black is used when
                    // the theme does not define it.
                    mButtonIconIv.setColorFilter(MaterialColors.getColor(itemView.getContext(), R.attr.colorTextNotAvailable, Color.BLACK));
                    mButtonIconIv.setAlpha(.2f);
                    mButtonIconIv.setVisibility(View.VISIBLE);

                    // The frame background replaces the default one captured in setupViews.
                    mContentContainer.setBackground(ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.bg_garage_frame, itemView.getContext().getTheme()));
                    // Clearing the listener makes the whole item inert, so tapping a disabled
                    // order does nothing.
                    mContentContainer.setOnClickListener(null);
                }
            } else {
                // Other
                mButtonNameTv.setText(buttonName);
                mButtonNameTv.setVisibility(View.VISIBLE);
                mBonusesTv.setVisibility(View.GONE);
                Picasso.get().load(button.getIcon(theme)).into(mButtonIconIv);
                mButtonIconIv.setVisibility(View.VISIBLE);
                mContentContainer.setOnClickListener(view -> mClickListener.onGarageButtonClick(button.getAction()));
            }
        }
    }

    private void setupViews(View view) {
        mButtonNameTv = view.findViewById(R.id.tvButtonName);
        mButtonIconIv = view.findViewById(R.id.ivButtonIcon);
        mBonusesTv = view.findViewById(R.id.tvBonusesValue);
        mContentContainer = view.findViewById(R.id.contentContainer);
        // These reads must happen here, before any bind changes the views; otherwise the saved
        // defaults could be a greyed state.
        mDefaultNameColors = mButtonNameTv.getTextColors();
        mDefaultNameAlpha = mButtonNameTv.getAlpha();
        mDefaultIconAlpha = mButtonIconIv.getAlpha();
        mDefaultBackground = mContentContainer.getBackground();
    }

    /**
     * Undoes each change the disabled branch makes: the text colour, both alphas, the icon's
     * colour filter and the background.
     */
    private void resetInactiveLook() {
        mButtonNameTv.setTextColor(mDefaultNameColors);
        mButtonNameTv.setAlpha(mDefaultNameAlpha);
        mButtonIconIv.clearColorFilter();
        mButtonIconIv.setAlpha(mDefaultIconAlpha);
        mContentContainer.setBackground(mDefaultBackground);
    }

    /**
     * The first space becomes a line break when the name has more than one word, e.g. "Body
     * repair" gives "Body\nrepair". A single word is kept, and a null name gives "".
     */
    private String formatName(TopButton button) {
        if (button.getName() != null) {
            return (button.getName().split(" ").length > 1) ? button.getName().replaceFirst(" ", "\n") : button.getName();
        } else {
            return "";
        }
    }
}
