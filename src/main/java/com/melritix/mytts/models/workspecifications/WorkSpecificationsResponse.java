/*
 * Represents one work specification response as Jackson reads it from JSON: a list of goods lines,
 * a list of work lines, an integer total, an address and a name. The class is also Parcelable.
 * writeToParcel and the Parcel constructor share a fixed order of values, and both use
 * WorksForSpecification.CREATOR and that class's own parcel methods for each work item. Unlike the
 * item classes, this class has setters, so callers can fill or change a response after it has been
 * parsed.
 */
package com.melritix.mytts.models.workspecifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys other than goods, works, total, address and name are ignored, and an absent key leaves its
 * field null or 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkSpecificationsResponse implements Parcelable {
    public static final Creator<WorkSpecificationsResponse> CREATOR = new Creator<WorkSpecificationsResponse>() {
        @Override
        public WorkSpecificationsResponse createFromParcel(Parcel in) {
            return new WorkSpecificationsResponse(in);
        }

        @Override
        public WorkSpecificationsResponse[] newArray(int size) {
            return new WorkSpecificationsResponse[size];
        }
    };
    @JsonProperty("goods")
    private List<GoodsForSpecification> goodsForSpecifications;
    @JsonProperty("works")
    private List<WorksForSpecification> worksForSpecifications;
    @JsonProperty("total")
    private int total;
    @JsonProperty("address")
    private String address;
    /**
     * Kept in mWorkName but exposed as getWorkName and setWorkName; the JSON key is name.
     */
    @JsonProperty("name")
    private String mWorkName;

    public WorkSpecificationsResponse() {
    }

    /**
     * Reads in the order written: works list, total, address, name. If a null works list was
     * written, createTypedArrayList returns null, so the list stays null after the round trip
     * rather than becoming empty.
     */
    protected WorkSpecificationsResponse(Parcel in) {
        worksForSpecifications = in.createTypedArrayList(WorksForSpecification.CREATOR);
        total = in.readInt();
        address = in.readString();
        mWorkName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the item count and then each work item through its own writeToParcel.
        dest.writeTypedList(worksForSpecifications);
        dest.writeInt(total);
        dest.writeString(address);
        dest.writeString(mWorkName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the list object itself, not a copy, so changes a caller makes to it show up in this
     * response.
     */
    public List<GoodsForSpecification> getGoodsForSpecifications() {
        return goodsForSpecifications;
    }

    public int getTotal() {
        return total;
    }

    public String getWorkName() {
        return mWorkName;
    }

    public List<WorksForSpecification> getWorksForSpecifications() {
        return worksForSpecifications;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the given list reference as it is; later changes to that list are seen through the
     * getter.
     */
    public void setGoodsForSpecifications(List<GoodsForSpecification> goodsForSpecifications) {
        this.goodsForSpecifications = goodsForSpecifications;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWorkName(String workName) {
        mWorkName = workName;
    }

    public void setWorksForSpecifications(List<WorksForSpecification> worksForSpecifications) {
        this.worksForSpecifications = worksForSpecifications;
    }
}
