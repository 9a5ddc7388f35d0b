/*
 * Feeds the bonus history entries of a BonusUserInfo into a RecyclerView, one BonusUserInfoHolder
 * per entry. Each holder gets the whole list and picks its own entry by adapter position.
 */
package com.melritix.mytts.features.bonususerinfo.bonususerinfo.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.BonusBody;
import com.melritix.mytts.models.BonusUserInfo;

import java.util.List;

public class BonusUserInfoAdapter extends RecyclerView.Adapter<BonusUserInfoHolder> {

    private List<BonusBody> mBonusBodyList;

    public BonusUserInfoAdapter(BonusUserInfo bonusUserInfo) {
        mBonusBodyList = bonusUserInfo.getHistoryBonuses();
    }

    @Override
    public BonusUserInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BonusUserInfoHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(BonusUserInfoHolder holder, int position) {
        holder.bindView(mBonusBodyList);
    }

    @Override
    public int getItemCount() {
        // Requires getHistoryBonuses to have returned a non-null list.
        return mBonusBodyList.size();
    }
}
