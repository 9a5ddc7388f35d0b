/*
 * Holds one inbox message parsed by Jackson from the id, title, text, date and status keys, and
 * lets it be passed in a Parcel. Only the status has a setter, so it is the one field code can
 * change after parsing, for example setting it to 1 once the message is read.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One message of the user's notifications inbox; date is "yyyy-MM-dd HH:mm:ss", status 0 unread, 1 read.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification implements Parcelable {
    /**
     * A missing id or status key leaves 0, the default for int fields.
     */
    @JsonProperty("id")
    private int mId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("text")
    private String mText;
    @JsonProperty("date")
    private String mDate;
    @Setter
    @JsonProperty("status")
    private int mStatus;

    public Notification() {
    }

    protected Notification(Parcel in) {
        // Ints and strings are read in exactly the order writeToParcel writes them: id, title,
        // text, date, status.
        mId = in.readInt();
        mTitle = in.readString();
        mText = in.readString();
        mDate = in.readString();
        mStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mText);
        dest.writeString(mDate);
        dest.writeInt(mStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
