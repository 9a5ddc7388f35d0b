/*
 * Represents a servicing time window with a start and an end Date. Jackson parses each date from a
 * string in the pattern yyyy-MM-dd HH:mm. The annotation names no timezone, so the mapper's
 * default timezone decides the instant. For parceling, each Date becomes its epoch-millisecond
 * long, written and read in from-then-to order. The instant survives exactly across components.
 */
package com.melritix.mytts.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TechnicalServicingTime implements Parcelable {

    @JsonProperty("from")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm")
    private Date mFromDate;

    @JsonProperty("to")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm")
    private Date mToDate;

    /**
     * Empty public constructor for Jackson deserializer.
     */
    public TechnicalServicingTime() {
        // empty default constructor, necessary for Jackson
    }

    /**
     * Builds a window directly, without Jackson. Both dates should be non-null if the object will
     * later be parceled.
     */
    public TechnicalServicingTime(Date fromDate, Date toDate) {
        mFromDate = fromDate;
        mToDate = toDate;
    }

    protected TechnicalServicingTime(Parcel in) {
        // new Date(long) restores the exact millisecond instant written by writeToParcel. The
        // first long is always the start.
        mFromDate = new Date(in.readLong());
        mToDate = new Date(in.readLong());
    }

    public static final Parcelable.Creator<TechnicalServicingTime> CREATOR = new Parcelable.Creator<TechnicalServicingTime>() {
        @Override
        public TechnicalServicingTime createFromParcel(Parcel in) {
            return new TechnicalServicingTime(in);
        }

        @Override
        public TechnicalServicingTime[] newArray(int size) {
            return new TechnicalServicingTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getTime() is called on both fields, so neither date may be null when parceling. The
        // order here fixes the read order in the Parcel constructor.
        dest.writeLong(mFromDate.getTime());
        dest.writeLong(mToDate.getTime());
    }

    public Date getFromDate() {
        return mFromDate;
    }

    public Date getToDate() {
        return mToDate;
    }
}
