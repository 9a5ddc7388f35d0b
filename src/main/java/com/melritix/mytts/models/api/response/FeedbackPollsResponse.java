/*
 * Holds one poll's icon, description, name and date as plain strings, each with a getter and
 * setter.
 */
package com.melritix.mytts.models.api.response;

public class FeedbackPollsResponse extends BaseBody {

    private String mIconPolls;

    private String mPollsDescription;

    private String mPollsName;

    private String mDatePolls;


    public String getIconPolls() {
        return mIconPolls;
    }

    public String getPollsDescription() {
        return mPollsDescription;
    }

    public String getPollsName() {
        return mPollsName;
    }

    public String getDatePolls() {
        return mDatePolls;
    }

    public void setIconPolls(String mIconPolls) {
        this.mIconPolls = mIconPolls;
    }

    public void setPollsDescription(String mPollsDescription) {
        this.mPollsDescription = mPollsDescription;
    }

    public void setPollsName(String mPollsName) {
        this.mPollsName = mPollsName;
    }

    public void setDatePolls(String mDatePolls) {
        this.mDatePolls = mDatePolls;
    }


}
