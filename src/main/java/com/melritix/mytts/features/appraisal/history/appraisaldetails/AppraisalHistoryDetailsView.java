/*
 * The calls the details presenter makes on its screen: render one item, and close.
 */
package com.melritix.mytts.features.appraisal.history.appraisaldetails;

import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;

public interface AppraisalHistoryDetailsView {
    void setParams(AppraisalListItem appraisalListItem);
    void closeScreen();
}
