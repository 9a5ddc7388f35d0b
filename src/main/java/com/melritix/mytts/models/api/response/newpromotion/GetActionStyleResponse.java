/*
 * Wraps a single "styles" string from a response body, extending BaseBody, and can travel as a
 * Parcelable.
 */
package com.melritix.mytts.models.api.response.newpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetActionStyleResponse extends BaseBody implements Parcelable {

    @JsonProperty("styles")
    private String mStyles;

    /**
     * Only mStyles goes through the parcel; fields inherited from BaseBody are neither written nor
     * read here.
     */
    protected GetActionStyleResponse(Parcel in) {
        mStyles = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStyles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GetActionStyleResponse() {
    }

    /**
     * Android uses this static field to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<GetActionStyleResponse> CREATOR = new Creator<GetActionStyleResponse>() {
        @Override
        public GetActionStyleResponse createFromParcel(Parcel in) {
            return new GetActionStyleResponse(in);
        }

        @Override
        public GetActionStyleResponse[] newArray(int size) {
            return new GetActionStyleResponse[size];
        }
    };

    public String getStyles() {
        return mStyles;
    }
}
