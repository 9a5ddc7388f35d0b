/*
 * Exercises CreditCalculatorHostActivity, which receives a GetCreditCarfinRequest through its
 * extra. The open helper builds the activity directly from a full request. The offer helper sets
 * the first-payment and term sliders, shows the bank offers and reads the first bank's monthly
 * payment; on a repeat call it presses back to return to the slider form first. The main test
 * compares payments across different shares and terms, then sends the application and checks what
 * CarfinApi state recorded. The second test launches through the public start method instead of
 * building the intent by hand.
 */
package com.melritix.mytts.features.creditcalculator;

import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.slider.Slider;
import com.melritix.mytts.R;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.CarfinApi;

/**
 * The credit calculator as a car page opens it: the banks' monthly payments (carfin.json rates)
 * follow the first payment and the term; the application goes to the chosen banks.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCalculatorHostActivityTest {

    private BackendServer mServer;
    private CreditCalculatorHostActivity mActivity;

    @Before
    public void setUp() {
        // Each test gets a fresh server and a signed-in user before any activity is built.
        mServer = server();
        signIn(mServer);
    }

    @Test
    public void monthlyPaymentFollowsFirstPaymentAndTermAndTheApplicationIsSent() {
        open(1_000_000);
        // With a price of 1 000 000 the first payment shows 500 000. Non-breaking spaces from
        // number formatting are turned into plain ones so that the literal can use ordinary
        // spaces.
        assertEquals("500 000 ₽", text(mActivity, R.id.tvFirstPaymentValue).replace('\u00a0', ' '));
        // The baseline is 50% down over 36 months. A 70% down payment leaves less to borrow, and a
        // 60-month term spreads the loan further, so each must give a smaller figure.
        int payment = offer(50, 36);
        assertTrue(offer(70, 36) < payment);
        assertTrue(offer(50, 60) < payment);

        // This is pressed after the last offer call, while the offers list is showing.
        mActivity.findViewById(R.id.btnSendOrder).performClick();
        waitFor(mActivity::isFinishing);
        List<JsonNode> sent = mServer.store().part(CarfinApi.CarfinState.class).mApplications;
        assertEquals(1, sent.size());
        // The ids "1" and "2" are expected in a JSON array, even though the test ticks no bank
        // itself.
        assertEquals("[\"1\",\"2\"]", sent.get(0).path("selected_offers").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
    }

    @Test
    public void startOpensTheCalculatorWithTheCarsPrice() {
        GetCreditCarfinRequest request = new GetCreditCarfinRequest();
        request.setPrice(1_000_000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CreditCalculatorHostActivity.start(caller, request);
        // start only records an intent, so the activity is built from that intent to check what
        // start put into it.
        mActivity = Robolectric.buildActivity(CreditCalculatorHostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> mActivity.findViewById(R.id.slFirstPayment) != null);
        // The same 500 000 figure as in the other test shows that the price reached the activity
        // through start.
        assertEquals("500 000 ₽", text(mActivity, R.id.tvFirstPaymentValue).replace('\u00a0', ' '));
    }

    private void open(int price) {
        GetCreditCarfinRequest request = new GetCreditCarfinRequest();
        request.setPrice(price);
        request.setBrand("Kia");
        request.setModel("Rio");
        request.setUsed(0);
        mActivity = Robolectric.buildActivity(CreditCalculatorHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditCalculatorHostActivity.class)
                        .putExtra(CreditCalculatorHostActivity.EXTRA_CREDIT_CARFIN_REQUEST, request)).setup().get();
        // The slider view existing is taken as the sign that the form is shown; offer relies on
        // the same check.
        waitFor(() -> mActivity.findViewById(R.id.slFirstPayment) != null);
    }

    /** Sets the sliders, shows the offers and reads the first bank's monthly payment (then goes back). */
    private int offer(int firstPaymentPercent, int months) {
        // After a previous call, the offers list has replaced the form and the slider is gone, so
        // back returns to the form before the sliders are set again.
        if (mActivity.findViewById(R.id.slFirstPayment) == null) {
            mActivity.onBackPressed();
            waitFor(() -> mActivity.findViewById(R.id.slFirstPayment) != null);
        }
        ((Slider) mActivity.findViewById(R.id.slFirstPayment)).setValue(firstPaymentPercent);
        ((Slider) mActivity.findViewById(R.id.slCreditTime)).setValue(months);
        mActivity.findViewById(R.id.btnShowOffers).performClick();
        // waitFor hands back the list view once findViewById returns it.
        RecyclerView banks = waitFor(() -> mActivity.findViewById(R.id.recyclerView));
        // Exactly three banks must be loaded before row 0 is read as the first bank's offer.
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() == 3);
        // Drops every non-digit character, so "12 345 ₽" becomes 12345.
        return Integer.parseInt(text(row(banks, 0), R.id.tvMonthlyPayment).replaceAll("\\D", ""));
    }
}
