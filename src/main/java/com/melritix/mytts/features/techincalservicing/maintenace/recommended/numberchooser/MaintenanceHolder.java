package com.melritix.mytts.features.techincalservicing.maintenace.recommended.numberchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Maintenance;

/**
 * Maintenance holder.
 */
public class MaintenanceHolder extends RecyclerView.ViewHolder {

    /**
     * Called with the item bound last, so a recycled holder never reports the row it showed
     * before.
     */
    private final MaintenanceAdapter.MaintenanceClickListener mClickListener;

    private TextView mText;

    /**
     * New instance of {@link MaintenanceHolder}.
     *
     * @param itemView      item view
     * @param clickListener click listener
     */
    public MaintenanceHolder(View itemView, MaintenanceAdapter.MaintenanceClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Build new instance for parent.
     *
     * @param parent        parent view
     * @param clickListener click listener
     * @return new instance of {@link MaintenanceHolder}
     */
    public static MaintenanceHolder buildForParent(ViewGroup parent, MaintenanceAdapter.MaintenanceClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_subhead_text, parent, false);
        return new MaintenanceHolder(view, clickListener);
    }

    /**
     * Bind view with specific data.
     *
     * @param maintenance data to bind with
     */
    public void bindView(Maintenance maintenance) {
        mText.setText(maintenance.getDescription());
        // The click listener is replaced on every bind, so it captures the current item rather
        // than the one the holder was first created with.
        itemView.setOnClickListener(v -> mClickListener.onMaintenanceClick(maintenance));
    }

    private void setupViews(View view) {
        // The inflated layout root must itself be a TextView, or this cast throws when the holder
        // is built.
        mText = (TextView) view;
    }
}
