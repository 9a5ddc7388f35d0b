/*
 * Builds the JSON body for appraising a known car by VIN: the constructor copies the VIN, brand
 * and model from a Car, the region id and name from an AppraisalCity, plus the mileage and mail
 * flag, and the annotated order fixes the key order Jackson writes.
 */
package com.melritix.mytts.models.appraisal.calculation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;

/**
 * Запрос оценки авто по VIN автомобиля
 */
@JsonPropertyOrder({"vin", "brand_name", "model_name", "mileage", "regionId", "region_name", "send_mail"})
public class GetCalculationByVinRequest {
	@JsonProperty("vin")
	public String vin;
	@JsonProperty("brand_name")
	public String brandName;
	@JsonProperty("model_name")
	public String modelName;
	@JsonProperty("mileage")
	public Integer mileage;
	@JsonProperty("regionId")
	public Long regionId;
	@JsonProperty("region_name")
	public String regionName;
	// The false initializer is always replaced, since the single constructor assigns this field.
	@JsonProperty("send_mail")
	public Boolean sendMail = false;

	public GetCalculationByVinRequest(Car car, int mileage, AppraisalCity city, boolean sendMail) {
		this.vin = car.getVehicleIdentificationNumber();
		this.brandName = car.getBrand();
		this.modelName = car.getModel();
		this.mileage = mileage;
		this.regionId = city.getId();
		this.regionName = city.getName();
		this.sendMail = sendMail;
	}
}
