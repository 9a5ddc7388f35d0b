/*
 * A JSON output model whose properties are written in the order id, title, answer. The
 * two-argument constructor sets the title to an empty string rather than null.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({"id", "title", "answer"})
public class Answer
{
	@JsonProperty("id")
	private String mId;

	@JsonProperty("title")
	private String mTitle;
	
	@JsonProperty("answer")
	private List<Answers> mAnswer;

	public Answer(String id, String title, List<Answers> answer)
	{
		mId = id;
		mTitle = title;
		mAnswer = answer;
	}
	
	public Answer(String id, List<Answers> answer)
	{
		mId = id;
		mTitle = "";
		mAnswer = answer;
	}
	
	@JsonIgnore
	public List<Answers> getAnswersList()
	{
		return mAnswer;
	}

	@JsonIgnore
	public String getId()
	{
		return mId;
	}

	public String getTitle()
	{
		return mTitle;
	}
}
