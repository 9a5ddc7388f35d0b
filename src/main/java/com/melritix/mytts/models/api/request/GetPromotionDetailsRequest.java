/*
 * Request body that names one promotion by its id and its type, both sent as strings. A null
 * argument is serialized as JSON null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetPromotionDetailsRequest {

    /**
     * ID акции
     */
    @JsonProperty("id")
    private String mId;
    /**
     * Тип акции
     */
    @JsonProperty("type")
    private String mTypeId;

    public GetPromotionDetailsRequest(String id, String typeId) {
        mId = id;
        mTypeId = typeId;
    }
}
