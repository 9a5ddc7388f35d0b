/*
 * Displays one bonus history row. It inflates the row layout, keeps its four text views, and fills
 * them from the BonusBody at the holder's current adapter position. Entries with doc type 2 are
 * shown as write-offs, with their own title and a red absolute amount. Every other doc type is
 * shown as a top-up in white.
 */
package com.melritix.mytts.features.bonususerinfo.bonususerinfo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.BonusBody;

import java.util.List;

public class BonusUserInfoHolder extends RecyclerView.ViewHolder {
    private TextView mTitle;
    private TextView mOperationNumber;
    private TextView mDate;
    private TextView mOperationValue;

    public BonusUserInfoHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static BonusUserInfoHolder buildForParent(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_bonuses_history, parent, false);
        return new BonusUserInfoHolder(view);
    }

    private void setupViews(View itemView) {
        mTitle = itemView.findViewById(R.id.tv_history_bonus_title);
        mOperationNumber = itemView.findViewById(R.id.tv_history_bonus_number);
        mDate = itemView.findViewById(R.id.tv_history_bonus_date);
        mOperationValue = itemView.findViewById(R.id.tv_history_bonus_val);
    }

    public void bindView(List<BonusBody> bonusBodyList) {
        // The list passed in must be the adapter's own list, so that getAdapterPosition indexes
        // the right entry. For example, a type 2 entry with sumBonus -150 is shown as 150 through
        // the write-off format, while a type 1 entry with 150 uses the top-up format unchanged.
        if (bonusBodyList.get(getAdapterPosition()).getDocType() == 2) {
            mTitle.setText(R.string.bonus_history_title_write_off);
            mOperationValue.setText(itemView.getContext().getString(R.string.bonus_history_enrolled_sum,
                    Math.abs(bonusBodyList.get(getAdapterPosition()).getSumBonus().intValue())));
            mOperationValue.setTextColor(itemView.getContext().getResources().getColor(R.color.red_d32f2f));
        } else {
            mTitle.setText(R.string.bonus_history_title);
            mOperationValue.setText(itemView.getContext().getString(R.string.bonus_history_fill_up_sum,
                    bonusBodyList.get(getAdapterPosition()).getSumBonus().intValue()));
            mOperationValue.setTextColor(itemView.getContext().getResources().getColor(R.color.white_ffffff));
        }
        mDate.setText(bonusBodyList.get(getAdapterPosition()).getDate());
        mOperationNumber.setText(bonusBodyList.get(getAdapterPosition()).getNumber());
    }
}
