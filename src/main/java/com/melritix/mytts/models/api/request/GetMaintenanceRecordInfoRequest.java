/*
 * Carries one record ID under "record_id"; the constructor stores it unchecked, so a null ID is
 * kept as null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetMaintenanceRecordInfoRequest {

    @JsonProperty("record_id")
    private String mRecordId;

    /**
     * @param recordId ИД заказ-наряда.
     */
    public GetMaintenanceRecordInfoRequest(String recordId) {
        mRecordId = recordId;
    }
}
