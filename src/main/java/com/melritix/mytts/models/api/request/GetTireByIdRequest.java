/*
 * Request body listing tire ids under tire_id, together with a city sent as text under city.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetTireByIdRequest {
  @JsonProperty("tire_id")
  private List<Long> mTireId;
  @JsonProperty("city")
  private String mCity;

  public GetTireByIdRequest(List<Long> tireId, String city) {
    mTireId = tireId;
    mCity = city;
  }
}
