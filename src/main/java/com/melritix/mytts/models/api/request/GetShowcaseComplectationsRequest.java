/*
 * Request body naming a city, held as text, and a list of model ids; Jackson writes the private
 * fields under their annotated keys.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetShowcaseComplectationsRequest {
  @JsonProperty("city_id")
  private String mCityId;
  @JsonProperty("models_id")
  private List<Long> mModelsId;

  public GetShowcaseComplectationsRequest(String cityId, List<Long> modelsId) {
    mCityId = cityId;
    mModelsId = modelsId;
  }
}
