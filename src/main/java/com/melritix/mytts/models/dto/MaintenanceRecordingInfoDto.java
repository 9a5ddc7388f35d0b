/*
 * Converts a MaintenanceRecordingInfo into a flat Parcelable snapshot that Android parcels can
 * carry. The domain constructor copies the id, both dates, the master name, the car model, the
 * service-center brand and address, the price and the operations list. It never sets the car brand
 * image or the license plate, so callers fill those in with the two setters. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order, or every value after the
 * first mismatch is misread.
 */
package com.melritix.mytts.models.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.melritix.mytts.models.MaintenanceOperation;
import com.melritix.mytts.models.MaintenanceRecordingInfo;
import com.melritix.mytts.models.ServiceCenter;

import java.util.Date;
import java.util.List;

public class MaintenanceRecordingInfoDto implements Parcelable {

    private final String mId;

    private final Date mFromDate;

    private final Date mToDate;

    private final String mMaster;

    private final String mCarModel;

    private String mCarBrandImage;

    private String mLicensePlate;

    private final String mServiceCenterBrand;

    private final String mServiceCenterFullAddress;

    private final Float mTotalPrice;

    private final List<MaintenanceOperation> mMaintenanceOperations;

    /**
     * Reads nested objects without null checks, so the recording must have non-null car info and a
     * non-null service center, or this throws a NullPointerException.
     */
    public MaintenanceRecordingInfoDto(MaintenanceRecordingInfo recordingInfo) {
        mId = recordingInfo.getId();
        mFromDate = recordingInfo.getFromDate();
        mToDate = recordingInfo.getToDate();
        mMaster = recordingInfo.getMasterName();
        mCarModel = recordingInfo.getCarInfo().getModel();
        ServiceCenter serviceCenter = recordingInfo.getServiceCenter();
        mServiceCenterBrand = serviceCenter.getBrandName();
        mServiceCenterFullAddress = serviceCenter.getFullAddress();
        mTotalPrice = recordingInfo.getTotalPrice();
        mMaintenanceOperations = recordingInfo.getMaintenanceOperations();
    }

    protected MaintenanceRecordingInfoDto(Parcel in) {
        mId = in.readString();
        // Dates travel as epoch milliseconds and are rebuilt here. A date written as 0 comes back
        // as the epoch itself, not as null.
        mFromDate = new Date(in.readLong());
        mToDate = new Date(in.readLong());
        mMaster = in.readString();
        // The brand image is read before the car model, which differs from the field declaration
        // order. The order here has to match writeToParcel, not the declarations.
        mCarBrandImage = in.readString();
        mCarModel = in.readString();
        mLicensePlate = in.readString();
        mServiceCenterBrand = in.readString();
        mServiceCenterFullAddress = in.readString();
        // A presence byte comes first. 0 means the price was null and no float follows, and any
        // other value means a float follows. For example, a price of 1500.5 is stored as byte 1
        // and then float 1500.5.
        if (in.readByte() == 0) {
            mTotalPrice = null;
        } else {
            mTotalPrice = in.readFloat();
        }
        // Relies on MaintenanceOperation being Parcelable with a CREATOR. A list written as null
        // by writeTypedList comes back as null.
        mMaintenanceOperations = in.createTypedArrayList(MaintenanceOperation.CREATOR);
    }

    public static final Creator<MaintenanceRecordingInfoDto> CREATOR = new Creator<MaintenanceRecordingInfoDto>() {
        @Override
        public MaintenanceRecordingInfoDto createFromParcel(Parcel in) {
            return new MaintenanceRecordingInfoDto(in);
        }

        @Override
        public MaintenanceRecordingInfoDto[] newArray(int size) {
            return new MaintenanceRecordingInfoDto[size];
        }
    };

    public String getCarBrandImage() {
        return mCarBrandImage;
    }

    public String getCarModel() {
        return mCarModel;
    }

    public Date getFromDate() {
        return mFromDate;
    }

    public String getId() {
        return mId;
    }

    public String getLicensePlate() {
        return mLicensePlate;
    }

    public List<MaintenanceOperation> getMaintenanceOperations() {
        return mMaintenanceOperations;
    }

    public String getMaster() {
        return mMaster;
    }

    public String getServiceCenterBrand() {
        return mServiceCenterBrand;
    }

    public String getServiceCenterFullAddress() {
        return mServiceCenterFullAddress;
    }

    public Date getToDate() {
        return mToDate;
    }

    public Float getTotalPrice() {
        return mTotalPrice;
    }

    /**
     * Needed because the domain constructor leaves this field unset, so it stays null until a
     * caller sets it.
     */
    public void setCarBrandImage(String carBrandImage) {
        mCarBrandImage = carBrandImage;
    }

    /**
     * Like the brand image, the plate is not taken from the recording and must be supplied
     * separately.
     */
    public void setLicensePlate(String licensePlate) {
        mLicensePlate = licensePlate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        // Calls getTime on both dates, so both must be non-null whenever the object is parceled.
        parcel.writeLong(mFromDate.getTime());
        parcel.writeLong(mToDate.getTime());
        parcel.writeString(mMaster);
        parcel.writeString(mCarBrandImage);
        parcel.writeString(mCarModel);
        parcel.writeString(mLicensePlate);
        parcel.writeString(mServiceCenterBrand);
        parcel.writeString(mServiceCenterFullAddress);
        // Writes the presence byte that the Parcel constructor checks before it reads the float.
        if (mTotalPrice == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeFloat(mTotalPrice);
        }
        parcel.writeTypedList(mMaintenanceOperations);
    }
}
