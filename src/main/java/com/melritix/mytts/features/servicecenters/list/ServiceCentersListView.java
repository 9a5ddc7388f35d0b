/*
 * Callback the presenter uses to ask the screen to open one service center's details.
 */
package com.melritix.mytts.features.servicecenters.list;

public interface ServiceCentersListView {

    void openServiceCentersDetailsScreen(long cityId, String address);

}
