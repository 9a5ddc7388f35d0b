/*
 * Request body listing tire ids under tire_id, holding the caller's list reference as given.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetTireByIdBuRequest {
  @JsonProperty("tire_id")
  private List<Long> mTireId;

  public GetTireByIdBuRequest(List<Long> tireIdList) {
    mTireId = tireIdList;
  }
}
