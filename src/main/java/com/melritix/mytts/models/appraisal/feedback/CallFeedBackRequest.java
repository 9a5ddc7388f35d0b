package com.melritix.mytts.models.appraisal.feedback;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.melritix.mytts.models.appraisal.startpage.Params;
import com.melritix.mytts.models.appraisal.startpage.Price;

/**
 * Fixes the JSON key order; a new field must be listed here to get a defined position.
 */
@JsonPropertyOrder({"form_type", "city", "vin", "brand", "model", "mileage", "params", "price", "brand_new", "auto_type"})
public class CallFeedBackRequest {
	@JsonProperty("form_type")
	public String formType;
	@JsonProperty("city")
	public String city;
	@JsonProperty("vin")
	public String vin;
	@JsonProperty("brand")
	public String brand;
	@JsonProperty("model")
	public String model;
	@JsonProperty("mileage")
	public String mileage;
	@JsonProperty("params")
	public Params params;
	@JsonProperty("price")
	public Price price;
	@JsonProperty("brand_new")
	public String brandNew;
	@JsonProperty("auto_type")
	public String autoType;

	/**
	 * @param formType тип формы обратной связи
	 * @param city     город клиента
	 * @param vin      строка VIN
	 * @param brand    марка
	 * @param model    модель
	 * @param mileage  пробег автомобиля
	 * @param params   параметры автомобиля
	 * @param price    расчеты цен
	 * @param brandNew строковый признак того, новая машина или нет
	 * @param autoType тип автомобиля
	 */
	public CallFeedBackRequest(String formType, String city, String vin, String brand, String model,
							   int mileage, Params params, Price price, String brandNew, String autoType) {
		this.formType = formType;
		this.city = city;
		this.vin = vin;
		this.brand = brand;
		this.model = model;
		// Mileage is sent as a decimal string, for example 125000 becomes "125000", unlike the
		// integer mileage in the calculation requests.
		this.mileage = String.valueOf(mileage);
		this.params = params;
		this.price = price;
		this.brandNew = brandNew;
		this.autoType = autoType;
	}
}
