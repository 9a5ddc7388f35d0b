/*
 * Renders disclaimer rows of the promotion details list and reports taps on them. The adapter
 * picks this delegate for DisclaimerType items. The listener given to the constructor is handed to
 * every holder it creates, and each bind sets a row click that passes the item's text to that
 * listener. No text is set on the row in this code; the row only carries the click.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.DisclaimerType;

import java.util.List;

public class DisclaimerDelegate extends AdapterDelegate<List<ResultItem>> {

    private LayoutInflater inflater;
    /**
     * Shared by all holders; a tap calls it without a null check, so it must be non-null.
     */
    private DisclaimerClickListener mClickListener;

    public DisclaimerDelegate(Activity activity, DisclaimerClickListener clickListener) {
        this.inflater = activity.getLayoutInflater();
        mClickListener = clickListener;
    }

    @Override
    public boolean isForViewType(@NonNull List<ResultItem> items, int position) {
        return items.get(position) instanceof DisclaimerType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new DisclaimerDelegateHolder(inflater.inflate(R.layout.li_promotion_disclaimer,
                parent,
                false), mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ResultItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        DisclaimerType item = (DisclaimerType) items.get(position);
        ((DisclaimerDelegateHolder) holder).bindView(item.getText());
    }

    static class DisclaimerDelegateHolder extends RecyclerView.ViewHolder {

        private DisclaimerClickListener mClickListener;

        public DisclaimerDelegateHolder(@NonNull View itemView, DisclaimerClickListener clickListener) {
            super(itemView);
            this.mClickListener = clickListener;
        }

        /**
         * This only binds the click; the text is captured per bind so a recycled holder reports
         * its current item's text.
         */
        public void bindView(String text) {
            itemView.setOnClickListener(v -> mClickListener.onDisclaimerClick(text));
        }
    }

    /**
     * Receives the text of the tapped row, the same string held by its DisclaimerType.
     */
    public interface DisclaimerClickListener {
        void onDisclaimerClick(String text);
    }
}
