/*
 * A brand name and id read from the JSON keys "text" and "id", with unknown keys ignored, and
 * carried across Android parcels.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalBrand implements Parcelable
{
	@JsonProperty("text")
	private String mText;
	
	@JsonProperty("id")
	private Long mId;
	
	protected AppraisalBrand(Parcel in)
	{
		mText = in.readString();
		// readValue returns the boxed Long or null, matching writeValue on the write side, so a
		// missing id survives the round trip.
		mId = (Long) in.readValue(Long.class.getClassLoader());
	}
	
	public AppraisalBrand()
	{
	
	}
	
	public static final Creator<AppraisalBrand> CREATOR = new Creator<AppraisalBrand>()
	{
		@Override
		public AppraisalBrand createFromParcel(Parcel in)
		{
			return new AppraisalBrand(in);
		}
		
		@Override
		public AppraisalBrand[] newArray(int size)
		{
			return new AppraisalBrand[size];
		}
	};
	
	/**
	 * The brand name is stored under the JSON key "text".
	 */
	public String getBrand()
	{
		return mText;
	}
	
	public Long getId()
	{
		return mId;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mText);
		// Written as a value, so a null id is kept as null.
		dest.writeValue(mId);
	}
}
