/*
 * Contract for the screen that hosts the additional-options flow. The presenter calls it to switch
 * between the main options screen and one chooser per option group, each opened with the full
 * catalogue and the current selection, and to leave the flow with the final selection. It also
 * serves as the loading and connection-error view.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.additionaloptionshost;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.NewAdditionalOptions;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface AdditionalOptionsHostView extends LoadingView, NetworkConnectionErrorView {

    void openAdditionalOptionsScreen(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions);
    void openBodyTypeChooserScreen(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions);
    void openCountryChooserScreen(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions);
    void openGearBoxChooserScreen(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions);
    void openDriveTypeChooserScreen(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions);
    void openEngineTypeChooserScreen(NewAdditionalOptions additionalOptions, NewAdditionalOptions selectedAdditionalOptions);
    void closeScreen(NewAdditionalOptions selectedAdditionalOptions);
}
