/*
 * Holds five filter lists parsed from the JSON keys country, drive, engine, body and kpp, ignores
 * unknown keys, and carries the lists across Android parcels. The parcel constructor must read in
 * exactly the order writeToParcel writes: country as an untyped list, then the drive, engine, body
 * and gearbox lists through each element type's CREATOR. Reordering one side without the other
 * misaligns every later field. All fields start as empty lists, so a new instance returns empty
 * lists, not null, until JSON or a setter replaces them.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalOptions implements Parcelable
{
	@JsonProperty("country")
	private List<String> mCountry = new ArrayList<>();
	
	@JsonProperty("drive")
	private List<AdditionalOptionsDriveType> mDriveType = new ArrayList<>();
	
	@JsonProperty("engine")
	private List<AdditionalOptionsEngineType> mEngineType = new ArrayList<>();
	
	@JsonProperty("body")
	private List<AdditionalOptionsBodyType> mBodyType = new ArrayList<>();
	
	@JsonProperty("kpp")
	private List<AdditionalOptionsGearBoxType> mGearBox = new ArrayList<>();
	
	
	public AdditionalOptions()
	{
	
	}
	
	protected AdditionalOptions(Parcel in)
	{
		// readList appends into the empty list made by the field initializer, whereas the four
		// typed lists below are replaced by new lists.
		in.readList(mCountry, String.class.getClassLoader());
		mDriveType = in.createTypedArrayList(AdditionalOptionsDriveType.CREATOR);
		mEngineType = in.createTypedArrayList(AdditionalOptionsEngineType.CREATOR);
		mBodyType = in.createTypedArrayList(AdditionalOptionsBodyType.CREATOR);
		mGearBox = in.createTypedArrayList(AdditionalOptionsGearBoxType.CREATOR);
	}
	
	/**
	 * Only the country list is taken from the argument; the other four keep their empty initial
	 * lists.
	 */
	public AdditionalOptions(List<String> country)
	{
		mCountry = country;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeList tags each value with its type, which is the format readList in the parcel
		// constructor expects.
		dest.writeList(mCountry);
		dest.writeTypedList(mDriveType);
		dest.writeTypedList(mEngineType);
		dest.writeTypedList(mBodyType);
		dest.writeTypedList(mGearBox);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Each getter returns the stored list itself, so a caller's changes to it change this object.
	 */
	public List<AdditionalOptionsBodyType> getBodyType()
	{
		return mBodyType;
	}
	
	public List<String> getCountry()
	{
		return mCountry;
	}
	
	public List<AdditionalOptionsDriveType> getDriveType()
	{
		return mDriveType;
	}
	
	public List<AdditionalOptionsEngineType> getEngineType()
	{
		return mEngineType;
	}
	
	public List<AdditionalOptionsGearBoxType> getGearBox()
	{
		return mGearBox;
	}
	
	public static final Creator<AdditionalOptions> CREATOR = new Creator<AdditionalOptions>()
	{
		@Override
		public AdditionalOptions createFromParcel(Parcel in)
		{
			return new AdditionalOptions(in);
		}
		
		@Override
		public AdditionalOptions[] newArray(int size)
		{
			return new AdditionalOptions[size];
		}
	};
	
	public void setBodyType(List<AdditionalOptionsBodyType> bodyType)
	{
		mBodyType = bodyType;
	}
	
	public void setCountry(List<String> country)
	{
		mCountry = country;
	}
	
	public void setDriveType(List<AdditionalOptionsDriveType> driveType)
	{
		mDriveType = driveType;
	}
	
	public void setEngineType(List<AdditionalOptionsEngineType> engineType)
	{
		mEngineType = engineType;
	}
	
	public void setGearBox(List<AdditionalOptionsGearBoxType> gearBox)
	{
		mGearBox = gearBox;
	}
}
