/*
 * Loads the user's cars from a JSON string held in prefs and sends them to the view on create. A
 * tap on a car asks the view to open the valuation form, and a successful valuation makes the view
 * close. The view, lifecycle handler and prefs all come in through the constructor.
 */
package com.melritix.mytts.features.valuationcar.carchooser;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ValuationCarChooserPresenter implements ValuationCarChooserAdapter.CarClickListener {

    private final ValuationCarChooserView mView;
    @NonNull
    private final LifecycleHandler mLifecycleHandler;

    private final PrefsService mPrefs;

    /**
     * Starts empty and is replaced in dispatchCreate.
     */
    private List<Car> mCarList = new ArrayList<>();

    public ValuationCarChooserPresenter(ValuationCarChooserView view, @NonNull LifecycleHandler lifecycleHandler, PrefsService aPrefsService) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mPrefs = aPrefsService;
    }

    /**
     * A null or empty prefs string gives an empty list; malformed JSON makes readFromJson throw
     * IllegalArgumentException, which propagates out of this call.
     */
    public void dispatchCreate() {
        if (readFromJson(mPrefs.getUserCarsJSON()) != null) {
            mCarList = readFromJson(mPrefs.getUserCarsJSON());
        } else {
            mCarList = new ArrayList<>();
        }

        mView.showCarInfo(mCarList);
    }

    public void onValuationCarRecordSuccess() {
        mView.closeScreenWithRecordingSuccess();
    }

    /**
     * Returns null for null or empty input and the parsed list otherwise; an IOException from
     * Jackson is rethrown as an IllegalArgumentException.
     */
    private List<Car> readFromJson(String aPrefsCars) {
        try {
            ObjectMapper objectMapper;

            if (aPrefsCars != null && !aPrefsCars.isEmpty()) {
                // The garage writes the cars with their derived getters (e.g. the reversed service
                // history); read back as setters they fail, so they are skipped as unknown fields.
                objectMapper = new ObjectMapper().disable(MapperFeature.USE_GETTERS_AS_SETTERS);
                return objectMapper.readValue(aPrefsCars, new TypeReference<List<Car>>() {
                });
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid filter json");
        }
    }

    @Override
    public void onCarClick(Car aCar) {
        mView.openValuationCar(aCar);
    }
}
