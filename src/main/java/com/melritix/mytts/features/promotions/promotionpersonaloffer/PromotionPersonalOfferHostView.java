package com.melritix.mytts.features.promotions.promotionpersonaloffer;

import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen transitions the presenter can request. Each open call replaces the content of the
 * host container.
 */
public interface PromotionPersonalOfferHostView {

    /**
     * переход на первый экран подачи заявки
     *
     * @param theme   тема, которую выбрал пользователь на предыдущем экране
     */
    void openPersonalOfferScreen(String theme, String typeId, List<Long> brands, ArrayList<String> promotionBrandNames);

    /**
     * выбор бренда
     *
     * @param brands            список ID брендов
     */
    void openPersonalOfferScreen(
            String theme,
            List<Long> brands,
            ArrayList<String> promotionBrandNames,
            String chosenBrand,
            String typeId
    );

    /**
     * Отправка заявки
     *
     * @param promotionContact контактное лицо
     */
    void openPersonalOfferScreen(ContactsItem promotionContact, String theme, List<Long> brands, String typeId, String ukrChosenBrand, String actionName);

    /**
     * переход на экран выбора бренда
     */
    void openBrandChooserScreen(ArrayList<String> promotionBrandNames);

    /**
     * переход на экран выбора города
     *
     * @param promotionContactList список контаткных данных по акции
     */
    void openCityChooserScreen(List<ContactsItem> promotionContactList);

    /**
     * переход на экран выбора города для выбранного бренда
     *
     * @param promotionContactList список контаткных данных по акции
     */
    void openCityChooserScreen(List<ContactsItem> promotionContactList, String ukrChosenBrand, String typeId);

    /**
     * переход на экран выбора точки
     */
    void openDivisionChooserScreen(List<ContactsItem> promotionContactList);

    /**
     * Sets RESULT_OK and finishes the host, ending the whole flow.
     */
    void closeScreenWithSuccessResult();

}
