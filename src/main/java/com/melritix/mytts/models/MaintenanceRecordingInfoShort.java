/*
 * Compact form of a service booking (id, service center and start date), filled by Jackson from
 * JSON or rebuilt from a Parcel. writeToParcel and the Parcel constructor must stay in step,
 * because fields are read back strictly by position. The date travels as a Serializable and the
 * service center as a nested Parcelable.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceRecordingInfoShort implements Parcelable {
  @JsonProperty("id") protected String mId;
  @JsonProperty("service") protected ServiceCenter mServiceCenter;
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss") @JsonProperty("from") protected Date mFromDate;

  /**
   * Reads fields in the same order writeToParcel writes them: id, service center, then start
   * date.
   */
  protected MaintenanceRecordingInfoShort(Parcel in) {
    mId = in.readString();
    mServiceCenter = in.readParcelable(ServiceCenter.class.getClassLoader());
    mFromDate = (Date) in.readSerializable();
  }

  /**
   * Leaves the id null; only the date and service center are set.
   */
  public MaintenanceRecordingInfoShort(Date fromDate, ServiceCenter serviceCenter) {
    mFromDate = fromDate;
    mServiceCenter = serviceCenter;
  }

  public MaintenanceRecordingInfoShort() {
  }

  /**
   * Rebuilds instances of this base class only, through the Parcel constructor.
   */
  public static final Creator<MaintenanceRecordingInfoShort> CREATOR = new Creator<MaintenanceRecordingInfoShort>() {
    @Override public MaintenanceRecordingInfoShort createFromParcel(Parcel in) {
      return new MaintenanceRecordingInfoShort(in);
    }

    @Override public MaintenanceRecordingInfoShort[] newArray(int size) {
      return new MaintenanceRecordingInfoShort[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * A null date or service center is still written, as the null markers these Parcel methods use,
   * so the reader stays aligned.
   */
  @Override public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(mId);
    parcel.writeParcelable(mServiceCenter, i);
    parcel.writeSerializable(mFromDate);
  }

  public Date getFromDate() {
    return mFromDate;
  }

  public String getId() {
    return mId;
  }

  public ServiceCenter getServiceCenter() {
    return mServiceCenter;
  }
}
