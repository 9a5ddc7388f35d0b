package com.melritix.mytts.features.valuationcar.showroomchooser.host;

import com.melritix.mytts.base.listener.FragmentActivityCallback;
import com.melritix.mytts.models.ShowroomByCity;

import java.util.List;

/**
 * Интерфейс для взаимодействия между {@link ValuationCarShowroomChooserHostActivity} и
 * фрагментами, заданными в ней
 */

public interface ValuationCarShowroomChooserHostCallback extends FragmentActivityCallback {

    /**
     * Called by the city screen with the showrooms of the chosen city; the list must be an
     * ArrayList of parcelables for the next screen.
     */
    void onCityChosen(List<ShowroomByCity> showroomsList);
}
