/*
 * Binds one car order row: status, name with model and year, price, showroom address, creation
 * date and reservation date. Every field is read from the list at this holder's adapter position.
 * Each text except the status and address is built from a string resource pattern. The status text
 * and its colour depend on the exact status string.
 */
package com.melritix.mytts.features.carordersinformation.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CarOrderInformation;

import java.util.List;

public class CarOrdersInformationHolder extends RecyclerView.ViewHolder {

    private TextView mCarNameAndYear;
    private TextView mOrderStatus;
    private TextView mCarPrice;
    private TextView mCarAddress;
    private TextView mCarOrderDateCreation;
    private TextView mCarOrderExpirationDate;
    private ColorStateList mDefaultStatusColors;

    public CarOrdersInformationHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static CarOrdersInformationHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_order_car_list, parent, false);
        return new CarOrdersInformationHolder(view);
    }

    private void setupViews(View view) {
        mCarNameAndYear = view.findViewById(R.id.tvCarNameAndYear);
        mOrderStatus = view.findViewById(R.id.tvCarOrderStatus);
        mCarPrice = view.findViewById(R.id.tvCarPrice);
        mCarAddress = view.findViewById(R.id.tvCarAddress);
        mCarOrderDateCreation = view.findViewById(R.id.tvCarOrderDateCreation);
        mCarOrderExpirationDate = view.findViewById(R.id.tvCarOrderExpirationDate);
        mDefaultStatusColors = mOrderStatus.getTextColors();
    }

    public void bindView(List<CarOrderInformation> carOrders) {
        // The first status and any unlisted one take the status line's own text colour, the next
        // two share green, and the last uses red.
        switch (carOrders.get(getAdapterPosition()).getStatus()) {
            case "Возврат":
            default:
                mOrderStatus.setText(carOrders.get(getAdapterPosition()).getStatus());
                mOrderStatus.setTextColor(mDefaultStatusColors);
                break;
            case "Зарезервирован":
            case "Оплачен":
                mOrderStatus.setText(carOrders.get(getAdapterPosition()).getStatus());
                mOrderStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.green_32d74b));
                break;
            case "Не оплачен":
                mOrderStatus.setText(carOrders.get(getAdapterPosition()).getStatus());
                mOrderStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.red_d32f2f));
                break;
        }
        // The name line is hidden only when brand, model and year are all null. If any one of them
        // is present, the pattern is filled in and the missing values are passed to it as null.
        if (carOrders.get(getAdapterPosition()).getBrand() == null && carOrders.get(getAdapterPosition()).getModel() == null
                && carOrders.get(getAdapterPosition()).getYear() == null) {
            mCarNameAndYear.setVisibility(View.GONE);
        } else {
            mCarNameAndYear.setVisibility(View.VISIBLE);
            mCarNameAndYear.setText(itemView.getContext().getString(R.string.order_car_list_car_name_and_year_pattern, carOrders.get(getAdapterPosition()).getBrand(),
                    carOrders.get(getAdapterPosition()).getModel(), carOrders.get(getAdapterPosition()).getYear()));
        }
        // The price is passed straight to the price pattern without any check.
        mCarPrice.setText(itemView.getContext().getString(R.string.order_car_list_car_price_pattern, carOrders.get(getAdapterPosition()).getPrice()));
        // A null showroom address hides the address line; otherwise the raw address text is shown.
        if (carOrders.get(getAdapterPosition()).getShowroom().getAddress() == null) {
            mCarAddress.setVisibility(View.GONE);
        } else {
            mCarAddress.setVisibility(View.VISIBLE);
            mCarAddress.setText(carOrders.get(getAdapterPosition()).getShowroom().getAddress());
        }
        // Both dates are placed into their patterns exactly as the order returns them, with no
        // parsing or reformatting.
        mCarOrderDateCreation.setText(itemView.getContext().getString(R.string.order_car_list_car_order_date_creation_pattern, carOrders.get(getAdapterPosition()).getDateCreate()));
        mCarOrderExpirationDate.setText(itemView.getContext().getString(R.string.order_car_list_car_order_expiration_date_pattern, carOrders.get(getAdapterPosition()).getReserveDate()));
    }
}
