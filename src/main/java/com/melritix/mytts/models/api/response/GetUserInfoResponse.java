/*
 * Maps the user's profile JSON: id, card number, loyalty level, bonuses, contact details, push
 * status, poll availability, name and a staff flag. The name goes through a custom deserializer on
 * its setter, which trims it and strips line breaks. The staff flag arrives as a number and is
 * read as a boolean through isStaff.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserInfoResponse extends BaseBody {

    @JsonProperty("id")
    private String mId;

    @Getter
    @JsonProperty("card_num")
    private String mCardNum;

    @Getter
    @JsonProperty("level_loyalty_card")
    private String mLevelLoyaltyCard;

    @Getter
    @JsonProperty("bonuses")
    private String mBonuses;

    @Getter
    @JsonProperty("phone")
    private String mPhoneNumber;

    @Getter
    @JsonProperty("email")
    private String mEmail;

    /**
     * Defaults to 0 when "push_status" is missing.
     */
    @JsonProperty("push_status")
    @Getter
    private int mPushStatus;

    /**
     * Defaults to false when "poll_available" is missing.
     */
    @JsonProperty("poll_available")
    @Getter
    private boolean isPollAvailable;

    @Getter
    @JsonProperty("name")
    private String mName;

    /**
     * Checks {@link GetUserInfoResponse#mStaff} value as boolean.
     * if mStaff > 0 -> return true
     * else -> return false
     * @return boolean status identifying if user is staff.
     */
    public boolean isStaff() {
        return mStaff > 0;
    }

    /**
     * Example: a value of 1 or 2 makes isStaff true; 0, a negative value or a missing key makes it
     * false.
     */
    @JsonProperty("is_staff")
    private int mStaff;

    public String getId() {
        return mId;
    }

    /**
     * Jackson uses this setter with UserNameDeserializer for "name", so the stored name is already
     * cleaned.
     */
    @JsonDeserialize(using = UserNameDeserializer.class)
    public void setName(String name) {
        mName = name;
    }

    private static class UserNameDeserializer extends JsonDeserializer<String> {
        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctx)
                throws IOException {
            JsonNode n = jp.getCodec().readTree(jp);
            // Trim runs before the removal, so "  ab\ncd " becomes "ab\ncd" and then "abcd". Inner
            // line breaks vanish with no space left in their place.
            return n.asText().trim().replaceAll("[\\n\\r]", "");
        }
    }
}
