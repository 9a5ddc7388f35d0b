/*
 * Holds a user's bonus card state as Jackson parses it from JSON: the current bonus balance, its
 * end date, the card level and number, the user id, and a list of BonusBody entries for the bonus
 * history. Nothing changes after parsing, since only getters are exposed.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusUserInfo {

    @JsonProperty("bonus")
    private Double mBonusValue;

    @JsonProperty("endBonusDate")
    private String mEndBonusDate;

    /**
     * Starts as null and stays null when the JSON has no historyBonuses key, so callers of
     * getHistoryBonuses must handle null rather than an empty list.
     */
    @JsonProperty("historyBonuses")
    private List<BonusBody> mHistoryBonuses = null;

    @JsonProperty("levelCard")
    private Integer mLevelCard;

    @JsonProperty("numberCard")
    private String mNumberCard;

    @JsonProperty("user_id")
    private String mUserId;

    public Double getBonusValue() {
        return mBonusValue;
    }

    public String getEndBonusDate() {
        return mEndBonusDate;
    }

    public List<BonusBody> getHistoryBonuses() {
        return mHistoryBonuses;
    }

    public Integer getLevelCard() {
        return mLevelCard;
    }

    public String getNumberCard() {
        return mNumberCard;
    }

    public String getUserId() {
        return mUserId;
    }
}
