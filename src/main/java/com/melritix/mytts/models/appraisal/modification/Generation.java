/*
 * Holds a generation's id and text, filled from JSON and passed between Android components as a
 * Parcelable.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Generation implements Parcelable {
	@JsonProperty("id")
	private Integer mId;
	@JsonProperty("text")
	private String mText;

	protected Generation(Parcel in) {
		// Values come back in the order writeToParcel wrote them, id first; readValue returns
		// whatever type was written, so the casts succeed only while both sides keep that order.
		this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mText = (String) in.readValue(String.class.getClassLoader());
	}

	public Generation() {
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

	public static final Creator<Generation> CREATOR = new Creator<Generation>() {

		@Override
		public Generation createFromParcel(Parcel source) {
			return new Generation(source);
		}

		// Returns an empty array of the requested size for Android to fill with parcelled
		// Generation objects.
		@Override
		public Generation[] newArray(int size) {
			return new Generation[size];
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
