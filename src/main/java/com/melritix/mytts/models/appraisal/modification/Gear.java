/*
 * Holds a gear entry's id and text, read from JSON keys of the same names and carried between
 * Android components as a Parcelable.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Gear implements Parcelable {
	@JsonProperty("id")
	private Integer mId;
	@JsonProperty("text")
	private String mText;

	/**
	 * Rebuilds the object in write order, id then text; a null written for either comes back as
	 * null rather than failing.
	 */
	protected Gear(Parcel in) {
		this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mText = (String) in.readValue(String.class.getClassLoader());
	}

	public Gear() {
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

	public static final Creator<Gear> CREATOR = new Creator<Gear>() {

		@Override
		public Gear createFromParcel(Parcel source) {
			return new Gear(source);
		}

		@Override
		public Gear[] newArray(int size) {
			return new Gear[size];
		}
	};

	/**
	 * Both the field and this getter are annotated with id, so Jackson merges them into one
	 * property and serialization writes the key once.
	 */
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
