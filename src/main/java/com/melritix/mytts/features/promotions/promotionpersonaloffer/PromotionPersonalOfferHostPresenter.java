/*
 * Keeps the launch data of the personal-offer flow and decides which screen the view shows next.
 * dispatchCreate must run first: it stores the contacts, theme, brand ids and names, type id and
 * action name that every later handler reads. Each handler turns a user choice into a view call;
 * handleOnCityChosen filters contacts by city, and sometimes by brand, before opening the division
 * chooser, holding the latest subscription until closeDisposable.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer;

import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PromotionPersonalOfferHostPresenter {

    private final PromotionPersonalOfferHostView mView;
    private List<ContactsItem> mContactsItems;
    private List<Long> mPromotionBrands;
    private ArrayList<String> mPromotionBrandNames;
    private String mTheme;
    private Disposable mDisposable;
    /**
     * Stored only in the type "156" branch of handleOnCityChosen; otherwise it stays null or keeps
     * an earlier value, and handleOnDivisionChosen passes it on.
     */
    private String mUkrChosenBrand;
    private String mTypeId;
    private String mActionName;

    public PromotionPersonalOfferHostPresenter(final PromotionPersonalOfferHostView view) {
        mView = view;
    }

    /**
     * Момент создания активити
     *
     * @param promotionContacts список контактных данных по акции
     * @param theme             тема, которую выбрал пользователь
     * @param brands            список ID брендов
     */
    public void dispatchCreate(final List<ContactsItem> promotionContacts, final String theme,
                               final List<Long> brands, final ArrayList<String> promotionBrandNames, String promotionType, final String actionName) {
        mContactsItems = promotionContacts;
        mPromotionBrands = brands;
        mPromotionBrandNames = promotionBrandNames;
        mTheme = theme;
        mTypeId = promotionType;
        mActionName = actionName;
        mView.openPersonalOfferScreen(theme, promotionType, brands, promotionBrandNames);
    }

    /**
     * Хендлер нажатия на поле выбора сервис-центра
     */
    public void handleOnServiceCenterChooserClick() {
        mView.openCityChooserScreen(mContactsItems);
    }

    /**
     * Хендлер нажатия на поле выбора сервис-центра для выбранного бренда
     */
    public void handleOnServiceCenterChooserClick(String ukrChosenBrand) {
        mView.openCityChooserScreen(mContactsItems, ukrChosenBrand, mTypeId);
    }

    /**
     * Хендлер нажатия на поле выбора бренда
     */
    public void handleOnBrandChooserClick() {
        mView.openBrandChooserScreen(mPromotionBrandNames);
    }

    /**
     * Хендлер выбора бренда
     *
     * @param chosenBrand выбранный пользователем бренд
     */
    public void handleOnBrandChosen(final String chosenBrand) {
        mView.openPersonalOfferScreen(
                mTheme,
                mPromotionBrands,
                mPromotionBrandNames,
                chosenBrand,
                mTypeId
        );
    }

    /**
     * Хендлер выбора города
     *
     * @param cityName       - выбранный пользователем город
     * @param ukrChosenBrand - выбранный бренд
     */
    public void handleOnCityChosen(final String cityName, final String ukrChosenBrand) {
        // A non-null brand with type id "156" filters by city only but remembers the brand;
        // another type id filters by city and brand. mTypeId must be non-null whenever a brand is
        // given. Example: contacts (A, X), (A, Y), (B, X), city A, brand X: type "156" yields both
        // A contacts, other types only (A, X).
        if (ukrChosenBrand != null && mTypeId.equals("156")) {
            mUkrChosenBrand = ukrChosenBrand;
            // With no scheduler the list is built and delivered on the calling thread before
            // subscribe returns; no match gives an empty list, and each contact's city name must
            // be non-null.
            mDisposable = Flowable.fromIterable(mContactsItems)
                    .filter(contactsItem -> contactsItem.getCityName().equals(cityName))
                    .toList()
                    .subscribe(mView::openDivisionChooserScreen);

        } else if (ukrChosenBrand != null) {
            mDisposable = Flowable.fromIterable(mContactsItems)
                    .filter(contactsItem -> contactsItem.getCityName().equals(cityName) &&
                            contactsItem.getBrandName().equals(ukrChosenBrand))
                    .toList()
                    .subscribe(mView::openDivisionChooserScreen);

        } else {
            mDisposable = Flowable.fromIterable(mContactsItems)
                    .filter(contactsItem -> contactsItem.getCityName().equals(cityName))
                    .toList()
                    .subscribe(mView::openDivisionChooserScreen);
        }
    }

    /**
     * Хендлер выбора подразделения
     *
     * @param promotionContact контактное лицо
     */
    public void handleOnDivisionChosen(final ContactsItem promotionContact) {
        // Combines the chosen contact with the stored launch data to open the sending step.
        mView.openPersonalOfferScreen(
                promotionContact,
                mTheme,
                mPromotionBrands,
                mTypeId,
                mUkrChosenBrand,
                mActionName);
    }

    /**
     * Хендлер отправки персонального запроса
     */
    public void handleOnPersonalOfferSend() {
        mView.closeScreenWithSuccessResult();
    }


    /**
     * Does nothing when no city was ever chosen, as mDisposable is still null.
     */
    public void closeDisposable() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
