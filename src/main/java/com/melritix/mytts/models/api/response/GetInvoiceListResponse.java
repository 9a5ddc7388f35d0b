/*
 * Holds the "invoice" array of a JSON reply as a list of Bills.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Bills;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetInvoiceListResponse extends BaseBody {
    /**
     * Starts as an empty ArrayList, so getInvoice returns an empty list rather than null when the
     * key is absent. An explicit JSON null still replaces it.
     */
    @JsonProperty("invoice")
    private List<Bills> mInvoice = new ArrayList<>();

    public List<Bills> getInvoice() {
        return mInvoice;
    }
}
