/*
 * Pages through the user's cars with one card per car, or shows a single stub page with an add-car
 * button when the list is empty. instantiateItem builds each page view and returns that view as
 * the page key, which isViewFromObject and destroyItem rely on. setPrimaryItem records the page
 * now shown and asks the hosting pager to measure it. The appraise button reads that recorded
 * position. With more than one car, each page is narrowed so the next one shows at the edge.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.widgets.DynamicalHeightWrappingViewPager;

import java.util.List;

import pro.userx.UserX;

public class UserCarsPagerAdapter extends PagerAdapter {
    private GarageCarClickListener mListener;
    private List<Car> mCars;
    /**
     * Starts at -1 so the first setPrimaryItem call always counts as a change and triggers a
     * measure.
     */
    private int mCurrentPosition = -1;

    public UserCarsPagerAdapter(GarageCarClickListener listener, List<Car> cars) {
        this.mListener = listener;
        this.mCars = cars;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup inflatedLayout;

        Context context = container.getContext();
        // The empty case ignores position, because getCount reports a single page for it.
        if (mCars.isEmpty()) {
            // создаем пустую заглушку с кнопкой добавления авто
            inflatedLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_garage_empty_stub, container, false);
            inflatedLayout.findViewById(R.id.btnAddCar).setOnClickListener(v -> mListener.onAddCarClick());
        } else {
            inflatedLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_user_car, container, false);

            inflatedLayout.setTag(position);
            Car car = mCars.get(position);

            Picasso.get()
                    .load(car.getBrandImageUrl())
                    .into(((ImageView) inflatedLayout.findViewById(R.id.ivCarBrandLogo)));

            TextView licensePlateView = inflatedLayout.findViewById(R.id.tvLicensePlate);
            Button appraiseBtn = inflatedLayout.findViewById(R.id.btnAppraise);
            TextView carNameView = inflatedLayout.findViewById(R.id.tvCarModel);

            // A missing or empty plate or model uses INVISIBLE rather than GONE, so the card keeps
            // its layout space.
            if (car.getLicensePlate() != null && !car.getLicensePlate().isEmpty()) {
                licensePlateView.setVisibility(View.VISIBLE);
                licensePlateView.setText(mCars.get(position).getLicensePlate());
            } else {
                licensePlateView.setVisibility(View.INVISIBLE);
            }

            if (car.getModel() != null && !car.getModel().isEmpty()) {
                carNameView.setVisibility(View.VISIBLE);
                carNameView.setText(car.getModel());
            } else {
                carNameView.setVisibility(View.INVISIBLE);
            }

            inflatedLayout.findViewById(R.id.btnSell).setOnClickListener(v -> mListener.onSellCarClick());

            // Passes mCurrentPosition as read when clicked, not this page's own position. That
            // value is the page last made primary in setPrimaryItem.
            appraiseBtn.setOnClickListener(v -> mListener.openAppraisalAutoScreen(mCars, mCurrentPosition));


            inflatedLayout.setOnClickListener(v -> mListener.showCarInfo(car));

            UserX.addSensitiveView(licensePlateView);
        }

        container.addView(inflatedLayout);
        return inflatedLayout;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Re-measures only when the primary page actually changes, since the pager calls this
        // repeatedly. The cast requires the adapter to be hosted by a
        // DynamicalHeightWrappingViewPager.
        if (position != mCurrentPosition) {
            View pageView = (View) object;
            DynamicalHeightWrappingViewPager pager = (DynamicalHeightWrappingViewPager) container;
            mCurrentPosition = position;
            pager.measureCurrentView(pageView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Example: with 2 cars each page takes 93% of the width, and with 0 or 1 car a page fills
        // it.
        return mCars.size() > 1 ? 0.93f : 1f;
    }

    @Override
    public int getCount() {
        // Zero cars still yield one page, which is the stub.
        return mCars.isEmpty() ? 1 : mCars.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The stub page gets an empty title.
        return mCars.isEmpty() ? "" : mCars.get(position).getBrand();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
