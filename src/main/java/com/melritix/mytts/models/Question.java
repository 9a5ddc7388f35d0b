/*
 * Models one survey step read from JSON: the question text, a comment, start and finish flags, an
 * optional progress value and its answer groups. It passes between Android components as a
 * Parcelable, and writeToParcel and the Parcel constructor mirror each other field by field.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Question implements Parcelable {

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
    @JsonProperty("id")
    private String mId;
    @JsonProperty("question")
    private String mQuestion;
    @JsonProperty("comment")
    private String mComment;
    @JsonProperty("start")
    private boolean mStart;
    @JsonProperty("finish")
    private boolean mFinish;
    @JsonProperty("progress")
    private Integer mProgress;
    @JsonProperty("answer_group")
    private List<AnswerGroup> mAnswers;

    public Question() {
    }

    protected Question(Parcel in) {
        mId = in.readString();
        mQuestion = in.readString();
        mComment = in.readString();
        // Each of the two booleans travels as a single byte, 1 for true and 0 for false.
        mStart = in.readByte() != 0;
        mFinish = in.readByte() != 0;
        // A leading marker byte says whether a progress int follows; without it, a null Integer
        // could not be told apart from a number.
        if (in.readByte() == 0) {
            mProgress = null;
        } else {
            mProgress = in.readInt();
        }
        mAnswers = in.createTypedArrayList(AnswerGroup.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mQuestion);
        dest.writeString(mComment);
        dest.writeByte((byte) (mStart ? 1 : 0));
        dest.writeByte((byte) (mFinish ? 1 : 0));
        // Progress 40 is written as byte 1 followed by int 40, while null is written as byte 0
        // alone, so the reader must check the marker before calling readInt.
        if (mProgress == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mProgress);
        }
        // Answer groups are written with AnswerGroup's own parcel code and read back through
        // AnswerGroup.CREATOR.
        dest.writeTypedList(mAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<AnswerGroup> getAnswers() {
        return mAnswers;
    }

    public String getComment() {
        return mComment;
    }

    public String getId() {
        return mId;
    }

    public Integer getProgress() {
        return mProgress;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public boolean isFinish() {
        return mFinish;
    }

    public boolean isStart() {
        return mStart;
    }

}
