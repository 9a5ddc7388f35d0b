/*
 * Keeps the recording values and the assessed flag given by setRecordingData and pushes them to
 * the view. dispatchCreate shows the info and, depending on the flag, the rating card;
 * handleOnRateAppClick hides the card and then opens the store. setRecordingData has to run before
 * dispatchCreate, otherwise the view receives null strings and the card shows.
 */
package com.melritix.mytts.features.techincalservicing.recordinginfo;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class RecordingInfoPresenter {

    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    private RecordingInfoView mView;

    private String mDate;
    private String mTime;
    private String mAddress;

    private boolean isAppAssessed;

    public RecordingInfoPresenter(RecordingInfoView view, LifecycleHandler lifecycleHandler, ErrorView errorView)
    {
        mView = view;

        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        mView.showRecordingInfo(mDate, mTime, mAddress);
        // The rating card is shown only when the stored isAppAssessed flag says the app is not yet
        // rated.
        if (!isAppAssessed) {
            mView.showRateAppWindow();
        }
    }

    public void handleOnRateAppClick() {
        // The card is hidden before the store opens, so it is already gone when the user comes
        // back.
        mView.hideRateAppWindow();
        mView.openPlayMarketToRateApp();
    }

    public void setRecordingData(String date, String time, String address, boolean isAppAssessed) {
        mDate = date;
        mTime = time;
        mAddress = address;
        this.isAppAssessed = isAppAssessed;
    }
}
