/*
 * Carries one group's answers for sending: Jackson writes gid first and answers second, as fixed
 * by the property order. The id comes in through the constructor and the answer list through
 * setQuestionsInfo.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({ "gid", "answers" })
public class ResultPolls {

    @JsonProperty("gid")
    private String mGid;
    @JsonProperty("answers")
    private List<AnswersInfo> mAnswersInfo;

    public ResultPolls() {
    }

    public ResultPolls(String gid) {
        mGid = gid;
    }

    public void setQuestionsInfo(List<AnswersInfo> answersInfo) {
        mAnswersInfo = answersInfo;
    }

}
