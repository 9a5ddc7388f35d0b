/*
 * Displays one service record as a list row: master photo, shortened master name, formatted date,
 * rounded sum, order number and reason. It reports taps with the record's id. Views are looked up
 * once in setupViews. bindView reassigns every field and the click listener on each bind, so a
 * recycled row shows only the current record.
 */
package com.melritix.mytts.features.servicehistory.list;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.ServiceHistory;
import com.melritix.mytts.utils.DateTimeUtils;

public class ServiceHistoryHolder extends RecyclerView.ViewHolder {

    private ServiceHistoryItemListener mListener;
    private ImageView mMasterPhoto;
    private TextView mMasterName;
    private TextView mDate;
    private TextView mSum;
    private TextView mOrderNumber;
    private TextView mDescription;

    public ServiceHistoryHolder(View itemView, ServiceHistoryItemListener listener) {
        super(itemView);
        mListener = listener;
        setupViews(itemView);
    }

    public static ServiceHistoryHolder buildForParent(ViewGroup parent, ServiceHistoryItemListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_history, parent, false);
        return new ServiceHistoryHolder(view, listener);
    }


    public void bindView(ServiceHistory serviceHistory) {
        // Picasso loads the photo from the record's value asynchronously into the image view.
        Picasso.get().load(serviceHistory.getMasterPhoto()).into(mMasterPhoto);
        mMasterName.setText(getOnlyName(serviceHistory.getMasterName()));
        mDate.setText(DateTimeUtils.formatWithPattern(serviceHistory.getDate(), "dd MMMM yyyy"));
        // The sum is rounded to a whole number before formatting, so 1234.6 becomes 1235. The
        // formatted resource string is then parsed as HTML.
        mSum.setText(Html.fromHtml(itemView.getContext().getString(R.string.service_history_rub_long_pattern, Math.round(serviceHistory.getSum()))));
        mOrderNumber.setText(itemView.getContext().getString(R.string.service_history_order_number_pattern, serviceHistory.getOrderNumber()));
        mDescription.setText(serviceHistory.getReason());

        // The lambda captures this record, so the id reported is always that of the record bound
        // last.
        itemView.setOnClickListener(view -> mListener.onServiceHistoryItemClick(serviceHistory.getId()));
    }

    /**
     * Splits on single spaces. One or two parts return the first part; three or more return the
     * second, so "A B C" yields "B".
     */
    private String getOnlyName(String masterName) {
        String[] splitMasterNameArray = masterName.split(" ");

        switch (splitMasterNameArray.length) {
            case 1:
                return splitMasterNameArray[0];

            case 2:
                return splitMasterNameArray[0];

            default: {
                return splitMasterNameArray[1];
            }
        }
    }

    private void setupViews(View view) {
        mMasterPhoto = view.findViewById(R.id.ivMasterPhoto);
        mMasterName = view.findViewById(R.id.tvMasterName);
        mDate = view.findViewById(R.id.tvServiceDate);
        mSum = view.findViewById(R.id.tvSum);
        mOrderNumber = view.findViewById(R.id.tvOrderNumber);
        mDescription = view.findViewById(R.id.tvServiceComment);
    }

}
