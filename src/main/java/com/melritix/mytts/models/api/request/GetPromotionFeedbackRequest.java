/*
 * Request body for feedback about a promotion: eight strings copied from the constructor and sent
 * under their JsonProperty keys.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetPromotionFeedbackRequest {

    /**
     * UID акции
     */
    @JsonProperty("uid")
    private String mUid;
    /**
     * Город
     */
    @JsonProperty("city")
    private String mCityName;
    /**
     * Адрес
     */
    @JsonProperty("address")
    private String mAddress;
    /**
     * E-mail
     */
    @JsonProperty("email")
    private String mEmail;
    /**
     * Тема сообщения
     */
    @JsonProperty("theme")
    private String mTheme;
    /**
     * Название акции
     */
    @JsonProperty("action_name")
    private String mActionName;
    /**
     * Сообщение
     */
    @JsonProperty("comment")
    private String mComment;
    /**
     * Контактный телефон
     */
    @JsonProperty("phone")
    private String mPhone;

    /**
     * Each argument is stored unchanged. With no JsonInclude rule, a null argument still produces
     * its key with a null value.
     */
    public GetPromotionFeedbackRequest(String uid, String cityName, String address, String email, String theme, String actionName, String comment, String phone) {
        mUid = uid;
        mCityName = cityName;
        mAddress = address;
        mEmail = email;
        mTheme = theme;
        mActionName = actionName;
        mComment = comment;
        mPhone = phone;
    }
}
