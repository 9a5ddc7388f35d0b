/*
 * Holds the screen data and decides which centers to show: for the post-warranty promotion type it
 * shows the full list, otherwise only centers whose brand name matches the car's brand, ignoring
 * case. Taps come back through onServiceCenterClick, and saveScreenData must run before
 * dispatchCreate.
 */
package com.melritix.mytts.features.techincalservicing.cart.servicecenterchooser;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterChooserPresenter implements ServiceCenterChooserAdapter.ServiceCenterChooserClickListener {

    /**
     * Promotion type string that turns brand filtering off.
     */
    private static final String POST_WARRANTY_SERVICES_TYPE = "158";

    private final ServiceCenterChooserView mView;
    private List<ContactsItem> mContactsItems;

    private ArrayList<ContactsItem> mFilteredContactItems = new ArrayList<>();

    private String mPromotionType = "";
    private Car mCarInfo;
    private boolean isPostWarrantyServicesType = false;


    public ServiceCenterChooserPresenter(ServiceCenterChooserView view) {
        this.mView = view;
    }


    public void dispatchCreate() {
        // Example: for a car with brand "Audi", a center with brand name "AUDI" is kept and one
        // with a null brand name is dropped.
        if (isPostWarrantyServicesType){
            mView.showServiceCentersInfo(mContactsItems);
        } else {

            for (ContactsItem contactsItem : mContactsItems) {
                if (contactsItem.getBrandName() != null && contactsItem.getBrandName().equalsIgnoreCase(mCarInfo.getBrand())) {
                    mFilteredContactItems.add(contactsItem);
                }
            }
            mView.showServiceCentersInfo(mFilteredContactItems);
        }
    }





    public void saveScreenData(List<ContactsItem> contactsItems, Car carInfo, String promotionType) {
        mPromotionType = promotionType;
        mContactsItems = contactsItems;
        mCarInfo = carInfo;
        // The flag only ever turns on here; the two-argument overload leaves it false, so brand
        // filtering applies.
        if (promotionType.equals(POST_WARRANTY_SERVICES_TYPE)){
            isPostWarrantyServicesType = true;
        }
    }


    @Override
    public void onServiceCenterClick(ContactsItem contactsItem) {
        // Passes the full saved list, not the filtered one, along with the chosen item.
        mView.closeScreen(mContactsItems,contactsItem);
    }

    public void saveScreenData(List<ContactsItem> contactsItems, Car car) {
        mContactsItems = contactsItems;
        mCarInfo = car;

    }
}
