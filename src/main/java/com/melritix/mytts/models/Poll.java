/*
 * Holds a poll parsed by Jackson from the id, title, description, end_date and questions keys, and
 * carries it with its questions through a Parcel. Each Question is written and rebuilt by
 * Question's own Parcelable code through its CREATOR.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;

/**
 * A poll (feedback questionnaire) with its questions; answered by ResultPolls under the poll's id.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Poll implements Parcelable {
    @JsonProperty("id")
    private String mId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("description")
    private String mDescription;
    /**
     * Kept as the raw string from JSON; nothing here parses it.
     */
    @JsonProperty("end_date")
    private String mEndDate;
    @JsonProperty("questions")
    private List<Question> mQuestions;

    public Poll() {
    }

    protected Poll(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mEndDate = in.readString();
        // Read after the four strings, matching writeToParcel; a null list written by
        // writeTypedList comes back as null, and an empty one as an empty list.
        mQuestions = in.createTypedArrayList(Question.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mEndDate);
        dest.writeTypedList(mQuestions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            return new Poll(in);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
}
