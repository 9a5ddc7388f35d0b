/*
 * City picker for the valuation flow. It reuses the shared city choosing screen, plugs in a
 * presenter that loads showrooms for the tapped city, and passes a non-empty result to the host.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.city;

import android.os.Bundle;

import com.melritix.mytts.features.choosers.city.CityChoosingFragment;
import com.melritix.mytts.features.valuationcar.showroomchooser.host.ValuationCarShowroomChooserHostCallback;
import com.melritix.mytts.models.ShowroomByCity;
import com.melritix.mytts.utils.rx.RxError;

import java.util.List;

public class ValuationCarCityChooserFragment extends CityChoosingFragment implements ValuationCarCityChooserView {

    public static ValuationCarCityChooserFragment newInstance() {
        return new ValuationCarCityChooserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment serves as both the view and the network error view; other errors go through
        // an RxError wrapper around it.
        mPresenter = new ValuationCarCityChooserPresenter(this, RxError.view(this), this);
    }

    /**
     * The host callback must implement ValuationCarShowroomChooserHostCallback, or this cast
     * throws.
     */
    @Override
    public void openServiceCenterChooserScreen(List<ShowroomByCity> showrooms) {
        ((ValuationCarShowroomChooserHostCallback) mHostCallback).onCityChosen(showrooms);
    }

}
