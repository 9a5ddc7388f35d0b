/*
 * Feeds a RecyclerView with a list of privilege cars and keeps track of one selected row, which
 * starts at position zero. Each row is bound by AutoWithPrivilegesHolder, which receives the click
 * listener and the current selection index. A caller that reacts to a click can call setSelection,
 * which rebinds every row so that only the matching radio button is checked. refreshList swaps in
 * a new list and resets the selection to the first row.
 */
package com.melritix.mytts.features.carinfo.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carinfo.holders.AutoWithPrivilegesHolder;
import com.melritix.mytts.models.garage.UserPrivilegesAuto;

import java.util.List;

public class AutoWithPrivilegesAdapter extends RecyclerView.Adapter<AutoWithPrivilegesHolder> {

    private List<UserPrivilegesAuto> mUserPrivilegesAutos;
    private final AutoWithPrivilegesClickListener mClickListener;
    /**
     * Index of the row shown as checked. It is not checked against the list size, so on an empty
     * list no row is checked.
     */
    private int mSelectedPosition = 0;

    public AutoWithPrivilegesAdapter(List<UserPrivilegesAuto> userPrivilegesAuto, AutoWithPrivilegesClickListener clickListener) {
        mUserPrivilegesAutos = userPrivilegesAuto;
        mClickListener = clickListener;
    }

    public interface AutoWithPrivilegesClickListener {
        void onAutoClick(UserPrivilegesAuto auto, int position);
    }

    @Override
    public AutoWithPrivilegesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AutoWithPrivilegesHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(AutoWithPrivilegesHolder holder, int position) {
        holder.bindView(mUserPrivilegesAutos.get(position), position, mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mUserPrivilegesAutos.size();
    }

    public void refreshList(List<UserPrivilegesAuto> userPrivilegesAutos) {
        mSelectedPosition = 0;
        mUserPrivilegesAutos = userPrivilegesAutos;
        // The new list may be shorter or longer, so the whole data set is notified and every row
        // rebinds with the selection reset to zero.
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        mSelectedPosition = position;
        // Every row is rebound, since both the previously selected row and the newly selected row
        // must update their radio button.
        notifyItemRangeChanged(0, mUserPrivilegesAutos.size());
    }
}
