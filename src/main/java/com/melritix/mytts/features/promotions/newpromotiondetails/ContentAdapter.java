/*
 * Shows a promotion's content blocks in a RecyclerView. Each result item is handed to one of seven
 * view delegates registered with the adapter's delegates manager, and the manager picks the
 * delegate that accepts the item. Only the disclaimer delegate gets a click listener, so
 * disclaimer taps reach whoever built the adapter.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails;

import android.app.Activity;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.DateDelegate;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.DisclaimerDelegate;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.ImageListDelegate;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.MainImageDelegate;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.TableDelegate;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.TextDescriptionDelegate;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.TextHeaderDelegate;

import java.util.List;

public class ContentAdapter extends ListDelegationAdapter<List<ResultItem>> {

    public ContentAdapter(Activity activity, List<ResultItem> items, DisclaimerDelegate.DisclaimerClickListener disclaimerClickListener) {
        // The manager gives delegates their view types in this order and asks them in that order,
        // so the first delegate that accepts an item renders it.
        delegatesManager
                .addDelegate(new MainImageDelegate(activity))
                .addDelegate(new ImageListDelegate(activity))
                .addDelegate(new DateDelegate(activity))
                .addDelegate(new TextHeaderDelegate(activity))
                .addDelegate(new TextDescriptionDelegate(activity))
                .addDelegate(new TableDelegate(activity))
                .addDelegate(new DisclaimerDelegate(activity,disclaimerClickListener));
        // The list is given once at construction, so the fragment builds a new adapter each time
        // new data arrives instead of updating this one.
        setItems(items);
    }
}
