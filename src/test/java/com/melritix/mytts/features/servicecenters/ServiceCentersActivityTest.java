/*
 * Tests the service-centre list, filter and details screens against the test backend, for a
 * signed-in user whose list shows five centres after setUp. Tests open the filter from the menu or
 * a centre by its address, and move between activities with openNext and returnTo. The brand
 * choice is fed to the filter directly as an activity result. Checks compare the sorted addresses
 * in the list, or read which centre the backend records for the user's Kia. The h1500dp qualifier
 * gives a tall screen, so the list lays out all of its rows as child views, which addresses()
 * reads.
 */
package com.melritix.mytts.features.servicecenters;

import static android.app.Activity.RESULT_OK;
import static com.melritix.mytts.TestSupport.PHONE;
import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.servicecenters.common.ServiceCentersActivity;
import com.melritix.mytts.features.servicecenters.details.ServiceCenterDetailsActivity;
import com.melritix.mytts.features.servicecenters.filter.ServiceCentersFilterActivity;
import com.melritix.mytts.features.servicecenters.list.adapters.holders.ServiceCenterHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.CarsApi;

/**
 * The service centres as the app opens them, against the backend stand-in: the list
 * filtered by brand and city or post-warranty by city, a centre's details and binding my car to it. Background work runs on
 * one thread, so the filter reads the local database after the centres are saved to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ServiceCentersActivityTest {

    /**
     * serialBackground runs all background work on one thread, in the order it was submitted.
     */
    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    private BackendServer mServer;
    private ServiceCentersActivity mCentres;

    @Before
    public void setUp() {
        mServer = server();
        signIn(mServer);
        mCentres = Robolectric.buildActivity(ServiceCentersActivity.class).setup().get();
        // Every test starts from the full list of five centres.
        waitFor(() -> addresses().size() == 5);
    }

    @Test
    public void filterByBrandAndCityShowsJustThoseCentres() {
        shadowOf(mCentres).clickMenuItem(R.id.action_filter);
        ServiceCentersFilterActivity filter = openNext(mCentres);
        filter.findViewById(R.id.btnChooseCarBrand).performClick();
        // The brand chooser's result is handed back directly, with brand id 1 and the name Kia.
        shadowOf(filter).receiveResult(waitFor(shadowOf(filter)::getNextStartedActivity), RESULT_OK,
                new Intent().putExtra("extra_brand_id", 1L).putExtra("extra_brand_name", "Kia"));
        applyInCity(filter, "Москва");

        waitFor(() -> addresses().size() == 2);
        // Kia in Moscow leaves two centres, compared in sorted order.
        assertEquals(Arrays.asList("Дмитровское шоссе, 98", "Каширское шоссе, 61"), addresses());

        // Post-warranty service: the city's centres for all brands.
        shadowOf(mCentres).clickMenuItem(R.id.action_filter);
        ServiceCentersFilterActivity postWarranty = openNext(mCentres);
        // Post-warranty ignores the brand and keeps the city's centres that serve every brand.
        postWarranty.findViewById(R.id.tvPostWarrantyService).performClick();
        applyInCity(postWarranty, "Москва");
        waitFor(() -> addresses().equals(Collections.singletonList("Ленинградское шоссе, 71")));
    }

    @Test
    public void filterByBrandAloneShowsThatBrandsCentres() {
        shadowOf(mCentres).clickMenuItem(R.id.action_filter);
        ServiceCentersFilterActivity filter = openNext(mCentres);
        filter.findViewById(R.id.btnChooseCarBrand).performClick();
        shadowOf(filter).receiveResult(waitFor(shadowOf(filter)::getNextStartedActivity), RESULT_OK,
                new Intent().putExtra("extra_brand_id", 1L).putExtra("extra_brand_name", "Kia"));
        // Without a city, all three Kia centres remain.
        filter.findViewById(R.id.btnApply).performClick();
        returnTo(mCentres, filter);

        waitFor(() -> addresses().size() == 3);
        assertEquals(Arrays.asList("Дмитровское шоссе, 98", "Каширское шоссе, 61", "проспект Победы, 91"), addresses());
    }

    @Test
    public void myPositionButtonBeforeTheMapIsReadyKeepsTheScreen() {
        // The position button is tapped before any map is ready.
        mCentres.findViewById(R.id.fabPosition).performClick();

        assertFalse(mCentres.isFinishing());
        // The screen stays open and the list is unchanged.
        assertEquals(5, addresses().size());
    }

    /** Chooses the city in the filter and applies the filter. */
    private void applyInCity(ServiceCentersFilterActivity filter, String city) {
        filter.findViewById(R.id.btnChooseCity).performClick();
        // openNext follows the city list that the filter started; the city is tapped by name in
        // its window.
        Activity cities = openNext(filter);
        click(cities.getWindow().getDecorView(), city);
        returnTo(filter, cities);
        filter.findViewById(R.id.btnApply).performClick();
        // Each returnTo finishes the child screen and resumes the one below it, so the result
        // reaches it.
        returnTo(mCentres, filter);
    }

    @Test
    public void detailsOpenAndMyCarIsBoundToTheCentre() {
        // A centre is opened by tapping its row, found by address.
        click(mCentres.findViewById(R.id.rvServices), "Каширское шоссе, 61");
        ServiceCenterDetailsActivity details = openNext(mCentres);
        waitFor(() -> details.findViewById(R.id.tvServiceCenterAddress) != null);
        // The details show the city before the address.
        assertEquals("Москва, Каширское шоссе, 61", text(details, R.id.tvServiceCenterAddress));
        assertEquals("Фотографии: 2", text(details, R.id.tvPhotosCount));

        details.findViewById(R.id.btnAttachCarToServiceCenter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the dialog binds the car, and the backend then records sc-4 on the Kia.
        confirm();
        waitFor(() -> "sc-4".equals(boundCentre()));
    }

    @Test
    public void myCarIsBoundToThePostWarrantyCentreOfAllBrands() {
        click(mCentres.findViewById(R.id.rvServices), "Ленинградское шоссе, 71");
        ServiceCenterDetailsActivity details = openNext(mCentres);
        waitFor(() -> details.findViewById(R.id.btnAttachCarToServiceCenter) != null);
        details.findViewById(R.id.btnAttachCarToServiceCenter).performClick();
        // A centre for all brands asks which car to bind, in a separate screen.
        Activity cars = openNext(details);
        click(cars.getWindow().getDecorView(), "Kia Rio");
        confirm();
        waitFor(() -> "sc-5".equals(boundCentre()));
    }

    /** The addresses of the centre rows of the list, sorted. */
    private List<String> addresses() {
        RecyclerView list = mCentres.findViewById(R.id.rvServices);
        List<String> shown = new ArrayList<>();
        // The list may not exist yet, and only ServiceCenterHolder rows count, so any other row
        // types are skipped.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof ServiceCenterHolder) {
                shown.add(text(list.getChildAt(i), R.id.tvServiceCenterAddress));
            }
        }
        // Sorting makes the comparison independent of the list's display order.
        Collections.sort(shown);
        return shown;
    }

    /** The centre the stand-in has my Kia bound to. */
    private String boundCentre() {
        // The backend's cars are keyed by user id; the first Kia's centre uid is returned, or null
        // if the user has no Kia.
        for (JsonNode car : mServer.store().part(CarsApi.State.class).mCars.get(mServer.store().user(PHONE).mId)) {
            if (car.path("brand").asText().equals("Kia")) {
                return car.path("service_center").path("uid").asText();
            }
        }
        return null;
    }
}
