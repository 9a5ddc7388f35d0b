/*
 * Keeps the view, lifecycle handler and error view it is constructed with in final fields; the
 * shown class defines no methods that use them.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.loadchooser;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class LoadIndexChooserPresenter {
    private final LoadIndexChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    public LoadIndexChooserPresenter(LoadIndexChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }
}
