/*
 * Holds one user's in-progress service booking: the chosen car, service center, master,
 * maintenance type, time and comment; the selected maintenance, tire work and standard works; and
 * the option lists currently offered for selection. Because it is Parcelable, an Android component
 * can pass it to another, and the Parcel constructor rebuilds it by reading fields in the same
 * order that writeToParcel writes them. The maintenance and tire setters clear one another, so a
 * non-null choice of one kind drops the other kinds. The standard-works list supports add and
 * remove either by the element's equals or by its standard-work uid, and it refuses duplicates.
 */
package com.melritix.mytts.models.techservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksNewResponse;

import java.util.ArrayList;
import java.util.List;

public class UserTechServiceCart implements Parcelable {

    /**
     * Required by the Parcelable contract: Android uses it to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Creator<UserTechServiceCart> CREATOR = new Creator<UserTechServiceCart>() {
        @Override
        public UserTechServiceCart createFromParcel(Parcel in) {
            return new UserTechServiceCart(in);
        }

        @Override
        public UserTechServiceCart[] newArray(int size) {
            return new UserTechServiceCart[size];
        }
    };

    private Car mChosenUserCar;

    /**
     * Starts as an empty string rather than null, so the comment check in isAllTechOptionsSelected
     * passes until a null is set or read back from a parcel.
     */
    private String mUserComment = "";
    private ChosenServiceCenter mChosenServiceCenter;

    private MaintenanceType mChosenMaintenanceType;
    private GetStandardWorksResponse mChosenStandardWork;
    /**
     * The multi-select list of standard works. It can still become null through
     * setChosenStandardWorks or when a null list is read from a parcel, so the add and remove
     * methods recreate it first.
     */
    private List<GetStandardWorksResponse> mChosenStandardWorks = new ArrayList<>();

    private Maintenance mChosenMaintenance;
    private TireFitting mChosenTireFittingWork;
    private TireTransfer mChosenTireTransferWork;
    private String mTireLocation;
    private String mTireInStorage = "false";
    private Master mChosenMaster;
    private boolean isPostWarrantyService = false;

    /**
     * The fields from here to mCurrentTireFittingList hold the options currently offered, not the
     * user's selections, and clearAllSelectedItems leaves them untouched.
     */
    private List<Maintenance> mCurrentMaintenanceList;
    private Maintenance mCurrentRecommendedMaintenance;
    private List<GetStandardWorksResponse> mCurrentStandardWorkList;
    private List<TireTransfer> mCurrentTireTransferList;
    private List<TireFitting> mCurrentTireFittingList;
    private TechnicalServicingTime mTechServiceTime;

    private String mStandardWorksForRequest;
    /**
     * A nullable Integer, so the parcel code writes a presence byte before the value.
     */
    private Integer mServiceType = 0;


    public UserTechServiceCart() {
    }

    /**
     * Reads must follow exactly the order in writeToParcel; a field added, removed or moved in one
     * method must be changed at the same position in the other, or every later field reads the
     * wrong bytes.
     */
    protected UserTechServiceCart(Parcel in) {
        // A presence byte of 0 marks a null service type; otherwise the int follows.
        if (in.readByte() == 0) {
            mServiceType = null;
        } else {
            mServiceType = in.readInt();
        }
        mChosenUserCar = in.readParcelable(Car.class.getClassLoader());
        mUserComment = in.readString();
        mChosenServiceCenter = in.readParcelable(ChosenServiceCenter.class.getClassLoader());
        mChosenStandardWork = in.readParcelable(GetStandardWorksResponse.class.getClassLoader());
        mChosenStandardWorks = in.createTypedArrayList(GetStandardWorksResponse.CREATOR);
        mChosenMaintenance = in.readParcelable(Maintenance.class.getClassLoader());
        mChosenMaintenanceType = in.readParcelable(MaintenanceType.class.getClassLoader());
        mChosenTireFittingWork = in.readParcelable(TireFitting.class.getClassLoader());
        mChosenTireTransferWork = in.readParcelable(TireTransfer.class.getClassLoader());
        mTireLocation = in.readString();
        mTireInStorage = in.readString();
        mChosenMaster = in.readParcelable(Master.class.getClassLoader());
        isPostWarrantyService = in.readByte() != 0;
        mCurrentMaintenanceList = in.createTypedArrayList(Maintenance.CREATOR);
        mCurrentRecommendedMaintenance = in.readParcelable(Maintenance.class.getClassLoader());
        mCurrentStandardWorkList = in.createTypedArrayList(GetStandardWorksResponse.CREATOR);
        mCurrentTireTransferList = in.createTypedArrayList(TireTransfer.CREATOR);
        mCurrentTireFittingList = in.createTypedArrayList(TireFitting.CREATOR);
        mTechServiceTime = in.readParcelable(TechnicalServicingTime.class.getClassLoader());
        mStandardWorksForRequest = in.readString();
    }

    /**
     * Wraps the plain ServiceCenter in a ChosenServiceCenter, while the overload that takes a
     * ChosenServiceCenter stores its argument as given.
     */
    public void setChosenServiceCenter(ServiceCenter chosenServiceCenter) {
        this.mChosenServiceCenter = new ChosenServiceCenter(chosenServiceCenter);
    }

    /**
     * A null response leaves both current tire lists as they were instead of clearing them.
     */
    public void setTireOptions(GetTireFittingWorksNewResponse tireOptions) {
        if (tireOptions != null) {
            mCurrentTireTransferList = tireOptions.getTireTransferList();
            mCurrentTireFittingList = tireOptions.getTireFittingList();
        }
    }

    /**
     * Duplicate detection relies on GetStandardWorksResponse.equals. Returns true only when the
     * work was actually added.
     */
    public boolean addSelectedStandardWork(GetStandardWorksResponse chosenStandardWork) {
        if (mChosenStandardWorks == null) {
            mChosenStandardWorks = new ArrayList<>();
        }

        boolean containsElem = mChosenStandardWorks.contains(chosenStandardWork);
        if (!containsElem) {
            mChosenStandardWorks.add(chosenStandardWork);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null list is replaced with an empty one and reported as "nothing removed".
     */
    public boolean removeSelectedStandardWork(GetStandardWorksResponse chosenStandardWork) {
        if (mChosenStandardWorks == null) {
            mChosenStandardWorks = new ArrayList<>();
            return false;
        }

        boolean containsElem = mChosenStandardWorks.contains(chosenStandardWork);
        if (containsElem) {
            mChosenStandardWorks.remove(chosenStandardWork);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares by uid instead of equals, so a different object with an existing uid counts as a
     * duplicate: if the list holds a work with uid "A", adding another object with uid "A" returns
     * false and leaves the list unchanged.
     */
    public boolean addSelectedStandardWorkByUid(GetStandardWorksResponse chosenStandardWork) {
        if (mChosenStandardWorks == null) {
            mChosenStandardWorks = new ArrayList<>();
        }

        boolean containsElem = containsUid(mChosenStandardWorks, chosenStandardWork.getUidStandardWork());
        if (!containsElem) {
            mChosenStandardWorks.add(chosenStandardWork);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks for the uid first, then removeByUid deletes the first entry with that uid, so the
     * result is true only when something was removed.
     */
    public boolean removeSelectedStandardWorkByUid(GetStandardWorksResponse chosenStandardWork) {
        if (mChosenStandardWorks == null) {
            mChosenStandardWorks = new ArrayList<>();
            return false;
        }

        boolean containsElem = containsUid(mChosenStandardWorks, chosenStandardWork.getUidStandardWork());
        if (containsElem) {
            return removeByUid(mChosenStandardWorks, chosenStandardWork.getUidStandardWork());
        } else {
            return false;
        }
    }

    /**
     * Linear scan that returns true at the first element whose uid equals workUid. An empty list
     * returns false.
     */
    public boolean containsUid(List<GetStandardWorksResponse> chosenWorks, String workUid) {
        for (int i  = 0; i < chosenWorks.size(); i ++) {
            if (chosenWorks.get(i).getUidStandardWork().equals(workUid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes only the first matching entry and returns at once, so the loop never continues over
     * indexes shifted by the removal. If removal throws, the scan continues and may end with
     * false.
     */
    public boolean removeByUid(List<GetStandardWorksResponse> chosenWorks, String workUid) {
        for (int i  = 0; i < chosenWorks.size(); i ++) {
            if (chosenWorks.get(i).getUidStandardWork().equals(workUid)) {
                try{
                    chosenWorks.remove(i);
                    return true;
                } catch (IndexOutOfBoundsException ex){
                    ex.printStackTrace();
                }

            }
        }

        return false;
    }

    /**
     * Replaces the list rather than clearing it in place, so a list passed earlier to
     * setChosenStandardWorks is not emptied.
     */
    public void clearSelectedStandardWorksPositions() {
        mChosenStandardWorks = new ArrayList<>();
    }

    /**
     * Resets only the selectable items. The car, service center, master, maintenance type,
     * comment, time and offered lists are kept.
     */
    public void clearAllSelectedItems() {
        mChosenStandardWorks = new ArrayList<>();
        mChosenTireTransferWork = null;
        mChosenTireFittingWork = null;
        mChosenMaintenance = null;
    }

    /**
     * True if any selection exists: a non-empty standard-works list, a maintenance, or either tire
     * work. With an empty list, no maintenance and only a tire transfer chosen, the last line
     * gives !(true && false), which is true.
     */
    public boolean isTechServiceCartContainsOptions() {
        if (mChosenStandardWorks != null && !mChosenStandardWorks.isEmpty()) {
            return true;
        }
        if (mChosenMaintenance != null){
            return true;
        }

        return !(mChosenTireFittingWork == null && mChosenTireTransferWork == null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Nullable mServiceType gets a 1/0
     * presence byte, and the boolean is stored as a byte because Parcel has no direct boolean
     * write used here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mServiceType == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mServiceType);
        }
        dest.writeParcelable(mChosenUserCar, flags);
        dest.writeString(mUserComment);
        dest.writeParcelable(mChosenServiceCenter, flags);
        dest.writeParcelable(mChosenStandardWork, flags);
        dest.writeTypedList(mChosenStandardWorks);
        dest.writeParcelable(mChosenMaintenance, flags);
        dest.writeParcelable(mChosenMaintenanceType, flags);
        dest.writeParcelable(mChosenTireFittingWork, flags);
        dest.writeParcelable(mChosenTireTransferWork, flags);
        dest.writeString(mTireLocation);
        dest.writeString(mTireInStorage);
        dest.writeParcelable(mChosenMaster, flags);
        dest.writeByte((byte) (isPostWarrantyService ? 1 : 0));
        dest.writeTypedList(mCurrentMaintenanceList);
        dest.writeParcelable(mCurrentRecommendedMaintenance, flags);
        dest.writeTypedList(mCurrentStandardWorkList);
        dest.writeTypedList(mCurrentTireTransferList);
        dest.writeTypedList(mCurrentTireFittingList);
        dest.writeParcelable(mTechServiceTime, flags);
        dest.writeString(mStandardWorksForRequest);
    }

    public Maintenance getChosenMaintenance() {
        return mChosenMaintenance;
    }

    public MaintenanceType getChosenMaintenanceType() {
        return mChosenMaintenanceType;
    }

    public Master getChosenMaster() {
        return mChosenMaster;
    }

    public ChosenServiceCenter getChosenServiceCenter() {
        return mChosenServiceCenter;
    }

    public GetStandardWorksResponse getChosenStandardWork() {
        return mChosenStandardWork;
    }

    public List<GetStandardWorksResponse> getChosenStandardWorks() {
        return mChosenStandardWorks;
    }

    public TireFitting getChosenTireFittingWork() {
        return mChosenTireFittingWork;
    }

    public TireTransfer getChosenTireTransferWork() {
        return mChosenTireTransferWork;
    }

    public Car getChosenUserCar() {
        return mChosenUserCar;
    }

    public List<Maintenance> getCurrentMaintenanceList() {
        return mCurrentMaintenanceList;
    }

    public Maintenance getCurrentRecommendedMaintenance() {
        return mCurrentRecommendedMaintenance;
    }

    public List<GetStandardWorksResponse> getCurrentStandardWorkList() {
        return mCurrentStandardWorkList;
    }

    public Integer getServiceType() {
        return mServiceType;
    }

    public String getStandardWorksForRequest() {
        return mStandardWorksForRequest;
    }

    public TechnicalServicingTime getTechServiceTime() {
        return mTechServiceTime;
    }

    public String getTireInStorage() {
        return mTireInStorage;
    }

    public String getTireLocation() {
        return mTireLocation;
    }

    public String getUserComment() {
        return mUserComment;
    }

    /**
     * Checks the single mChosenStandardWork, not the mChosenStandardWorks list, and does not
     * consider tire works, so a cart holding only tire work or only listed standard works reports
     * false.
     */
    public boolean isAllTechOptionsSelected() {
        return mChosenUserCar != null && mUserComment != null && mChosenMaintenance != null && mChosenStandardWork != null && mChosenServiceCenter != null;
    }

    public boolean isPostWarrantyService() {
        return isPostWarrantyService;
    }

    /**
     * Always clears both tire choices, even when chosenMaintenance is null, so passing null
     * empties maintenance and tire work together.
     */
    public void setChosenMaintenance(Maintenance chosenMaintenance) {
        mChosenTireFittingWork = null;
        mChosenTireTransferWork = null;
        this.mChosenMaintenance = chosenMaintenance;
    }

    public void setChosenMaintenanceType(MaintenanceType chosenMaintenanceType) {
        this.mChosenMaintenanceType = chosenMaintenanceType;
    }

    public void setChosenMaster(Master chosenMaster) {
        this.mChosenMaster = chosenMaster;
    }

    public void setChosenServiceCenter(ChosenServiceCenter chosenServiceCenter) {
        this.mChosenServiceCenter = chosenServiceCenter;
    }

    /**
     * Stores the caller's list reference, so later add and remove calls change that same list
     * object.
     */
    public void setChosenStandardWorks(List<GetStandardWorksResponse> chosenStandardWorks) {
        this.mChosenStandardWorks = chosenStandardWorks;
    }

    /**
     * Always clears the tire transfer, but clears maintenance only for a non-null fitting; passing
     * null drops both tire choices and keeps any maintenance.
     */
    public void setChosenTireFittingWork(TireFitting chosenTireFittingWork) {
        this.mChosenTireFittingWork = chosenTireFittingWork;
        this.mChosenTireTransferWork = null;
        if (chosenTireFittingWork != null) {
            this.mChosenMaintenance = null;
        }
    }

    /**
     * Mirrors setChosenTireFittingWork: clears the fitting, and clears maintenance only when the
     * new transfer is non-null.
     */
    public void setChosenTireTransferWork(TireTransfer chosenTireTransferWork) {
        this.mChosenTireTransferWork = chosenTireTransferWork;
        this.mChosenTireFittingWork = null;
        if (chosenTireTransferWork != null) {
            this.mChosenMaintenance = null;
        }
    }

    public void setChosenUserCar(Car chosenUserCar) {
        this.mChosenUserCar = chosenUserCar;
    }

    public void setCurrentMaintenanceList(List<Maintenance> currentMaintenanceList) {
        this.mCurrentMaintenanceList = currentMaintenanceList;
    }

    public void setCurrentRecommendedMaintenance(Maintenance currentRecommendedMaintenance) {
        this.mCurrentRecommendedMaintenance = currentRecommendedMaintenance;
    }

    public void setCurrentStandardWorkList(List<GetStandardWorksResponse> currentStandardWorkList) {
        this.mCurrentStandardWorkList = currentStandardWorkList;
    }

    public void setPostWarrantyService(boolean postWarrantyService) {
        isPostWarrantyService = postWarrantyService;
    }

    public void setServiceType(Integer serviceType) {
        this.mServiceType = serviceType;
    }

    public void setStandardWorksForRequest(String standardWorksForRequest) {
        this.mStandardWorksForRequest = standardWorksForRequest;
    }

    public void setTechServiceTime(TechnicalServicingTime techServiceTime) {
        this.mTechServiceTime = techServiceTime;
    }

    public void setTireInStorage(String tireInStorage) {
        this.mTireInStorage = tireInStorage;
    }

    public void setTireLocation(String tireLocation) {
        this.mTireLocation = tireLocation;
    }

    public void setUserComment(String userComment) {
        this.mUserComment = userComment;
    }
}
