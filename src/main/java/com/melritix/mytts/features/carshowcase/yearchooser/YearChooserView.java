/*
 * Loading-indicator view contract plus a call to close and report a result.
 */
package com.melritix.mytts.features.carshowcase.yearchooser;

import com.melritix.mytts.base.view.LoadingView;

public interface YearChooserView extends LoadingView {

    void closeViewWithResult();
}
