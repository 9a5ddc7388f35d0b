/*
 * Callback from a service history row, carrying the tapped record's id.
 */
package com.melritix.mytts.features.servicehistory.list;

public interface ServiceHistoryItemListener {
    void onServiceHistoryItemClick(String orderId);
}
