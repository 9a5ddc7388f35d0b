/*
 * Full service booking as read from JSON, adding the car, number, master and end date to the short
 * form's id, service center and start date. Price and operations are reached through the nested
 * detail object, with fallbacks when that object is absent.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Данные записи на сервис.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceRecordingInfo extends MaintenanceRecordingInfoShort {
  @JsonProperty("auto") private Car mCarInfo;
  @JsonProperty("name") private String mMaintenanceNumber;
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss") @JsonProperty("to") private Date mToDate;
  @JsonProperty("detail") private MaintenanceRecordingDetails mMaintenanceRecordingDetails;
  @JsonProperty("master") private String mMasterName;

  /**
   * Returns -1 when the detail block is missing; if the block exists but had no "total", the
   * result is null instead.
   */
  public Float getTotalPrice() {
    if (mMaintenanceRecordingDetails != null) {
      return mMaintenanceRecordingDetails.getTotalPrice();
    }

    return -1f;
  }

  /**
   * With no detail block the result is an immutable empty list; a block that lacked "description"
   * still yields null.
   */
  public List<MaintenanceOperation> getMaintenanceOperations() {
    if (mMaintenanceRecordingDetails != null) {
      return mMaintenanceRecordingDetails.getMaintenanceOperations();
    }
    return Collections.emptyList();
  }

  public Car getCarInfo() {
    return mCarInfo;
  }

  public String getMaintenanceNumber() {
    return mMaintenanceNumber;
  }

  public String getMasterName() {
    return mMasterName;
  }

  public Date getToDate() {
    return mToDate;
  }
}
