/*
 * Holds the filter, paging and sorting criteria for a showcase car listing. Jackson sends it as a
 * JSON body, and Android passes it between components as a Parcelable. Jackson sees only the
 * annotated fields under their snake_case keys, because every getter is marked @JsonIgnore; the
 * filter name has no key and travels only through the parcel. The parcel path runs writeToParcel,
 * then CREATOR.createFromParcel, then the protected constructor, and both sides walk the fields in
 * one fixed order. List fields start as empty ArrayLists, but constructors and setters replace
 * them with whatever reference the caller passes, null included.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * ignoreUnknown lets a JSON object with keys beyond the ones declared here be read without
 * failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowcaseCarsListRequest implements Parcelable {
    /**
     * Android uses this to rebuild instances from a parcel: createFromParcel defers to the
     * protected constructor, and newArray only allocates an empty typed array of the requested
     * size.
     */
    public static final Creator<GetShowcaseCarsListRequest> CREATOR = new Creator<GetShowcaseCarsListRequest>() {
        @Override
        public GetShowcaseCarsListRequest createFromParcel(Parcel in) {
            return new GetShowcaseCarsListRequest(in);
        }

        @Override
        public GetShowcaseCarsListRequest[] newArray(int size) {
            return new GetShowcaseCarsListRequest[size];
        }
    };
    /**
     * The eight list fields start as empty ArrayLists so that the parcel constructor, which fills
     * them with readList, has a list to append into; a null here would make those reads fail.
     */
    @JsonProperty("models_id")
    private List<Long> mModelsId = new ArrayList<>();
    @JsonProperty("brand_id")
    private List<Long> mBrandsId = new ArrayList<>();
    @JsonProperty("equipment_id")
    private List<Long> mComplectationsId = new ArrayList<>();
    @JsonProperty("body_id")
    private List<Long> mBodyId = new ArrayList<>();
    @JsonProperty("country")
    private List<String> mCountry = new ArrayList<>();
    @JsonProperty("kpp")
    private List<Long> mGearBox = new ArrayList<>();
    @JsonProperty("drive")
    private List<Long> mDrive = new ArrayList<>();
    @JsonProperty("engine")
    private List<Long> mEngine = new ArrayList<>();
    /**
     * The single-value filters are boxed and default to null, so an unset bound stays
     * distinguishable from zero.
     */
    @JsonProperty("city_id")
    private Long mCityId;
    @JsonProperty("price_from")
    private Long mCostFrom;
    @JsonProperty("price_to")
    private Long mCostTo;
    @JsonProperty("year_from")
    private Long mYearFrom;
    @JsonProperty("year_to")
    private Long mYearTo;
    @JsonProperty("run_from")
    private Long mMileageFrom;
    @JsonProperty("run_to")
    private Long mMileageTo;
    @JsonProperty("sort")
    private String mSort;
    @JsonProperty("page")
    private Integer mPage;
    @JsonProperty("count_return_result")
    private Integer mCountReturnResult;


    private String mFilterName;

    public GetShowcaseCarsListRequest() {

    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: city first, then the eight
     * lists, then the ranges, sort, page, count and filter name. Reordering either side shifts every later
     * value.
     */
    protected GetShowcaseCarsListRequest(Parcel in) {
        // readValue pairs with writeValue, which tags each value with its type, so a null city id
        // or bound comes back as null rather than 0.
        mCityId = (Long) in.readValue(Long.class.getClassLoader());
        // readList appends into the list already created by the field initializer, which runs
        // before this constructor body, so each list starts empty here.
        in.readList(mModelsId, Long.class.getClassLoader());
        in.readList(mBrandsId, Long.class.getClassLoader());
        in.readList(mComplectationsId, Long.class.getClassLoader());
        in.readList(mBodyId, Long.class.getClassLoader());
        in.readList(mCountry, String.class.getClassLoader());
        in.readList(mGearBox, Long.class.getClassLoader());
        in.readList(mDrive, Long.class.getClassLoader());
        in.readList(mEngine, Long.class.getClassLoader());
        mCostFrom = (Long) in.readValue(Long.class.getClassLoader());
        mCostTo = (Long) in.readValue(Long.class.getClassLoader());
        mYearFrom = (Long) in.readValue(Long.class.getClassLoader());
        mYearTo = (Long) in.readValue(Long.class.getClassLoader());
        mMileageFrom = (Long) in.readValue(Long.class.getClassLoader());
        mMileageTo = (Long) in.readValue(Long.class.getClassLoader());
        // readString gives back null when null was written, so an absent sort survives the round
        // trip.
        mSort = in.readString();
        mPage = in.readInt();
        mCountReturnResult = in.readInt();
        mFilterName = in.readString();
    }

    /**
     * Leaves the filter name null and takes the mileage bounds last, after page and count. Each
     * list argument replaces the default empty list by reference, so a null argument leaves that
     * field null.
     */
    public GetShowcaseCarsListRequest(Long cityId, List<Long> modelsId, List<Long> brandId,
                                      List<Long> complectationsId, List<Long> bodyId, List<String> country, List<Long> gearBox,
                                      List<Long> drive, List<Long> engine, Long costFrom, Long costTo, Long yearFrom, Long yearTo, String sort,
                                      Integer page, Integer countReturnResult, Long mileageFrom, Long mileageTo) {
        this.mCityId = cityId;
        this.mModelsId = modelsId;
        this.mBrandsId = brandId;
        this.mComplectationsId = complectationsId;
        this.mBodyId = bodyId;
        this.mCountry = country;
        this.mGearBox = gearBox;
        this.mDrive = drive;
        this.mEngine = engine;
        this.mCostFrom = costFrom;
        this.mCostTo = costTo;
        this.mYearFrom = yearFrom;
        this.mYearTo = yearTo;
        this.mMileageFrom = mileageFrom;
        this.mMileageTo = mileageTo;
        this.mSort = sort;
        this.mPage = page;
        this.mCountReturnResult = countReturnResult;
    }

    /**
     * Same fields as the overload above plus the filter name first. Arguments are matched only by
     * position, and here the mileage bounds sit between yearTo and sort instead of at the end.
     */
    public GetShowcaseCarsListRequest(String filterName, Long cityId, List<Long> modelsId, List<Long> brandId,
                                      List<Long> complectationsId, List<Long> bodyId, List<String> country, List<Long> gearBox,
                                      List<Long> drive, List<Long> engine, Long costFrom, Long costTo, Long yearFrom, Long yearTo, Long mileageFrom,
                                      Long mileageTo, String sort, Integer page, Integer countReturnResult) {
        this.mFilterName = filterName;
        this.mCityId = cityId;
        this.mModelsId = modelsId;
        this.mBrandsId = brandId;
        this.mComplectationsId = complectationsId;
        this.mBodyId = bodyId;
        this.mCountry = country;
        this.mGearBox = gearBox;
        this.mDrive = drive;
        this.mEngine = engine;
        this.mCostFrom = costFrom;
        this.mCostTo = costTo;
        this.mYearFrom = yearFrom;
        this.mYearTo = yearTo;
        this.mMileageFrom = mileageFrom;
        this.mMileageTo = mileageTo;
        this.mSort = sort;
        this.mPage = page;
        this.mCountReturnResult = countReturnResult;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract the parcel constructor reads back, so a field added on one
     * side must go at the same position on the other. writeList writes each element with its type,
     * so the Long and String lists keep their element types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mCityId);
        dest.writeList(mModelsId);
        dest.writeList(mBrandsId);
        dest.writeList(mComplectationsId);
        dest.writeList(mBodyId);
        dest.writeList(mCountry);
        dest.writeList(mGearBox);
        dest.writeList(mDrive);
        dest.writeList(mEngine);
        dest.writeValue(mCostFrom);
        dest.writeValue(mCostTo);
        dest.writeValue(mYearFrom);
        dest.writeValue(mYearTo);
        dest.writeValue(mMileageFrom);
        dest.writeValue(mMileageTo);
        dest.writeString(mSort);
        dest.writeInt(mPage);
        dest.writeInt(mCountReturnResult);
        dest.writeString(mFilterName);
    }

    @JsonIgnore
    public List<Long> getBodyId() {
        return mBodyId;
    }

    @JsonIgnore
    public List<Long> getBrandsId() {
        return mBrandsId;
    }

    @JsonIgnore
    public Long getCityId() {
        return mCityId;
    }

    @JsonIgnore
    public List<Long> getComplectationsId() {
        return mComplectationsId;
    }

    @JsonIgnore
    public Long getCostFrom() {
        return mCostFrom;
    }

    @JsonIgnore
    public Long getCostTo() {
        return mCostTo;
    }

    @JsonIgnore
    public Integer getCountReturnResult() {
        return mCountReturnResult;
    }

    @JsonIgnore
    public List<String> getCountry() {
        return mCountry;
    }

    @JsonIgnore
    public List<Long> getDrive() {
        return mDrive;
    }

    @JsonIgnore
    public List<Long> getEngine() {
        return mEngine;
    }

    @JsonIgnore
    public String getFilterName() {
        return mFilterName;
    }

    @JsonIgnore
    public List<Long> getGearBox() {
        return mGearBox;
    }

    @JsonIgnore
    public Long getMileageFrom() {
        return mMileageFrom;
    }

    @JsonIgnore
    public Long getMileageTo() {
        return mMileageTo;
    }

    @JsonIgnore
    public List<Long> getModelsId() {
        return mModelsId;
    }

    @JsonIgnore
    public Integer getPage() {
        return mPage;
    }

    @JsonIgnore
    public String getSort() {
        return mSort;
    }

    @JsonIgnore
    public Long getYearFrom() {
        return mYearFrom;
    }

    @JsonIgnore
    public Long getYearTo() {
        return mYearTo;
    }

    /**
     * Setters store the given list reference rather than a copy, so later changes to the caller's
     * list show up in this request.
     */
    public void setBodyId(List<Long> bodyId) {
        this.mBodyId = bodyId;
    }

    public void setBrandsId(List<Long> brandsId) {
        this.mBrandsId = brandsId;
    }

    public void setCityId(Long cityId) {
        this.mCityId = cityId;
    }

    public void setComplectationsId(List<Long> complectationsId) {
        this.mComplectationsId = complectationsId;
    }

    public void setCostFrom(Long costFrom) {
        this.mCostFrom = costFrom;
    }

    public void setCostTo(Long costTo) {
        this.mCostTo = costTo;
    }

    public void setCountReturnResult(Integer countReturnResult) {
        this.mCountReturnResult = countReturnResult;
    }

    public void setCountry(List<String> country) {
        this.mCountry = country;
    }

    public void setDrive(List<Long> drive) {
        this.mDrive = drive;
    }

    public void setEngine(List<Long> engine) {
        this.mEngine = engine;
    }

    public void setFilterName(String filterName) {
        this.mFilterName = filterName;
    }

    public void setGearBox(List<Long> gearBox) {
        this.mGearBox = gearBox;
    }

    public void setMileageFrom(Long mileageFrom) {
        this.mMileageFrom = mileageFrom;
    }

    public void setMileageTo(Long mileageTo) {
        this.mMileageTo = mileageTo;
    }

    public void setModelsId(List<Long> modelsId) {
        this.mModelsId = modelsId;
    }

    public void setPage(Integer page) {
        this.mPage = page;
    }

    public void setSort(String sort) {
        this.mSort = sort;
    }

    /**
     * No setter checks its value or compares it with the other bound of its range; the numbers are
     * sent exactly as set.
     */
    public void setYearFrom(Long yearFrom) {
        this.mYearFrom = yearFrom;
    }

    public void setYearTo(Long yearTo) {
        this.mYearTo = yearTo;
    }
}
