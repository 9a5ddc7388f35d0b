/*
 * Contract the presenter uses to drive the work list screen: showing works, revealing the comment
 * field, and forwarding row and Next clicks with their data.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.worklist;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.response.GetTireFittingWorksResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireFittingWorkListView extends LoadingView, NetworkConnectionErrorView {

    void showTireFittingWorks(List<GetTireFittingWorksResponse> tireFittingWorks);

    void onTireFittingWorkClick(String uid, String name, int position);

    void showCommentField();

    void onNextButtonClick(String comment);
}
