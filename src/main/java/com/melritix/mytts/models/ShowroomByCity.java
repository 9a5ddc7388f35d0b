/*
 * Describes a showroom decoded by Jackson from a JSON object, with each public field bound to the
 * key in its annotation, and carries it across Android components as a Parcelable. writeToParcel
 * and the Parcel constructor move the nine fields in one fixed order through writeValue and
 * readValue. Any field that is added or moved must be changed in both places, or every later read
 * gets the wrong value.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing the decode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowroomByCity implements Parcelable {

    @JsonProperty("id")
    public int mId;
    @JsonProperty("name")
    public String mFullAddress;
    /**
     * Boxed, so a missing or null city in the JSON stays null instead of becoming 0.
     */
    @JsonProperty("city")
    public Integer mCityId;
    @JsonProperty("city_name")
    public String mCityName;
    @JsonProperty("image")
    public String mPhotoUrl;
    @JsonProperty("email")
    public String mEmail;
    @JsonProperty("email_estimate")
    public String mEmailEstimate;
    @JsonProperty("uid")
    public String mUid;
    /**
     * Declared as Object, so Jackson fills it with whatever shape the JSON holds under this key,
     * such as a list, a map or a string.
     */
    @JsonProperty("more_images")
    public Object moreImages;

    public ShowroomByCity() {
    }

    // Fields are written with writeValue, so they are read back with readValue
    protected ShowroomByCity(Parcel in) {
        // writeValue boxes the primitive id, so the value is cast back to Integer and unboxed on
        // assignment.
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mFullAddress = (String) in.readValue(String.class.getClassLoader());
        mCityId = (Integer) in.readValue(Integer.class.getClassLoader());
        mCityName = (String) in.readValue(String.class.getClassLoader());
        mEmail = (String) in.readValue(String.class.getClassLoader());
        mEmailEstimate = (String) in.readValue(String.class.getClassLoader());
        mUid = (String) in.readValue(String.class.getClassLoader());
        mPhotoUrl = (String) in.readValue(String.class.getClassLoader());
        moreImages = in.readValue(Object.class.getClassLoader());
    }

    public static final Creator<ShowroomByCity> CREATOR = new Creator<ShowroomByCity>() {
        @Override
        public ShowroomByCity createFromParcel(Parcel in) {
            return new ShowroomByCity(in);
        }

        @Override
        public ShowroomByCity[] newArray(int size) {
            return new ShowroomByCity[size];
        }
    };

    public Integer getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getEmailEstimate() {
        return mEmailEstimate;
    }

    public String getFullAddress() {
        return mFullAddress;
    }

    public int getId() {
        return mId;
    }

    public Object getMoreImages() {
        return moreImages;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getUid() {
        return mUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor. The photo URL is written
        // after the uid, not in declaration order.
        dest.writeValue(mId);
        dest.writeValue(mFullAddress);
        dest.writeValue(mCityId);
        dest.writeValue(mCityName);
        dest.writeValue(mEmail);
        dest.writeValue(mEmailEstimate);
        dest.writeValue(mUid);
        dest.writeValue(mPhotoUrl);
        dest.writeValue(moreImages);
    }
}
