package com.melritix.mytts.features.appraisal.history.appraisallist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;

public class AppraisalHistoryListHolder extends RecyclerView.ViewHolder {
    private TextView mAutoVinValueTv;
    private TextView mAutoPriceValueTv;
    private TextView mDate;

    private AppraisalHistoryListAdapter.AppraisalHistoryListClickListener mClickListener;

    private AppraisalHistoryListHolder(View itemView,
                                       AppraisalHistoryListAdapter.AppraisalHistoryListClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static AppraisalHistoryListHolder buildForParent(ViewGroup parent,
                                                            AppraisalHistoryListAdapter.
                                                                    AppraisalHistoryListClickListener clickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.li_appraisal_history_list_item,
                parent, false);
        return new AppraisalHistoryListHolder(view, clickListener);
    }

    /**
     * Views are recycled, so a field whose value here is null is cleared rather than keeping the
     * text from the previous item it showed.
     */
    public void bindView(AppraisalListItem item) {

        // With a VIN, brand and model are joined by a comma, and the VIN shows when either one is
        // missing; without a VIN they are joined by a space, and with no model the text is cleared.
        if (item.getVin() != null) {
            if (item.getBrand() != null && item.getModel() != null)
                mAutoVinValueTv.setText(String.format("%s, %s", item.getBrand(),
                        item.getModel()));
            else
                mAutoVinValueTv.setText(item.getVin());
        } else if (item.getBrand() != null && item.getModel() != null)
            mAutoVinValueTv.setText(String.format("%s %s", item.getBrand(), item.getModel()));
        else
            mAutoVinValueTv.setText("");

        // Shows the range from the normal to the excellent price, e.g. 500000 and 650000 give "≈
        // от 500000 ₽ до 650000 ₽".
        if (item.getPrice() != null)
            mAutoPriceValueTv.setText(String.format("\u2248 от %s ₽ до %s ₽", item.getPrice().getNormal(),
                    item.getPrice().getExcellent()));
        else
            mAutoPriceValueTv.setText("");
        mDate.setText(item.getDateCreate());

        // The listener is set again on every bind so that a click reports the item now shown, not
        // the one the view held before.
        itemView.setOnClickListener(view -> mClickListener.onAppraisalClick(item));
    }

    private void setupViews(View view) {
        mAutoVinValueTv = view.findViewById(R.id.tvAutoVinValue);
        mAutoPriceValueTv = view.findViewById(R.id.tvAutoPriceValue);
        mDate = view.findViewById(R.id.tvAppraisalDateValue);
    }
}
