/*
 * Describes one story item built by Jackson from JSON: a name, preview and detail pictures, detail
 * text, a wide image and an optional nested StoryAction. Null fields are left out when the object
 * is serialized to JSON. Only the six JSON-backed fields are parceled, so the viewed flag does not
 * survive a parcel round trip.
 */
package com.melritix.mytts.models.garage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL means fields that are null are left out when Jackson writes this object as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GarageStory implements Parcelable {

    @JsonProperty("name")
    private String mName;
    @JsonProperty("preview_picture")
    private String mPreviewPicture;
    @JsonProperty("detail_picture")
    private String mDetailPicture;
    @JsonProperty("detail_text")
    private String mDetailText;
    @JsonProperty("wide")
    private String mWideImage;
    @JsonProperty("action")
    private StoryAction mStoryAction;
    /**
     * Local state set through setViewed. writeToParcel never writes it, so an object rebuilt from
     * a parcel always starts with false.
     */
    private boolean isViewed = false;

    public GarageStory() {
    }

    protected GarageStory(Parcel in) {
        mName = in.readString();
        mPreviewPicture = in.readString();
        mDetailPicture = in.readString();
        mDetailText = in.readString();
        mWideImage = in.readString();
        // StoryAction's class loader is used to rebuild the nested action, and a null action
        // written by writeParcelable comes back as null.
        mStoryAction = in.readParcelable(StoryAction.class.getClassLoader());
    }

    public static final Creator<GarageStory> CREATOR = new Creator<GarageStory>() {
        @Override
        public GarageStory createFromParcel(Parcel in) {
            return new GarageStory(in);
        }

        @Override
        public GarageStory[] newArray(int size) {
            return new GarageStory[size];
        }
    };

    public String getDetailPicture() {
        return mDetailPicture;
    }

    public String getDetailText() {
        return mDetailText;
    }

    public String getName() {
        return mName;
    }

    public String getPreviewPicture() {
        return mPreviewPicture;
    }

    public StoryAction getStoryAction() {
        return mStoryAction;
    }

    public String getWideImage() {
        return mWideImage;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPreviewPicture);
        dest.writeString(mDetailPicture);
        dest.writeString(mDetailText);
        dest.writeString(mWideImage);
        // Writes the action's class name and then its own fields, so a null action is allowed
        // here.
        dest.writeParcelable(mStoryAction, flags);
    }
}
