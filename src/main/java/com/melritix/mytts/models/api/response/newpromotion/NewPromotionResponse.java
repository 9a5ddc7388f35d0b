/*
 * Holds the full details of one promotion: brand ids and names, type, nested content blocks and
 * contact entries. The nested ContentItem and ContactsItem lists go through the parcel as typed
 * lists built by their own CREATOR fields. The Parcel constructor reads every field in the same
 * order writeToParcel writes them.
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
public class NewPromotionResponse extends BaseBody implements Parcelable {

    /**
     * The initial list matters for the Parcel constructor. Field initializers run before the
     * constructor body, and readList appends into an existing list rather than creating one.
     */
    @JsonProperty("brands")
    private List<Long> mBrandsId = new ArrayList<>();

    @JsonProperty("brands_name")
    private List<String> mBrandsName;

    @JsonProperty("type_id")
    private String mTypeId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("type")
    private String mType;

    @JsonProperty("content")
    private List<ContentItem> mContentList;

    @JsonProperty("contacts")
    private List<ContactsItem> mContactsList;

    protected NewPromotionResponse(Parcel in) {
        // writeList tags each element with its type, and the Long class loader is passed so those
        // Long elements can be restored.
        in.readList(mBrandsId, Long.class.getClassLoader());
        mBrandsName = in.createStringArrayList();
        mTypeId = in.readString();
        mName = in.readString();
        mId = in.readString();
        mType = in.readString();
        // Each element is built with ContentItem.CREATOR, and the result is null when a null list
        // was written.
        mContentList = in.createTypedArrayList(ContentItem.CREATOR);
        mContactsList = in.createTypedArrayList(ContactsItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mBrandsId);
        dest.writeStringList(mBrandsName);
        dest.writeString(mTypeId);
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeString(mType);
        // Writes each element through its own writeToParcel, so the nested field order is set by
        // ContentItem and ContactsItem.
        dest.writeTypedList(mContentList);
        dest.writeTypedList(mContactsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewPromotionResponse() {
    }

    public static final Creator<NewPromotionResponse> CREATOR = new Creator<NewPromotionResponse>() {
        @Override
        public NewPromotionResponse createFromParcel(Parcel in) {
            return new NewPromotionResponse(in);
        }

        @Override
        public NewPromotionResponse[] newArray(int size) {
            return new NewPromotionResponse[size];
        }
    };

    public List<Long> getBrandsId() {
        return mBrandsId;
    }

    public List<String> getBrandsName() {
        return mBrandsName;
    }

    public List<ContactsItem> getContacts() {
        return mContactsList;
    }

    /**
     * Returns the stored list itself, which may be null if "content" was absent.
     */
    public List<ContentItem> getContent() {
        return mContentList;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getTypeId() {
        return mTypeId;
    }

    /**
     * Replaces the whole list reference; the passed list is stored directly, not copied.
     */
    public void setContentList(List<ContentItem> contentList) {
        mContentList = contentList;
    }
}
