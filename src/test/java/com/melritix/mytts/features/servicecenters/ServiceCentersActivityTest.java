package com.melritix.mytts.features.servicecenters;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.main.SignedIn;
import com.melritix.mytts.features.servicecenters.common.ServiceCentersActivity;
import com.melritix.mytts.features.servicecenters.details.ServiceCenterDetailsActivity;
import com.melritix.mytts.features.servicecenters.filter.ServiceCentersFilterActivity;
import com.melritix.mytts.features.servicecenters.list.adapters.holders.ServiceCenterHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import backend.BackendServer;
import backend.CarsApi;
import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The service centres (SC1, SC2) as the app opens them, against the backend stand-in: the list
 * filtered by brand and city, a centre's details and binding my car to it. Background work runs on
 * one thread, so the filter reads the local database after the centres are saved to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ServiceCentersActivityTest {

    private static final Scheduler SERIAL = Schedulers.from(Executors.newSingleThreadExecutor());

    private BackendServer mServer;
    private ServiceCentersActivity mCentres;

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> SERIAL);
        mServer = Screens.signIn();
        mCentres = Robolectric.buildActivity(ServiceCentersActivity.class).setup().get();
        SignedIn.waitUntil(() -> addresses().size() == 5);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void filterByBrandAndCityShowsJustThoseCentres() {
        shadowOf(mCentres).clickMenuItem(R.id.action_filter);
        Intent filtering = SignedIn.nextScreen(mCentres);
        ServiceCentersFilterActivity filter = Screens.open(filtering);
        filter.findViewById(R.id.btnChooseCarBrand).performClick();
        shadowOf(filter).receiveResult(SignedIn.nextScreen(filter), RESULT_OK,
                new Intent().putExtra("extra_brand_id", 1L).putExtra("extra_brand_name", "Kia"));
        filter.findViewById(R.id.btnChooseCity).performClick();
        Intent choosingCity = SignedIn.nextScreen(filter);
        Activity cities = Screens.open(choosingCity);
        Screens.clickRow(cities, R.id.recyclerView, "Москва");
        Screens.returnTo(filter, choosingCity, cities);
        filter.findViewById(R.id.btnApply).performClick();
        Screens.returnTo(mCentres, filtering, filter);

        SignedIn.waitUntil(() -> addresses().size() == 2);
        assertEquals(Arrays.asList("Дмитровское шоссе, 98", "Каширское шоссе, 61"), addresses());
    }

    @Test
    public void detailsOpenAndMyCarIsBoundToTheCentre() {
        Screens.clickRow(mCentres, R.id.rvServices, "Каширское шоссе, 61");
        ServiceCenterDetailsActivity details = Screens.open(SignedIn.nextScreen(mCentres));
        SignedIn.waitUntil(() -> details.findViewById(R.id.tvServiceCenterAddress) != null);
        assertEquals("Москва, Каширское шоссе, 61", text(details, R.id.tvServiceCenterAddress));
        assertEquals("Фотографии: 2", text(details, R.id.tvPhotosCount));

        details.findViewById(R.id.btnAttachCarToServiceCenter).performClick();
        SignedIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.waitUntil(() -> "sc-4".equals(boundCentre()));
        assertEquals("sc-4", boundCentre());
    }

    /** The addresses of the centre rows of the list, sorted. */
    private List<String> addresses() {
        RecyclerView list = mCentres.findViewById(R.id.rvServices);
        List<String> shown = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof ServiceCenterHolder) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tvServiceCenterAddress)).getText().toString());
            }
        }
        Collections.sort(shown);
        return shown;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The centre the stand-in has my Kia bound to. */
    private String boundCentre() {
        for (JsonNode car : mServer.store().part(CarsApi.State.class).mCars.get(mServer.store().user(SignedIn.PHONE).mId)) {
            if (car.path("brand").asText().equals("Kia")) {
                return car.path("service_center").path("uid").asText();
            }
        }
        return null;
    }
}
