/*
 * Holds a drive type's id and text, read from JSON and carried between Android components as a
 * Parcelable.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Drive implements Parcelable {
	@JsonProperty("id")
	private Integer mId;
	@JsonProperty("text")
	private String mText;

	protected Drive(Parcel in) {
		// The class loader argument matters only for custom types; for Integer and String,
		// readValue decodes by the type tag that writeValue stored, returning null where null was
		// written.
		this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mText = (String) in.readValue(String.class.getClassLoader());
	}

	public Drive() {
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
	 * Android looks up this public static field to recreate Drive objects from a parcel.
	 */
	public static final Parcelable.Creator<Drive> CREATOR = new Parcelable.Creator<Drive>() {

		@Override
		public Drive createFromParcel(Parcel source) {
			return new Drive(source);
		}

		@Override
		public Drive[] newArray(int size) {
			return new Drive[size];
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
