/*
 * Describes the action attached to a story: a type, an id and a button label read from JSON, with
 * unknown keys ignored. All three are parceled as strings in the order type, id, button text.
 */
package com.melritix.mytts.models.garage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoryAction implements Parcelable {

    @JsonProperty("type")
    private String mType;
    @JsonProperty("id")
    private String mActionId;
    @JsonProperty("button_text")
    private String mBtnText;

    public StoryAction() {
    }

    /**
     * Reads the fields in the same type, id, button text order that writeToParcel writes. Changing
     * one order without the other would swap the values.
     */
    protected StoryAction(Parcel in) {
        mType = in.readString();
        mActionId = in.readString();
        mBtnText = in.readString();
    }

    public static final Creator<StoryAction> CREATOR = new Creator<StoryAction>() {
        @Override
        public StoryAction createFromParcel(Parcel in) {
            return new StoryAction(in);
        }

        @Override
        public StoryAction[] newArray(int size) {
            return new StoryAction[size];
        }
    };

    public String getActionId() {
        return mActionId;
    }

    public String getBtnText() {
        return mBtnText;
    }

    public String getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mActionId);
        dest.writeString(mBtnText);
    }
}
