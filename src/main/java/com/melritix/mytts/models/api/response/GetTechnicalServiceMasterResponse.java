/*
 * Holds the technical-service masters parsed from JSON: an acceptance flag, the last master and
 * the full list of masters. It can be flattened to a Parcel. Only the last master and the list go
 * into the parcel, and they are written and read in that order.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Master;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTechnicalServiceMasterResponse extends BaseBody implements Parcelable {

    /**
     * Is not written to the parcel, so an instance rebuilt from a parcel has this as null.
     */
    @JsonProperty("activeAcceptance")
    private Boolean mActiveAcceptance;

    @Getter
    @JsonProperty("lastMaster")
    private Master mLastMaster;

    @Getter
    @JsonProperty("masters")
    private List<Master> mMasters = new ArrayList<>();

    public GetTechnicalServiceMasterResponse() {}

    protected GetTechnicalServiceMasterResponse(Parcel in) {
        mLastMaster = in.readParcelable(Master.class.getClassLoader());
        // Rebuilds each element with Master.CREATOR, and returns null when writeTypedList was
        // given null.
        mMasters = in.createTypedArrayList(Master.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLastMaster, flags);
        dest.writeTypedList(mMasters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetTechnicalServiceMasterResponse> CREATOR = new Creator<GetTechnicalServiceMasterResponse>() {
        @Override
        public GetTechnicalServiceMasterResponse createFromParcel(Parcel in) {
            return new GetTechnicalServiceMasterResponse(in);
        }

        @Override
        public GetTechnicalServiceMasterResponse[] newArray(int size) {
            return new GetTechnicalServiceMasterResponse[size];
        }
    };
}
