/*
 * Deserializes the modifications list from a server response, ignoring unknown keys; the getter
 * hands back the stored list, which stays null when the key is missing.
 */
package com.melritix.mytts.models.appraisal.modification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalModificationResponse extends BaseBody {
	@JsonProperty("modifications")
	private List<Modification> mModifications = null;
	public List<Modification> getModifications() {
		return mModifications;
	}
}
