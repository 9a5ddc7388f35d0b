/*
 * Binds one new-car-for-sale row in a garage list, using the shared for-sale row layout and the
 * used-cars adapter's listener type. buildForParent inflates and wraps the row, the constructor
 * caches child views, and bindView fills them from a NewCarForSale. A tap on the row opens the
 * new-car path by id. The like icon reports a toggle request based on the favorites id list given
 * at bind time.
 */
package com.melritix.mytts.features.garagenew.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garagenew.adapters.UsedCarsForSaleAdapter;
import com.melritix.mytts.models.garage.NewCarForSale;

import java.util.List;

public class NewCarsForSaleHolder extends RecyclerView.ViewHolder {
    private TextView mCarNameTv,
            mCarPriceTv,
            mCarYear,
            mDiscountTv;
    private ImageView mLikeIv, mCarPhotoIv, mCompareIv;
    private final UsedCarsForSaleAdapter.CarsForSaleItemClickListener mClickListener;

    public NewCarsForSaleHolder(View itemView, UsedCarsForSaleAdapter.CarsForSaleItemClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static NewCarsForSaleHolder buildForParent(ViewGroup parent,
                                                      UsedCarsForSaleAdapter.CarsForSaleItemClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_garage_cars_for_sale, parent, false);
        return new NewCarsForSaleHolder(itemView, clickListener);
    }

    /**
     * Views are reused, so the image, price and year are cleared when their data is missing.
     */
    public void bindView(Context context, NewCarForSale carForSale, List<Long> favoriteCars){
        // Only the first image is shown. A null or empty list cancels any load still pending for
        // this reused view, so an earlier car's photo cannot arrive here later.
        if (carForSale.getImages() != null && carForSale.getImages().size() > 0) {
            Picasso.get()
                    .load(carForSale.getImages().get(0))
                    .into(mCarPhotoIv);
        } else {
            Picasso.get().cancelRequest(mCarPhotoIv);
            mCarPhotoIv.setImageDrawable(null);
        }
        mCarNameTv.setText(context.getString(R.string.valuation_car_show_car_brand_and_model, carForSale.getBrand(), carForSale.getModel()));
        if (carForSale.getPrice() != null) {
            // The text before the first dot is parsed as an int, so "990000.50" is formatted as
            // 990000.
            mCarPriceTv.setText(context.getString(R.string.rub_pattern_long, Integer.parseInt(carForSale.getPrice().split("\\.")[0])));
        } else {
            mCarPriceTv.setText("");
        }

        if (carForSale.getYear() != null && !carForSale.getYear().isEmpty()) {
            mCarYear.setText(context.getString(R.string.car_showcase_list_patter_car_year_new, carForSale.getYear()));
        } else {
            mCarYear.setText("");
        }

        // INVISIBLE keeps the discount label's space in the layout when there is no sale info.
        if (carForSale.getSaleInfo() != null && !carForSale.getSaleInfo().isEmpty()) {
            mDiscountTv.setVisibility(View.VISIBLE);
            mDiscountTv.setText(carForSale.getSaleInfo());
        } else {
            mDiscountTv.setVisibility(View.INVISIBLE);
        }

        // Every new-car row is tappable. Unlike the used-car holder, no VIN check controls this
        // listener.
        itemView.setOnClickListener(view -> mClickListener.onNewCarClick(carForSale.getId()));

        // contains is fixed at bind time, so a tap sends its negation: true when the car is not
        // yet a favorite, false when it is. The position is read at tap time.
        boolean contains = favoriteCars.contains(carForSale.getId());
        mLikeIv.setOnClickListener(view -> mClickListener.onCarForSaleLikeClick(!contains, carForSale.getId(), getAdapterPosition(), carForSale));
        // gray_475569 tints a favorite, gray_94A3B8 any other car.
        if (contains) {
            mLikeIv.setColorFilter(context.getResources().getColor(R.color.gray_475569));
        } else {
            mLikeIv.setColorFilter(context.getResources().getColor(R.color.gray_94A3B8));
        }

    }

    private void setupViews(View itemView){
        mCarNameTv = itemView.findViewById(R.id.tvCarName);
        mCarPriceTv = itemView.findViewById(R.id.tvCarPrice);
        mDiscountTv = itemView.findViewById(R.id.tvDiscount);
        mCarYear = itemView.findViewById(R.id.tvCarYear);
        mLikeIv = itemView.findViewById(R.id.ivLike);
        mCompareIv = itemView.findViewById(R.id.ivCompare);
        mCarPhotoIv = itemView.findViewById(R.id.ivCarPhoto);
    }

    /**
     * Exposes the like icon view to code outside the holder.
     */
    public ImageView getLike() {
        return mLikeIv;
    }
}
