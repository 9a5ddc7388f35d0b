/*
 * Feedback request body for a garage car: the form type and city are fixed by field initializers,
 * and the constructor sets only the VIN and the price estimate.
 */
package com.melritix.mytts.models.appraisal.feedback;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.appraisal.startpage.Price;

/**
 * Запрос оценки авто в гараже
 */
public class GarageFeedbackRequest {
	@JsonProperty("form_type")
	public String formType = "fast_buyout";
	@JsonProperty("city")
	public String city = "Казань";
	@JsonProperty("vin")
	public String vin;
	@JsonProperty("price")
	public Price price;

	public GarageFeedbackRequest(String vin, Price price) {
		this.vin = vin;
		this.price = price;
	}
}
