/*
 * Shows one appointment time slot as HH:mm inside a card and reports taps to the adapter's
 * listener. bindView receives the full slot list and the chosen slot, picks its own slot by
 * getAdapterPosition, and tints the card when that slot is the chosen one. The click listener
 * looks up the position again at tap time, so it reports whichever slot sits at the holder's
 * position at that moment.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.TimeVariantsAdapter;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimeVariantsHolder extends RecyclerView.ViewHolder {

    private TimeVariantsAdapter.TimeVariantClickListener mClickListener;

    private CardView mContainer;
    private TextView mTime;

    public TimeVariantsHolder(View itemView, TimeVariantsAdapter.TimeVariantClickListener listener) {
        super(itemView);
        mClickListener = listener;
        setupViews(itemView);
    }

    public static TimeVariantsHolder buildForParent(ViewGroup parent, TimeVariantsAdapter.TimeVariantClickListener listener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_time_variants_for_day, parent, false);
        return new TimeVariantsHolder(itemView, listener);
    }

    public void bindView(List<TechnicalServicingTime> timeVariants, TechnicalServicingTime chosenTimeVariant) {
        // When the slot or its start date is null, the time text and the card background are both
        // left as they were.
        if (timeVariants.get(getAdapterPosition()) != null && timeVariants.get(getAdapterPosition()).getFromDate() != null) {
            // The start date is formatted in the device's default time zone; for example, an
            // instant of 07:30 UTC shows as 10:30 under UTC+3.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTime(timeVariants.get(getAdapterPosition()).getFromDate());
            String time = DateTimeUtils.formatWithPattern(calendar.getTime(), "HH:mm");
            mTime.setText(time);

            // Selection compares references, so only the exact TechnicalServicingTime object
            // passed as chosen is tinted; an equal copy is not.
            if (chosenTimeVariant != null && timeVariants.get(getAdapterPosition()) == chosenTimeVariant) {
                mContainer.setCardBackgroundColor(ResourcesCompat.getColor(mTime.getContext().getResources(),
                        R.color.blue_e2eff8, null));
            } else {
                // Unselected rows reset via setCardBackgroundColor, which a recycled selected card
                // relies on to clear its tint.
                mContainer.setCardBackgroundColor(Color.TRANSPARENT);
            }
        }
        itemView.setOnClickListener(v -> mClickListener.onTimeVariantClick(timeVariants.get(getAdapterPosition())));
    }

    private void setupViews(View itemView) {
        mContainer = itemView.findViewById(R.id.cvTimeContainer);
        mTime = itemView.findViewById(R.id.tvTime);
    }
}
