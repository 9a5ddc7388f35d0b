/*
 * Contract the presenter drives: recording text, the rating card's visibility and opening the
 * store, plus loading from LoadingView.
 */
package com.melritix.mytts.features.techincalservicing.recordinginfo;

import com.melritix.mytts.base.view.LoadingView;

public interface RecordingInfoView extends LoadingView {
    void showRecordingInfo(String date, String time, String address);

    void openPlayMarketToRateApp();
    void showRateAppWindow();
    void hideRateAppWindow();
}
