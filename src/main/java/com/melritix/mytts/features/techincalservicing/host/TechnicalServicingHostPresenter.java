/*
 * Holds the state of a multi-step booking flow and tells the view which screen to open next,
 * passing along everything gathered so far. There are two paths. Maintenance runs cart, master
 * chooser, time chooser, recording results; tire fitting runs work list, then work details or a
 * comment, storage chooser, time chooser, result. Each callback stores its arguments in fields and
 * then asks the view for the next screen, so later steps read values that earlier steps stored:
 * onTechnicalServicingMasterChosen depends on mCar and mMaintenanceNumber set by onCartNextClick.
 * The save methods must run before dispatchCreate, which picks the promotion start or the plain
 * cart from mStandardOperation and mContactsItems.
 */
package com.melritix.mytts.features.techincalservicing.host;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.GetVariantsForTireFittingResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TechnicalServicingHostPresenter {

    /**
     * Compared with mPromotionType in dispatchCreateFromPromotion; on a match, service centers are
     * matched by address instead of by brand.
     */
    private static final String POST_WARRANTY_SERVICES_TYPE = "158";

    private final TechnicalServicingHostView mView;
    /**
     * Set only by saveCarsAndChosenCarPosition and passed to the plain cart screen; stays 0 if
     * that method was never called.
     */
    private int mChosenCarPosition;
    /**
     * onCartNextClick indexes this list, so it must be filled first, either by
     * saveCarsAndChosenCarPosition or by saveScreenData(Car, String).
     */
    private List<Car> mCars;

    private GetTechnicalServicingTimeVariantsResponse mTechnicalServicingTimeVariantsResponse;
    private Car mCar;
    private TechnicalServicingTime mServicingTime;
    private Master mMaster;
    /**
     * Reused by the tire-fitting path: onStandardWorkConfirm clears it to empty, and
     * setCommentAndOpenStorageChooserScreen puts the free-text comment here; a non-null value is
     * also one condition for the promotion start.
     */
    private String mStandardOperation;
    private String mStandardWorks;
    /**
     * Starts empty so onServiceCenterChosen passes a non-null promotion type even if
     * savePromotionTypeAndContacts never ran.
     */
    private String mPromotionType = "";
    private String mUidStandardWork, mStandardWorksName;
    private int mChosenTireFittingPosition;
    private String mTireLocation;
    private String mStorageStatus;
    private String mStandardWorkRequestArg;
    private List<ContactsItem> mContactsItems;
    /**
     * When non-null, its uid replaces the car's own service center uid in the master and time
     * steps, and the results screen gets the overload that takes it.
     */
    private ContactsItem mChosenServiceCenter;
    private Maintenance mMaintenanceNumber;
    private MaintenanceType mMaintenanceType;
    private HashMap<String, WorkSpecificationsResponse> mStandardWorkList;
    private boolean mIsFromPromotions = false;
    /**
     * Starts as an empty response, but setCommentAndOpenStorageChooserScreen sets it to null, so
     * the tire result screen can receive null.
     */
    private WorkSpecificationsResponse mChosenStandardWork = new WorkSpecificationsResponse();

    public TechnicalServicingHostPresenter(TechnicalServicingHostView view) {
        mView = view;
    }

    /**
     * The promotion start needs a non-null standard operation and at least one contact; otherwise
     * the cart opens with the stored car list and position, which may still be null and 0.
     */
    public void dispatchCreate() {
        if(mStandardOperation != null && mContactsItems != null && !mContactsItems.isEmpty()){
            dispatchCreateFromPromotion();
        }else {
            mView.openTechnicalServicingCartScreen(mCars, mChosenCarPosition);
        }
    }

    /**
     * Makes carInfo current and appends it unless an equal car (per equals) is already present,
     * creating the list on first use so a later onCartNextClick can index it.
     */
    public void saveScreenData(Car carInfo, String standardOperations) {
        mCar = carInfo;
        mStandardOperation = standardOperations;
        if (mCars == null) {
            mCars = new ArrayList<>();
            mCars.add(carInfo);
        } else if (!mCars.contains(carInfo)) {
            mCars.add(carInfo);
        }
    }

    /**
     * Changes only the current car; mCars and mStandardOperation keep their values.
     */
    public void saveScreenData(Car carInfo) {
        mCar = carInfo;
    }

    public void setIsFromPromotions(boolean isFromPromotions) {
        mIsFromPromotions = isFromPromotions;
    }

    /**
     * Stores the cart choices, then replaces mCar with the car at chosenCarPosition (an index
     * outside mCars throws IndexOutOfBoundsException) and opens the master chooser for that car's
     * own service center.
     */
    public void onCartNextClick(Maintenance maintenanceNumber,
                                MaintenanceType maintenanceType,
                                String standardOperations,
                                String standardWorks,
                                GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                                HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                int chosenCarPosition) {
        mMaintenanceNumber = maintenanceNumber;
        mMaintenanceType = maintenanceType;
        mStandardOperation = standardOperations;
        mStandardWorks = standardWorks;
        mStandardWorkList = standardWorkList;
        mTechnicalServicingTimeVariantsResponse = technicalServicingTimeVariantsResponse;
        Car carInfo = mCar = mCars.get(chosenCarPosition);

        mView.openTechnicalServicingMasterChooserScreen(carInfo.getId(),
                carInfo.getServiceCenter().getUid(),
                maintenanceNumber,
                maintenanceType,
                standardOperations,
                standardWorks,
                technicalServicingTimeVariantsResponse);
    }

    /**
     * Same bookkeeping as the other overload, but the master chooser uses the given service
     * center; when contactsItem is null the fields are still stored and no screen is opened.
     */
    public void onCartNextClick(Maintenance maintenanceNumber,
                                MaintenanceType maintenanceType,
                                String standardOperations,
                                String standardWorks,
                                GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                                HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                int chosenCarPosition, ContactsItem contactsItem) {
        mMaintenanceNumber = maintenanceNumber;
        mMaintenanceType = maintenanceType;
        mStandardOperation = standardOperations;
        mStandardWorks = standardWorks;
        mStandardWorkList = standardWorkList;
        mTechnicalServicingTimeVariantsResponse = technicalServicingTimeVariantsResponse;
        mChosenServiceCenter = contactsItem;
        Car carInfo = mCar = mCars.get(chosenCarPosition);

        if(mChosenServiceCenter != null) {
            mView.openTechnicalServicingMasterChooserScreen(carInfo.getId(),
                    mChosenServiceCenter.getUid(),
                    maintenanceNumber,
                    maintenanceType,
                    standardOperations,
                    standardWorks,
                    technicalServicingTimeVariantsResponse);
        }
    }

    /**
     * Takes the promoted service center's uid when one was chosen, else the uid of mCar's own
     * center, so mCar must already be set by onCartNextClick or saveScreenData.
     */
    public void onTechnicalServicingMasterChosen(Master master
            , GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse) {
        mMaster = master;
        mTechnicalServicingTimeVariantsResponse = technicalServicingTimeVariantsResponse;

        if(mChosenServiceCenter != null) {
            mView.openTechnicalServicingTimeChooserScreen(
                    mCar.getId(),
                    mChosenServiceCenter.getUid(),
                    mMaintenanceNumber,
                    mMaintenanceType,
                    mStandardOperation,
                    mStandardWorks,
                    mTechnicalServicingTimeVariantsResponse,
                    master);
        }else {
            mView.openTechnicalServicingTimeChooserScreen(
                    mCar.getId(),
                    mCar.getServiceCenter().getUid(),
                    mMaintenanceNumber,
                    mMaintenanceType,
                    mStandardOperation,
                    mStandardWorks,
                    mTechnicalServicingTimeVariantsResponse,
                    master);
        }
    }

    /**
     * The chosen time is passed straight to the results screen without being stored; the overload
     * is chosen by whether a promoted service center exists.
     */
    public void onTechnicalServicingTimeChosen(TechnicalServicingTime technicalServicingTime) {
        if(mChosenServiceCenter != null) {
            mView.openTechnicalServicingRecordingResults(mCar
                    , mMaintenanceNumber, mMaintenanceType, technicalServicingTime,
                    mStandardOperation, mStandardWorks, mStandardWorkList, mMaster, mChosenServiceCenter
            );
        }else {
            mView.openTechnicalServicingRecordingResults(mCar
                    , mMaintenanceNumber, mMaintenanceType, technicalServicingTime,
                    mStandardOperation, mStandardWorks, mStandardWorkList, mMaster
            );
        }
    }

    /**
     * Only the chosen item is kept; the given list goes to the cart screen but does not replace
     * mContactsItems.
     */
    public void onServiceCenterChosen(List<ContactsItem> contactsItems, ContactsItem contactsItem) {
        mChosenServiceCenter = contactsItem;
        mView.openTechnicalServicingCartScreen(mCar, mStandardOperation,
                mIsFromPromotions, contactsItems, contactsItem, mPromotionType);
    }

    public void onTireFittingClick(Car carInfo) {
        mCar = carInfo;
        mView.openTireFittingWorkListScreen(carInfo);
    }

    /**
     * Keeps the work uid, name and tapped position, and opens the details screen for the current
     * mCar.
     */
    public void onTireFittingWorkClick(String uidStandardWork, String standardWorksName, int position) {
        mUidStandardWork = uidStandardWork;
        mStandardWorksName = standardWorksName;
        mChosenTireFittingPosition = position;
        mView.openTireWorkDetailsScreen(uidStandardWork, standardWorksName, mCar, position);
    }

    /**
     * Picking a standard work clears the free-text comment, so the time and result screens get an
     * empty standardOperation together with the request argument.
     */
    public void onStandardWorkConfirm(String standardWorkRequestArg, WorkSpecificationsResponse responseArg) {
        mStandardWorkRequestArg = standardWorkRequestArg;
        mChosenStandardWork = responseArg;
        mStandardOperation = "";
        mView.openTireStorageChooserScreen(mCar);
    }

    /**
     * The reverse of onStandardWorkConfirm: the comment replaces any chosen work, so the uid, name
     * and request argument become empty and the chosen work becomes null.
     */
    public void setCommentAndOpenStorageChooserScreen(String standardWorkComment) {
        mStandardOperation = standardWorkComment;
        mStandardWorksName = "";
        mUidStandardWork = "";
        mStandardWorkRequestArg = "";
        mChosenStandardWork = null;
        mView.openTireStorageChooserScreen(mCar);
    }

    /**
     * The time chooser gets a new, empty GetVariantsForTireFittingResponse on every call rather
     * than a stored one.
     */
    public void onTireFittingStorageChosen(String tireLocation, String storageStatus) {
        mTireLocation = tireLocation;
        mStorageStatus = storageStatus;
        mView.openTireFittingTimeChooserScreen(mCar, mStandardOperation,
                mStandardWorkRequestArg, new GetVariantsForTireFittingResponse(), tireLocation, storageStatus);
    }

    /**
     * Sends whichever of the comment or the standard work is set, plus the time just chosen; the
     * time is also kept in mServicingTime.
     */
    public void onTireFittingTimeChosen(TechnicalServicingTime technicalServicingTime) {
        mServicingTime = technicalServicingTime;
        mView.openTireFittingResultScreen(mCar, technicalServicingTime, mStandardOperation,
                mStandardWorkRequestArg, mChosenStandardWork);
    }

    /**
     * Under the special type, picks the first contact whose address equals the car's service
     * center address ignoring case; e.g. addresses [null, "A St"] against "a st" pick the second
     * item, and with no match the first contact is used. Under any other type, it picks the first
     * contact whose brand name equals the car's brand ignoring case. With no brand match there is
     * no fallback, so mChosenServiceCenter keeps its earlier value, possibly null.
     */
    private void dispatchCreateFromPromotion() {
        if (mPromotionType.equals(POST_WARRANTY_SERVICES_TYPE)) {
            for (int i = 0; i < mContactsItems.size(); i++) {
                if (mContactsItems.get(i).getAddress() != null && mContactsItems.get(i).getAddress()
                        .equalsIgnoreCase(mCar.getServiceCenter().getAddress())) {
                    mChosenServiceCenter = mContactsItems.get(i);
                    mView.openTechnicalServicingCartScreen(mCar, mStandardOperation,
                            mIsFromPromotions, mContactsItems, mChosenServiceCenter, mPromotionType);
                    return;
                }

            }
            // Index 0 is reachable because dispatchCreate only calls this method with a non-empty
            // list.
            mChosenServiceCenter = mContactsItems.get(0);
            mView.openTechnicalServicingCartScreen(mCar, mStandardOperation,
                            mIsFromPromotions, mContactsItems, mChosenServiceCenter, mPromotionType);
        } else {
            for (int i = 0; i < mContactsItems.size(); i++) {
                if (mContactsItems.get(i).getBrandName() != null && mContactsItems.get(i).getBrandName()
                        .equalsIgnoreCase(mCar.getBrand())) {
                    mChosenServiceCenter = mContactsItems.get(i);
                    break;
                }
            }
            mView.openTechnicalServicingCartScreen(mCar, mStandardOperation,
                            mIsFromPromotions, mContactsItems, mChosenServiceCenter, mPromotionType);
        }
    }

    /**
     * Keeps the caller's list reference, so saveScreenData(Car, String) later appends to that same
     * list.
     */
    public void saveCarsAndChosenCarPosition(List<Car> cars, int chosenCarPosition) {
        mCars = cars;
        mChosenCarPosition = chosenCarPosition;
    }

    /**
     * Must run before dispatchCreate: a non-empty contact list is what enables the promotion
     * start.
     */
    public void savePromotionTypeAndContacts(String promotionType, List<ContactsItem> contactsItems) {
        mPromotionType = promotionType;
        mContactsItems = contactsItems;
    }
}
