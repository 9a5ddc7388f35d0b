/*
 * Drives a car-servicing cart screen that collects a chosen car, a maintenance record, standard
 * works and free-text operations, then passes them to a time-selection screen. Callers store state
 * through the save and add methods, and dispatchCreate replays whatever is stored onto the view.
 * The maintenance price and the price of priced works add up to a total, while unpriced items only
 * toggle a "without price" marker. onNextClick and onRepeatClicked both turn the selection into
 * strings and open the next screen with them.
 */
package com.melritix.mytts.features.techincalservicing.cart;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TechnicalServicingCartPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Compared with the promotion type given to setFromPromotion; on a match, the chooser screen
     * also gets the promotion type and brand matching of service centres is skipped.
     */
    private static final String POST_WARRANTY_SERVICES_TYPE = "158";
    private final ErrorView mErrorView;
    private final TechnicalServicingCartView mView;
    private List<Car> mCarList;
    /**
     * Index into mCarList, read by the click handlers; it must stay within the list's bounds.
     */
    private int mChosenCarPosition;
    private Maintenance mMaintenanceNumber;
    private MaintenanceType mMaintenanceType;
    private List<GetStandardWorksResponse> mList;
    private String mStandardWork;
    private String mStandardWorkAndOperations;
    private String mPromotionType = "";
    private boolean mFromPromotion = false;
    /**
     * Priced works picked on the works screen, serialised to JSON in getBuildedStandardWork.
     */
    private HashMap<String, WorkSpecificationsResponse> mStandardWorkList;
    /**
     * Unpriced works; only the values are used, joined into text by
     * getBuildedStandardWorksWithoutPrice.
     */
    private HashMap<String, String> mStandardWorkWithoutPriceList;
    /**
     * Whole-number prices where zero means "no price" and hides the matching field.
     */
    private int mStandardWorksPrice = 0;
    private int mMaintenancePrice = 0;
    private Car mCarInfo;
    private List<ContactsItem> mContactsItems;
    private ContactsItem mSelectedServiceCenter;
    private String mMaintenanceWithoutPrice;
    private String mOtherStandardOperations;
    private String mStandardWorkWithoutPrice;

    /**
     * Set when the next screen is opened.
     */
    private boolean isBack = false;
    private boolean isPostWarrantyServicesType = false;

    public TechnicalServicingCartPresenter(TechnicalServicingCartView view, ErrorView errorView) {
        mView = view;
        mErrorView = errorView;
    }

    /**
     * Order matters: the car list is shown first with its saved position, then a single saved car
     * is merged in and the position reset to 0, so a lone car always ends up selected.
     */
    public void dispatchCreate() {
        if (mMaintenanceNumber != null) {
            showMaintenanceRecordingInfo();
        }

        if (mOtherStandardOperations != null || mStandardWorkWithoutPriceList != null || mStandardWorkList != null) {
            showStandardWorkAndOperations();
        }

        if (mCarList != null && !mCarList.isEmpty()) {
            checkCarForMaintenanceRecording(mChosenCarPosition);
            mView.showCarsSpinner(mCarList, mChosenCarPosition);
        }

        if (mCarInfo != null) {
            // A lone car becomes a one-element list so the position-based methods can index it;
            // contains relies on Car's equals to avoid adding it twice.
            if (mCarList == null) {
                mCarList = new ArrayList<>();
                mCarList.add(mCarInfo);
            } else {
                if (!mCarList.contains(mCarInfo)) {
                    mCarList.add(mCarInfo);
                }
            }
            mChosenCarPosition = 0;
            mView.showCarsSpinner(mCarList);
        }

        // The service centre chooser exists only for promotions, and its preselection uses car
        // position 0.
        if (!mFromPromotion) {
            mView.hideServiceCentersChooser();
        } else {
            mView.showServiceCentersChooser();
            showChosenServiceCenter(0);
        }
    }

    /**
     * Stores the position, then offers maintenance recording only when the car's service centre is
     * not isGarant, isCarIn1cDatabase is true and the cart did not come from a promotion. An empty
     * list or a bad position throws.
     */
    public void checkCarForMaintenanceRecording(int chosenCarPosition) {
        mChosenCarPosition = chosenCarPosition;

        if (!mCarList.get(chosenCarPosition).getServiceCenter().isGarant() && mCarList.get(chosenCarPosition).isCarIn1cDatabase() && !mFromPromotion) {
            mView.showMaintenanceRecording();
        } else {
            mView.hideMaintenanceRecording();
        }
    }

    /**
     * promotionType must be non-null because equals is called on it; the post-warranty flag is
     * only ever set to true here and is never cleared.
     */
    public void setFromPromotion(boolean fromPromotion, String promotionType) {
        mFromPromotion = fromPromotion;
        mPromotionType = promotionType;

        if (promotionType.equals(POST_WARRANTY_SERVICES_TYPE)) {
            isPostWarrantyServicesType = true;
        }
    }

    public void onMaintenanceRecordClick(int position) {
        mView.openMaintenanceRecordingScreen(mCarList.get(position));
    }

    public void onServiceCenterChooserClick() {
        if (isPostWarrantyServicesType) {
            mView.openServiceCentersChooserScreen(mContactsItems, mCarInfo, mPromotionType);
        } else {
            mView.openServiceCentersChooserScreen(mContactsItems, mCarInfo);
        }
    }

    /**
     * Picks the overload by what is stored: nothing gives the bare screen, free text alone adds
     * that text, and any map passes all three values, even if some of them are null.
     */
    public void onStandardWorksClick(int position) {
        if (mStandardWorkList == null && mStandardWorkWithoutPriceList == null && mOtherStandardOperations == null) {
            mView.openStandardWorksScreen(mCarList.get(position));
        } else if (mStandardWorkList == null && mStandardWorkWithoutPriceList == null) {
            mView.openStandardWorksScreen(mCarList.get(position), mOtherStandardOperations);
        } else {
            mView.openStandardWorksScreen(mCarList.get(position), mStandardWorkList, mStandardWorkWithoutPriceList, mOtherStandardOperations);
        }
    }

    public void onTireFittingClick() {
        mView.onTireFittingClick(mCarList.get(mChosenCarPosition));
    }

    /**
     * The total price is rounded to a whole number through float, so 1499.5 becomes 1500; a null
     * type or a null price gives 0, which counts as unpriced.
     */
    public void addMaintenanceRecordingInfo(Maintenance maintenanceNumber, MaintenanceType maintenanceType) {
        mMaintenanceNumber = maintenanceNumber;
        mMaintenanceType = maintenanceType;

        if (maintenanceType != null && maintenanceType.getTotalPrice() != null) {
            mMaintenancePrice = Math.round(maintenanceType.getTotalPrice().floatValue());
        } else {
            mMaintenancePrice = 0;
        }

        showMaintenanceRecordingInfo();
    }

    /**
     * The "without price" marker stays visible unless maintenance has a price and no unpriced
     * works or free text exist. The total is the plain sum, for example 1500 + 2000 = 3500.
     */
    private void showMaintenanceRecordingInfo() {
        mView.showMaintenanceRecordingInfo(mMaintenanceNumber);
        mView.showResultLayout();

        if (mStandardWorksPrice == 0) {
            mView.hideStandardWorksPrice();
        }

        if (mMaintenancePrice == 0) {
            mView.hideMaintenancePrice();
            mView.showWithoutPrice();
        } else {
            mView.setMaintenancePrice(String.valueOf(mMaintenancePrice));

            // A null value counts as empty.
            if ((mOtherStandardOperations == null || mOtherStandardOperations.isEmpty()) && (mStandardWorkWithoutPriceList == null || mStandardWorkWithoutPriceList.isEmpty())) {
                mView.hideWithoutPrice();
            }
        }

        if (mMaintenancePrice == 0 && mStandardWorksPrice == 0) {
            mView.hideTotalPrice();
        } else {
            mView.setTotalPrice(String.valueOf(mStandardWorksPrice + mMaintenancePrice));
        }
    }

    /**
     * The parameter indexes mCarList. Order of choice: an explicitly chosen centre, then (except
     * for post-warranty promotions) the first contact whose brand name matches the car brand
     * ignoring case, with nothing shown if none matches, then the first contact; get(0) throws on
     * an empty contact list.
     */
    public void showChosenServiceCenter(int chosenCarPosition) {
        if (mSelectedServiceCenter != null) {
            mView.showChosenServiceCenter(mSelectedServiceCenter);
        } else if (mContactsItems != null && mCarList != null && !mCarList.isEmpty() && !isPostWarrantyServicesType) {
            int i = 0;
            while (i < mContactsItems.size()) {
                if (mContactsItems.get(i).getBrandName() != null && mContactsItems.get(i).getBrandName().equalsIgnoreCase(mCarList.get(chosenCarPosition).getBrand())) {
                    mView.showChosenServiceCenter(mContactsItems.get(i));
                    break;
                }

                i++;
            }
        } else if (mContactsItems != null && mCarList != null && !mCarList.isEmpty()) {
            mView.showChosenServiceCenter(mContactsItems.get(0));
        }
    }

    /**
     * Resets only the maintenance and works selections; cars, service centres and promotion state
     * are kept.
     */
    public void clearRecordings() {
        if (mMaintenanceNumber != null) {
            mMaintenanceNumber = null;
            mMaintenanceType = null;
            mMaintenancePrice = 0;

            mView.clearMaintenanceRecordingInfo();
        }

        if (mStandardWorkWithoutPriceList != null || mOtherStandardOperations != null || mStandardWorkList != null) {
            mStandardWorksPrice = 0;
            mStandardWorkWithoutPriceList = null;
            mOtherStandardOperations = null;
            mStandardWorkList = null;

            mView.clearStandardRecordingInfo();
        }

        mView.hideResultLayout();
    }

    /**
     * Writes pretty-printed JSON of the priced works into mStandardWork; on a serialisation error
     * the stack trace is printed and the field keeps its earlier value, which the caller has
     * already set to null.
     */
    public void getBuildedStandardWork() {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode nodes = mapper.valueToTree(mStandardWorkList);

        try {
            mStandardWork = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(nodes);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each title gets a trailing newline, so two titles give "A\nB\n"; the order follows HashMap
     * iteration, not the order of selection. The map must be non-null.
     */
    public void getBuildedStandardWorksWithoutPrice() {
        mStandardWorkWithoutPrice = "";

        for (String title : mStandardWorkWithoutPriceList.values()) {
            mStandardWorkWithoutPrice += title + "\n";
        }
    }

    public void onNextClick() {
        getTechnicalServicingMasterVariants();
    }

    public void addOtherStandardOperationsInfo(String otherStandardOperations) {
        mOtherStandardOperations = otherStandardOperations;

        mView.showStandardOperationsInfo(otherStandardOperations);
    }

    public void onStandardOperationsClick() {
        mView.openOtherStandardOperationsScreen(mOtherStandardOperations);
    }

    /**
     * The four derived strings are cleared first so that text from an earlier press cannot carry
     * over when a source is now missing.
     */
    private void getTechnicalServicingMasterVariants() {
        mStandardWork = null;
        mStandardWorkWithoutPrice = null;
        mMaintenanceWithoutPrice = null;
        mStandardWorkAndOperations = null;

        if (mStandardWorkList != null) {
            getBuildedStandardWork();
        }

        if (mStandardWorkWithoutPriceList != null) {
            getBuildedStandardWorksWithoutPrice();
        }

        // A maintenance record without a type has no price, so its description goes into the
        // unpriced text instead.
        if (mMaintenanceNumber != null && mMaintenanceType == null) {
            mMaintenanceWithoutPrice = mMaintenanceNumber.getDescription();
        }

        // Combine the free-form operations with the unpriced maintenance or unpriced works text
        if (mOtherStandardOperations != null && !mOtherStandardOperations.isEmpty() && mMaintenanceWithoutPrice != null) {
            mStandardWorkAndOperations = mOtherStandardOperations + "\n" + mMaintenanceWithoutPrice;
        } else if (mOtherStandardOperations != null && !mOtherStandardOperations.isEmpty() && mStandardWorkWithoutPrice != null) {
            mStandardWorkAndOperations = mOtherStandardOperations + "\n" + mStandardWorkWithoutPrice;
        } else if (mMaintenanceWithoutPrice != null) {
            mStandardWorkAndOperations = mMaintenanceWithoutPrice;
        } else if (mOtherStandardOperations != null && mStandardWorkWithoutPrice != null && !mStandardWorkWithoutPrice.isEmpty()) {
            mStandardWorkAndOperations = mStandardWorkWithoutPrice + mOtherStandardOperations;
        } else if (mOtherStandardOperations != null) {
            mStandardWorkAndOperations = mOtherStandardOperations;
        } else if (mStandardWorkWithoutPrice != null) {
            mStandardWorkAndOperations = mStandardWorkWithoutPrice;
        }

        isBack = true;

        // A new empty response is passed each time, and the service centre only when one was
        // chosen.
        if (mSelectedServiceCenter != null) {
            mView.openTechnicalServicingTimeMasterScreen(mMaintenanceNumber, mMaintenanceType, mStandardWorkAndOperations, mStandardWork, new GetTechnicalServicingTimeVariantsResponse(), mStandardWorkList, mSelectedServiceCenter);
        } else {
            mView.openTechnicalServicingTimeMasterScreen(mMaintenanceNumber, mMaintenanceType, mStandardWorkAndOperations, mStandardWork, new GetTechnicalServicingTimeVariantsResponse(), mStandardWorkList);
        }
    }

    /**
     * A retry after a network error repeats the same navigation as Next.
     */
    @Override
    public void onRepeatClicked() {
        getTechnicalServicingMasterVariants();
    }

    /**
     * Unchecked casts: arguments that are not HashMaps throw ClassCastException. price is the
     * amount for the priced works only.
     */
    public void saveStandardWorkAndOperations(String otherStandardOperations, Serializable selectedWorks, Serializable selectedWorksWithouPrice, int price) {
        mOtherStandardOperations = otherStandardOperations;
        mStandardWorkList = (HashMap<String, WorkSpecificationsResponse>) selectedWorks;
        mStandardWorkWithoutPriceList = (HashMap<String, String>) selectedWorksWithouPrice;
        mStandardWorksPrice = price;

        showStandardWorkAndOperations();
    }

    /**
     * The count shown is priced works plus unpriced works plus 1 for non-empty free text; for
     * example 2 priced, 1 unpriced and some text give 4. When both maps are set,
     * mOtherStandardOperations must be non-null because isEmpty is called on it.
     */
    private void showStandardWorkAndOperations() {
        if (mMaintenancePrice == 0) {
            mView.hideMaintenancePrice();
        }

        if (mStandardWorkList != null && mStandardWorkWithoutPriceList != null) {
            if (mStandardWorkList.isEmpty() && !mStandardWorkWithoutPriceList.isEmpty()) {
                mView.hideTireFittingButton();

                if (mOtherStandardOperations.isEmpty()) {
                    mView.setStandardWorksAndAmount(String.valueOf(mStandardWorkWithoutPriceList.size()));
                } else {
                    mView.setStandardWorksAndAmount(String.valueOf(mStandardWorkWithoutPriceList.size() + 1));
                }
            } else if (!mStandardWorkList.isEmpty() && !mStandardWorkWithoutPriceList.isEmpty()) {
                mView.hideTireFittingButton();

                if (mOtherStandardOperations.isEmpty()) {
                    mView.setStandardWorksAndAmount(String.valueOf(mStandardWorkList.size() + mStandardWorkWithoutPriceList.size()));
                } else {
                    mView.setStandardWorksAndAmount(String.valueOf(mStandardWorkList.size() + mStandardWorkWithoutPriceList.size() + 1));
                }
            } else if (!mStandardWorkList.isEmpty()) {
                mView.hideTireFittingButton();

                if (mOtherStandardOperations.isEmpty()) {
                    mView.setStandardWorksAndAmount(String.valueOf(mStandardWorkList.size()));
                } else {
                    mView.setStandardWorksAndAmount(String.valueOf(mStandardWorkList.size() + 1));
                }
            } else {
                mStandardWorksPrice = 0;

                if (!mOtherStandardOperations.isEmpty()) {
                    mView.hideTireFittingButton();
                    mView.setStandardWorksAndAmount(String.valueOf(1));
                } else {
                    mView.clearStandardRecordingInfo();
                    mView.showTireFittingButton();
                }
            }

            // Unpriced items keep the result panel visible without a works price; the panel is
            // hidden only when there is no price and no maintenance record at all.
            if (mStandardWorksPrice == 0 && (!mOtherStandardOperations.isEmpty() || !mStandardWorkWithoutPriceList.isEmpty())) {
                mView.hideStandardWorksPrice();
                mView.showResultLayout();
            } else if (mStandardWorksPrice == 0 && mMaintenancePrice == 0 && mMaintenanceNumber == null) {
                mView.hideResultLayout();
            } else {
                if (mStandardWorksPrice != 0) {
                    mView.setStandardWorksPrice(String.valueOf(mStandardWorksPrice));
                } else if (mOtherStandardOperations.equals("")) {
                    mView.hideStandardWorksPrice();
                }
            }

            // The marker is hidden only when there are no unpriced works or free text and
            // maintenance is either absent or priced.
            if ((mOtherStandardOperations.isEmpty() && mStandardWorkWithoutPriceList.isEmpty()) && (mMaintenanceNumber == null || mMaintenancePrice != 0)) {
                mView.hideWithoutPrice();
            } else {
                mView.showWithoutPrice();
            }

            if (mStandardWorksPrice + mMaintenancePrice == 0) {
                mView.hideTotalPrice();
            } else {
                mView.setTotalPrice(String.valueOf(mStandardWorksPrice + mMaintenancePrice));
            }
        } else {
            if (mOtherStandardOperations != null && !mOtherStandardOperations.isEmpty()) {
                mView.hideTireFittingButton();
                mView.setStandardWorksAndAmount(String.valueOf(1));
                mView.hideTotalPrice();
                mView.hideStandardWorksPrice();
                mView.showWithoutPrice();
                mView.showResultLayout();
            }
        }
    }

    public void saveChosenContactCenter(ContactsItem contactsItem) {
        mSelectedServiceCenter = contactsItem;
    }

    public void saveContactCenters(List<ContactsItem> contactsItems) {
        mContactsItems = contactsItems;
    }

    public void saveScreenData(Car carInfo) {
        mCarInfo = carInfo;
    }

    public void saveScreenData(Car carInfo, String standardOperations) {
        mCarInfo = carInfo;
        mOtherStandardOperations = standardOperations;
    }

    public void saveScreenData(List<Car> cars, int chosenPosition) {
        mCarList = cars;
        mChosenCarPosition = chosenPosition;
    }
}
