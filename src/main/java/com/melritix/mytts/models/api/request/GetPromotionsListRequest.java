/*
 * Request body that filters promotions by sets of brand names and city names. The type field
 * always defaults to 0.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;

/**
 * NON_NULL drops any field that is null. Passing a null set removes that key from the JSON, while
 * an empty set is still sent as an empty array.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetPromotionsListRequest {

    /**
     * Бренды
     */
    @JsonProperty("brand")
    private Set<String> mBrands = new HashSet<>();
    /**
     * Имена городов
     */
    @JsonProperty("city")
    private Set<String> mCities = new HashSet<>();
    /**
     * Тип акции
     */
    @JsonProperty("type")
    private Integer mType = 0;

    /**
     * The given sets replace the default empty HashSets as references, not copies.
     */
    public GetPromotionsListRequest(Set<String> brands, Set<String> cities) {
        mBrands = brands;
        mCities = cities;
    }
}
