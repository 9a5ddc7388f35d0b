package com.melritix.mytts.features.carinfo;

import static com.melritix.mytts.TestSupport.await;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.carsarchive.CarsArchiveActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.RequestCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.CarsApi;
import backend.Store;

/**
 * The car sheet as the garage shows it (CarInfoDialogFragment.create with the garage tab as its
 * target) against the backend stand-in: a car moved to the archive and restored from the archive
 * screen; privileged service, which one car at a time may have, and the sheet of the cars on it, where a
 * car taken off leaves the others listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CarInfoDialogFragmentTest {

    private BackendServer mServer;
    private Store.User mUser;
    private AppCompatActivity mGarage;
    private Fragment mGarageTab;

    @Before
    public void setUp() {
        mServer = server();
        mUser = signIn(mServer);
        mGarage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mGarageTab = new Fragment();
        mGarage.getSupportFragmentManager().beginTransaction().add(mGarageTab, "GarageFragment").commitNow();
    }

    @Test
    public void carMovedToTheArchiveIsRestored() {
        waitFor(sheet(cars().get(0), false)::getView).findViewById(R.id.btnToArchive).performClick();
        confirm();
        waitFor(() -> cars().size() == 1);

        CarsArchiveActivity.start(mGarage);
        CarsArchiveActivity archive = openNext(mGarage);
        RecyclerView list = archive.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Kia Rio", text(list.getChildAt(0), R.id.tvCarModel));
        list.getChildAt(0).findViewById(R.id.btnMenu).performClick();
        confirm();

        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(2, cars().size());
    }

    @Test
    public void privilegedServiceIsForOneCarAtATime() {
        List<Car> cars = cars();

        assertEquals("Постановка автомобиля на льготное обслуживание подтверждена", privilegesOn(cars.get(0)));
        assertTrue(privilegesOn(cars.get(1)).startsWith("На льготном обслуживании может быть 1 автомобиль"));
    }

    @Test
    public void carTakenOffPrivilegedServiceLeavesTheOthersListed() {
        cars();
        // Two cars on privileged service, as the dealer's records may hold them.
        for (JsonNode car : mServer.store().part(CarsApi.State.class).mCars.get(mUser.mId)) {
            ((ObjectNode) car).put("privileges_on", 1);
        }
        AutosWithPrivilegesDialogFragment sheet = new AutosWithPrivilegesDialogFragment();
        sheet.show(mGarage.getSupportFragmentManager());
        RecyclerView list = waitFor(sheet::getView).findViewById(R.id.rvAutosWithPrivileges);
        waitFor(() -> list.getChildCount() == 2);
        String kept = text(list.getChildAt(1), R.id.tvBrand);

        sheet.getView().findViewById(R.id.btnDelete).performClick();
        assertEquals(AutosWithPrivilegesPresenter.SUCCESS_UNBINDING_MESSAGE, answer());
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals(kept, text(list.getChildAt(0), R.id.tvBrand));
    }

    /** Switches privileged service on in a staff member's car sheet; the message it answers. */
    private String privilegesOn(Car car) {
        SwitchCompat privileges = waitFor(sheet(car, true)::getView).findViewById(R.id.svPrivilegesStatus);
        privileges.performClick();
        return answer();
    }

    /** Confirms the question on screen; the message it answers. */
    private static String answer() {
        Dialog question = ShadowDialog.getLatestDialog();
        confirm();
        // The answer, not the loading dialog shown while the request goes.
        TextView answer = waitFor(() -> ShadowDialog.getLatestDialog() != question ? ShadowDialog.getLatestDialog().findViewById(android.R.id.message) : null);
        return answer.getText().toString();
    }

    private CarInfoDialogFragment sheet(Car car, boolean isStaff) {
        CarInfoDialogFragment sheet = CarInfoDialogFragment.create(mGarageTab, RequestCode.CAR_INFO, car, isStaff);
        sheet.show(mGarage.getSupportFragmentManager());
        return sheet;
    }

    private static List<Car> cars() {
        return await(RepositoryProvider.provideCarsRepository().getUserCars());
    }
}
