/*
 * Holds lists of allowed string values for each tire attribute (city, season, spines, width,
 * height, diameter, brand, speed and load index), read from JSON with unknown keys ignored. It
 * matches the first nine lists of TiresBuOptions in name, key and parcel order. Only the city list
 * starts out as an empty list; the others stay null unless Jackson or the parcel sets them.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TiresOptions implements Parcelable {
    /**
     * Список городов
     */
    @JsonProperty("city")
    private List<String> mCity = new ArrayList<>();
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

    public TiresOptions() {
    }

    /**
     * Replaces the initial empty city list with whatever was parcelled, so a null city written by
     * writeStringList comes back as null rather than as an empty list.
     */
    protected TiresOptions(Parcel in) {
        mCity = in.createStringArrayList();
        mSeason = in.createStringArrayList();
        mSpines = in.createStringArrayList();
        mWidth = in.createStringArrayList();
        mHeight = in.createStringArrayList();
        mDiameter = in.createStringArrayList();
        mBrand = in.createStringArrayList();
        mSpeedIndex = in.createStringArrayList();
        mLoadIndex = in.createStringArrayList();
    }

    public static final Creator<TiresOptions> CREATOR = new Creator<TiresOptions>() {
        @Override
        public TiresOptions createFromParcel(Parcel in) {
            return new TiresOptions(in);
        }

        @Override
        public TiresOptions[] newArray(int size) {
            return new TiresOptions[size];
        }
    };

    public List<String> getBrand() {
        return mBrand;
    }

    /**
     * Returns an empty list, not null, when the default constructor built the object and no "city"
     * key was parsed.
     */
    public List<String> getCity() {
        return mCity;
    }

    public List<String> getDiameter() {
        return mDiameter;
    }

    public List<String> getHeight() {
        return mHeight;
    }

    public List<String> getLoadIndex() {
        return mLoadIndex;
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
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor line for line; nothing else checks that
        // the two layouts agree.
        dest.writeStringList(mCity);
        dest.writeStringList(mSeason);
        dest.writeStringList(mSpines);
        dest.writeStringList(mWidth);
        dest.writeStringList(mHeight);
        dest.writeStringList(mDiameter);
        dest.writeStringList(mBrand);
        dest.writeStringList(mSpeedIndex);
        dest.writeStringList(mLoadIndex);
    }
}
