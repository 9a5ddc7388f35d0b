/*
 * Flattens a step-by-step car selection into one appraisal request body: the brand, model,
 * generation and each part of the modification contribute a numeric id and a display text, while
 * year, doors, volume, power, mileage and region add single values; Jackson serializes the private
 * fields directly under their @JsonProperty names.
 */
package com.melritix.mytts.models.appraisal.calculation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.models.appraisal.modification.Modification;

/**
 * Запрос на оценку авто
 */
public class GetCalculationRequest {
	@JsonProperty("brand")
	private Long mBrand;
	@JsonProperty("brand_name")
	private String mBrandName;
	@JsonProperty("model")
	private Long mModel;
	@JsonProperty("model_name")
	private String mModelName;
	@JsonProperty("year")
	private Long mYear;
	@JsonProperty("generation")
	private Long mGeneration;
	@JsonProperty("generation_name")
	private String mGenerationName;
	@JsonProperty("body")
	private Integer mBody;
	@JsonProperty("body_name")
	private String mBodyName;
	@JsonProperty("doors")
	private Integer mDoors;
	@JsonProperty("gear")
	private Integer mGear;
	@JsonProperty("gear_name")
	private String mGearName;
	@JsonProperty("drive")
	private Integer mDrive;
	@JsonProperty("drive_name")
	private String mDriveName;
	@JsonProperty("engine")
	private Integer mEngine;
	@JsonProperty("engine_name")
	private String mEngineName;
	@JsonProperty("volume")
	private Double mVolume;
	@JsonProperty("power")
	private Integer mPower;
	@JsonProperty("wheel")
	private Integer mWheel;
	@JsonProperty("wheel_name")
	private String mWheelName;
	@JsonProperty("mileage")
	private Integer mMileage;
	@JsonProperty("regionId")
	private Long mRegionId;
	@JsonProperty("region_name")
	private String mRegionName;


	/**
	 * All arguments except mileage are dereferenced, so each must be non-null, and the
	 * modification must return non-null body, gear, drive, engine and wheel parts, or construction
	 * fails with a NullPointerException.
	 */
	public GetCalculationRequest(final AppraisalBrand brand, final AppraisalModel model, final AppraisalYear year,
								 final AppraisalGeneration generation, Modification modification, Integer mileage, AppraisalCity appraisalCity) {
		mBrand = brand.getId();
		mBrandName = brand.getBrand();
		mModel = model.getId();
		mModelName = model.getModel();
		mYear = year.getYear();
		mGeneration = generation.getId();
		mGenerationName = generation.getText();

		// Each part is read twice, once for its id and once for its text, so the request carries
		// both the code and its label.
		mBody = modification.getBody().getId();
		mBodyName = modification.getBody().getText();
		mDoors = modification.getDoors();
		mGear = modification.getGear().getId();
		mGearName = modification.getGear().getText();
		mDrive = modification.getDrive().getId();
		mDriveName = modification.getDrive().getText();
		mEngine = modification.getEngine().getId();
		mEngineName = modification.getEngine().getText();
		mVolume = modification.getVolume();
		mPower = modification.getPower();
		mWheel = modification.getWheel().getId();
		mWheelName = modification.getWheel().getText();

		// Mileage is the only argument stored without being dereferenced, so a null passes into
		// the request unchanged.
		mMileage = mileage;

		// The city supplies the same region id and region name keys that the VIN-based requests
		// use.
		mRegionId = appraisalCity.getId();
		mRegionName = appraisalCity.getName();
	}
}
