/*
 * Groups three lists of work specifications that the server returns under the JSON keys "econom",
 * "standart" and "work", ignoring any other keys. Jackson fills the lists on deserialization, and
 * the setters allow them to be replaced afterwards. The Parcelable methods copy all three lists so
 * the object can travel between Android components, and both directions depend on the same fixed
 * order of lists.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetWorkSpecificationResponse extends BaseBody implements Parcelable {

    @JsonProperty("econom")
    private List<WorkSpecificationsResponse> mEconomSpecification;

    @JsonProperty("standart")
    private List<WorkSpecificationsResponse> mStandardSpecification;

    @JsonProperty("work")
    private List<WorkSpecificationsResponse> mWorkSpecification;

    public GetWorkSpecificationResponse() {
    }

    /**
     * Reads the lists in the order writeToParcel writes them. All three share one element type, so
     * swapping two lines would silently put entries into the wrong field.
     */
    protected GetWorkSpecificationResponse(Parcel in) {
        mEconomSpecification = in.createTypedArrayList(WorkSpecificationsResponse.CREATOR);
        mStandardSpecification = in.createTypedArrayList(WorkSpecificationsResponse.CREATOR);
        mWorkSpecification = in.createTypedArrayList(WorkSpecificationsResponse.CREATOR);
    }

    public List<WorkSpecificationsResponse> getEconomSpecification() {
        return mEconomSpecification;
    }

    public List<WorkSpecificationsResponse> getStandardSpecification() {
        return mStandardSpecification;
    }

    public List<WorkSpecificationsResponse> getWorkSpecification() {
        return mWorkSpecification;
    }

    public void setEconomSpecification(List<WorkSpecificationsResponse> econom) {
        mEconomSpecification = econom;
    }

    public void setStandardSpecification(List<WorkSpecificationsResponse> standart) {
        mStandardSpecification = standart;
    }

    public void setWorkSpecification(List<WorkSpecificationsResponse> work) {
        mWorkSpecification = work;
    }

    /**
     * Used by Android to recreate the object through the protected constructor and to allocate
     * arrays of it.
     */
    public static final Creator<GetWorkSpecificationResponse> CREATOR = new Creator<GetWorkSpecificationResponse>() {
        @Override
        public GetWorkSpecificationResponse createFromParcel(Parcel in) {
            return new GetWorkSpecificationResponse(in);
        }

        @Override
        public GetWorkSpecificationResponse[] newArray(int size) {
            return new GetWorkSpecificationResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // missing list survives the round trip.
        dest.writeTypedList(mEconomSpecification);
        dest.writeTypedList(mStandardSpecification);
        dest.writeTypedList(mWorkSpecification);
    }
}
