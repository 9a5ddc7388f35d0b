/*
 * Renders a fixed list of showrooms, one row per item. Every holder gets the same click listener,
 * which on this screen is the presenter.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.showroom;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowroomByCity;

import java.util.List;

/**
 * Адаптер для recycler view с сервис центрами
 */
public class ValuationCarShowroomAdapter extends RecyclerView.Adapter<ValuationCarShowroomHolder> {

    private ShowroomClickListener mClickListener;
    /**
     * Kept by reference and nothing here calls the notify methods, so the list must not change
     * while the adapter is shown.
     */
    private List<ShowroomByCity> mShowrooms;

    public ValuationCarShowroomAdapter(ShowroomClickListener clickListener,
                                       List<ShowroomByCity> showrooms) {
        mClickListener = clickListener;
        mShowrooms = showrooms;
    }

    @NonNull
    @Override
    public ValuationCarShowroomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ValuationCarShowroomHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ValuationCarShowroomHolder holder, int position) {
        holder.bindView(mShowrooms.get(position));
    }

    @Override
    public int getItemCount() {
        return mShowrooms.size();
    }

    /**
     * Implemented by the presenter and called from a row's click with that row's showroom.
     */
    public interface ShowroomClickListener {

        void onServiceCenterClick(ShowroomByCity showroom);
    }
}
