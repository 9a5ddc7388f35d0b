/*
 * An id and name pair for a drive type, read from the JSON keys "id" and "name" with unknown keys
 * ignored. It can be parcelled, is compared by value, and gives its id to GetIdCallback users.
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
public class AdditionalOptionsDriveType implements Parcelable, GetIdCallback
{
	@JsonProperty("id")
	private Long mId;
	
	@JsonProperty("name")
	private String mName;

	public AdditionalOptionsDriveType()
	{
	}
	
	protected AdditionalOptionsDriveType(Parcel in)
	{
		// The read order, long then string, must mirror writeToParcel.
		mId = in.readLong();
		mName = in.readString();
	}
	
	public static final Creator<AdditionalOptionsDriveType> CREATOR = new Creator<AdditionalOptionsDriveType>()
	{
		@Override
		public AdditionalOptionsDriveType createFromParcel(Parcel in)
		{
			return new AdditionalOptionsDriveType(in);
		}
		
		@Override
		public AdditionalOptionsDriveType[] newArray(int size)
		{
			return new AdditionalOptionsDriveType[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// mId is unboxed by writeLong, so parcelling requires a non-null id.
		dest.writeLong(mId);
		dest.writeString(mName);
	}
	
	@Override
	public int hashCode()
	{
		// Built from id and name, the same fields equals uses, which keeps hashing consistent with
		// equality.
		return new HashCodeBuilder().append(mId).append(mName).toHashCode();
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		if (!(other instanceof AdditionalOptionsDriveType))
		{
			return false;
		}
		AdditionalOptionsDriveType rhs = ((AdditionalOptionsDriveType) other);
		// Both fields are compared null-safely. The instanceof test lets a subclass instance with
		// matching fields compare equal.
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
