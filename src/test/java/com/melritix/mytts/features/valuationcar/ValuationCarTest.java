package com.melritix.mytts.features.valuationcar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.R;
import com.melritix.mytts.features.main.SignedIn;
import com.melritix.mytts.features.servicecenters.Screens;
import com.melritix.mytts.features.valuationcar.carchooser.ValuationCarChooserActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ValuationCarApi;

/** Showroom valuation of my car (V1) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValuationCarTest {

    @Test
    public void valuationRequestReachesTheShowroom() throws Exception {
        BackendServer server = Screens.signIn();
        // The garage keeps the user's cars in the preferences, where the car chooser reads them.
        List<List<Car>> cars = new ArrayList<>();
        RepositoryProvider.provideCarsRepository().getUserCars().subscribe(cars::add);
        SignedIn.waitUntil(() -> !cars.isEmpty());
        new PrefsRepository(RuntimeEnvironment.getApplication()).saveUserCarsJSON(new ObjectMapper().writeValueAsString(cars.get(0)));
        ValuationCarChooserActivity chooser = Robolectric.buildActivity(ValuationCarChooserActivity.class).setup().get();
        Screens.clickRow(chooser, R.id.rvValuationCarList, "Hyundai Creta");
        ValuationCarActivity form = Screens.open(SignedIn.nextScreen(chooser));
        Screens.clickRow(form, R.id.rvValuationCarProps, "Коробка передач");
        Screens.clickRow(form, R.id.rvValuationCarProps, "Автомат");
        form.findViewById(R.id.btnChooseShowroom).performClick();
        Intent choosing = SignedIn.nextScreen(form);
        Activity showrooms = Screens.open(choosing);
        Screens.clickRow(showrooms, R.id.recyclerView, "Москва");
        Screens.clickRow(showrooms, R.id.recyclerView, "Москва, Варшавское шоссе, 87");
        Screens.returnTo(form, choosing, showrooms);
        ((TextView) form.findViewById(R.id.editTextComment)).setText("Без ДТП");
        form.findViewById(R.id.btnConfirm).performClick();

        SignedIn.waitUntil(form::isFinishing);
        JsonNode request = server.store().part(ValuationCarApi.State.class).mRequests.get(0);
        assertEquals("msk2", request.path("salon_uid").asText());
        assertEquals("Hyundai Creta 2020", request.path("brand").asText() + " " + request.path("model").asText()
                + " " + request.path("year").asText());
        assertEquals("Автомат", request.path("kpp").asText());
        assertEquals("Без ДТП", request.path("comment").asText());
    }
}
