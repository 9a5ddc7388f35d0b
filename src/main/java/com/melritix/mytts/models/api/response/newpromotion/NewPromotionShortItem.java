/*
 * Holds the summary of one promotion: brand ids and logos, an active-to string, a name and a
 * preview picture, parsed by Jackson with unknown keys ignored. It travels as a Parcelable, with
 * the Parcel constructor reading the fields in exactly the order writeToParcel writes them.
 */
package com.melritix.mytts.models.api.response.newpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewPromotionShortItem extends BaseBody implements Parcelable {

    /**
     * Starts as an empty list so the Parcel constructor has a list for readList to append into.
     * Field initializers run before the constructor body.
     */
    @JsonProperty("brands")
    private List<Long> mBrandsId = new ArrayList<>();

    /**
     * Kept as the raw string from the response; nothing here parses it.
     */
    @JsonProperty("active_to")
    private String mActiveTo;

    @JsonProperty("brands_logo")
    private List<String> mBrandsLogo;

    @JsonProperty("type_id")
    private String mTypeId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("preview_picture")
    private String mPreviewPicture;


    /**
     * Reading order must match writeToParcel field for field, or later strings land in the wrong
     * fields.
     */
    protected NewPromotionShortItem(Parcel in) {
        in.readList(mBrandsId, Long.class.getClassLoader());
        mActiveTo = in.readString();
        // createStringArrayList gives null when a null list was written, so getBrandsLogo can
        // return null after unparceling.
        mBrandsLogo = in.createStringArrayList();
        mTypeId = in.readString();
        mName = in.readString();
        mId = in.readString();
        mPreviewPicture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its type, unlike writeStringList used for the logos, so
        // the reader must pass a class loader to restore the Long values.
        dest.writeList(mBrandsId);
        dest.writeString(mActiveTo);
        dest.writeStringList(mBrandsLogo);
        dest.writeString(mTypeId);
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeString(mPreviewPicture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewPromotionShortItem() {
    }

    public static final Creator<NewPromotionShortItem> CREATOR = new Creator<NewPromotionShortItem>() {
        @Override
        public NewPromotionShortItem createFromParcel(Parcel in) {
            return new NewPromotionShortItem(in);
        }

        @Override
        public NewPromotionShortItem[] newArray(int size) {
            return new NewPromotionShortItem[size];
        }
    };

    public String getActiveTo() {
        return mActiveTo;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller alter this object.
     */
    public List<Long> getBrandsId() {
        return mBrandsId;
    }

    public List<String> getBrandsLogo() {
        return mBrandsLogo;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPreviewPicture() {
        return mPreviewPicture;
    }

    public String getTypeId() {
        return mTypeId;
    }
}
