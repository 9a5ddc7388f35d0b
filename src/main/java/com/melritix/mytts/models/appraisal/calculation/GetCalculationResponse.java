/*
 * Holds the server's appraisal result: Jackson fills five strings and skips unknown keys, getPrice
 * bundles the four price levels into a Price, and the Parcelable methods let the result travel
 * between Android components.
 */
package com.melritix.mytts.models.appraisal.calculation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.appraisal.startpage.Price;

/**
 * Ответ оценки авто
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCalculationResponse extends BaseBody implements Parcelable {

	@JsonProperty("average_price")
	private String mAveragePrice;
	@JsonProperty("normal")
	private String mNormal;
	@JsonProperty("good")
	private String mGood;
	@JsonProperty("excellent")
	private String mExcellent;
	@JsonProperty("logo")
	private String mLogo;

	public GetCalculationResponse() {
	}

	/**
	 * Reads the strings in the order writeToParcel writes them; changing one order without the
	 * other moves values into the wrong fields.
	 */
	protected GetCalculationResponse(Parcel in) {
		mAveragePrice = in.readString();
		mNormal = in.readString();
		mGood = in.readString();
		mExcellent = in.readString();
		mLogo = in.readString();
	}

	/**
	 * Builds a new Price on each call from the average, normal, good and excellent strings; the
	 * logo is not included.
	 */
	public Price getPrice() {
		return new Price(mAveragePrice, mNormal, mGood, mExcellent);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(mAveragePrice);
		parcel.writeString(mNormal);
		parcel.writeString(mGood);
		parcel.writeString(mExcellent);
		parcel.writeString(mLogo);
	}

	public static final Creator<GetCalculationResponse> CREATOR = new Creator<GetCalculationResponse>() {
		@Override
		public GetCalculationResponse createFromParcel(Parcel in) {
			return new GetCalculationResponse(in);
		}

		@Override
		public GetCalculationResponse[] newArray(int size) {
			return new GetCalculationResponse[size];
		}
	};

	public String getAveragePrice() {
		return mAveragePrice;
	}

	public String getExcellent() {
		return mExcellent;
	}

	public String getGood() {
		return mGood;
	}

	public String getLogo() {
		return mLogo;
	}

	public String getNormal() {
		return mNormal;
	}
}
