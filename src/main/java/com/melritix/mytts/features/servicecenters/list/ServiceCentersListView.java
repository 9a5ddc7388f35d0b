package com.melritix.mytts.features.servicecenters.list;

public interface ServiceCentersListView {

    void openServiceCentersDetailsScreen(long serverId, String address);

}
