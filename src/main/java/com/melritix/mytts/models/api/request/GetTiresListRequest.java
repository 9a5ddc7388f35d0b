/*
 * Carries the tire-catalog search filters and paging settings, which Jackson writes under the
 * snake_case keys given in the annotations, and also passes between Android components as a
 * Parcelable. It can be built all at once through the full constructor, or built empty and then
 * filled through the setters. writeToParcel and the Parcel constructor share one fixed field
 * order, and each nullable Integer is framed by a presence byte, so the two methods must always
 * change together. Only city, page and sort have getters.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetTiresListRequest implements Parcelable {
    @JsonProperty("city")
    private String mCity;

    @JsonProperty("season")
    private String mSeason;

    @JsonProperty("spines")
    private String mSpines;

    @JsonProperty("width")
    private String mWidth;

    @JsonProperty("height")
    private String mHeight;

    /**
     * The JSON key is diametr while the field and setter say diameter; only the annotation value
     * decides what is sent, so renaming the field leaves the JSON unchanged but editing the
     * annotation does not.
     */
    @JsonProperty("diametr")
    private String mDiameter;

    /**
     * Lists are written as JSON arrays; with no JsonInclude rule on this class, a null list or
     * Integer goes out as an explicit null rather than being left out.
     */
    @JsonProperty("brand")
    private List<String> mBrand;

    @JsonProperty("model")
    private List<String> mModel;

    @JsonProperty("speed_index")
    private List<String> mSpeedIndex;

    /**
     * Boxed Integer so a price bound can be unset; the Parcel code stores it as a presence byte
     * plus an int.
     */
    @JsonProperty("price_from")
    private Integer mPriceFrom;

    @JsonProperty("price_to")
    private Integer mPriceTo;

    @JsonProperty("load_index")
    private List<String> mLoadIndex;

    @JsonProperty("sort")
    private String mSort;

    @JsonProperty("page")
    private Integer mPage;

    @JsonProperty("count_return_result")
    private Integer mCountReturnResult;

    /**
     * The empty constructor leaves every field null, for Jackson and for building the request step
     * by step with the setters.
     */
    public GetTiresListRequest() {
    }

    public GetTiresListRequest(String city, String season,
                               String spines, String width,
                               String height, String diameter,
                               List<String> brand, List<String> model,
                               List<String> speedIndex, Integer priceFrom,
                               Integer priceTo, List<String> loadIndex,
                               String sort, Integer page,
                               Integer countReturnResult) {
        mCity = city;
        mSeason = season;
        mSpines = spines;
        mWidth = width;
        mHeight = height;
        mDiameter = diameter;
        mBrand = brand;
        mModel = model;
        mSpeedIndex = speedIndex;
        mPriceFrom = priceFrom;
        mPriceTo = priceTo;
        mLoadIndex = loadIndex;
        mSort = sort;
        mPage = page;
        mCountReturnResult = countReturnResult;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; one read out of step shifts
     * every later field. For each Integer a 0 byte means null and any other byte means an int
     * follows: priceFrom 500 arrives as byte 1 then 500, while null arrives as a lone 0.
     */
    protected GetTiresListRequest(Parcel in) {
        mCity = in.readString();
        mSeason = in.readString();
        mSpines = in.readString();
        mWidth = in.readString();
        mHeight = in.readString();
        mDiameter = in.readString();
        // createStringArrayList returns null for a list written as null, so null lists survive the
        // round trip.
        mBrand = in.createStringArrayList();
        mModel = in.createStringArrayList();
        mSpeedIndex = in.createStringArrayList();
        if (in.readByte() == 0) {
            mPriceFrom = null;
        } else {
            mPriceFrom = in.readInt();
        }
        if (in.readByte() == 0) {
            mPriceTo = null;
        } else {
            mPriceTo = in.readInt();
        }
        mLoadIndex = in.createStringArrayList();
        mSort = in.readString();
        if (in.readByte() == 0) {
            mPage = null;
        } else {
            mPage = in.readInt();
        }
        if (in.readByte() == 0) {
            mCountReturnResult = null;
        } else {
            mCountReturnResult = in.readInt();
        }
    }

    /**
     * Android rebuilds the object through this CREATOR, which the Parcelable contract requires as
     * a public static field.
     */
    public static final Creator<GetTiresListRequest> CREATOR = new Creator<GetTiresListRequest>() {
        @Override
        public GetTiresListRequest createFromParcel(Parcel in) {
            return new GetTiresListRequest(in);
        }

        @Override
        public GetTiresListRequest[] newArray(int size) {
            return new GetTiresListRequest[size];
        }
    };

    /**
     * The write order here is the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCity);
        dest.writeString(mSeason);
        dest.writeString(mSpines);
        dest.writeString(mWidth);
        dest.writeString(mHeight);
        dest.writeString(mDiameter);
        dest.writeStringList(mBrand);
        dest.writeStringList(mModel);
        dest.writeStringList(mSpeedIndex);
        // A null Integer writes only the 0 flag and no int, which is why the reader checks the
        // flag before calling readInt.
        if (mPriceFrom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPriceFrom);
        }
        if (mPriceTo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPriceTo);
        }
        dest.writeStringList(mLoadIndex);
        dest.writeString(mSort);
        if (mPage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPage);
        }
        if (mCountReturnResult == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mCountReturnResult);
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCity() {
        return mCity;
    }

    public Integer getPage() {
        return mPage;
    }

    public String getSort() {
        return mSort;
    }

    /**
     * Setters store the caller's list itself, so later edits to that list change this request.
     */
    public void setBrand(List<String> brand) {
        mBrand = brand;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setCountReturnResult(Integer countReturnResult) {
        mCountReturnResult = countReturnResult;
    }

    public void setDiameter(String diameter) {
        mDiameter = diameter;
    }

    public void setHeight(String height) {
        mHeight = height;
    }

    public void setLoadIndex(List<String> loadIndex) {
        mLoadIndex = loadIndex;
    }

    public void setModel(List<String> model) {
        mModel = model;
    }

    public void setPage(Integer page) {
        mPage = page;
    }

    public void setPriceFrom(Integer priceFrom) {
        mPriceFrom = priceFrom;
    }

    public void setPriceTo(Integer priceTo) {
        mPriceTo = priceTo;
    }

    public void setSeason(String season) {
        mSeason = season;
    }

    public void setSort(String sort) {
        mSort = sort;
    }

    public void setSpeedIndex(List<String> speedIndex) {
        mSpeedIndex = speedIndex;
    }

    public void setSpines(String spines) {
        mSpines = spines;
    }

    public void setWidth(String width) {
        mWidth = width;
    }
}
