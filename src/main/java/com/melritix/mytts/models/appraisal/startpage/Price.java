/*
 * Holds four price levels of an appraisal, named average, normal, good and excellent. Each is kept
 * as the raw String from JSON, so no number parsing or formatting happens here. Jackson writes the
 * keys in the @JsonPropertyOrder sequence, and the Parcel constructor reads the four values back
 * in exactly the order writeToParcel writes them.
 */
package com.melritix.mytts.models.appraisal.startpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "average",
    "normal",
    "good",
    "excellent"
})
public class Price implements Parcelable {

    @JsonProperty("average")
    private String average;
    @JsonProperty("normal")
    private String normal;
    @JsonProperty("good")
    private String good;
    @JsonProperty("excellent")
    private String excellent;

    // Android finds this CREATOR by name to rebuild Price instances, including when
    // AppraisalListItem reads its nested price.
    public static final Parcelable.Creator<Price> CREATOR = new Creator<Price>() {

        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }

    };

    /**
     * No args constructor for use in serialization
     *
     */
    public Price() {
    }

    /**
     *
     * @param average
     * @param good
     * @param excellent
     * @param normal
     */
    public Price(String average, String normal, String good, String excellent) {
        // Stores the four strings as given; any of them may be null.
        this.average = average;
        this.normal = normal;
        this.good = good;
        this.excellent = excellent;
    }

    // All four reads are Strings, so a misordered read would not throw but would silently swap
    // levels such as good and excellent; the order must match writeToParcel.
    protected Price(Parcel in) {
        average = ((String) in.readValue((String.class.getClassLoader())));
        normal = ((String) in.readValue((String.class.getClassLoader())));
        good = ((String) in.readValue((String.class.getClassLoader())));
        excellent = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null levels are written with writeValue's type tag and come back as null.
        dest.writeValue(average);
        dest.writeValue(normal);
        dest.writeValue(good);
        dest.writeValue(excellent);
    }

    /**
     *
     * @return
     * The average
     */
    @JsonProperty("average")
    public String getAverage() {
        // Returns the raw string, so comparing levels numerically needs parsing first.
        return average;
    }

    /**
     *
     * @param average
     * The average
     */
    @JsonProperty("average")
    public void setAverage(String average) {
        this.average = average;
    }

    /**
     *
     * @return
     * The excellent
     */
    @JsonProperty("excellent")
    public String getExcellent() {
        return excellent;
    }

    /**
     *
     * @param excellent
     * The excellent
     */
    @JsonProperty("excellent")
    public void setExcellent(String excellent) {
        this.excellent = excellent;
    }

    /**
     *
     * @return
     * The good
     */
    @JsonProperty("good")
    public String getGood() {
        return good;
    }

    /**
     *
     * @param good
     * The good
     */
    @JsonProperty("good")
    public void setGood(String good) {
        this.good = good;
    }

    /**
     *
     * @return
     * The normal
     */
    @JsonProperty("normal")
    public String getNormal() {
        return normal;
    }

    /**
     *
     * @param normal
     * The normal
     */
    @JsonProperty("normal")
    public void setNormal(String normal) {
        this.normal = normal;
    }

}
