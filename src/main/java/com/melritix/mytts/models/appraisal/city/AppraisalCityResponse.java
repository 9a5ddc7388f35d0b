/*
 * Deserializes the cities list from a server response, ignoring unknown keys; getCities returns
 * the stored list itself, which is null if the key was absent.
 */
package com.melritix.mytts.models.appraisal.city;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalCityResponse extends BaseBody {
	@JsonProperty("cities")
	private List<AppraisalCity> mCities;

	public List<AppraisalCity> getCities() {
		return mCities;
	}
}
