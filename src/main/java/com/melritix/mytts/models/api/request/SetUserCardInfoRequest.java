/*
 * Gathers a user's name, contacts, birth date, sex, city and card choice into the JSON body that
 * sets card information.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetUserCardInfoRequest {
    @JsonProperty("name")
    private String mName;

    @JsonProperty("surname")
    private String mSurname;

    @JsonProperty("patronymic")
    private String mPatronymic;

    @JsonProperty("email")
    private String mEmail;

    /**
     * The birth date is a String passed through as given, so the caller decides its format;
     * nothing here converts it.
     */
    @JsonProperty("birth_date")
    private String mBirthDate;

    @JsonProperty("phone_others")
    private String mPhoneOthers;

    @JsonProperty("sex")
    private String mSex;

    /**
     * City is a primitive long, so it is always sent as a number and cannot be null; the other
     * fields may be null and are then written as JSON null.
     */
    @JsonProperty("city")
    private long mCity;

    @JsonProperty("need_card")
    private String mNeedCard;

    public SetUserCardInfoRequest(String name, String surname, String patronymic, String email,
                                  String birthDate, String phoneOthers, String sex, long city,
                                  String needCard) {
        mName = name;
        mSurname = surname;
        mPatronymic = patronymic;
        mEmail = email;
        mBirthDate = birthDate;
        mPhoneOthers = phoneOthers;
        mSex = sex;
        mCity = city;
        mNeedCard = needCard;
    }
}
