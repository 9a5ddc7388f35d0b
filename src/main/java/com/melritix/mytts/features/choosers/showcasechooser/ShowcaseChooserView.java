/*
 * Contract the chooser presenter drives: section visibility, car button texts with or without a
 * count, and navigation to the four showcase screens, plus the loading and network-stub calls
 * inherited from the parent interfaces.
 */
package com.melritix.mytts.features.choosers.showcasechooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface ShowcaseChooserView extends LoadingView, NetworkConnectionErrorView {

    void setCarShowcaseContainerVisible();

    void setTireShowcaseContainerVisible();

    /**
     * The count arrives as a string and is displayed without parsing.
     */
    void setNewCarsCount(String count);

    void setTradeInCarsCount(String count);

    void setWithoutNewCarsCount();

    void setWithoutTradeInCarsCount();

    void openCarShowcaseScreen();

    void openNewCarShowcaseScreen();

    void openTireShowcaseScreen();

    void openTireBuShowcaseScreen();
}
