package com.melritix.mytts.features.appraisal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.textfield.TextInputLayout;


import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.user.UserRepository;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.AppraisalApi;
import backend.BackendServer;
import rx.Observable;

/**
 * The appraisal jobs, driven from AppraisalAutoHostActivity as the app opens it, against the
 * backend stand-in: by parameters, by a garage car, by a typed VIN, the history and the requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppraisalAutoHostActivityTest {

    private static final String PHONE = "+7 (916) 123-45-67";

    private BackendServer mServer;
    private AppraisalAutoHostActivity mActivity;

    /** Signs in against the stand-in and keeps the tokens, as CodeInputPresenter does. */
    @Before
    public void setUp() {
        mServer = BackendServer.start();
        mServer.store().reset();
        Context context = RuntimeEnvironment.getApplication();
        UserRepository users = RepositoryProvider.provideUserRepository();
        String tempToken = run(users.getTempToken(PHONE));
        GetAccessTokenResponse tokens = run(users.getAccessToken(PHONE, tempToken, mServer.store().lastSmsCode(PHONE)));
        PrefsUtils.saveAccessToken(context, tokens.getAccessToken());
        PrefsUtils.saveExtensionToken(context, tokens.getExtensionToken());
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
        await(() -> rows(R.id.rvModifications) == 2);
        row(R.id.rvModifications, 0).performClick();
        idle();
        click(R.id.tvCityChooser);
        pick("Москва");
        click(R.id.btnNext);
        await(() -> mActivity.findViewById(R.id.tvPriceValue) != null);
        assertEquals("\u2248 946 000", text(R.id.tvPriceValue));
    }

    /** The garage's cars (getUserAuto) and its startForResult extras, the second car chosen. */
    @Test
    public void appraiseAGarageCarShowsItsPrice() {
        ArrayList<Car> cars = new ArrayList<>(run(RepositoryProvider.provideCarsRepository().getUserCars()));
        open(home().putParcelableArrayListExtra(AppraisalAutoHostActivity.EXTRA_CARS_LIST, cars)
                .putExtra(AppraisalAutoHostActivity.EXTRA_CHOSEN_CAR_POSITION, 1));
        click(R.id.cvAutoGarage);
        click(R.id.btnNext);
        assertEquals("30000", text(R.id.tvMileageChooser));
        click(R.id.tvCityChooser);
        pick("Казань");
        click(R.id.btnNext);
        await(() -> mActivity.findViewById(R.id.tvPriceValue) != null);
        assertEquals("Hyundai", text(R.id.tvBrand));
        assertEquals("Creta", text(R.id.tvModel));
        assertEquals("\u2248 1 381 000", text(R.id.tvPriceValue));
    }

    @Test
    public void appraiseByTypedVinShowsThePrice() {
        appraiseByVin("XW7BF4FK30S000003");
        await(() -> mActivity.findViewById(R.id.tvPriceValue) != null);
        assertEquals("XW7BF4FK30S000003", text(R.id.tvModel));
        assertEquals("\u2248 2 145 000", text(R.id.tvPriceValue));
    }

    @Test
    public void unknownVinOffersAnExpertAppraisal() {
        appraiseByVin("XW7BF4FK30S999999");
        await(() -> mActivity.findViewById(R.id.tvConsultationHead) != null);
        assertEquals(mActivity.getString(R.string.car_appraisal_unique_head), text(R.id.tvConsultationHead));
    }

    @Test
    public void historyShowsTheAppraisalAndDeletingRemovesIt() {
        run(RepositoryProvider.provideAppraisalRepository().getCalculationByTypedVin("XW7BF4FK30S000003", 120000, new AppraisalCity(1L, "Москва")));
        open(home());
        click(R.id.cvMyAppraisals);
        await(() -> rows(R.id.rvHistoryItems) == 1);
        View row = row(R.id.rvHistoryItems, 0);
        assertEquals("\u2248 от 1 728 000 ₽ до 2 112 000 ₽", ((TextView) row.findViewById(R.id.tvAutoPriceValue)).getText().toString());
        row.performClick();
        idle();
        assertEquals("Toyota, Camry", text(R.id.tvAutoVinValue));
        Menu menu = ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.appraisal_delete).isVisible());
        menu.performIdentifierAction(R.id.appraisal_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> mActivity.findViewById(R.id.tvEmptyHistoryList) != null
                && mActivity.findViewById(R.id.tvEmptyHistoryList).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(R.id.rvHistoryItems));
    }

    @Test
    public void buyoutRequestReachesTheDealer() {
        appraiseByVin("XW7BF4FK30S000003");
        await(() -> mActivity.findViewById(R.id.btnNextNormal) != null);
        click(R.id.btnNextNormal);
        click(R.id.cvFastBuyout);
        click(R.id.tvCityChooser);
        pick("Казань");
        click(R.id.btnNext);
        await(mActivity::isFinishing);
        List<JsonNode> requests = mServer.store().part(AppraisalApi.State.class).mFeedback;
        assertEquals(1, requests.size());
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
        click(R.id.btnNext);
        assertEquals(mActivity.getString(R.string.add_car_error_invalid_vin),
                ((TextInputLayout) mActivity.findViewById(R.id.tilAutoVinFirst)).getError().toString());
        mActivity.onBackPressed();
        idle();
        click(R.id.cvAutoParams);
        click(R.id.cvModelChooser);
        assertEquals(mActivity.getString(R.string.car_showcase_model_chosen_error), ShadowToast.getTextOfLatestToast());
        assertNull(mActivity.findViewById(R.id.recyclerView));
    }

    /** AppraisalAutoHostActivity.start's Intent: no garage cars. */
    private static Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), AppraisalAutoHostActivity.class);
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
        assertTrue(mActivity.findViewById(id).performClick());
        idle();
    }

    /** Waits for the list of a chooser and clicks its row with the text. */
    private void pick(String text) {
        await(() -> rows(R.id.recyclerView) > 0);
        for (int i = 0; i < rows(R.id.recyclerView); i++) {
            View row = row(R.id.recyclerView, i);
            if (((TextView) row.findViewById(R.id.tvCityName)).getText().toString().equals(text)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    private int rows(int listId) {
        RecyclerView list = mActivity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private View row(int listId, int position) {
        View decor = mActivity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2000);
        RecyclerView list = mActivity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    private static <T> T run(Observable<T> request) {
        AtomicReference<T> item = new AtomicReference<>();
        request.subscribe(item::set, error -> { throw new AssertionError(error); });
        await(() -> item.get() != null);
        return item.get();
    }
}
