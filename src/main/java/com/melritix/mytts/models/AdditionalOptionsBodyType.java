/*
 * An id and name pair read from the JSON keys "id" and "name", with unknown keys ignored. It can
 * be parcelled, is compared by value, and exposes its id through GetIdCallback.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.modelcallback.GetIdCallback;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalOptionsBodyType implements Parcelable, GetIdCallback
{
	@JsonProperty("id")
	private Long mId;
	
	@JsonProperty("name")
	private String mName;
	
	public AdditionalOptionsBodyType()
	{
	}
	
	protected AdditionalOptionsBodyType(Parcel in)
	{
		mId = in.readLong();
		mName = in.readString();
	}
	
	public static final Creator<AdditionalOptionsBodyType> CREATOR = new Creator<AdditionalOptionsBodyType>()
	{
		@Override
		public AdditionalOptionsBodyType createFromParcel(Parcel in)
		{
			return new AdditionalOptionsBodyType(in);
		}
		
		@Override
		public AdditionalOptionsBodyType[] newArray(int size)
		{
			return new AdditionalOptionsBodyType[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeLong unboxes mId, so the id must be non-null before parcelling; the parcel
		// constructor reads it back as a primitive long.
		dest.writeLong(mId);
		dest.writeString(mName);
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal instances give equal hash
		// codes.
		return new HashCodeBuilder().append(mId).append(mName).toHashCode();
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		if (!(other instanceof AdditionalOptionsBodyType))
		{
			return false;
		}
		AdditionalOptionsBodyType rhs = ((AdditionalOptionsBodyType) other);
		// EqualsBuilder compares both fields with null-safe equals. Because the check is
		// instanceof, a subclass instance with the same id and name also counts as equal.
		return new EqualsBuilder().append(mId, rhs.mId).append(mName, rhs.mName).isEquals();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public Long getId()
	{
		return mId;
	}
	
	public String getName()
	{
		return mName;
	}
}
