package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body with the user's name and phone, serialized as "name" and "phone".
 */
public class GarantFeedbackRequest {

    /**
     * Имя пользователя.
     */
    @JsonProperty("name")
    private final String mUserName;

    /**
     * Телефон пользователя.
     */
    @JsonProperty("phone")
    private final String mUserPhone;

    /**
     * @param userName  Имя пользователя.
     * @param userPhone Телефон пользователя.
     */
    public GarantFeedbackRequest(String userName, String userPhone) {
        mUserName = userName;
        mUserPhone = userPhone;
    }
}
