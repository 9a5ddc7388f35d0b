/*
 * Carries a list of bookable time variants and a token for the next set of times, filled by
 * Jackson from JSON with unknown keys ignored. It is also passed between Android components as a
 * Parcelable. The parcel constructor reads the list and then one long, in the same order
 * writeToParcel writes them, so a change to one side must be mirrored in the other.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.TechnicalServicingTime;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetVariantsForTireFittingResponse extends BaseBody implements Parcelable {

    public static final Creator<GetVariantsForTireFittingResponse> CREATOR = new Creator<GetVariantsForTireFittingResponse>() {
        @Override
        public GetVariantsForTireFittingResponse createFromParcel(Parcel in) {
            return new GetVariantsForTireFittingResponse(in);
        }

        @Override
        public GetVariantsForTireFittingResponse[] newArray(int size) {
            return new GetVariantsForTireFittingResponse[size];
        }
    };
    @JsonProperty("variants")
    private List<TechnicalServicingTime> mTimeVariants;
    /**
     * Parsed from a string in the yyyy-MM-dd HH:mm pattern, so minutes are the finest precision
     * received.
     */
    @JsonProperty("next")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm")
    private Date mNextTimeToken;

    public GetVariantsForTireFittingResponse() {
    }

    protected GetVariantsForTireFittingResponse(Parcel in) {
        mTimeVariants = in.createTypedArrayList(TechnicalServicingTime.CREATOR);
        // -1 marks a missing next time token
        long nextTime = in.readLong();
        mNextTimeToken = nextTime != -1 ? new Date(nextTime) : null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(mTimeVariants);
        // Stores the token as epoch milliseconds so the reader needs only one long, with the
        // sentinel standing in for null.
        parcel.writeLong(mNextTimeToken != null ? mNextTimeToken.getTime() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getNextTimeToken() {
        return mNextTimeToken;
    }

    public List<TechnicalServicingTime> getTimeVariants() {
        return mTimeVariants;
    }
}
