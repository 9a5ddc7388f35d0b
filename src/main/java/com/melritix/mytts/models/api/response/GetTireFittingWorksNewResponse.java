/*
 * Holds two lists from one response: tire-fitting works under "fitting" and tire-transfer works
 * under "transfer", each with a plain getter and setter. The class has no ignoreUnknown, so how
 * extra JSON keys are handled depends on the mapper's own settings.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;

import java.util.List;

public class GetTireFittingWorksNewResponse extends BaseBody {
    /**
     * Null when its key is absent. The setters can replace either list after parsing.
     */
    @JsonProperty("fitting")
    private List<TireFitting> mTireFittingList;
    @JsonProperty("transfer")
    private List<TireTransfer> mTireTransferList;

    public List<TireFitting> getTireFittingList() {
        return mTireFittingList;
    }

    public List<TireTransfer> getTireTransferList() {
        return mTireTransferList;
    }

    public void setTireFittingList(List<TireFitting> tireFittingList) {
        mTireFittingList = tireFittingList;
    }

    public void setTireTransferList(List<TireTransfer> tireTransferList) {
        mTireTransferList = tireTransferList;
    }
}
