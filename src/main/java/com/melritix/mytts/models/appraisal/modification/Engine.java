/*
 * Holds an engine type's id and text, mapped from the JSON keys id and text and passed between
 * Android components as a Parcelable.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Engine implements Parcelable {
	@JsonProperty("id")
	private Integer mId;
	@JsonProperty("text")
	private String mText;

	protected Engine(Parcel in) {
		this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mText = (String) in.readValue(String.class.getClassLoader());
	}

	public Engine() {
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

	public static final Creator<Engine> CREATOR = new Creator<Engine>() {

		@Override
		public Engine createFromParcel(Parcel source) {
			return new Engine(source);
		}

		@Override
		public Engine[] newArray(int size) {
			return new Engine[size];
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
