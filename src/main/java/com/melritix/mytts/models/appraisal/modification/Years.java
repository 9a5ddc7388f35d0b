/*
 * Holds a from/to pair of integers, read from the JSON keys "from" and "to" and moved through
 * Parcels in that order. The pair is stored as given: from may be greater than to, and either end
 * is null when its key is missing.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Years implements Parcelable {

    @JsonProperty("from")
    private Integer mFrom;
    @JsonProperty("to")
    private Integer mTo;

    public static final Parcelable.Creator<Years> CREATOR = new Creator<Years>() {

        @Override
        public Years createFromParcel(Parcel source) {
            return new Years(source);
        }

        @Override
        public Years[] newArray(int size) {
            return new Years[size];
        }

    };

    /**
     * Both reads use the Integer loader and must follow the from-then-to order of writeToParcel.
     * Because both values have the same type, a swap would not throw but would silently reverse
     * the range.
     */
    protected Years(Parcel in) {
        mFrom = ((Integer) in.readValue((Integer.class.getClassLoader())));
        mTo = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Years() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mFrom);
        dest.writeValue(mTo);
    }

    /**
     * @return The from
     */
    @JsonProperty("from")
    public Integer getFrom() {
        return mFrom;
    }

    /**
     * @return The to
     */
    @JsonProperty("to")
    public Integer getTo() {
        return mTo;
    }

    /**
     *
     * @param from
     * The from
     */
    @JsonProperty("from")
    public void setFrom(Integer from) {
        mFrom = from;
    }

    /**
     *
     * @param to
     * The to
     */
    @JsonProperty("to")
    public void setTo(Integer to) {
        mTo = to;
    }

}
