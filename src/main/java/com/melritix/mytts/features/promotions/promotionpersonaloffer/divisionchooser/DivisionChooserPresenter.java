/*
 * Holds the contact list and relays between view and adapter. The list is stored first,
 * dispatchCreate shows it only when it is present, and adapter clicks go straight to the view.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser;

import com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser.adapter.DivisionChooserAdapter;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.List;

public class DivisionChooserPresenter implements DivisionChooserAdapter.DivisionChooserClickListener {

  private final DivisionChooserView mView;
  private List<ContactsItem> mPromotionContactList;

  public DivisionChooserPresenter(DivisionChooserView view) {
    mView = view;
  }

  public void dispatchCreate() {
    // With a null or empty list no adapter is set, so the screen stays blank.
    if (mPromotionContactList != null && !mPromotionContactList.isEmpty()) {
      mView.showDivisionList(mPromotionContactList);
    }
  }

  @Override
  public void onDivisionClick(ContactsItem promotionContact) {
    mView.handleOnDivisionClick(promotionContact);
  }

  public void saveSelectedScreenData(List<ContactsItem> promotionContactList) {
    mPromotionContactList = promotionContactList;
  }
}
