/*
 * Binds one garage bottom-bar item to one of three looks: a named icon with a count badge, a bonus
 * balance with a help icon, or a plain named icon. The adapter creates holders through
 * buildForParent, which inflates the item layout and looks up the views once, and then calls
 * bindView for each position. Taps go back through the adapter's click listener. Because holders
 * are recycled, every branch of bindView sets the visibility of all the views it owns.
 */
package com.melritix.mytts.features.garage.adapters.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.adapters.BottomButtonsAdapter;
import com.melritix.mytts.models.BottomButton;

public class BottomButtonsHolder extends RecyclerView.ViewHolder {

    private TextView mButtonNameTv;
    private ImageView mButtonIconIv;
    private TextView mCurrentBonusesTv;
    private TextView mBonusesLabelTv;
    private ImageView mBonusesHelpIv;
    private ConstraintLayout mContentContainer;
    private ImageView mCountBg;
    private TextView mCountValue;

    private final BottomButtonsAdapter.BottomButtonsClickListener mClickListener;

    public BottomButtonsHolder(View itemView, BottomButtonsAdapter.BottomButtonsClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static BottomButtonsHolder buildForParent(ViewGroup parent, BottomButtonsAdapter.BottomButtonsClickListener clickListener) {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_garage_bottom_button, parent, false);
        return new BottomButtonsHolder(view, clickListener);
    }

    /**
     * notificationCount is compared with "0" as text, so it must not be null when the action is
     * "notifications". With a count of "0" such a button falls to the last branch and shows its
     * name and icon without a badge. A null action is treated as the bonus item.
     */
    public void bindView(String theme, BottomButton button, String currentBonuses, String notificationCount) {
        String buttonName = formatName(button);

        // Notifications
        if (button.getAction() != null && (button.getAction().equals("notifications") && !notificationCount.equals("0"))) {
            mButtonNameTv.setVisibility(View.VISIBLE);
            mButtonIconIv.setVisibility(View.VISIBLE);
            mButtonNameTv.setText(buttonName);
            Picasso.get().load(button.getIcon(theme)).into(mButtonIconIv);
            mCurrentBonusesTv.setVisibility(View.GONE);
            mBonusesLabelTv.setVisibility(View.GONE);
            mBonusesHelpIv.setVisibility(View.GONE);

            mCountBg.setVisibility(View.VISIBLE);
            mCountValue.setVisibility(View.VISIBLE);
            mCountValue.setText(notificationCount);
        } else if (button.getAction() == null || button.getAction().equals("bonus")) {
            // Bonuses
            mButtonNameTv.setVisibility(View.GONE);
            mButtonIconIv.setVisibility(View.GONE);
            mCurrentBonusesTv.setVisibility(View.VISIBLE);
            mCurrentBonusesTv.setText(currentBonuses);
            mBonusesLabelTv.setVisibility(View.VISIBLE);
            mBonusesHelpIv.setVisibility(View.VISIBLE);

            mCountBg.setVisibility(View.GONE);
            mCountValue.setVisibility(View.GONE);

            // This listener is set only here; in the other branches the help icon may keep a
            // listener from an earlier bind, but it is hidden.
            mBonusesHelpIv.setOnClickListener(view -> mClickListener.onAboutBonusButtonClick());
        } else {
            // Other
            mButtonNameTv.setVisibility(View.VISIBLE);
            mButtonIconIv.setVisibility(View.VISIBLE);
            mButtonNameTv.setText(buttonName);
            Picasso.get().load(button.getIcon(theme)).into(mButtonIconIv);
            mCurrentBonusesTv.setVisibility(View.GONE);
            mBonusesLabelTv.setVisibility(View.GONE);
            mBonusesHelpIv.setVisibility(View.GONE);

            mCountBg.setVisibility(View.GONE);
            mCountValue.setVisibility(View.GONE);
        }

        // The action is passed as it is, so a bonus item with no action reports null.
        mContentContainer.setOnClickListener(view -> mClickListener.onGarageButtonClick(button.getAction()));
    }

    private void setupViews(View view) {
        mButtonNameTv = view.findViewById(R.id.tvButtonName);
        mButtonIconIv = view.findViewById(R.id.ivButtonIcon);
        mBonusesLabelTv = view.findViewById(R.id.tvBonusesLabel);
        mCurrentBonusesTv = view.findViewById(R.id.tvBonuses);
        mBonusesHelpIv = view.findViewById(R.id.ivBonuses);
        mContentContainer = view.findViewById(R.id.contentContainer);

        mCountBg = view.findViewById(R.id.ivCountBg);
        mCountValue = view.findViewById(R.id.tvCountValue);
    }

    /**
     * Breaks the name at its first space so that names with more than one word wrap onto two
     * lines, e.g. "Service history" becomes "Service\nhistory". A single word is kept, and a null
     * name gives "".
     */
    private String formatName(BottomButton button) {
        if (button.getName() != null) {
            return (button.getName().split(" ").length > 1) ? button.getName().replaceFirst(" ", "\n") : button.getName();
        } else {
            return "";
        }
    }
}
