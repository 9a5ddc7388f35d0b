/*
 * Reads the bonus card details from "infoCard". With no ignoreUnknown, extra keys follow the
 * mapper's settings.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.BonusUserInfo;

import lombok.Getter;

public class GetUserBonusInfoResponse extends BaseBody {

    @Getter
    @JsonProperty("infoCard")
    private BonusUserInfo mBonusUserInfo;
}
