/*
 * A user's personal profile: names, email, birth date, extra phones, sex, city and two flag
 * fields, read from JSON and carried between Android components as a Parcelable. It extends
 * BaseBody, but only the fields declared here go into the parcel. Nine fields are parceled as
 * strings and the City object through writeValue, in a fixed order the parcel constructor repeats.
 * Setters cover every field but the "sync" value, which can only come from JSON or a parcel.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.response.BaseBody;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalInformation extends BaseBody implements Parcelable {
    @JsonProperty("name")
    private String mName;
    @JsonProperty("surname")
    private String mSurname;
    @JsonProperty("patronymic")
    private String mPatronymic;
    @JsonProperty("email")
    private String mEmail;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @JsonProperty("birth_date")
    private String mBirthDate;
    @JsonProperty("phone_others")
    private String mPhoneOthers;
    @JsonProperty("sex")
    private String mSex;
    @JsonProperty("city")
    private City mCity;
    /**
     * Kept as a string, as delivered in the JSON, rather than as a boolean.
     */
    @JsonProperty("need_card")
    private String mNeedCard;
    /**
     * Parceled and read from JSON, but no getter or setter reads or changes it.
     */
    @JsonProperty("sync")
    private String mSync;

    public PersonalInformation() {

    }

    /**
     * Reads the same ten values in the same order writeToParcel writes them; mCity sits eighth,
     * between sex and need card.
     */
    protected PersonalInformation(Parcel in) {
        mName = in.readString();
        mSurname = in.readString();
        mPatronymic = in.readString();
        mEmail = in.readString();
        mBirthDate = in.readString();
        mPhoneOthers = in.readString();
        mSex = in.readString();
        // readValue reads the type tag writeValue stored, so a null city reads back as null; the
        // City class loader is needed to rebuild a City instance.
        mCity = (City) in.readValue(City.class.getClassLoader());
        mNeedCard = in.readString();
        mSync = in.readString();
    }

    public static final Creator<PersonalInformation> CREATOR = new Creator<PersonalInformation>() {
        @Override
        public PersonalInformation createFromParcel(Parcel in) {
            return new PersonalInformation(in);
        }

        @Override
        public PersonalInformation[] newArray(int size) {
            return new PersonalInformation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeString(mPatronymic);
        dest.writeString(mEmail);
        dest.writeString(mBirthDate);
        dest.writeString(mPhoneOthers);
        dest.writeString(mSex);
        // writeValue stores a type tag before the value, so City must be a type writeValue
        // supports, such as a Parcelable or Serializable.
        dest.writeValue(mCity);
        dest.writeString(mNeedCard);
        dest.writeString(mSync);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public City getCity() {
        return mCity;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getName() {
        return mName;
    }

    public String getNeedCard() {
        return mNeedCard;
    }

    public String getPatronymic() {
        return mPatronymic;
    }

    public String getPhoneOthers() {
        return mPhoneOthers;
    }

    public String getSex() {
        return mSex;
    }

    public String getSurname() {
        return mSurname;
    }

    public void setBirthDate(String birthDate) {
        mBirthDate = birthDate;
    }

    public void setCity(City city) {
        mCity = city;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNeedCard(String needCard) {
        mNeedCard = needCard;
    }

    public void setPatronymic(String patronymic) {
        mPatronymic = patronymic;
    }

    public void setPhoneOthers(String phoneOthers) {
        mPhoneOthers = phoneOthers;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public void setSurname(String surname) {
        mSurname = surname;
    }
}
