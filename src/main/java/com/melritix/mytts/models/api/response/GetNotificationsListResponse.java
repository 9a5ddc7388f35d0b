/*
 * Holds a JSON reply's "notifications" array and "new_polls" flag, and lets the object travel in
 * an Android Parcel. writeToParcel and the Parcel constructor must keep the same order: the typed
 * list first, then one byte for the flag.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Notification;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNotificationsListResponse extends BaseBody implements Parcelable {
    @JsonProperty("notifications")
    private List<Notification> mNotifications;
    @JsonProperty("new_polls")
    private Boolean mNewPolls;

    /**
     * No-argument constructor that lets Jackson create the object, which it needs because a Parcel
     * constructor also exists.
     */
    public GetNotificationsListResponse() {
    }

    public void setNewPolls(Boolean newPolls) {
        this.mNewPolls = newPolls;
    }

    public Boolean getNewPolls() {
        return mNewPolls;
    }

    public List<Notification> getNotifications() {
        return mNotifications;
    }

    protected GetNotificationsListResponse(Parcel in) {
        mNotifications = in.createTypedArrayList(Notification.CREATOR);
        byte newPollsVal = in.readByte();
        mNewPolls = newPollsVal == 0x00 ? null : newPollsVal == 0x01;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mNotifications);
        // Encodes null as 0, true as 1 and false as 2. The Parcel constructor maps 0 back to null
        // and turns any other byte into whether it equals 1, so 2 becomes false.
        dest.writeByte((byte) (mNewPolls == null ? 0x00 : mNewPolls ? 0x01 : 0x02));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GetNotificationsListResponse> CREATOR = new Creator<GetNotificationsListResponse>() {
        @Override
        public GetNotificationsListResponse createFromParcel(Parcel in) {
            return new GetNotificationsListResponse(in);
        }

        @Override
        public GetNotificationsListResponse[] newArray(int size) {
            return new GetNotificationsListResponse[size];
        }
    };
}
