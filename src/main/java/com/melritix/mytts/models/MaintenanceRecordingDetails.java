/*
 * Jackson binding target for a maintenance booking's detail block: the "description" array becomes
 * the operations list and "total" the price, and unrecognised JSON keys are dropped.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceRecordingDetails {
  @JsonProperty("description") private List<MaintenanceOperation> mMaintenanceOperations;
  /**
   * Boxed, so a missing "total" key leaves it null.
   */
  @JsonProperty("total") private Float mTotalPrice;

  public List<MaintenanceOperation> getMaintenanceOperations() {
    return mMaintenanceOperations;
  }

  public Float getTotalPrice() {
    return mTotalPrice;
  }
}
