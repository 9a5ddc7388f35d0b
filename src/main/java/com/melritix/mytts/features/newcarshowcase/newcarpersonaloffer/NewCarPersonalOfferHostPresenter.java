/*
 * Holds the flow's state and decides which screen the view opens next. dispatchCreate stores the
 * showroom list and car id, and the city chooser works on the full list. A chosen city narrows the
 * list to that city's showrooms for the division chooser, and a chosen division reopens the offer
 * screen with the stored city and id.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer;

import com.melritix.mytts.models.NewShowroom;
import com.melritix.mytts.models.NewShowroomListInside;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewCarPersonalOfferHostPresenter {

    private final NewCarPersonalOfferHostView mView;

    private Disposable mDisposable;

    private String mCityName;
    private List<NewShowroomListInside> mNewShowroomList;
    private NewShowroomListInside mNewShowroomlistInside;
    private Integer mAutoId;



    public NewCarPersonalOfferHostPresenter(NewCarPersonalOfferHostView view){
        this.mView = view;
    }

    public void dispatchCreate(List<NewShowroomListInside> newShowroomList, Integer autoId){
        this.mNewShowroomList = newShowroomList;
        this.mAutoId = autoId;
        mView.openPersonalOfferScreen(newShowroomList, autoId);
    }

    public void handleOnServiceCenterChooserClick() {
        mView.openCityChooserScreen(mNewShowroomList);
    }

    public void handleOnCityChosen(String cityName) {
        mCityName = cityName;
        // With no scheduler this runs on the calling thread, so the filtered list is delivered
        // before the method returns; each entry's city must be non-null for equals, and a city
        // with no match still opens the division chooser with an empty list.
        mDisposable = Flowable.fromIterable(mNewShowroomList)
                .filter(inside->inside.getCity().equals(cityName))
                .toList()
                .subscribe(mView::openDivisionChooserScreen);
    }

    public void handleOnDivisionChosen(NewShowroom newShowroom) {
        mView.openPersonalOfferScreen(newShowroom, mCityName, mAutoId);
    }

    public void handleOnPersonalOfferSend() {
        mView.closeScreenWithSuccessResult();
    }

    public void closeDisposable(){
        if(mDisposable!=null) mDisposable.dispose();
    }
}
