/*
 * Binds one time slot row in a RecyclerView: the day, acceptance and delivery times, the time in
 * service and a variant label numbered from one. Selected and unselected rows get different
 * backgrounds and label colors. A click reports the row's adapter position to the adapter's click
 * listener, which decides the selection.
 */
package com.melritix.mytts.features.techincalservicing.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.utils.DateTimeUtils;

public class TechnicalServicingTimeHolder extends RecyclerView.ViewHolder {

    private View mContentContainer;
    private TextView mDate;
    private TextView mVariantNumber;
    private TextView mAcceptanceTime;
    private TextView mDeliveryTime;
    private TextView mTechnicalServicingTime;

    private TechnicalServicingTimeAdapter.TechnicalServicingTimeClickListener mClickListener;

    public TechnicalServicingTimeHolder(View view, TechnicalServicingTimeAdapter.TechnicalServicingTimeClickListener technicalServicingTimeClickListener) {
        super(view);
        mClickListener = technicalServicingTimeClickListener;
        setupViews(view);
    }

    public static TechnicalServicingTimeHolder buildForParent(ViewGroup parent, TechnicalServicingTimeAdapter.TechnicalServicingTimeClickListener technicalServicingTimeClickListener) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new TechnicalServicingTimeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_technical_servicing_time_new_design_1, parent, false), technicalServicingTimeClickListener);
    }

    /**
     * color is a color int, used only as the label text color of unselected rows.
     */
    public void bindView(TechnicalServicingTime technicalServicingTime, boolean isSelected, @ColorInt int color) {
        Context context = itemView.getContext();
        // Labels count from one: the row at adapter position 0 shows variant 1 through the format
        // string.
        mVariantNumber.setText(context.getString(R.string.technical_servicing_time_chooser_variant, getAdapterPosition() + 1));
        // A selected row gets the spinner background on its container and a red frame with white
        // text on its label; an unselected row gets the garage frame, and its label takes the
        // spinner background.
        if (isSelected) {
            mContentContainer.setBackgroundResource(R.drawable.bg_selected_only_one_item_spinner);
            mVariantNumber.setBackgroundResource(R.drawable.bg_red_frame);
            mVariantNumber.setTextColor(context.getResources().getColor(R.color.white_ffffff));
        } else {
            mContentContainer.setBackgroundResource(R.drawable.bg_garage_frame);
            mVariantNumber.setBackgroundResource(R.drawable.bg_selected_only_one_item_spinner);
            mVariantNumber.setTextColor(color);
        }
        // The slot's start time gives both the day and the acceptance time, and its end time gives
        // the delivery time.
        mDate.setText(DateTimeUtils.formatWithPattern(technicalServicingTime.getFromDate(), "dd MMMM yyyy"));
        mAcceptanceTime.setText(DateTimeUtils.formatWithPattern(technicalServicingTime.getFromDate(), "HH:mm"));
        mDeliveryTime.setText(DateTimeUtils.formatWithPattern(technicalServicingTime.getToDate(), "HH:mm"));
        mTechnicalServicingTime.setText(DateTimeUtils.calculateTimeInService(context, technicalServicingTime));
        // The position is read when the click happens, not at bind time, so it matches the row's
        // current place in the list.
        itemView.setOnClickListener(v -> mClickListener.onTechnicalServicingTimeClick(getAdapterPosition()));
    }

    private void setupViews(View view) {
        mContentContainer = view.findViewById(R.id.contentContainer);
        mDate = view.findViewById(R.id.tvDate);
        mVariantNumber = view.findViewById(R.id.tvVariantNumber);
        mAcceptanceTime = view.findViewById(R.id.tvAcceptanceTime);
        mDeliveryTime = view.findViewById(R.id.tvDeliveryTime);
        mTechnicalServicingTime = view.findViewById(R.id.tvTechnicalServicingTime);
    }
}
