/*
 * Renders one user action row (favorites, car info download, compare, note or share) as an icon
 * with a caption, and forwards taps to a listener supplied by the adapter. buildForParent inflates
 * the same info-box layout as the guarantee rows and hands the listener to the constructor.
 * setupViews finds the views and switches the icon to wrap its content. bindView reads the option
 * key at the given position and sets the caption, icon and click handler for that key on every
 * bind, because one holder may be reused for different keys.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.GarantInfoBoxesAdapter;

import java.util.List;

public class UserOptionsHolder extends RecyclerView.ViewHolder {

    /**
     * These five keys are the only strings matched in bindView's switch. Any other key leaves the
     * caption, icon and click handler from the previous bind in place.
     */
    public static final String USER_OPTION_NOTE = "note";
    public static final String USER_OPTION_DOWNLOAD_CAR_INFO = "download_car_info";
    public static final String USER_OPTION_COMPARE = "compare";
    public static final String USER_OPTION_FAVORITES = "favorites";
    public static final String USER_OPTION_SHARE = "share";

    private ImageView mIconIv;
    private ImageView mLikeIcon;
    private TextView mDescriptionTv;
    /**
     * The same listener serves every option. Each tap lambda calls one of its methods, so a null
     * listener throws NullPointerException only when a row is tapped, not when it is bound.
     */
    private GarantInfoBoxesAdapter.UserOptionsClickListener mClickListener;

    public UserOptionsHolder(@NonNull View itemView, GarantInfoBoxesAdapter.UserOptionsClickListener listener) {
        super(itemView);
        mClickListener = listener;
        setupViews(itemView);
    }

    public static UserOptionsHolder buildForParent(@NonNull ViewGroup parent, GarantInfoBoxesAdapter.UserOptionsClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_garant_info_box, parent, false);
        return new UserOptionsHolder(view, listener);
    }

    /**
     * isLike is read only for the favorites key, where it chooses between the added and not-added
     * icons. Captions come from string resources through the given context, and AppCompatResources
     * loads the vector icons on older API levels as well.
     */
    public void bindView(Context context, List<String> data, int position, boolean isLike) {
        mIconIv.clearColorFilter();
        switch (data.get(position)) {
            case USER_OPTION_FAVORITES:
                mDescriptionTv.setText(context.getString(R.string.car_for_sale_description_user_option_favorites));
                itemView.setOnClickListener(it -> mClickListener.onFavoriteClick());
                if(isLike) {
                    mIconIv.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_fav_added));
                } else {
                    mIconIv.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_fav_not_added));
                }
                break;
            case USER_OPTION_DOWNLOAD_CAR_INFO:
                mDescriptionTv.setText(context.getString(R.string.car_for_sale_description_user_option_download_car_info));
                mIconIv.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_downoal_car_card));
                itemView.setOnClickListener(it -> mClickListener.onDownloadCarInfoClick());
                break;
            // Compare has no action of its own, so the click listener from a previous option is
            // cleared.
            case USER_OPTION_COMPARE:
                mDescriptionTv.setText(context.getString(R.string.car_for_sale_description_user_option_compare));
                mIconIv.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_car_compare_off));
                itemView.setOnClickListener(null);
                // The color filter is applied only in this case and is cleared at the start of
                // every bind. Resources.getColor(int) is deprecated on newer API levels.
                mIconIv.setColorFilter(context.getResources().getColor(R.color.blue_003C7F), PorterDuff.Mode.SRC_IN);
                break;
            case USER_OPTION_NOTE:
                mDescriptionTv.setText(context.getString(R.string.car_for_sale_description_user_option_note));
                mIconIv.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_note_det_auto));
                itemView.setOnClickListener(it -> mClickListener.onNoteClick());
                break;
            case USER_OPTION_SHARE:
                mDescriptionTv.setText(context.getString(R.string.car_for_sale_description_user_option_share));
                mIconIv.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_share));
                itemView.setOnClickListener(it -> mClickListener.onShareClick());
                break;
        }
    }

    /**
     * Sets both icon dimensions to WRAP_CONTENT, so each option icon takes its drawable's own size
     * rather than whatever size the shared layout declares. Any exception thrown while adjusting
     * the params is swallowed, and the holder then keeps the layout's sizing.
     */
    private void setupViews(View view) {
        mDescriptionTv = view.findViewById(R.id.tvAdvantageDescription);
        mIconIv = view.findViewById(R.id.ivAdvantageIcon);
        try {
            mIconIv.requestLayout();
            mIconIv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mIconIv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } catch (Exception ignored) {}
    }
}
