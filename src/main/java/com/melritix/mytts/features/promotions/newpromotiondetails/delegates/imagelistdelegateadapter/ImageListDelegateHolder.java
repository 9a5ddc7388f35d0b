/*
 * One image row: buildForParent inflates the photo layout, the constructor looks up its ImageView
 * once, and bindView loads a URL into it with Picasso.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates.imagelistdelegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

public class ImageListDelegateHolder extends RecyclerView.ViewHolder{

    private ImageView mImageView;

    public ImageListDelegateHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public static ImageListDelegateHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_photo_new,
                parent, false);
        return new ImageListDelegateHolder(view);
    }

    public void bindView(String url) {
        // Picasso loads asynchronously and shows the zaglushka drawable if the load fails; calling
        // into on a recycled view cancels that view's earlier request.
        Picasso.get().load(url).error(R.drawable.zaglushka).into(mImageView);
    }

    private void setupViews(View view) {
        mImageView = view.findViewById(R.id.ivCarPhoto);
    }
}
