/*
 * Declares the navigation callbacks the host presenter drives; loading display and the connection
 * error stub come through the two inherited interfaces.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.additionaloptionshost;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface AdditionalOptionsHostView extends LoadingView, NetworkConnectionErrorView {
    /**
     * Each open method receives the full catalog plus the current selection, so the target screen
     * can list every choice and mark the chosen ones; the catalog argument may be null if no fetch
     * has succeeded yet.
     */
    void openAdditionalOptionsScreen(AdditionalOptions additionalOptions,
                                     AdditionalOptions selectedAdditionalOptions);

    void openBodyTypeChooserScreen(AdditionalOptions additionalOptions,
                                   AdditionalOptions selectedAdditionalOptions);

    void openCountryChooserScreen(AdditionalOptions additionalOptions,
                                  AdditionalOptions selectedAdditionalOptions);

    void openGearBoxChooserScreen(AdditionalOptions additionalOptions,
                                  AdditionalOptions selectedAdditionalOptions);

    void openDriveTypeChooserScreen(AdditionalOptions additionalOptions,
                                    AdditionalOptions selectedAdditionalOptions);

    void openEngineTypeChooserScreen(AdditionalOptions additionalOptions,
                                     AdditionalOptions selectedAdditionalOptions);

    /**
     * Receives the selection so the screen can hand the final choice back when closing.
     */
    void closeScreen(AdditionalOptions selectedAdditionalOptions);
}
