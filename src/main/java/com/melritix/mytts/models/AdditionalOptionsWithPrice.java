/*
 * Holds three priced work variants (standard, eco and work-only) together with the chosen work
 * type and position, and flags recording whether price data is present and whether prices were
 * already requested. Each of the three work setters sets the price flag to true, while choosing
 * type 3 or null clears it. The parcel format carries everything except the requested-already
 * flag, so a restored instance starts with that flag false.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

public class AdditionalOptionsWithPrice implements Parcelable
{
	private WorkSpecificationsResponse mStandardWork;
	private WorkSpecificationsResponse mEcoWork;
	private WorkSpecificationsResponse mOnlyWork;
	
	/**
	 * Becomes true through any work setter and false through setChosenWorkType with 3 or null.
	 */
	private boolean isWorkContainsPrice = false;
	
	/**
	 * -1 means nothing is chosen. These are boxed so null can also be stored and parcelled.
	 */
	private Integer mChosenWorkType = -1;
	private Integer mChosenWorkPosition = -1;
	
	/**
	 * This flag is not written to the parcel, so it is false after restore.
	 */
	private boolean isWorksPriceRequestedAlready = false;
	
	public AdditionalOptionsWithPrice()
	{
	
	}
	
	protected AdditionalOptionsWithPrice(Parcel in)
	{
		mStandardWork = in.readParcelable(WorkSpecificationsResponse.class.getClassLoader());
		mEcoWork = in.readParcelable(WorkSpecificationsResponse.class.getClassLoader());
		mOnlyWork = in.readParcelable(WorkSpecificationsResponse.class.getClassLoader());
		isWorkContainsPrice = in.readByte() != 0;
		// A presence byte of 0 means null was written and no int follows; otherwise the int comes
		// next, as writeToParcel emits it.
		if (in.readByte() == 0)
		{
			mChosenWorkType = null;
		}
		else
		{
			mChosenWorkType = in.readInt();
		}
		if (in.readByte() == 0)
		{
			mChosenWorkPosition = null;
		}
		else
		{
			mChosenWorkPosition = in.readInt();
		}
	}
	
	public Integer getChosenWorkType()
	{
		// Null is turned into -1 and stored, so both this call and later reads see -1. For
		// example, after setChosenWorkType(null), this returns -1.
		if (mChosenWorkType == null)
		{
			mChosenWorkType = -1;
		}
		return mChosenWorkType;
	}
	
	public void setChosenWorkType(Integer chosenWorkType)
	{
		// The null check comes first, so the comparison with 3 never unboxes a null. Values other
		// than 3 or null leave the price flag as it was.
		if (chosenWorkType == null || chosenWorkType == 3)
		{
			isWorkContainsPrice = false;
		}
		mChosenWorkType = chosenWorkType;
	}
	
	/**
	 * Clears only the selection. The works and both flags are kept.
	 */
	public void resetSelection()
	{
		mChosenWorkType = -1;
		mChosenWorkPosition = -1;
	}
	
	/**
	 * Copies everything except the requested-already flag. The type goes through
	 * getChosenWorkType, so a null type in priceInfo arrives here as -1 and is also set to -1 in
	 * priceInfo.
	 */
	public void setPriceInfo(AdditionalOptionsWithPrice priceInfo)
	{
		mStandardWork = priceInfo.getStandardWork();
		mEcoWork = priceInfo.getEcoWork();
		mOnlyWork = priceInfo.getOnlyWork();
		isWorkContainsPrice = priceInfo.isWorkContainsPrice;
		mChosenWorkType = priceInfo.getChosenWorkType();
		mChosenWorkPosition = priceInfo.getChosenWorkPosition();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(mStandardWork, flags);
		dest.writeParcelable(mEcoWork, flags);
		dest.writeParcelable(mOnlyWork, flags);
		dest.writeByte((byte) (isWorkContainsPrice ? 1 : 0));
		// Each nullable Integer is written as a presence byte, followed by the int only when that
		// byte is 1.
		if (mChosenWorkType == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeInt(mChosenWorkType);
		}
		if (mChosenWorkPosition == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeInt(mChosenWorkPosition);
		}
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Creator<AdditionalOptionsWithPrice> CREATOR = new Creator<AdditionalOptionsWithPrice>()
	{
		@Override
		public AdditionalOptionsWithPrice createFromParcel(Parcel in)
		{
			return new AdditionalOptionsWithPrice(in);
		}
		
		@Override
		public AdditionalOptionsWithPrice[] newArray(int size)
		{
			return new AdditionalOptionsWithPrice[size];
		}
	};
	
	public Integer getChosenWorkPosition()
	{
		return mChosenWorkPosition;
	}
	
	public WorkSpecificationsResponse getEcoWork()
	{
		return mEcoWork;
	}
	
	public WorkSpecificationsResponse getOnlyWork()
	{
		return mOnlyWork;
	}
	
	public WorkSpecificationsResponse getStandardWork()
	{
		return mStandardWork;
	}
	
	public boolean isWorkContainsPrice()
	{
		return isWorkContainsPrice;
	}
	
	public boolean isWorksPriceRequestedAlready()
	{
		return isWorksPriceRequestedAlready;
	}
	
	public void setChosenWorkPosition(Integer chosenWorkPosition)
	{
		mChosenWorkPosition = chosenWorkPosition;
	}
	
	public void setEcoWork(WorkSpecificationsResponse ecoWork)
	{
		// The flag is set even when the argument is null. The same holds for the other two work
		// setters.
		isWorkContainsPrice = true;
		mEcoWork = ecoWork;
	}
	
	public void setOnlyWork(WorkSpecificationsResponse onlyWork)
	{
		isWorkContainsPrice = true;
		mOnlyWork = onlyWork;
	}
	
	public void setStandardWork(WorkSpecificationsResponse standardWork)
	{
		isWorkContainsPrice = true;
		mStandardWork = standardWork;
	}
	
	public void setWorkContainsPrice(boolean workContainsPrice)
	{
		isWorkContainsPrice = workContainsPrice;
	}
	
	public void setWorksPriceRequestedAlready(boolean worksPriceRequestedAlready)
	{
		isWorksPriceRequestedAlready = worksPriceRequestedAlready;
	}
}
