/*
 * Request body that lists showcase cars by an explicit list of car ids, with page and page-size
 * values.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys are ignored when reading JSON. With no NON_NULL rule, a null list or null paging
 * value is written as JSON null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowcaseCarsListById {

    @JsonProperty("auto_id")
    private List<Long> mCarId;
    @JsonProperty("page")
    private Integer mPage;
    @JsonProperty("count_return_result")//(число) - количество возвращаемых позиций
    private Integer mCountReturnResult;

    /**
     * The id list is stored by reference, so later changes to the caller's list appear in the
     * request when it is serialized.
     */
    public GetShowcaseCarsListById(List<Long> carId, Integer page, Integer countReturnResult) {
        mCarId = carId;
        mPage = page;
        mCountReturnResult = countReturnResult;
    }
}
