/*
 * Feeds a list of brands to a RecyclerView by inflating each row from li_car_brand and wrapping it
 * in a CarBrandHolder. Every holder shares the adapter's click listener. The list is kept by
 * reference and is never changed here: the activity builds a new adapter for each loaded or
 * filtered list.
 */
package com.melritix.mytts.features.choosers.carmodel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CarBrand;

import java.util.List;

public class CarBrandsAdapter extends RecyclerView.Adapter<CarBrandHolder> {

    private CarBrandsClickListener mClickListener;
    private List<CarBrand> mBrands;

    public CarBrandsAdapter(CarBrandsClickListener clickListener, List<CarBrand> brands) {
        this.mClickListener = clickListener;
        this.mBrands = brands;
    }

    @Override
    public CarBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_brand, parent, false);
        return new CarBrandHolder(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(CarBrandHolder holder, int position) {
        holder.bindView(mBrands.get(position));
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    /**
     * CarChoosingPresenter implements this and handles a brand tap in one of two ways: it returns
     * the brand or it loads that brand's models.
     */
    public interface CarBrandsClickListener {
        void onBrandChosen(CarBrand brand);
    }
}
