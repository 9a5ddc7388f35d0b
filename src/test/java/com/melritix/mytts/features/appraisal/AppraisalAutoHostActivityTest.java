/*
 * Exercises the appraisal screen against the test backend after signing a user in. Each test
 * builds AppraisalAutoHostActivity with an Intent like the app's, keeps it in mActivity, and
 * clicks views by id, running the main looper after each click. Choosers are lists under
 * R.id.recyclerView that are waited for and searched row by row for a text. Results are read from
 * the screen's views or, for requests, from the backend's recorded state. Two tests parcel saved
 * state or the shared model and read it back.
 */
package com.melritix.mytts.features.appraisal;

import static com.melritix.mytts.TestSupport.PHONE;
import static com.melritix.mytts.TestSupport.await;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.repository.RepositoryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.AppraisalApi;
import backend.BackendServer;
import backend.CarsApi;

/**
 * The appraisal jobs, driven from AppraisalAutoHostActivity as the app opens it, against the
 * backend stand-in: by parameters, by a garage car, by a typed VIN, the history and the requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppraisalAutoHostActivityTest {

    /**
     * Set once per test by server(); appraisal requests are read back from its store.
     */
    private BackendServer mServer;
    /**
     * Replaced by every open(); click, pick and rows always work on the latest screen.
     */
    private AppraisalAutoHostActivity mActivity;

    @Before
    public void setUp() {
        mServer = server();
        // Every test runs with the user signed in and the phone and tokens saved.
        signIn(mServer);
    }

    @Test
    public void appraiseByParametersShowsThePrice() {
        open(home());
        click(R.id.cvAutoParams);
        click(R.id.cvBrandChooser);
        pick("Kia");
        click(R.id.cvModelChooser);
        pick("Rio");
        click(R.id.cvYearChooser);
        pick("2019");
        click(R.id.cvGenerationChooser);
        pick("IV");
        click(R.id.btnNext);
        // The chooser for this model and generation is expected to list two modifications; the
        // first is taken.
        waitFor(() -> rows(R.id.rvModifications) == 2);
        row(mActivity.findViewById(R.id.rvModifications), 0).performClick();
        idle();
        click(R.id.tvCityChooser);
        pick("Москва");
        click(R.id.btnNext);
        waitFor(() -> mActivity.findViewById(R.id.tvPriceValue) != null);
        // The price view appears only once the result screen is shown, hence the wait before
        // reading it.
        assertEquals("\u2248 946 000", text(mActivity, R.id.tvPriceValue));
    }

    @Test
    public void appraiseAGarageCarShowsItsPrice() {
        appraiseSecondGarageCar();
        waitFor(() -> mActivity.findViewById(R.id.tvPriceValue) != null);
        // Brand and model come from the garage car picked by EXTRA_CHOSEN_CAR_POSITION.
        assertEquals("Hyundai", text(mActivity, R.id.tvBrand));
        assertEquals("Creta", text(mActivity, R.id.tvModel));
        assertEquals("\u2248 1 381 000", text(mActivity, R.id.tvPriceValue));
    }

    @Test
    public void garageCarThatTheDataLacksOffersAnExpertAppraisal() {
        // The garage is fetched first; the backend's second car of the user then gets a VIN that
        // the appraisal data is expected not to know.
        await(RepositoryProvider.provideCarsRepository().getUserCars());
        ((ObjectNode) mServer.store().part(CarsApi.State.class).mCars.get(mServer.store().user(PHONE).mId).get(1))
                .put("vin", "Z94G2811BLR999999");
        appraiseSecondGarageCar();
        // Instead of a price, the consultation screen is expected.
        waitFor(() -> mActivity.findViewById(R.id.tvConsultationHead) != null);
    }

    @Test
    public void appraiseByTypedVinShowsThePrice() {
        appraiseByVin("XW7BF4FK30S000003");
        waitFor(() -> mActivity.findViewById(R.id.tvPriceValue) != null);
        // For a typed VIN the model field shows the VIN itself.
        assertEquals("XW7BF4FK30S000003", text(mActivity, R.id.tvModel));
        assertEquals("\u2248 2 145 000", text(mActivity, R.id.tvPriceValue));
    }

    @Test
    public void unknownVinOffersAnExpertAppraisal() {
        appraiseByVin("XW7BF4FK30S999999");
        waitFor(() -> mActivity.findViewById(R.id.tvConsultationHead) != null);
        // An unknown VIN leads to the expert-appraisal heading.
        assertEquals(mActivity.getString(R.string.car_appraisal_unique_head), text(mActivity, R.id.tvConsultationHead));
    }

    @Test
    public void historyShowsTheAppraisalAndDeletingRemovesIt() {
        appraiseByVin("XW7BF4FK30S000003");
        waitFor(() -> mActivity.findViewById(R.id.tvPriceValue) != null);
        // A fresh screen is opened on its home, where the history is reached.
        open(home());
        click(R.id.cvMyAppraisals);
        waitFor(() -> rows(R.id.rvHistoryItems) == 1);
        View row = row(mActivity.findViewById(R.id.rvHistoryItems), 0);
        // The history row shows a range whose upper bound is the price from the VIN appraisal.
        assertEquals("\u2248 от 1 755 000 ₽ до 2 145 000 ₽", text(row, R.id.tvAutoPriceValue));
        row.performClick();
        idle();
        // In the opened entry this field shows brand and model.
        assertEquals("Toyota, Camry", text(mActivity, R.id.tvAutoVinValue));
        Menu menu = ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.appraisal_delete).isVisible());
        // Deletion goes through the toolbar menu and must be confirmed in the alert dialog.
        menu.performIdentifierAction(R.id.appraisal_delete, 0);
        confirm();
        // The history is empty once its empty-list text is visible.
        waitFor(() -> mActivity.findViewById(R.id.tvEmptyHistoryList) != null
                && mActivity.findViewById(R.id.tvEmptyHistoryList).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(R.id.rvHistoryItems));
    }

    @Test
    public void buyoutRequestReachesTheDealer() {
        appraiseByVin("XW7BF4FK30S000003");
        waitFor(() -> mActivity.findViewById(R.id.btnNextNormal) != null);
        click(R.id.btnNextNormal);
        click(R.id.cvFastBuyout);
        click(R.id.tvCityChooser);
        pick("Казань");
        click(R.id.btnNext);
        waitFor(mActivity::isFinishing);
        // Each feedback request the backend received, as JSON.
        List<JsonNode> requests = mServer.store().part(AppraisalApi.State.class).mFeedback;
        assertEquals(1, requests.size());
        // The chosen form type, the VIN, the city and the excellent price are expected in the
        // request.
        assertEquals("fast_buyout", requests.get(0).path("form_type").asText());
        assertEquals("XW7BF4FK30S000003", requests.get(0).path("vin").asText());
        assertEquals("Казань", requests.get(0).path("city").asText());
        assertEquals("2 145 000", requests.get(0).path("price").path("excellent").asText());
    }

    @Test
    public void stepsRefuseIncompleteInput() {
        open(home());
        click(R.id.cvAutoVin);
        ((TextView) mActivity.findViewById(R.id.etAutoVinFirst)).setText("XW7BF4FK30S");
        // The VIN typed above is eleven characters long, so the step refuses it and shows its
        // error.
        click(R.id.btnNext);
        assertEquals(mActivity.getString(R.string.add_car_error_invalid_vin),
                ((TextInputLayout) mActivity.findViewById(R.id.tilAutoVinFirst)).getError().toString());
        mActivity.onBackPressed();
        idle();
        click(R.id.cvAutoParams);
        // Asking for a model before a brand is chosen gives a toast and opens no chooser list.
        click(R.id.cvModelChooser);
        assertEquals(mActivity.getString(R.string.car_showcase_model_chosen_error), ShadowToast.getTextOfLatestToast());
        assertNull(mActivity.findViewById(R.id.recyclerView));
    }

    /** Left before anything is chosen, the screen's state is parcelled as the system keeps it, and comes back from it. */
    @Test
    public void leftScreenComesBackFromItsSavedState() {
        ActivityController<AppraisalAutoHostActivity> left = Robolectric.buildActivity(AppraisalAutoHostActivity.class, home()).setup();
        idle();
        Bundle state = new Bundle();
        // Saves state as the system does when the screen is left in the background.
        left.pause().stop().saveInstanceState(state);
        // A parcel round trip copies the bundle the way the system keeps it.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = Bundle.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, parcelables of the app's classes in the bundle could not
        // be read back.
        kept.setClassLoader(AppraisalAutoHostActivity.class.getClassLoader());
        // A new screen is built from the kept bundle; choosing still has to work on it.
        mActivity = Robolectric.buildActivity(AppraisalAutoHostActivity.class, home()).setup(kept).get();
        idle();
        click(R.id.cvAutoParams);
        click(R.id.cvBrandChooser);
        pick("Kia");
        assertEquals("Kia", text(mActivity, R.id.tvBrandChooser));
    }

    /** The typed mileage and VIN, the destination city and the chosen car come back from the parcel. */
    @Test
    public void typedChoicesComeBackFromTheParcel() {
        AppraisalGeneralModel model = new AppraisalGeneralModel();
        model.setMileage(45000);
        model.setTypedVin("XW7BF4FK30S000003");
        model.setToCity(new AppraisalCity(2L, "Казань"));
        model.setChosenCar(new Car("7", "Hyundai", "Creta", null));
        Parcel parcel = Parcel.obtain();
        // Writes and rereads the model, then checks that each typed or chosen field survives.
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AppraisalGeneralModel kept = AppraisalGeneralModel.CREATOR.createFromParcel(parcel);
        assertEquals(45000, kept.getMileage());
        assertEquals("XW7BF4FK30S000003", kept.getTypedVin());
        assertEquals("Казань", kept.getToCity().getName());
        assertEquals("7", kept.getChosenCar().getId());
    }

    /** AppraisalAutoHostActivity.start's Intent: no garage cars. */
    private static Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), AppraisalAutoHostActivity.class);
    }

    /** The garage's cars (getUserAuto) and its startForResult extras, the second car chosen, its mileage kept, Kazan. */
    private void appraiseSecondGarageCar() {
        // The garage as the repository gives it, put into the extras the way startForResult does.
        ArrayList<Car> cars = new ArrayList<>(await(RepositoryProvider.provideCarsRepository().getUserCars()));
        open(home().putParcelableArrayListExtra(AppraisalAutoHostActivity.EXTRA_CARS_LIST, cars)
                .putExtra(AppraisalAutoHostActivity.EXTRA_CHOSEN_CAR_POSITION, 1));
        click(R.id.cvAutoGarage);
        click(R.id.btnNext);
        // The second car's mileage, 30000, is kept in the mileage field.
        assertEquals("30000", text(mActivity, R.id.tvMileageChooser));
        click(R.id.tvCityChooser);
        pick("Казань");
        click(R.id.btnNext);
    }

    /** Home, by VIN: types the VIN, keeps the mileage, picks Moscow and asks for the price. */
    private void appraiseByVin(String vin) {
        open(home());
        click(R.id.cvAutoVin);
        ((TextView) mActivity.findViewById(R.id.etAutoVinFirst)).setText(vin);
        click(R.id.btnNext);
        click(R.id.tvCityChooser);
        pick("Москва");
        click(R.id.btnNext);
    }

    private void open(Intent intent) {
        mActivity = Robolectric.buildActivity(AppraisalAutoHostActivity.class, intent).setup().get();
        idle();
    }

    private void click(int id) {
        // performClick is false when the view has no click listener, so a view that takes no
        // clicks fails the test here.
        assertTrue(mActivity.findViewById(id).performClick());
        idle();
    }

    /** Waits for the list of a chooser and clicks its row with the text. */
    private void pick(String text) {
        // The chooser loads in the background; its rows are searched only once it has some.
        waitFor(() -> rows(R.id.recyclerView) > 0);
        for (int i = 0; i < rows(R.id.recyclerView); i++) {
            View row = row(mActivity.findViewById(R.id.recyclerView), i);
            // Every chooser row shows its text in R.id.tvCityName.
            if (text(row, R.id.tvCityName).equals(text)) {
                row.performClick();
                idle();
                return;
            }
        }
        // No row of the chooser showed the text.
        throw new AssertionError("No row " + text);
    }

    private int rows(int listId) {
        RecyclerView list = mActivity.findViewById(listId);
        // Gives 0 while the list or its adapter is missing, so waits on a row count can start
        // before the list appears.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
