/*
 * Keeps references to the year view, a loader-based lifecycle handler and an error view, all
 * supplied once by the fragment at construction and never reassigned.
 */
package com.melritix.mytts.features.carshowcase.yearchooser;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class YearChooserPresenter {

    private final YearChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    public YearChooserPresenter(YearChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }
}
