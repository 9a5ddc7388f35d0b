/*
 * Keeps the showroom list between saveScreenData and dispatchCreate, and turns a row tap into
 * closing the screen with that showroom. saveScreenData must be called first, or dispatchCreate
 * hands null to the view.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.showroom;

import com.melritix.mytts.models.ShowroomByCity;

import java.util.List;

/**
 * Логика экрана выбора сервис центра
 */

public class ValuationCarShowroomPresenter implements ValuationCarShowroomAdapter.ShowroomClickListener {

    private final ValuationCarShowroomView mView;
    private List<ShowroomByCity> mShowroomsList;

    public ValuationCarShowroomPresenter(ValuationCarShowroomView view) {
        this.mView = view;
    }

    public void dispatchCreate() {
        mView.showShowroomsInfo(mShowroomsList);
    }

    @Override
    public void onServiceCenterClick(ShowroomByCity showroom) {
        mView.closeScreen(showroom);
    }

    public void saveScreenData(List<ShowroomByCity> showroomsList) {
        mShowroomsList = showroomsList;
    }
}
