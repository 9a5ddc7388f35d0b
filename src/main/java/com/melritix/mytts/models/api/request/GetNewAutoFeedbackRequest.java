/*
 * Gathers a car ID, the user's email and phone, and the chosen showroom's UID, city, address and
 * email into one object that Jackson serializes under snake_case keys.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetNewAutoFeedbackRequest {

    /**
     * ID запрашиваемого авто.
     */
    @JsonProperty("auto_id")
    private Integer mAutoId;

    /**
     * Email пользователя.
     */
    @JsonProperty("email")
    private String mEmail;

    /**
     * UID выбранного пользователем салона.
     */
    @JsonProperty("showroom_uid")
    private String mShowroomUid;

    /**
     * Наименование города выбранного салона.
     */
    @JsonProperty("showroom_city")
    private String mShowroomCity;

    /**
     * Адрес выбранного салона.
     */
    @JsonProperty("showroom_address")
    private String mShowroomAddress;

    /**
     * Email выбранного пользователем салона.
     */
    @JsonProperty("showroom_email")
    private String mShowroomEmail;

    /**
     * Телефон пользователя.
     */
    @JsonProperty("phone")
    private String mPhone;

    /**
     * Arguments are taken by position, and six of the seven are strings, so passing the showroom
     * city, address and email in another order still compiles but fills the wrong JSON keys. The
     * user email is stored under "email", not "showroom_email".
     */
    public GetNewAutoFeedbackRequest(Integer autoId, String userEmail, String showroomUid, String showroomCity,
                                     String showroomAddress, String showroomEmail, String phone) {
        mAutoId = autoId;
        mEmail = userEmail;
        mShowroomUid = showroomUid;
        mShowroomCity = showroomCity;
        mShowroomAddress = showroomAddress;
        mShowroomEmail = showroomEmail;
        mPhone = phone;
    }
}
