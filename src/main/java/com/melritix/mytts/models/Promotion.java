/*
 * Holds one promotion that Jackson reads from a JSON response, and carries it between Android
 * components as a Parcelable. Unknown JSON keys are skipped. Brand ids, logos and names arrive as
 * three separate parallel lists. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel is read back strictly in sequence. CREATOR is the entry point that calls
 * that constructor, and getBrandsName turns the name list into one display string.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Promotion extends BaseBody implements Parcelable {

    /**
     * Used by the Android framework to rebuild Promotion objects and arrays of them from a Parcel.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
    @JsonProperty("id")
    private String mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("preview_picture")
    private String mPreviewPicture;
    @JsonProperty("detail_picture")
    private String mDetailPicture;
    @JsonProperty("preview_text")
    private String mPreviewText;
    @JsonProperty("detail_text")
    private String mDetailText;
    /**
     * Lets active_from arrive either as a JSON array or as a single string; a lone string becomes
     * a one-element list.
     */
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    @JsonProperty("active_from")
    private List<String> mActiveFrom = new ArrayList<>();
    @JsonProperty("active_to")
    private String mActiveTo;
    @JsonProperty("date_create")
    private String mDateCreate;
    @JsonProperty("type")
    private String mType;
    @JsonProperty("type_id")
    private String mTypeId;
    @JsonProperty("brands")
    private List<Long> mBrandsId = new ArrayList<>();
    @JsonProperty("brands_logo")
    private List<String> mBrandsLogo = new ArrayList<>();
    @JsonProperty("brands_name")
    private List<String> mBrandsName = new ArrayList<>();
    @JsonProperty("contacts")
    private List<PromotionContact> mPromotionContactList = new ArrayList<>();

    public Promotion() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; changing one order without
     * the other shifts every later value.
     */
    protected Promotion(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mPreviewPicture = in.readString();
        mDetailPicture = in.readString();
        mPreviewText = in.readString();
        mDetailText = in.readString();
        mActiveFrom = in.createStringArrayList();
        mActiveTo = in.readString();
        mDateCreate = in.readString();
        mType = in.readString();
        mTypeId = in.readString();
        // The three brand lists are already created by their field initializers before this body
        // runs, so readList can append into them.
        in.readList(mBrandsId, Long.class.getClassLoader());
        in.readList(mBrandsLogo, String.class.getClassLoader());
        in.readList(mBrandsName, String.class.getClassLoader());
        mPromotionContactList = in.createTypedArrayList(PromotionContact.CREATOR);
    }

    /**
     * Joins brand names with ", " and adds no trailing separator: ["A", "B", "C"] gives "A, B, C",
     * a single name is returned as is, and an empty list gives an empty string.
     */
    public String getBrandsName() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mBrandsName.size(); i++) {
            if (i != mBrandsName.size() - 1) {
                sb.append(mBrandsName.get(i)).append(", ");
            } else {
                sb.append(mBrandsName.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Writes the field sequence the Parcel constructor expects; each string list, generic brand
     * list and the typed contact list has a matching read call on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mPreviewPicture);
        dest.writeString(mDetailPicture);
        dest.writeString(mPreviewText);
        dest.writeString(mDetailText);
        dest.writeStringList(mActiveFrom);
        dest.writeString(mActiveTo);
        dest.writeString(mDateCreate);
        dest.writeString(mType);
        dest.writeString(mTypeId);
        dest.writeList(mBrandsId);
        dest.writeList(mBrandsLogo);
        dest.writeList(mBrandsName);
        // Contacts are written by PromotionContact's own writeToParcel, which pairs with
        // createTypedArrayList and PromotionContact.CREATOR when reading.
        dest.writeTypedList(mPromotionContactList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getActiveFrom() {
        return mActiveFrom;
    }

    public String getActiveTo() {
        return mActiveTo;
    }

    public List<Long> getBrandsId() {
        return mBrandsId;
    }

    public List<String> getBrandsLogo() {
        return mBrandsLogo;
    }

    public String getDateCreate() {
        return mDateCreate;
    }

    public String getDetailPicture() {
        return mDetailPicture;
    }

    public String getDetailText() {
        return mDetailText;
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

    public String getPreviewText() {
        return mPreviewText;
    }

    public List<PromotionContact> getPromotionContactList() {
        return mPromotionContactList;
    }

    public String getType() {
        return mType;
    }

    public String getTypeId() {
        return mTypeId;
    }
}
