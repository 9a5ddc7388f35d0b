/*
 * Holds one content block of a promotion: a type string and a raw JSON value parsed by Jackson,
 * plus three fields that callers assign through setters. As a Parcelable it writes and reads the
 * type, the string item and the string list, in that order.
 */
package com.melritix.mytts.models.api.response.newpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentItem implements Parcelable {

    @JsonProperty("type")
    private String mType;

    /**
     * Kept as a JsonNode tree so the value's shape can differ from item to item; Jackson stores
     * whatever the "value" key holds.
     */
    @JsonProperty("value")
    private JsonNode mValue;

    /**
     * These three fields carry no JsonProperty name and are set through the setters below.
     */
    private String mNewPromotionStringItem;
    private List<String> mNewPromotionArrayItem;
    private List<List<NewPromotionTitleItem>> mNewPromotionArrayInArrayItem;

    /**
     * Reads in writeToParcel's order. createStringArrayList returns null when a null list was
     * written, so the list item can come back null.
     */
    protected ContentItem(Parcel in) {
        mType = in.readString();
        mNewPromotionStringItem = in.readString();
        mNewPromotionArrayItem = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mNewPromotionStringItem);
        dest.writeStringList(mNewPromotionArrayItem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ContentItem() {
    }

    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };

    /**
     * Returns the stored reference as is, or null if the setter was never called.
     */
    public List<List<NewPromotionTitleItem>> getNewPromotionArrayInArrayItem() {
        return mNewPromotionArrayInArrayItem;
    }

    public List<String> getNewPromotionArrayItem() {
        return mNewPromotionArrayItem;
    }

    public String getNewPromotionStringItem() {
        return mNewPromotionStringItem;
    }

    public String getType() {
        return mType;
    }

    public JsonNode getValue() {
        return mValue;
    }

    public void setNewPromotionArrayInArrayItem(List<List<NewPromotionTitleItem>> newPromotionArrayInArrayItem) {
        mNewPromotionArrayInArrayItem = newPromotionArrayInArrayItem;
    }

    public void setNewPromotionArrayItem(List<String> newPromotionArrayItem) {
        mNewPromotionArrayItem = newPromotionArrayItem;
    }

    public void setNewPromotionStringItem(String newPromotionStringItem) {
        mNewPromotionStringItem = newPromotionStringItem;
    }
}
