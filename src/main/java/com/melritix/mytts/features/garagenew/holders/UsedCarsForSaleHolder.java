/*
 * Binds one used-car-for-sale row in a garage list, using the shared for-sale layout and the
 * used-cars adapter's click listener. buildForParent inflates and wraps the row, the constructor
 * caches child views, and bindView fills them from a UsedCarForSale. The VIN controls most of the
 * behaviour: only a car with a non-empty VIN shows its year and mileage and is tappable. The like
 * icon reports a toggle request based on the favorites id list given at bind time.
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
import com.melritix.mytts.models.garage.UsedCarForSale;

import java.util.List;

public class UsedCarsForSaleHolder extends RecyclerView.ViewHolder {
    private TextView mCarNameTv,
            mCarPriceTv,
            mCarMileageTv,
            mCarYear,
            mDiscountTv;
    private ImageView mLikeIv, mCarPhotoIv, mCompareIv;
    private final UsedCarsForSaleAdapter.CarsForSaleItemClickListener mClickListener;

    public UsedCarsForSaleHolder(View itemView, UsedCarsForSaleAdapter.CarsForSaleItemClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static UsedCarsForSaleHolder buildForParent(ViewGroup parent,
                                                       UsedCarsForSaleAdapter.CarsForSaleItemClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_garage_cars_for_sale, parent, false);
        return new UsedCarsForSaleHolder(itemView, clickListener);
    }

    /**
     * Views are reused, so fields without data are cleared.
     */
    public void bindView(Context context, UsedCarForSale carForSale, List<Long> favoriteCars){
        // Only the first image is shown. A null or empty list cancels any pending load for this
        // reused view, so an earlier car's photo cannot arrive here later.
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
            // The text before the first dot is parsed as an int, so "450000.00" is formatted as
            // 450000.
            mCarPriceTv.setText(context.getString(R.string.rub_pattern_long, Integer.parseInt(carForSale.getPrice().split("\\.")[0])));
        } else {
            mCarPriceTv.setText("");
        }

        // The used-car year appears only when both the year and the VIN are non-empty, so a car
        // with a year but no VIN shows no year.
        if (carForSale.getYear() != null &&
                !carForSale.getYear().isEmpty() &&
                carForSale.getVin() != null &&
                !carForSale.getVin().isEmpty()) {
            mCarYear.setText(context.getString(R.string.car_showcase_list_patter_car_year_used, carForSale.getYear()));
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

        // With a VIN, a missing mileage or one that is not a plain int leaves the mileage cleared;
        // without a VIN the row's mileage and tap listener are cleared.
        if (carForSale.getVin() != null && !carForSale.getVin().isEmpty()) {
            try {
                // Commas in the formatted mileage become spaces, so "85,000" shows as "85 000".
                mCarMileageTv.setText(context.getString(R.string.car_showcase_list_patter_car_mileage, Integer.parseInt(carForSale.getMileage())).replace(",", " "));
            } catch (NumberFormatException e) {
                mCarMileageTv.setText("");
            }
            // The listener is set on every bind. The null in the other branch stops a recycled row
            // from still forwarding an earlier car's id.
            itemView.setOnClickListener(view -> mClickListener.onUsedCarClick(carForSale.getId()));
        } else {
            mCarMileageTv.setText("");
            itemView.setOnClickListener(null);
        }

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
        mCarMileageTv = itemView.findViewById(R.id.tvCarMileage);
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
