/*
 * Builds one ViewPager page per service recording, showing the plate number and start date, and
 * forwards a page click with the recording id. The constructor used decides the mode. A
 * profile-garage listener selects the profile layout and receives the clicks. Otherwise the garage
 * layout is used and the garage listener receives them. Each constructor sets exactly one of the
 * two listener fields.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.features.main.ServiceRecordClickListener;
import com.melritix.mytts.models.garage.ServiceRecordingInfoGarage;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.List;

public class ServiceRecordPagerAdapter extends PagerAdapter {

  /**
   * Set only by the first constructor; null in profile mode.
   */
  private GarageCarClickListener mGarageClickListener;
  private ServiceRecordClickListener mProfileGarageClickListener;
  private List<ServiceRecordingInfoGarage> mRecordingInfoList;

  public ServiceRecordPagerAdapter(GarageCarClickListener listener, List<ServiceRecordingInfoGarage> list) {
    this.mGarageClickListener = listener;
    this.mRecordingInfoList = list;
  }
  /**
   * Leaves mGarageClickListener null, which the later checks read as profile mode.
   */
  public ServiceRecordPagerAdapter(ServiceRecordClickListener listener, List<ServiceRecordingInfoGarage> list, boolean isProfileGarage) {
    this.mProfileGarageClickListener = listener;
    this.mRecordingInfoList = list;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @Override
  public int getCount() {
    return mRecordingInfoList.size();
  }

  @Override
  public float getPageWidth(int position) {
    // With two or more recordings, each page takes 93% of the width so the edge of the next one
    // shows; a single page fills the pager.
    return mRecordingInfoList.size() > 1 ? 0.93f : 1f;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // The page object is the inflated layout returned from instantiateItem, so it is removed
    // directly.
    container.removeView((ViewGroup) object);
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    Context context = container.getContext();

    ViewGroup layout;

    // A non-null profile listener means the second constructor ran.
    if (mProfileGarageClickListener != null)
      layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_service_record_profile_garage, container, false);
    else
      layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_service_record_garage, container, false);

    ServiceRecordingInfoGarage recordingInfo = mRecordingInfoList.get(position);

    TextView tvServiceRecordName = layout.findViewById(R.id.tvServiceRecordName);
    TextView tvServiceRecordDate = layout.findViewById(R.id.tvServiceRecordDate);
    ImageView ivServiceRecordIcon = layout.findViewById(R.id.ivServiceRecordIcon);

    tvServiceRecordName.setText(context.getString(R.string.maintenance_recording_record_name, recordingInfo.getCarPlateNumber()));
    String format = context.getString(R.string.maintenance_recording_date_pattern_new);
    // The date pattern comes from a string resource, so its form follows the app's resources
    // rather than being fixed in code.
    tvServiceRecordDate.setText(DateTimeUtils.formatWithPattern(recordingInfo.getFromDate(), format));

    // The garage listener wins if it is set; otherwise the profile listener is assumed to be
    // non-null.
    if (mGarageClickListener != null)
      layout.setOnClickListener(v -> {
        mGarageClickListener.onMaintenanceRecordingClick(recordingInfo.getId());
      });
    else
      layout.setOnClickListener(v -> {
        mProfileGarageClickListener.onMaintenanceRecordingClick(recordingInfo.getId());
      });

    container.addView(layout);


    // The returned view also serves as the page key that isViewFromObject compares by identity.
    return layout;
  }
}
