/*
 * A question's answer group, read from the JSON keys id, type, title, question_id and answers,
 * with unknown keys ignored. It is written to a parcel in that same field order, with the answers
 * written as a typed list through Answers.CREATOR. There are no setters, so values come only from
 * JSON or from a parcel.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerGroup implements Parcelable
{
	@JsonProperty("id")
	private String mId;
	
	@JsonProperty("type")
	private String mType;
	
	@JsonProperty("title")
	private String mTitle;
	
	@JsonProperty("question_id")
	private String mQuestionId;
	
	@JsonProperty("answers")
	private List<Answers> mAnswers;
	
	/**
	 * Jackson builds instances through this no-argument constructor and then fills the annotated
	 * fields.
	 */
	public AnswerGroup(){}
	
	protected AnswerGroup(Parcel in)
	{
		mId = in.readString();
		mType = in.readString();
		mTitle = in.readString();
		mQuestionId = in.readString();
		// createTypedArrayList reads the writeTypedList format, so a null answers list is restored
		// as null.
		mAnswers = in.createTypedArrayList(Answers.CREATOR);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mId);
		dest.writeString(mType);
		dest.writeString(mTitle);
		dest.writeString(mQuestionId);
		dest.writeTypedList(mAnswers);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Creator<AnswerGroup> CREATOR = new Creator<AnswerGroup>()
	{
		@Override
		public AnswerGroup createFromParcel(Parcel in)
		{
			return new AnswerGroup(in);
		}
		
		@Override
		public AnswerGroup[] newArray(int size)
		{
			return new AnswerGroup[size];
		}
	};
	
	public List<Answers> getAnswers()
	{
		return mAnswers;
	}
	
	public String getId()
	{
		return mId;
	}
	
	public String getQuestionId()
	{
		return mQuestionId;
	}
	
	public String getTitle()
	{
		return mTitle;
	}
	
	public String getType()
	{
		return mType;
	}
}
