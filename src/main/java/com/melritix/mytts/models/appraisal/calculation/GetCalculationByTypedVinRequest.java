/*
 * Builds the JSON body for appraising a car from a VIN the user typed; the constructor copies the
 * VIN and mileage, and takes the region id and name from the chosen city.
 */
package com.melritix.mytts.models.appraisal.calculation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;

/**
 * Запрос оценки авто по введённому VIN
 */
public class GetCalculationByTypedVinRequest {
	/**
	 * No constructor argument sets this, so it goes out as false.
	 */
	@JsonProperty("send_mail")
	public Boolean sendMail = false;
	@JsonProperty("vin")
	public String vin;
	@JsonProperty("mileage")
	public Integer mileage;
	@JsonProperty("regionId")
	public Long regionId;
	@JsonProperty("region_name")
	public String regionName;

	public GetCalculationByTypedVinRequest(String vin, int mileage, AppraisalCity city) {
		this.vin = vin;
		this.mileage = mileage;
		this.regionId = city.getId();
		this.regionName = city.getName();
	}
}
