/*
 * Holds lists of selectable string values, one list per tire or disk attribute: cities, season,
 * spines, width, height, diameter, brand, speed and load index, disk, tire condition, disk type,
 * disk condition, hole count, PCD, offset, hub diameter and disk width. Jackson fills the lists
 * and ignores unknown keys; a list whose key is absent stays null. The eighteen lists are written
 * by writeToParcel in a fixed order and read back in that same order by the parcel constructor.
 * The first nine match TiresOptions in name, key and parcel position.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Each JSON key maps to one list field; "diametr" fills the tire diameter list and "dia" fills the
 * hub diameter list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TiresBuOptions implements Parcelable {
    /**
     * Список городов
     */
    @JsonProperty("city")
    private List<String> mCity;
    /**
     * Сезон
     */
    @JsonProperty("season")
    private List<String> mSeason;
    /**
     * Шипы
     */
    @JsonProperty("spines")
    private List<String> mSpines;
    /**
     * Ширина профиля
     */
    @JsonProperty("width")
    private List<String> mWidth;
    /**
     * Высота боковины
     */
    @JsonProperty("height")
    private List<String> mHeight;
    /**
     * Диаметр
     */
    @JsonProperty("diametr")
    private List<String> mDiameter;
    /**
     * Бренд
     */
    @JsonProperty("brand")
    private List<String> mBrand;
    /**
     * Скоростной индекс
     */
    @JsonProperty("speed_index")
    private List<String> mSpeedIndex;
    /**
     * Индекс нагрузки
     */
    @JsonProperty("load_index")
    private List<String> mLoadIndex;
    /**
     * Диск
     */
    @JsonProperty("disk")
    private List<String> mDisk;
    /**
     * Состояние шин
     */
    @JsonProperty("condition_tires")
    private List<String> mConditionTires;
    /**
     * Тип диска
     */
    @JsonProperty("disk_type")
    private List<String> mDiskType;
    /**
     * Состояние диска
     */
    @JsonProperty("condition_disk")
    private List<String> mConditionDisk;
    /**
     * Количество отверстий
     */
    @JsonProperty("num_holes")
    private List<String> mNumHoles;
    /**
     * Присоединительные размеры крепежных отверстий (PCD).
     */
    @JsonProperty("pcd")
    private List<String> mPcd;
    /**
     * Вылет диска
     */
    @JsonProperty("et")
    private List<String> mEt;
    /**
     * Диаметр ступицы
     */
    @JsonProperty("dia")
    private List<String> mHubDiameter;
    /**
     * Ширина диска
     */
    @JsonProperty("disk_width")
    private List<String> mDiskWidth;

    public TiresBuOptions() {
    }

    /**
     * Reads the eighteen lists strictly in the order writeToParcel writes them. A new list has to
     * go in at the same position on both sides, or every later list receives another field's
     * values.
     */
    protected TiresBuOptions(Parcel in) {
        mCity = in.createStringArrayList();
        mSeason = in.createStringArrayList();
        mSpines = in.createStringArrayList();
        mWidth = in.createStringArrayList();
        mHeight = in.createStringArrayList();
        mDiameter = in.createStringArrayList();
        mBrand = in.createStringArrayList();
        mSpeedIndex = in.createStringArrayList();
        mLoadIndex = in.createStringArrayList();
        // From here on, the lists go beyond those in TiresOptions; the nine before this keep that
        // class's order.
        mDisk = in.createStringArrayList();
        mConditionTires = in.createStringArrayList();
        mDiskType = in.createStringArrayList();
        mConditionDisk = in.createStringArrayList();
        mNumHoles = in.createStringArrayList();
        mPcd = in.createStringArrayList();
        mEt = in.createStringArrayList();
        mHubDiameter = in.createStringArrayList();
        mDiskWidth = in.createStringArrayList();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this object from a Parcel.
     */
    public static final Creator<TiresBuOptions> CREATOR = new Creator<TiresBuOptions>() {
        @Override
        public TiresBuOptions createFromParcel(Parcel in) {
            return new TiresBuOptions(in);
        }

        @Override
        public TiresBuOptions[] newArray(int size) {
            return new TiresBuOptions[size];
        }
    };

    public List<String> getBrand() {
        return mBrand;
    }

    public List<String> getCity() {
        return mCity;
    }

    public List<String> getConditionDisk() {
        return mConditionDisk;
    }

    public List<String> getConditionTires() {
        return mConditionTires;
    }

    public List<String> getDiameter() {
        return mDiameter;
    }

    public List<String> getDisk() {
        return mDisk;
    }

    public List<String> getDiskType() {
        return mDiskType;
    }

    public List<String> getDiskWidth() {
        return mDiskWidth;
    }

    public List<String> getEt() {
        return mEt;
    }

    public List<String> getHeight() {
        return mHeight;
    }

    /**
     * Returns the list read from JSON key "dia", not "diametr", which fills getDiameter.
     */
    public List<String> getHubDiameter() {
        return mHubDiameter;
    }

    public List<String> getLoadIndex() {
        return mLoadIndex;
    }

    public List<String> getNumHoles() {
        return mNumHoles;
    }

    public List<String> getPcd() {
        return mPcd;
    }

    public List<String> getSeason() {
        return mSeason;
    }

    public List<String> getSpeedIndex() {
        return mSpeedIndex;
    }

    public List<String> getSpines() {
        return mSpines;
    }

    public List<String> getWidth() {
        return mWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Example: mCity ["A", "B"] writes a count of 2 and then the two strings; a null list is
        // written as a null marker that createStringArrayList reads back as null.
        parcel.writeStringList(mCity);
        parcel.writeStringList(mSeason);
        parcel.writeStringList(mSpines);
        parcel.writeStringList(mWidth);
        parcel.writeStringList(mHeight);
        parcel.writeStringList(mDiameter);
        parcel.writeStringList(mBrand);
        parcel.writeStringList(mSpeedIndex);
        parcel.writeStringList(mLoadIndex);
        parcel.writeStringList(mDisk);
        parcel.writeStringList(mConditionTires);
        parcel.writeStringList(mDiskType);
        parcel.writeStringList(mConditionDisk);
        parcel.writeStringList(mNumHoles);
        parcel.writeStringList(mPcd);
        parcel.writeStringList(mEt);
        parcel.writeStringList(mHubDiameter);
        // The disk width list goes last, matching the final read in the parcel constructor.
        parcel.writeStringList(mDiskWidth);
    }
}
