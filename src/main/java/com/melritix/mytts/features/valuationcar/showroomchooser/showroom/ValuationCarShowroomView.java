package com.melritix.mytts.features.valuationcar.showroomchooser.showroom;

import com.melritix.mytts.models.ShowroomByCity;

import java.util.List;

/**
 * Интерфейс для взаимодействия между презентером и фрагментом экрана, отображающего выбор сервис
 * центра
 */

public interface ValuationCarShowroomView {

    /**
     * Receives the full list at once; the view builds a new adapter each time.
     */
    void showShowroomsInfo(List<ShowroomByCity> showrooms);

    /**
     * Ends the chooser, returning the given showroom to the caller.
     */
    void closeScreen(ShowroomByCity serviceCenter);

}
