package com.melritix.mytts.features.tireshowcase.tireschooser.loadchooser;

import com.melritix.mytts.base.view.LoadingView;

/**
 * View for choosing load index.
 */
public interface LoadIndexChooserView extends LoadingView {

    /**
     * Reports success to the target fragment and closes the chooser.
     */
    void closeViewWithResult();
}
