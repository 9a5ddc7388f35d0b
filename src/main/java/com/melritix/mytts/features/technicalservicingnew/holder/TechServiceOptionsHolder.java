/*
 * Renders a maintenance option row with a title, a description and a recommendation badge, using
 * three bind variants that the adapter chooses between. The single-argument bind treats its
 * maintenance as the recommended one: it stores it in a field and shows the badge when a title
 * parses. The two-argument bind never shows the badge and passes the given recommended maintenance
 * into its click. The no-argument bind shows a fixed entry. Every variant sets the title,
 * description and badge and replaces the click listener, so a recycled holder keeps nothing from
 * another variant.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.TechServiceOptionsAdapter;
import com.melritix.mytts.models.Maintenance;

public class TechServiceOptionsHolder extends RecyclerView.ViewHolder {

    private final TechServiceOptionsAdapter.TechServiceOptionsListener mClickListener;
    /**
     * Assigned only by the single-argument bind and read by that bind's click listener when the
     * row is tapped.
     */
    private Maintenance mRecommendedMaintenance;

    private TextView mTittleTv;
    private TextView mDescriptionTv;
    private TextView mRecommendBadge;

    public TechServiceOptionsHolder(View itemView, TechServiceOptionsAdapter.TechServiceOptionsListener listener) {
        super(itemView);
        mClickListener = listener;
        setupViews(itemView);
    }

    public static TechServiceOptionsHolder buildForParent(ViewGroup parent, TechServiceOptionsAdapter.TechServiceOptionsListener listener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_options, parent, false);
        return new TechServiceOptionsHolder(itemView, listener);
    }

    public void bindView(Maintenance maintenance) {
        mRecommendedMaintenance = maintenance;

        // The parsed array is read at indexes 0 to 2: index 0 is the title, index 1 is the
        // description, and index 2 is an optional prefix placed before it.
        String[] text = maintenance.parseDescriptionNew();

        // When no title is parsed, the whole description is the title, with no description and
        // no badge, as on a freshly built row.
        if (text[0] != null) {
            mTittleTv.setText(text[0]);
            if (text[2] != null) {
                // For example, text[2] "A" and text[1] "B" produce the description "A / B".
                mDescriptionTv.setText(String.format("%s / %s", text[2], text[1]));
            } else {
                mDescriptionTv.setText(String.format("%s", text[1]));
            }
            mRecommendBadge.setVisibility(View.VISIBLE);
        } else {
            mTittleTv.setText(maintenance.getDescription());
            mDescriptionTv.setText("");
            mRecommendBadge.setVisibility(View.GONE);
        }

        // The maintenance reaches the listener twice, once as the chosen option and once, through
        // the field, as the recommended one.
        itemView.setOnClickListener(v -> mClickListener.onTechServiceOptionClick(maintenance, mRecommendedMaintenance));
    }

    /**
     * recommendedMaintenance is not stored; clicks pass it alongside the clicked maintenance.
     */
    public void bindView(Maintenance maintenance, Maintenance recommendedMaintenance) {
        String[] text = maintenance.parseDescriptionNew();
        if (text[0] != null) {
            mTittleTv.setText(text[0]);
            // As in the recommended bind, a null text[2] is left out of the description.
            if (text[2] != null) {
                mDescriptionTv.setText(String.format("%s / %s", text[2], text[1]));
            } else {
                mDescriptionTv.setText(String.format("%s", text[1]));
            }
            // Unlike the single-argument bind, a parsed title still leaves the badge hidden here.
            mRecommendBadge.setVisibility(View.GONE);
        } else {
            mTittleTv.setText(maintenance.getDescription());
            mDescriptionTv.setText("");
            mRecommendBadge.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(v -> mClickListener.onTechServiceOptionClick(maintenance, recommendedMaintenance));
    }

    /**
     * Fixed entry that opens option selection instead of picking a maintenance; the badge
     * is hidden.
     */
    public void bindView() {
        mTittleTv.setText("Не знаю пробег");
        mDescriptionTv.setText("подобрать ТО");
        mRecommendBadge.setVisibility(View.GONE);
        // Goes to a separate listener method that receives no maintenance.
        itemView.setOnClickListener(view -> mClickListener.chooseTechServiceOption());
    }

    private void setupViews(View itemView) {
        mTittleTv = itemView.findViewById(R.id.tvTitle);
        mDescriptionTv = itemView.findViewById(R.id.tvDescription);
        mRecommendBadge = itemView.findViewById(R.id.tvRecommendBadge);
    }
}
