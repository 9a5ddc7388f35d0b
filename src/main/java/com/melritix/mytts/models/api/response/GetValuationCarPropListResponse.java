/*
 * Holds the car property lists used for valuation (gearbox types under "kpp", salon type, drive,
 * conditioner and body type) and parcels them. Each of the five values is written with
 * Parcel.writeValue, which records a type tag, and read back with readValue and a cast, in the
 * same fixed order.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.BodyType;
import com.melritix.mytts.models.Conditioner;
import com.melritix.mytts.models.Drive;
import com.melritix.mytts.models.GearBoxType;
import com.melritix.mytts.models.SalonType;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetValuationCarPropListResponse  extends BaseBody implements Parcelable {
    @Getter
    @JsonProperty("kpp")
    private GearBoxType gearBoxType;
    @Getter
    @JsonProperty("salon_type")
    private SalonType salonType;
    @Getter
    @JsonProperty("drive")
    private Drive drive;
    @Getter
    @JsonProperty("conditioner")
    private Conditioner conditioner;
    @Getter
    @JsonProperty("body_type")
    private BodyType bodyType;

    /**
     * The order must match writeToParcel exactly. A swap would cast a value to the wrong type and
     * throw ClassCastException.
     */
    protected GetValuationCarPropListResponse(Parcel in) {
        gearBoxType = (GearBoxType) in.readValue(GearBoxType.class.getClassLoader());
        salonType = (SalonType) in.readValue(SalonType.class.getClassLoader());
        drive = (Drive) in.readValue(Drive.class.getClassLoader());
        conditioner = (Conditioner) in.readValue(Conditioner.class.getClassLoader());
        bodyType = (BodyType) in.readValue(BodyType.class.getClassLoader());
    }

    /**
     * Jackson needs this no-argument constructor to create the instance before it fills the
     * fields.
     */
    public GetValuationCarPropListResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts null, so any property missing from the JSON comes back as null after
        // unparceling.
        dest.writeValue(gearBoxType);
        dest.writeValue(salonType);
        dest.writeValue(drive);
        dest.writeValue(conditioner);
        dest.writeValue(bodyType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetValuationCarPropListResponse> CREATOR = new Parcelable.Creator<GetValuationCarPropListResponse>() {
        @Override
        public GetValuationCarPropListResponse createFromParcel(Parcel in) {
            return new GetValuationCarPropListResponse(in);
        }

        @Override
        public GetValuationCarPropListResponse[] newArray(int size) {
            return new GetValuationCarPropListResponse[size];
        }
    };
}
