/*
 * The history list screen's contract. On top of the loading and network stub calls it inherits, it
 * takes the loaded list and the item clicks forwarded from the presenter.
 */
package com.melritix.mytts.features.appraisal.history.appraisallist;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalHistoryListView extends LoadingView, NetworkConnectionErrorView {

    void setAppraisalHistoryList(List<AppraisalListItem> list);
    void onAppraisalClick(AppraisalListItem appraisalListItem);
}
