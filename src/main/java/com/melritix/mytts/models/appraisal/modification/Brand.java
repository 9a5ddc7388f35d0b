/*
 * Holds a brand's id and text, read from JSON keys of the same names and passed between Android
 * components through the Parcelable contract.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Brand implements Parcelable {
	@JsonProperty("id")
	private Integer mId;
	@JsonProperty("text")
	private String mText;

	protected Brand(Parcel in) {
		this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mText = (String) in.readValue(String.class.getClassLoader());
	}

	public Brand() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.mId);
		dest.writeValue(this.mText);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this creator to rebuild Brand objects and arrays from a parcel.
	 */
	public static final Creator<Brand> CREATOR = new Creator<Brand>() {

		@Override
		public Brand createFromParcel(Parcel source) {
			return new Brand(source);
		}

		@Override
		public Brand[] newArray(int size) {
			return new Brand[size];
		}
	};

	@JsonProperty("id")
	public Integer getId() {
		return mId;
	}

	@JsonProperty("text")
	public String getText() {
		return mText;
	}

	@JsonProperty("id")
	public void setId(Integer id) {
		this.mId = id;
	}

	@JsonProperty("text")
	public void setText(String text) {
		this.mText = text;
	}

}
