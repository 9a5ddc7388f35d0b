/*
 * Holds the "list" array of a JSON reply as NewShowroomListInside items.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.NewShowroomListInside;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNewShowroomCityAddressResponse extends BaseBody {
    /**
     * Initialised empty, so a reply without "list" yields an empty list rather than null. An
     * explicit null in the JSON still overwrites it.
     */
    @JsonProperty("list")
    private List<NewShowroomListInside> mNewShowroomList = new ArrayList<>();

    public List<NewShowroomListInside> getNewShowroomList() {
        return mNewShowroomList;
    }
}
