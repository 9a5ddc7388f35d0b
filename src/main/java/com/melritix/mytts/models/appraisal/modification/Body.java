/*
 * Holds one id and text pair for a body type, filled by Jackson from the id and text keys and
 * carried between Android components as a Parcelable.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Body implements Parcelable {
	@JsonProperty("id")
	private Integer mId;
	@JsonProperty("text")
	private String mText;

	/**
	 * Reads id then text, matching writeToParcel; readValue restores a null written by writeValue,
	 * so missing values stay null.
	 */
	protected Body(Parcel in) {
		this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mText = (String) in.readValue(String.class.getClassLoader());
	}

	public Body() {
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

	public static final Creator<Body> CREATOR = new Creator<Body>() {

		@Override
		public Body createFromParcel(Parcel source) {
			return new Body(source);
		}

		@Override
		public Body[] newArray(int size) {
			return new Body[size];
		}
	};

	/**
	 * The getters and setters carry the same key names as the fields, so Jackson maps both routes
	 * to the same two keys.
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
