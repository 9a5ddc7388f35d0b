/*
 * Holds the filter, sorting and paging criteria for a tire and wheel listing. Jackson serializes
 * it to a JSON body through the annotated fields, and Android passes it between components as a
 * Parcelable. writeToParcel and the protected constructor reached through CREATOR walk the fields
 * in the same fixed order. Single strings and string lists go through Parcel's string helpers,
 * while each boxed Integer is preceded by a presence byte so that null survives. Fields start
 * null; the full constructor and setters store the caller's values and list references as given.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetTiresListBuRequest implements Parcelable {
  /**
   * Rebuilds an instance from a parcel by calling the protected constructor; newArray only
   * allocates an empty array of the requested size.
   */
  public static final Creator<GetTiresListBuRequest> CREATOR = new Creator<GetTiresListBuRequest>() {
    @Override
    public GetTiresListBuRequest createFromParcel(Parcel in) {
      return new GetTiresListBuRequest(in);
    }

    @Override
    public GetTiresListBuRequest[] newArray(int size) {
      return new GetTiresListBuRequest[size];
    }
  };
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
  @JsonProperty("diametr")
  private String mDiameter;
  @JsonProperty("brand")
  private List<String> mBrand;
  @JsonProperty("model")
  private List<String> mModel;
  @JsonProperty("speed_index")
  private List<String> mSpeedIndex;
  /**
   * Price bounds are boxed so they can be absent; the parcel code marks that case with a leading 0
   * byte.
   */
  @JsonProperty("price_from")
  private Integer mPriceFrom;
  @JsonProperty("price_to")
  private Integer mPriceTo;
  @JsonProperty("load_index")
  private List<String> mLoadIndex;
  @JsonProperty("condition_tyres")
  private List<String> mConditionTyres;
  @JsonProperty("disk")
  private String mDisk;
  @JsonProperty("disk_type")
  private List<String> mDiskType;
  @JsonProperty("condition_disks")
  private List<String> mConditionDisks;
  @JsonProperty("num_holes")
  private String mNumHoles;
  @JsonProperty("pcd")
  private String mPcd;
  @JsonProperty("et")
  private List<String> mEt;
  @JsonProperty("dia")
  private List<String> mHubDiameter;
  @JsonProperty("disk_width")
  private List<String> mDiskWidth;
  @JsonProperty("sort")
  private String mSort;
  @JsonProperty("page")
  private Integer mPage;
  @JsonProperty("count_return_result")
  private Integer mCountReturnResult;

  /**
   * Leaves every field null, including the lists, until the setters fill them.
   */
  public GetTiresListBuRequest() {
  }

  /**
   * Stores each argument as given, keeping list references rather than copies, so a later change
   * to a caller's list changes this request too.
   */
  public GetTiresListBuRequest(String city, String season, String spines, String width, String height,
                               String diameter, List<String> brand, List<String> model,
                               List<String> speedIndex, Integer priceFrom, Integer priceTo, List<String> loadIndex,
                               List<String> conditionTyres, String disk, List<String> diskType, List<String> conditionDisks,
                               String numHoles, String pcd, List<String> et, List<String> hubDiameter, List<String> diskWidth,
                               String sort, Integer page, Integer countReturnResult) {
    this.mCity = city;
    this.mSeason = season;
    this.mSpines = spines;
    this.mWidth = width;
    this.mHeight = height;
    this.mDiameter = diameter;
    this.mBrand = brand;
    this.mModel = model;
    this.mSpeedIndex = speedIndex;
    this.mPriceFrom = priceFrom;
    this.mPriceTo = priceTo;
    this.mLoadIndex = loadIndex;
    this.mConditionTyres = conditionTyres;
    this.mDisk = disk;
    this.mDiskType = diskType;
    this.mConditionDisks = conditionDisks;
    this.mNumHoles = numHoles;
    this.mPcd = pcd;
    this.mEt = et;
    this.mHubDiameter = hubDiameter;
    this.mDiskWidth = diskWidth;
    this.mSort = sort;
    this.mPage = page;
    this.mCountReturnResult = countReturnResult;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; a read out of step would consume
   * bytes meant for a neighbouring field and shift every later value.
   */
  protected GetTiresListBuRequest(Parcel in) {
    mCity = in.readString();
    mSeason = in.readString();
    mSpines = in.readString();
    mWidth = in.readString();
    mHeight = in.readString();
    mDiameter = in.readString();
    // createStringArrayList returns a new ArrayList, or null when writeStringList was given null,
    // so a missing list stays missing after the round trip.
    mBrand = in.createStringArrayList();
    mModel = in.createStringArrayList();
    mSpeedIndex = in.createStringArrayList();
    // The presence byte written before each Integer picks the branch: 0 means the value was null
    // and no int follows, and any other byte means an int follows. For example, a price of 5000 is
    // stored as byte 1 then int 5000, and a null price as byte 0 alone.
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
    mConditionTyres = in.createStringArrayList();
    mDisk = in.readString();
    mDiskType = in.createStringArrayList();
    mConditionDisks = in.createStringArrayList();
    mNumHoles = in.readString();
    mPcd = in.readString();
    mEt = in.createStringArrayList();
    mHubDiameter = in.createStringArrayList();
    mDiskWidth = in.createStringArrayList();
    mSort = in.readString();
    // Page and result count use the same presence-byte scheme as the price bounds.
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
   * Returns 0 because the parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order of writes below is the contract the parcel constructor reads back; adding a field
   * means adding it at the same position on both sides.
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
    // The flag byte goes first because writeInt takes a primitive: it records null without
    // unboxing, and the int is written only when a value exists.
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
    dest.writeStringList(mConditionTyres);
    dest.writeString(mDisk);
    dest.writeStringList(mDiskType);
    dest.writeStringList(mConditionDisks);
    dest.writeString(mNumHoles);
    dest.writeString(mPcd);
    dest.writeStringList(mEt);
    dest.writeStringList(mHubDiameter);
    dest.writeStringList(mDiskWidth);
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
   * Only city, page and sort have getters; the other criteria can only be set from outside.
   */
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
   * Setters store the given reference as is, with no copy or validation, so a null list stays
   * null.
   */
  public void setBrand(List<String> brand) {
    this.mBrand = brand;
  }

  public void setCity(String city) {
    this.mCity = city;
  }

  public void setConditionDisks(List<String> conditionDisks) {
    this.mConditionDisks = conditionDisks;
  }

  public void setConditionTyres(List<String> conditionTyres) {
    this.mConditionTyres = conditionTyres;
  }

  public void setCountReturnResult(Integer countReturnResult) {
    this.mCountReturnResult = countReturnResult;
  }

  public void setDiameter(String diameter) {
    this.mDiameter = diameter;
  }

  public void setDisk(String disk) {
    this.mDisk = disk;
  }

  public void setDiskType(List<String> diskType) {
    this.mDiskType = diskType;
  }

  public void setDiskWidth(List<String> diskWidth) {
    this.mDiskWidth = diskWidth;
  }

  public void setEt(List<String> et) {
    this.mEt = et;
  }

  public void setHeight(String height) {
    this.mHeight = height;
  }

  public void setHubDiameter(List<String> hubDiameter) {
    this.mHubDiameter = hubDiameter;
  }

  public void setLoadIndex(List<String> loadIndex) {
    this.mLoadIndex = loadIndex;
  }

  public void setModel(List<String> model) {
    this.mModel = model;
  }

  public void setNumHoles(String numHoles) {
    this.mNumHoles = numHoles;
  }

  public void setPage(Integer page) {
    this.mPage = page;
  }

  public void setPcd(String pcd) {
    this.mPcd = pcd;
  }

  public void setPriceFrom(Integer priceFrom) {
    this.mPriceFrom = priceFrom;
  }

  public void setPriceTo(Integer priceTo) {
    this.mPriceTo = priceTo;
  }

  public void setSeason(String season) {
    this.mSeason = season;
  }

  public void setSort(String sort) {
    this.mSort = sort;
  }

  public void setSpeedIndex(List<String> speedIndex) {
    this.mSpeedIndex = speedIndex;
  }

  public void setSpines(String spines) {
    this.mSpines = spines;
  }

  /**
   * Width, like height and diameter, is kept as text and sent as given.
   */
  public void setWidth(String width) {
    this.mWidth = width;
  }
}
