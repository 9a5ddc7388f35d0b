/*
 * Builds one swipeable card per car, or a single add-car stub page when the list is empty. Each
 * card loads the brand logo with Picasso, fills in the plate, the model and the service-center
 * block, and attaches a nested list of maintenance recordings. Clicks on the stub button, the call
 * button and the card itself are forwarded to the shared GarageCarClickListener. setPrimaryItem
 * has the hosting DynamicalHeightWrappingViewPager re-measure itself to the newly selected page,
 * but only when the position actually changes.
 */
package com.melritix.mytts.features.garage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.widgets.DynamicalHeightWrappingViewPager;
import com.melritix.mytts.widgets.RussianLicensePlateGarageView;

import java.util.List;

public class GaragePagerAdapter extends PagerAdapter {

  private List<Car> mCars;
  private GarageCarClickListener mListener;
  private String mBonuses;

  //Высота меняется только при пролистывании страниц, если размеры страниц совпадают, то нам высоту
  //обновлять не нужно, поэтому будем помнить текущую страницу и не обновлять ее
  private int mCurrentPosition = -1;

  public GaragePagerAdapter(GarageCarClickListener listener, List<Car> cars, String bonuses) {
    mListener = listener;
    mCars = cars;
    mBonuses = bonuses;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Context context = container.getContext();
    ViewGroup page;

    // With no cars, getCount reports 1, so position 0 lands here and shows the add-car stub
    // instead of indexing the empty list.
    if (mCars.isEmpty()) {
      page = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_garage_empty_stub, container, false);
      View button = page.findViewById(R.id.btnAddCar);
      button.setOnClickListener(v -> mListener.onAddCarClick());
    } else {
      page = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_garage, container, false);


      Car car = mCars.get(position);
      ServiceCenter serviceCenter = car.getServiceCenter();

      ImageView ivCarBrandLogo = page.findViewById(R.id.ivCarBrandLogo);
      Picasso.get()
          .load(car.getBrandImageUrl())
          .into(ivCarBrandLogo);

      RussianLicensePlateGarageView tvLicensePlate = page.findViewById(R.id.tvLicensePlate);
      TextView tvAutoModel = page.findViewById(R.id.tvCarModel);
      TextView tvServiceCenterName = page.findViewById(R.id.tvServiceCenterName);
      TextView tvServiceCenterAddress = page.findViewById(R.id.tvServiceCenterAddress);
      ImageView btnCallServiceCenter = page.findViewById(R.id.btnCallServiceCenter);

      // INVISIBLE rather than GONE keeps the field's space, so cards with and without a plate keep
      // the same layout.
      if (car.getLicensePlate() == null || car.getLicensePlate().isEmpty()) {
        tvLicensePlate.setVisibility(View.INVISIBLE);
      } else {
        tvLicensePlate.setVisibility(View.VISIBLE);
        tvLicensePlate.setLicensePlateText(mCars.get(position).getLicensePlate());
      }

      if (car.getModel() == null || car.getModel().isEmpty()) {
        tvAutoModel.setVisibility(View.INVISIBLE);
      } else {
        tvAutoModel.setVisibility(View.VISIBLE);
        tvAutoModel.setText(car.getModel());
      }

      // A missing service center, or a brand id of 0, falls back to the hot line: its label, its
      // formatted number as the address, and a call with the unformatted number and an empty
      // service-center id.
      if (serviceCenter == null || serviceCenter.getBrandId() == 0) {
        tvServiceCenterName.setText(R.string.call_hot_line);
        tvServiceCenterAddress.setText(R.string.hot_line_phone);
        // The name is read from the TextView at click time, which is the hot-line label set just
        // above.
        btnCallServiceCenter.setOnClickListener(view ->
            mListener.onPhoneClick(
                tvServiceCenterName.getText().toString(),
                context.getString(R.string.hot_line_phone_not_formatted),
                ""
            )
        );
      } else {
        tvServiceCenterName.setText(context.getString(R.string.garage_service_name_pattern, serviceCenter.getBrandName()));
        tvServiceCenterAddress.setText(serviceCenter.getFullAddress());
        // The service-center id is passed as a String to match the onPhoneClick parameter, which
        // is also given "" in the hot-line case.
        btnCallServiceCenter.setOnClickListener(view ->
            mListener.onPhoneClick(
                context.getString(R.string.garage_service_name_pattern, serviceCenter.getBrandName()),
                serviceCenter.getPhone(),
                String.valueOf(serviceCenter.getId())
            )
        );
      }

      // A tap anywhere on the card outside the call button opens the car info for this car.
      page.setOnClickListener(view -> mListener.showCarInfo(car));

      // The nested list is wired up only when the car has recordings. Otherwise the RecyclerView
      // in the layout is left without an adapter.
      if (car.getMaintenanceRecordingInfos() == null || car.getMaintenanceRecordingInfos().isEmpty()) {
      } else {
        MaintenanceRecordAdapter maintenanceRecordAdapter = new MaintenanceRecordAdapter(mListener, car.getMaintenanceRecordingInfos());
        RecyclerView recyclerView = page.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(page.getContext()));
        recyclerView.setAdapter(maintenanceRecordAdapter);
      }
    }

    // PagerAdapter requires the page to be added to the container here. destroyItem removes it,
    // and isViewFromObject relies on the returned object being that same view.
    container.addView(page);
    return page;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);

    if (position != mCurrentPosition) {
      // Снимаем высоту с предыдущей страницы и устанавливаем размер в соответствии
      // с текущим контентом. Ни во что не зашиты ID вьюх, так что код можно
      // адаптировать под любую вьюху.
      View currentView = (View) object;
      // The container must be a DynamicalHeightWrappingViewPager, or this cast throws.
      // mCurrentPosition is updated before measuring, so repeated calls for the same page skip the
      // re-measure.
      DynamicalHeightWrappingViewPager pager = (DynamicalHeightWrappingViewPager) container;
      mCurrentPosition = position;
      pager.measureCurrentView(currentView);
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ViewGroup view = (ViewGroup) object;
    container.removeView(view);
  }

  @Override
  public float getPageWidth(int position) {
    // With 2 or more cars each page takes 93% of the width, leaving about 7% for a neighbouring
    // card to peek in. A single card, or the empty stub, fills the full width.
    if (mCars.size() > 1) {
      // Показываем соседние страницы
      return 0.93f;
    }

    return 1f;
  }

  @Override
  public int getCount() {
    // Returns 1 for the empty list, so the stub page exists. Otherwise it returns one page per
    // car.
    if (mCars.isEmpty()) {
      return 1;
    } else {
      return mCars.size();
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // The stub has an empty title, while car pages use the brand.
    if (mCars.isEmpty()) {
      return "";
    } else {
      return mCars.get(position).getBrand();
    }
  }


}
