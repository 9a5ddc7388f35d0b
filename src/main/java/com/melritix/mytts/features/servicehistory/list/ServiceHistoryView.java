/*
 * Contract the presenter drives. Besides the loading, empty and network-error states, the screen
 * must show one page per (title, records) pair and open a record's details by id.
 */
package com.melritix.mytts.features.servicehistory.list;

import android.util.Pair;

import com.melritix.mytts.base.view.EmptyView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ServiceHistory;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ServiceHistoryView extends LoadingView, EmptyView, NetworkConnectionErrorView {

    void openServiceHistoryDetailsScreen(String serviceHistoryId);

    void showPages(List<Pair<String, List<ServiceHistory>>> serviceHistory);
}
