/*
 * Pairs an owner id with a storage id, which Jackson writes as owner_id and storage_id in a JSON
 * request body.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetWheelsOnStorageStatusRequest {
    @JsonProperty("owner_id")
    private String mOwnerId;

    @JsonProperty("storage_id")
    private String mStorageId;

    public GetWheelsOnStorageStatusRequest(String ownerId, String storageId) {
        mOwnerId = ownerId;
        mStorageId = storageId;
    }
}
