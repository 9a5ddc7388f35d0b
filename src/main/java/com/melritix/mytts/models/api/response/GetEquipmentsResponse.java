/*
 * Holds the "equipments" array of a JSON reply as CarEquipment objects. getEquipments returns null
 * when that key is absent, because the field has no default.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CarEquipment;

import java.util.List;

public class GetEquipmentsResponse extends BaseBody {
    @JsonProperty("equipments")
    private List<CarEquipment> mEquipments;

    public List<CarEquipment> getEquipments() {
        return mEquipments;
    }
}
