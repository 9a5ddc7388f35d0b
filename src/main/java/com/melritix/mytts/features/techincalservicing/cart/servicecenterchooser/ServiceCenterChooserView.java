/*
 * Callbacks the presenter uses to render the center list and to hand back the chosen center with
 * the saved list.
 */
package com.melritix.mytts.features.techincalservicing.cart.servicecenterchooser;

import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.List;

public interface ServiceCenterChooserView {

    void showServiceCentersInfo(List<ContactsItem> contactsItems);

    void closeScreen(List<ContactsItem> mContactsItems,ContactsItem mContactsItem);

}
