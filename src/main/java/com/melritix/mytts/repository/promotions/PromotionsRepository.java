/*
 * Turns PromotionsService calls into Observables. Each public method builds a request object from
 * its arguments and composes the call with RxError.checkOnError and RxUtils.async. Where needed it
 * unwraps an inner list, then wraps the chain in RxDecor.authenticatedObservableApi, so the
 * wrapper sees the unwrapped value. The details call also walks every content item and decodes its
 * raw value into one of three typed fields, using one ObjectMapper per response.
 */
package com.melritix.mytts.repository.promotions;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.api.PromotionMainPage;
import com.melritix.mytts.models.api.request.GetActionStyleRequest;
import com.melritix.mytts.models.api.request.GetActionsMainPageRequest;
import com.melritix.mytts.models.api.request.GetEventRequest;
import com.melritix.mytts.models.api.request.GetPromotionDetailsRequest;
import com.melritix.mytts.models.api.request.GetPromotionFeedbackRequest;
import com.melritix.mytts.models.api.request.GetPromotionsListRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.newpromotion.ContentItem;
import com.melritix.mytts.models.api.response.newpromotion.GetActionStyleResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;
import java.util.Set;

import rx.Observable;

public class PromotionsRepository {

    private final PromotionsService mApi;

    public PromotionsRepository(PromotionsService api) {
        this.mApi = api;
    }

    /**
     * Both sets go into GetPromotionsListRequest, and only the inner promotions list is emitted,
     * not the response.
     */
    public Observable<List<NewPromotionShortItem>> getNewPromotionsShortList(Set<String> brands, Set<String> cities) {
        return RxDecor
                .authenticatedObservableApi(mApi.getNewPromotionsShortList(new GetPromotionsListRequest(brands, cities))
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async())
                        .flatMap(response -> Observable.just(response.getPromotions())));
    }

    public Observable<NewPromotionResponse> getNewPromotionDetailsWithContacts(String promotionId, String typeId) {
        return RxDecor
                .authenticatedObservableApi(mApi.getNewPromotionDetailsWithContacts(new GetPromotionDetailsRequest(promotionId, typeId))
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async())
                        .flatMap(this::deserializeJsonNode));
    }

    /**
     * Items are decoded in place, so the loop ignores the return value of deserializeContentItem
     * and the same list is stored back with setContentList. A null content list throws in the
     * loop, and flatMap delivers that as onError.
     */
    private Observable<NewPromotionResponse> deserializeJsonNode (NewPromotionResponse response) {
        List<ContentItem> contentItemList = response.getContent();
        // One mapper with default settings is shared by every item of this response and created
        // anew for the next response.
        ObjectMapper objectMapper = new ObjectMapper();
        for (ContentItem contentItem : contentItemList) {
            deserializeContentItem(objectMapper, contentItem);
        }
        response.setContentList(contentItemList);
        return Observable.just(response);
    }

    // The value is tried as a string, then as a list of title lists, then as a list of strings
    private ContentItem deserializeContentItem (ObjectMapper objectMapper, ContentItem contentItem) {
        // A JSON text value succeeds here and ends the chain; an array fails and falls through to
        // the list attempts.
        try {
            contentItem.setNewPromotionStringItem(objectMapper.treeToValue(contentItem.getValue(), String.class));
            return contentItem;
        } catch (Throwable e) {
            try {
                // The tree is turned back into JSON text with toString and parsed again, and any
                // Throwable, not only a parse error, moves on to the next attempt. An empty array
                // [] already succeeds here as an empty list of lists, so it never reaches the
                // string-list attempt.
                contentItem.setNewPromotionArrayInArrayItem(objectMapper.readValue(contentItem.getValue().toString(), new TypeReference<List<List<NewPromotionTitleItem>>>(){}));
                return contentItem;
            } catch (Throwable e1) {
                try {
                    // A flat array such as ["a","b"] fails the step above and is read here.
                    contentItem.setNewPromotionArrayItem(objectMapper.readValue(contentItem.getValue().toString(), new TypeReference<List<String>>(){}));
                } catch (Throwable e2) {

                }
                // When all three attempts fail, the item comes back with none of the typed fields
                // set by this method, and no error reaches the subscriber.
                return contentItem;
            }
        }
    }

    /**
     * The request has no body; only the promotion types list of the response is emitted.
     */
    public Observable<List<PromotionsType>> getPromotionsType() {
        return RxDecor
                .authenticatedObservableApi(mApi.getPromotionsType()
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async())
                        .flatMap(response -> Observable.just(response.getPromotionTypes())));
    }

    /**
     * All eight arguments are Strings passed by position into GetPromotionFeedbackRequest, so
     * swapping two still compiles; keep the order in step with that constructor.
     */
    public Observable<BaseBody> getPromotionFeedback(String uid, String cityName, String address, String email, String theme, String actionName, String comment, String phone) {
        return RxDecor
                .authenticatedObservableApi(mApi.promotionFeedback(new GetPromotionFeedbackRequest(uid, cityName, address, email, theme, actionName, comment, phone))
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async()));
    }

    public Observable<List<PromotionMainPage>> getPromotionsMainPageList(Set<String> brands) {
        return RxDecor
                .authenticatedObservableApi(mApi.getPromotionsMainPageList(new GetActionsMainPageRequest(brands))
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async())
                        .flatMap(response -> Observable.just(response.getPromotions())));
    }

    /**
     * The color is sent inside GetActionStyleRequest, and the full response is emitted unchanged.
     */
    public Observable <GetActionStyleResponse> getActionStyleResponse (String color) {
        return RxDecor
                .authenticatedObservableApi(mApi.getActionStyle(new GetActionStyleRequest(color))
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async()));
    }

    /**
     * The five Strings go by position into GetEventRequest, so their order must match its
     * constructor.
     */
    public Observable <BaseBody> setEvent (String type, String eventFrom, String fromId, String eventTo, String toId) {
        return RxDecor
                .authenticatedObservableApi(mApi.setEvent(new GetEventRequest(type, eventFrom, fromId, eventTo, toId))
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async()));
    }

}
