package com.melritix.mytts.features.servicehistory;

import static org.junit.Assert.assertEquals;

import com.melritix.mytts.models.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service history list's per-car records, as ServiceHistoryPresenter takes them from a car.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHistoryTest {

    /** Asked twice, as on a refresh, the reversed history stays reversed and the car's own list keeps its order. */
    @Test
    public void reversedHistoryIsTheSameOnEveryCall() {
        Car car = Car.readFromJson("{\"id\":\"7\",\"treatments\":[{\"id\":\"1\"},{\"id\":\"2\"}]}");
        assertEquals("2", car.getReversedServiceHistory().get(0).getId());
        assertEquals("2", car.getReversedServiceHistory().get(0).getId());
        assertEquals("1", car.getServiceHistory().get(0).getId());
    }
}
