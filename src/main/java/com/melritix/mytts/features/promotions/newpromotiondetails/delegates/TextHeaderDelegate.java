/*
 * Shows a promotion's header in a plain TextView row. The delegate takes positions holding a
 * TextHeaderType, inflates the header layout, and on bind hands the item's header string to the
 * holder, which strips HTML markup before display.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.TextHeaderType;

import java.util.List;

public class TextHeaderDelegate extends AdapterDelegate<List<ResultItem>> {
    private LayoutInflater inflater;

    public TextHeaderDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<ResultItem> items, int position) {
        // Must agree with the cast to TextHeaderType in onBindViewHolder.
        return items.get(position) instanceof TextHeaderType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new TextHeaderDelegateHolder(inflater.inflate(R.layout.li_promotion_header_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<ResultItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((TextHeaderDelegateHolder) holder).setHeaderText(((TextHeaderType) items.get(position)).getTextHeader());
    }

    static class TextHeaderDelegateHolder extends RecyclerView.ViewHolder{
        public TextView mHeaderText;

        public TextHeaderDelegateHolder(View itemView) {
            super(itemView);
            mHeaderText = itemView.findViewById(R.id.tvHeaderText);
        }

        public void setHeaderText(String headerText) {
            // fromHtml parses the header as HTML and toString then drops all spans, so tags vanish
            // and entities are decoded while styling is lost; for example "<b>Sale &amp; more</b>"
            // is shown as "Sale & more" in the view's own style.
            mHeaderText.setText(HtmlCompat.fromHtml(headerText, HtmlCompat.FROM_HTML_MODE_COMPACT).toString());
        }
    }
}
