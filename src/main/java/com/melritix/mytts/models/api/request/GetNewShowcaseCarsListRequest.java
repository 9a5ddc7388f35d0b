/*
 * Holds the filters and paging for a request that lists showcase cars, and serializes them to JSON
 * with Jackson through the annotated fields. The same object can also be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must read and write the
 * same fields in the same order. Each list filter starts as an empty ArrayList, and the Parcel
 * constructor fills these lists in place. The getters carry JsonIgnore, so only the snake_case
 * field keys appear in the JSON.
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
 * Unknown keys are skipped when this class is read from JSON, so a payload with extra properties
 * still deserializes. There is no JsonInclude rule, so null scalar fields are written out as JSON
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNewShowcaseCarsListRequest implements Parcelable {

    /**
     * Android calls this creator to rebuild an instance from a Parcel. It delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<GetNewShowcaseCarsListRequest> CREATOR = new Creator<GetNewShowcaseCarsListRequest>() {
        @Override
        public GetNewShowcaseCarsListRequest createFromParcel(Parcel in) {
            return new GetNewShowcaseCarsListRequest(in);
        }

        @Override
        public GetNewShowcaseCarsListRequest[] newArray(int size) {
            return new GetNewShowcaseCarsListRequest[size];
        }
    };

    /**
     * The city is a boxed Long, so it can be null. An unset city is sent as city_id: null rather
     * than being left out.
     */
    @JsonProperty("city_id")
    private Long mCityId;
    /**
     * Each list field starts empty, so a request with no filter sends an empty array. The Parcel
     * constructor also relies on these lists being non-null, because readList appends into them.
     */
    @JsonProperty("models_id")
    private List<Long> mModelsId = new ArrayList<>();
    @JsonProperty("brand_id") //По ид бренда
    private List<Long> mBrandsId = new ArrayList<>();
    @JsonProperty("body_id") //По ид типа кузова
    private List<Long> mBodyId = new ArrayList<>();
    @JsonProperty("country")//Сбор со страны
    private List<String> mCountry = new ArrayList<>();
    @JsonProperty("kpp")//Ид типа коробки
    private List<Long> mGearBox = new ArrayList<>();
    @JsonProperty("drive")//Тип привода
    private List<String> mDrive = new ArrayList<>();
    @JsonProperty("engine")//Двигатель
    private List<String> mEngine = new ArrayList<>();
    /**
     * The price and year bounds are separate nullable Longs. A bound that is null is sent as null,
     * and nothing here checks that a from value is not above its to value.
     */
    @JsonProperty("price_from")
    private Long mCostFrom;
    @JsonProperty("price_to")
    private Long mCostTo;
    @JsonProperty("year_from")//год выпуска ОТ
    private Long mYearFrom;
    @JsonProperty("year_to")//год выпуска ДО
    private Long mYearTo;
    @JsonProperty("sort")//(строка) - сортировка
    private String mSort;
    @JsonProperty("page")
    private Integer mPage;
    @JsonProperty("count_return_result")//(число) - количество возвращаемых позиций
    private Integer mCountReturnResult;

    /**
     * Has no JsonProperty, so the filter name is not sent on the wire. It is kept across a parcel
     * round trip.
     */
    private String mFilterName;

    /**
     * The no-argument constructor leaves every list empty and every scalar null. Jackson or the
     * setters can fill them in afterwards.
     */
    public GetNewShowcaseCarsListRequest() {
    }

    /**
     * The caller's list references are stored as they are, not copied, so later changes to those
     * lists change this request. The filter name stays null with this overload.
     */
    public GetNewShowcaseCarsListRequest(Long cityId,
                                         List<Long> modelsId,
                                         List<Long> brandId,
                                         List<Long> bodyId,
                                         List<String> country,
                                         List<Long> gearBox,
                                         List<String> drive,
                                         List<String> engine,
                                         Long costFrom,
                                         Long costTo,
                                         Long yearFrom,
                                         Long yearTo,
                                         String sort,
                                         Integer page,
                                         Integer countReturnResult) {
        mCityId = cityId;
        mModelsId = modelsId;
        mBrandsId = brandId;
        mBodyId = bodyId;
        mCountry = country;
        mGearBox = gearBox;
        mDrive = drive;
        mEngine = engine;
        mCostFrom = costFrom;
        mCostTo = costTo;
        mYearFrom = yearFrom;
        mYearTo = yearTo;
        mSort = sort;
        mPage = page;
        mCountReturnResult = countReturnResult;
    }

    /**
     * This overload matches the one above but also sets the filter name. The filter name is kept
     * only for the app, because it has no JSON key.
     */
    public GetNewShowcaseCarsListRequest(String filterName,
                                         Long cityId,
                                         List<Long> modelsId,
                                         List<Long> brandId,
                                         List<Long> bodyId,
                                         List<String> country,
                                         List<Long> gearBox,
                                         List<String> drive,
                                         List<String> engine,
                                         Long costFrom,
                                         Long costTo,
                                         Long yearFrom,
                                         Long yearTo,
                                         String sort,
                                         Integer page,
                                         Integer countReturnResult) {
        mFilterName = filterName;
        mCityId = cityId;
        mModelsId = modelsId;
        mBrandsId = brandId;
        mBodyId = bodyId;
        mCountry = country;
        mGearBox = gearBox;
        mDrive = drive;
        mEngine = engine;
        mCostFrom = costFrom;
        mCostTo = costTo;
        mYearFrom = yearFrom;
        mYearTo = yearTo;
        mSort = sort;
        mPage = page;
        mCountReturnResult = countReturnResult;
    }

    /**
     * Fields are read back in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side without the other shifts every later read.
     */
    protected GetNewShowcaseCarsListRequest(Parcel in) {
        // readValue with a class loader returns null when null was written, so the nullable
        // scalars survive the round trip as null.
        mCityId = (Long) in.readValue(Long.class.getClassLoader());
        // readList adds to the list the field initializer already created. This works because
        // field initializers run before this constructor body.
        in.readList(mModelsId, Long.class.getClassLoader());
        in.readList(mBrandsId, Long.class.getClassLoader());
        in.readList(mBodyId, Long.class.getClassLoader());
        in.readList(mCountry, String.class.getClassLoader());
        in.readList(mGearBox, Long.class.getClassLoader());
        in.readList(mDrive, String.class.getClassLoader());
        in.readList(mEngine, String.class.getClassLoader());
        mCostFrom = (Long) in.readValue(Long.class.getClassLoader());
        mCostTo = (Long) in.readValue(Long.class.getClassLoader());
        mYearFrom = (Long) in.readValue(Long.class.getClassLoader());
        mYearTo = (Long) in.readValue(Long.class.getClassLoader());
        // A sort string written with writeString comes back through readString, including null.
        mSort = in.readString();
        mPage = (Integer) in.readValue(Integer.class.getClassLoader());
        mCountReturnResult = (Integer) in.readValue(Integer.class.getClassLoader());
        // The filter name is read last to match its position as the last write in writeToParcel.
        mFilterName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format for the Parcel constructor. Each line pairs with
        // the read at the same position there.
        dest.writeValue(mCityId);
        dest.writeList(mModelsId);
        dest.writeList(mBrandsId);
        dest.writeList(mBodyId);
        dest.writeList(mCountry);
        dest.writeList(mGearBox);
        dest.writeList(mDrive);
        dest.writeList(mEngine);
        dest.writeValue(mCostFrom);
        dest.writeValue(mCostTo);
        dest.writeValue(mYearFrom);
        dest.writeValue(mYearTo);
        dest.writeString(mSort);
        dest.writeValue(mPage);
        dest.writeValue(mCountReturnResult);
        // The filter name is written last even though it has no JSON key. This keeps it across
        // activity or bundle boundaries.
        dest.writeString(mFilterName);
    }


    /**
     * JsonIgnore on each getter stops Jackson from adding a second, camelCase key next to the
     * snake_case key declared on the field.
     */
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
    public List<String> getDrive() {
        return mDrive;
    }

    @JsonIgnore
    public List<String> getEngine() {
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
     * The setters replace the list reference itself. Passing null means writeToParcel writes a
     * null list, and the JSON gets a null for that key.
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

    public void setDrive(List<String> drive) {
        this.mDrive = drive;
    }

    public void setEngine(List<String> engine) {
        this.mEngine = engine;
    }

    public void setFilterName(String filterName) {
        this.mFilterName = filterName;
    }

    public void setGearBox(List<Long> gearBox) {
        this.mGearBox = gearBox;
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

    public void setYearFrom(Long yearFrom) {
        this.mYearFrom = yearFrom;
    }

    public void setYearTo(Long yearTo) {
        this.mYearTo = yearTo;
    }
}
