/*
 * setUp starts the page through startWithResult from a bare host activity with car id 1003, opens
 * it, and waits until that car's name is shown, so every test begins on a loaded page. The offer
 * test fills the personal-offer host screen, picking city and showroom by their visible text, then
 * reads the request the server stored. The trade-in test signs in, opens the trade-in screen from
 * the Intent started for result with RequestCode.TRADE_IN, steps through it, checks the stored
 * feedback's form type and, back on the page, the result dialog. The view and tap helpers wait
 * until a view exists and is shown before using it.
 */
package com.melritix.mytts.features.newcarshowcase.cardescriptions;

import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.NewCarPersonalOfferHostActivity;
import com.melritix.mytts.features.newcarshowcase.tradein.TradeinActivity;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.GarageTechnicalServicingResultDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.AppraisalApi;
import backend.BackendServer;
import backend.NewCarShowcaseApi;

/**
 * The older new-car page, which the host starts by Intent with the car's id: a personal offer asked
 * from a showroom of the brand, and a trade-in, which is the appraisal of the user's car ending in its trade-in
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDescriptionActivityTest {

    private BackendServer mServer;
    /**
     * Opened fresh in setUp for each test.
     */
    private CarDescriptionActivity mPage;

    @Before
    public void setUp() {
        mServer = server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CarDescriptionActivity.startWithResult(host, 1003L);
        mPage = openNext(host);
        // Waiting for the name keeps the tests from acting on a page whose car has not loaded yet.
        waitFor(() -> text(mPage, R.id.tvCarName).equals("Kia Sportage, 2024"));
    }

    @Test
    public void personalOfferRequestReachesTheChosenShowroom() {
        // The car of new_cars.json is offered for reservation, not for purchase.
        assertEquals(View.VISIBLE + " " + View.GONE, mPage.findViewById(R.id.btnReserveCar).getVisibility() + " "
                + mPage.findViewById(R.id.btnBuyCar).getVisibility());
        mPage.findViewById(R.id.btnPersonalOffer).performClick();
        NewCarPersonalOfferHostActivity offer = openNext(mPage);
        View screen = offer.getWindow().getDecorView();
        view(offer, R.id.btnServiceCenter).performClick();
        // The city list counts as loaded once one of its names appears among the screen's views.
        waitFor(() -> find(screen, "Санкт-Петербург") != null);
        click(screen, "Москва");
        click(screen, "Ленинский проспект, 150");
        ((EditText) view(offer, R.id.etEmail)).setText("ivan@mail.example");
        ((EditText) offer.findViewById(R.id.etPhoneNumber)).setText("9161234567");
        offer.findViewById(R.id.btnConfirm).performClick();
        waitFor(offer::isFinishing);
        // get(0) expects this confirm to have produced the first offer in the store.
        JsonNode request = mServer.store().part(NewCarShowcaseApi.NewCarsState.class).mOffers.get(0);
        assertEquals(1003, request.path("auto_id").asInt());
        // The showroom uid behind the address tapped under that city.
        assertEquals("new-msk-kia", request.path("showroom_uid").asText());
        assertEquals("ivan@mail.example", request.path("email").asText());
        assertEquals("79161234567", request.path("phone").asText());
    }

    @Test
    public void tradeInIsTheAppraisalEndingInTheTradeInRequest() {
        // Signed in after setUp, before the trade-in is started.
        signIn(mServer);
        mPage.findViewById(R.id.btnTradeIn).performClick();
        // The trade-in screen is started for a result, and open() builds it from that Intent so
        // the test can drive it.
        ShadowActivity.IntentForResult started = shadowOf(mPage).getNextStartedActivityForResult();
        assertEquals(RequestCode.TRADE_IN, started.requestCode);
        TradeinActivity tradein = open(started.intent);
        tap(tradein, R.id.cvAutoVin);
        ((TextView) view(tradein, R.id.etAutoVinFirst)).setText("XW7BF4FK30S000003");
        tap(tradein, R.id.btnNext);
        tap(tradein, R.id.tvCityChooser);
        waitFor(() -> find(tradein.findViewById(R.id.recyclerView), "Москва") != null);
        click(tradein.findViewById(R.id.recyclerView), "Москва");
        tap(tradein, R.id.btnNext);
        // This button and then cvTradeInBuyout choose the path whose feedback is stored with
        // form_type tradein_buyout.
        tap(tradein, R.id.btnNextNormal);
        tap(tradein, R.id.cvTradeInBuyout);
        tap(tradein, R.id.tvCityChooser);
        waitFor(() -> find(tradein.findViewById(R.id.recyclerView), "Москва") != null);
        click(tradein.findViewById(R.id.recyclerView), "Москва");
        tap(tradein, R.id.btnNext);
        // The screen finishing marks the request as sent, so the stored feedback is read only
        // after it.
        waitFor(tradein::isFinishing);
        assertEquals("tradein_buyout", mServer.store().part(AppraisalApi.State.class).mFeedback.get(0).path("form_type").asText());

        // Hands the trade-in's result back to the page, which is expected to show
        // GarageTechnicalServicingResultDialog with the success message.
        returnTo(mPage, tradein);
        waitFor(() -> mPage.getSupportFragmentManager().findFragmentByTag(GarageTechnicalServicingResultDialog.class.getName()) != null);
        assertEquals(mPage.getString(R.string.valuation_car_success_result_message), text(((DialogFragment) mPage
                .getSupportFragmentManager().findFragmentByTag(GarageTechnicalServicingResultDialog.class.getName()))
                .getDialog().getWindow().getDecorView(), R.id.tvContent));
    }

    /** The view of the screen, once it is shown. */
    private static View view(Activity activity, int viewId) {
        // Checks both presence and isShown, since findViewById alone can return a view that is
        // still hidden.
        waitFor(() -> activity.findViewById(viewId) != null && activity.findViewById(viewId).isShown());
        return activity.findViewById(viewId);
    }

    private static void tap(Activity activity, int viewId) {
        // Goes through view(), so the click waits until the view is shown.
        view(activity, viewId).performClick();
    }
}
