/*
 * Runs the car valuation flow through Robolectric activities against an in-process BackendServer
 * and checks what the server recorded. The first test signs in, copies the user's cars into the
 * preferences, picks a car, a gearbox, a city and showroom and a comment, confirms, then reads the
 * stored request field by field. The second test loads a city's showrooms in the chooser host,
 * recreates the activity and checks the list is still shown.
 */
package com.melritix.mytts.features.valuationcar;

import static com.melritix.mytts.TestSupport.await;
import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.R;
import com.melritix.mytts.features.valuationcar.carchooser.ValuationCarChooserActivity;
import com.melritix.mytts.features.valuationcar.showroomchooser.host.ValuationCarShowroomChooserHostActivity;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.ValuationCarApi;

/** Showroom valuation of my car against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValuationCarTest {

    @Test
    public void valuationRequestReachesTheShowroom() throws Exception {
        // The server is created before signIn and the repository call below, which both depend on
        // it answering.
        BackendServer server = server();
        signIn(server);
        // The garage keeps the user's cars in the preferences, where the car chooser reads them.
        new PrefsRepository(RuntimeEnvironment.getApplication()).saveUserCarsJSON(new ObjectMapper()
                .writeValueAsString(await(RepositoryProvider.provideCarsRepository().getUserCars())));
        // setup() takes the chooser through create, start and resume so its list is on screen
        // before the click; it reads the cars saved just above, so it must come after that save.
        ValuationCarChooserActivity chooser = Robolectric.buildActivity(ValuationCarChooserActivity.class).setup().get();
        click(chooser.getWindow().getDecorView(), "Hyundai Creta");
        // The form is the activity the chooser opened once the car was clicked.
        ValuationCarActivity form = openNext(chooser);
        // The gearbox row is opened by its label, then "Автомат" is picked; the request's kpp is
        // later expected to hold that same text.
        click(form.getWindow().getDecorView(), "Коробка передач");
        click(form.getWindow().getDecorView(), "Автомат");
        form.findViewById(R.id.btnChooseShowroom).performClick();
        Activity showrooms = openNext(form);
        click(showrooms.getWindow().getDecorView(), "Москва");
        click(showrooms.getWindow().getDecorView(), "Москва, Варшавское шоссе, 87");
        // Brings the chosen showroom back to the form before the comment and confirm, which need
        // it.
        returnTo(form, showrooms);
        ((TextView) form.findViewById(R.id.editTextComment)).setText("Без ДТП");
        form.findViewById(R.id.btnConfirm).performClick();

        // The stored request is read only after the form starts finishing, taken here as the sign
        // that the confirm has completed.
        waitFor(form::isFinishing);
        // Takes the first request that the valuation part of the store recorded.
        JsonNode request = server.store().part(ValuationCarApi.State.class).mRequests.get(0);
        assertEquals("msk2", request.path("salon_uid").asText());
        // Brand, model and year are joined with spaces so one check covers all three fields.
        assertEquals("Hyundai Creta 2020", request.path("brand").asText() + " " + request.path("model").asText()
                + " " + request.path("year").asText());
        assertEquals("Автомат", request.path("kpp").asText());
        assertEquals("Без ДТП", request.path("comment").asText());
    }

    @Test
    public void theShowroomListStaysAfterRecreation() {
        // The showroom list is loaded without signing in.
        server();
        ActivityController<ValuationCarShowroomChooserHostActivity> host =
                Robolectric.buildActivity(ValuationCarShowroomChooserHostActivity.class).setup();
        click(host.get().getWindow().getDecorView(), "Москва");
        // Waits for the address to appear, since the city's showrooms are not on screen at once.
        waitFor(() -> find(host.get().getWindow().getDecorView(), "Москва, Варшавское шоссе, 87"));

        // recreate destroys and rebuilds the activity, and idle runs pending main-looper work;
        // host.get() then returns the new instance.
        host.recreate();
        idle();

        assertNotNull(find(host.get().getWindow().getDecorView(), "Москва, Варшавское шоссе, 87"));
    }
}
