/*
 * Output-only model that Jackson writes straight from its annotated fields, with the keys in the
 * order qid, question, answer_group.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({"qid", "question", "answer_group"})
public class AnswersInfo
{
	@JsonProperty("qid")
	private String mQid;

	@JsonProperty("question")
	private String mQuestion;
	
	@JsonProperty("answer_group")
	private List<Answer> mAnswers;

	public AnswersInfo(String qid, String question, List<Answer> answers)
	{
		mQid = qid;
		mQuestion = question;
		mAnswers = answers;
	}
}
