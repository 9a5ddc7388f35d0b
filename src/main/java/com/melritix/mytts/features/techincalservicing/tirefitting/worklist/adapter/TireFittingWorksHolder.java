/*
 * One row of the works list, showing a work's name. A row tap is reported to the adapter's
 * listener as the row's position.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.worklist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.response.GetTireFittingWorksResponse;

import java.util.List;

public class TireFittingWorksHolder extends RecyclerView.ViewHolder {

    private TireFittingWorksAdapter.TireFittingWorksClickListener mTireFittingWorksClickListener;

    private TextView mText;

    public TireFittingWorksHolder(View itemView, TireFittingWorksAdapter.TireFittingWorksClickListener mTireFittingWorksClickListener) {
        super(itemView);
        this.mTireFittingWorksClickListener = mTireFittingWorksClickListener;

        setupViews(itemView);
    }

    public static TireFittingWorksHolder buildForParent(ViewGroup parent, TireFittingWorksAdapter.TireFittingWorksClickListener mTireFittingWorksClickListener) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tire_fitting_work, parent, false);

        return new TireFittingWorksHolder(view, mTireFittingWorksClickListener);
    }

    public void bindView(List<GetTireFittingWorksResponse> tireFittingWorks) {
        // The item is chosen by getAdapterPosition, so it depends on the holder being bound at
        // that position.
        mText.setText(tireFittingWorks.get(getAdapterPosition()).getName());

        // The position is read when the click happens, not at bind time, so it reflects where the
        // row currently sits.
        itemView.setOnClickListener(view -> mTireFittingWorksClickListener.onTireFittingWorkClick(getAdapterPosition()));
    }

    private void setupViews(View itemView) {
        mText = itemView.findViewById(R.id.tvStandardWorksList);
    }
}
