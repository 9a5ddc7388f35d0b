/*
 * Contract the division presenter uses to show the contact list and forward a chosen contact.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser;

import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.List;

public interface DivisionChooserView {

  void showDivisionList(List<ContactsItem> promotionContactList);

  void handleOnDivisionClick(ContactsItem promotionContact);
}
