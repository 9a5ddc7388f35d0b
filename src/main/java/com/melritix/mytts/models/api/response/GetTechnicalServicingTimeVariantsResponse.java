/*
 * Parses the technical-servicing time slots and a "next" timestamp, and parcels both. The
 * timestamp arrives as a string shaped year-month-day hours:minutes and is held as a Date. In the
 * parcel it travels as epoch milliseconds behind a presence byte, which the parcel constructor
 * checks before it reads the long.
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

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTechnicalServicingTimeVariantsResponse extends BaseBody implements Parcelable {

    @Getter
    @JsonProperty("variants")
    private List<TechnicalServicingTime> mTimeVariants;

    @Getter
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm")
    @JsonProperty("next")
    private Date mNextTimeToken;

    public GetTechnicalServicingTimeVariantsResponse() {}

    protected GetTechnicalServicingTimeVariantsResponse(Parcel in) {
        mTimeVariants = in.createTypedArrayList(TechnicalServicingTime.CREATOR);
        // A nonzero flag means a long of epoch milliseconds follows, and it is turned back into
        // the same instant. A zero flag means no long was written, so none is read and the field
        // stays null.
        mNextTimeToken = in.readByte() != 0 ? new Date(in.readLong()) : null;
    }

    public static final Creator<GetTechnicalServicingTimeVariantsResponse> CREATOR =
            new Creator<GetTechnicalServicingTimeVariantsResponse>() {
        @Override
        public GetTechnicalServicingTimeVariantsResponse createFromParcel(Parcel in) {
            return new GetTechnicalServicingTimeVariantsResponse(in);
        }

        @Override
        public GetTechnicalServicingTimeVariantsResponse[] newArray(int size) {
            return new GetTechnicalServicingTimeVariantsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written first, and the constructor reads the list first. A null list is parceled as null
        // and comes back as null.
        parcel.writeTypedList(mTimeVariants);
        // Presence flag keeps the parcel readable when the token is missing
        if (mNextTimeToken != null) {
            parcel.writeByte((byte) 1);
            parcel.writeLong(mNextTimeToken.getTime());
        } else {
            parcel.writeByte((byte) 0);
        }
    }
}
