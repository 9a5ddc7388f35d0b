/*
 * Renders the date row of the promotion details list. The delegate adapter asks isForViewType
 * about each position, and for DateType items this delegate inflates the date layout and binds the
 * item's date string. The holder inserts that string into the promotion_before resource as its
 * single format argument.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.DateType;

import java.util.List;

public class DateDelegate extends AdapterDelegate<List<ResultItem>> {

    private LayoutInflater inflater;

    public DateDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<ResultItem> items, int position) {
        return items.get(position) instanceof DateType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new DateDelegateHolder(inflater.inflate(R.layout.li_promotion_date,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<ResultItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        DateType item = (DateType) items.get(position);
        ((DateDelegateHolder) holder).setDate(item.getDate());
    }

    static class DateDelegateHolder extends RecyclerView.ViewHolder {

        public TextView mDateTv;


        public DateDelegateHolder(@NonNull View itemView) {
            super(itemView);
            mDateTv = itemView.findViewById(R.id.tvDate);
        }

        /**
         * The date is not parsed: whatever string arrives becomes the format argument of
         * promotion_before, so the row shows that resource with the string inserted.
         */
        public void setDate(String date) {
            mDateTv.setText(itemView.getContext().getString(R.string.promotion_before, date));
        }
    }
}
