/*
 * Holds the "orders" key of a JSON reply as one CarOrders object, not a list. getOrders returns
 * null if the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CarOrders;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetOrderListResponse extends BaseBody {
    @JsonProperty("orders")
    private CarOrders mOrders;

    public CarOrders getOrders() {
        return mOrders;
    }
}
