/*
 * Carries a customer's order details for a card-payment request: the vehicle id, operation and
 * device types, name parts, phone, email and comment. Jackson maps each field to a snake_case key
 * through @JsonProperty on the fields and on the accessor pairs. The Parcelable side lets the
 * object travel between Android components in a Parcel. writeToParcel and the protected Parcel
 * constructor must stay in step, handling the same fields in the same order, and CREATOR is the
 * entry point Android uses to rebuild instances.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserOrderInformationBankCardRequest implements Parcelable {


    /**
     * Boxed Integer so a missing vehicle id can stay null, which is why the parcel code needs a
     * presence byte for it.
     */
    @JsonProperty("auto_id")
    private Integer mAutoId;

    @JsonProperty("operation_type")
    private String mOperationType;

    @JsonProperty("device_type")
    private String mDeviceType;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("last_name")
    private String mLastName;

    @JsonProperty("second_name")
    private String mSecondName;

    @JsonProperty("phone")
    private String mPhone;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("comment")
    private String mComment;

    /**
     * Takes the values in the order the fields are declared; any argument may be null, since no
     * check is made.
     */
    public UserOrderInformationBankCardRequest(Integer autoId, String operationType, String deviceType, String name,
                                               String lastName, String secondName, String phone, String email, String comment) {
        mAutoId = autoId;
        mOperationType = operationType;
        mDeviceType = deviceType;
        mName = name;
        mLastName = lastName;
        mSecondName = secondName;
        mPhone = phone;
        mEmail = email;
        mComment = comment;
    }

    @JsonProperty("auto_id")
    public Integer getmAutoId() {
        return mAutoId;
    }

    @JsonProperty("auto_id")
    public void setAutoId(Integer mAutoId) {
        this.mAutoId = mAutoId;
    }

    @JsonProperty("operation_type")
    public String getOperationType() {
        return mOperationType;
    }

    @JsonProperty("operation_type")
    public void setOperationType(String mOperationType) {
        this.mOperationType = mOperationType;
    }

    @JsonProperty("device_type")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JsonProperty("device_type")
    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    @JsonProperty("name")
    public String getName() {
        return mName;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.mName = name;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return mLastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    @JsonProperty("second_name")
    public String getSecondName() {
        return mSecondName;
    }

    @JsonProperty("second_name")
    public void setSecondName(String secondName) {
        this.mSecondName = secondName;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return mPhone;
    }

    @JsonProperty("phone")
    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    @JsonProperty("email")
    public String getEmail() {
        return mEmail;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.mEmail = email;
    }

    @JsonProperty("comment")
    public String getComment() {
        return mComment;
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.mComment = comment;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances.
     * createFromParcel hands off to the protected Parcel constructor, and newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<UserOrderInformationBankCardRequest> CREATOR = new Creator<UserOrderInformationBankCardRequest>() {
        @Override
        public UserOrderInformationBankCardRequest createFromParcel(Parcel in) {
            return new UserOrderInformationBankCardRequest(in);
        }

        @Override
        public UserOrderInformationBankCardRequest[] newArray(int size) {
            return new UserOrderInformationBankCardRequest[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte precedes the auto id, matching the parcel constructor
        if (mAutoId == null) {
            // A null id writes only the zero byte, with no int after it, so the reader must not
            // read an int in that case.
            dest.writeByte((byte) 0);
        } else {
            // Example: an id of 42 is written as byte 1 followed by int 42. Unboxing in writeInt
            // cannot meet null here, because the null case is taken above.
            dest.writeByte((byte) 1);
            dest.writeInt(mAutoId);
        }
        // The eight strings follow in declaration order; readString in the constructor must read
        // them in exactly this order, or values land in the wrong fields.
        dest.writeString(mOperationType);
        dest.writeString(mDeviceType);
        dest.writeString(mName);
        dest.writeString(mLastName);
        dest.writeString(mSecondName);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mComment);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them, so a new field must be added at the
     * same position in both methods.
     */
    protected UserOrderInformationBankCardRequest(Parcel in) {
        // A zero byte means the writer had a null id and wrote no int, so reading an int here
        // would shift every string that follows.
        if (in.readByte() == 0) {
            mAutoId = null;
        } else {
            mAutoId = in.readInt();
        }

        mOperationType = in.readString();
        mDeviceType = in.readString();
        mName = in.readString();
        mLastName = in.readString();
        mSecondName = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mComment = in.readString();
    }
}
