/*
 * Contract for the storage choice screen: it reports the chosen tire location and status, plus
 * loading indicators.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.storagechooser;

import com.melritix.mytts.base.view.LoadingView;

public interface StorageChooserView extends LoadingView {
    void onTireStorageChosen(String tireLocation, String tireStorageStatus);
}
