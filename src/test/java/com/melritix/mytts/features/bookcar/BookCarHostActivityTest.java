/*
 * Starts BookCarHostActivity the way a car page would, through startWithResult from a plain
 * Activity with a PaymentCarInfo. It runs against the BackendServer, with the signed-in user's
 * names set in the store. The first and last name are prefilled from the account and the deposit
 * comes from the server; once the form is complete, btnDeposit opens PayChooserFragment. One test
 * checks that Google Pay is hidden and card payment shown. The other recreates the activity with
 * the sheet open and checks that card payment still places an order for car 1001 with the typed
 * e-mail.
 */
package com.melritix.mytts.features.bookcar;

import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.bookcar.paymentchooser.PayChooserFragment;
import com.melritix.mytts.models.PaymentCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.PaymentApi;
import backend.Store;

/**
 * Booking a new car with a deposit, started as the car page starts it: the buyer's details come from the
 * account, the deposit from the stand-in, and Google Pay (not served) is not offered among the ways to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCarHostActivityTest {

    @Test
    public void depositCanBePaidByCardButGooglePayIsNotAvailable() {
        Store.User user = signIn(server());
        // These names on the store's user are what the booking form prefills.
        user.mLastName = "Петров";
        user.mName = "Иван";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BookCarHostActivity.startWithResult(page, new PaymentCarInfo(1001, "Kia", "Rio", 2024, 1650000, "Москва",
                "Ленинский проспект, 150", "reservation", "new"));
        // The booking activity is the one that page started through startWithResult.
        BookCarHostActivity booking = openNext(page);
        // Account data arrives after setup, so the test waits on the name field before checking
        // the others.
        waitFor(() -> text(booking, R.id.editTextName).equals("Иван"));
        assertEquals("Петров", text(booking, R.id.editTextSecondName));
        assertEquals("Депозит: 50000 ₽", text(booking, R.id.tvDepositPrice));

        ((EditText) booking.findViewById(R.id.editTextThirdName)).setText("Сергеевич");
        ((EditText) booking.findViewById(R.id.editTextEmail)).setText("petrov@mail.example");
        ((CheckBox) booking.findViewById(R.id.cbAgreementPersonal)).setChecked(true);
        ((CheckBox) booking.findViewById(R.id.cbAgreementContract)).setChecked(true);
        booking.findViewById(R.id.btnDeposit).performClick();
        // The chooser is found by its class name used as tag; its Google Pay button is awaited
        // until hidden, then card pay must be visible.
        Fragment payment = waitFor(() -> booking.getSupportFragmentManager().findFragmentByTag(PayChooserFragment.class.getName()));
        waitFor(() -> payment.getView().findViewById(R.id.btnGooglePay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, payment.getView().findViewById(R.id.btnCardPay).getVisibility());
    }

    @Test
    public void depositSheetTurnedBeforeCardPaymentStillOrdersTheCarForTheBuyer() {
        BackendServer server = server();
        Store.User user = signIn(server);
        user.mLastName = "Петров";
        user.mName = "Иван";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BookCarHostActivity.startWithResult(page, new PaymentCarInfo(1001, "Kia", "Rio", 2024, 1650000, "Москва",
                "Ленинский проспект, 150", "reservation", "new"));
        // Built from page's started intent with a controller here, so the test can recreate it
        // later.
        ActivityController<BookCarHostActivity> controller = Robolectric.buildActivity(BookCarHostActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        BookCarHostActivity booking = controller.get();
        waitFor(() -> text(booking, R.id.editTextName).equals("Иван"));
        ((EditText) booking.findViewById(R.id.editTextThirdName)).setText("Сергеевич");
        ((EditText) booking.findViewById(R.id.editTextEmail)).setText("petrov@mail.example");
        ((CheckBox) booking.findViewById(R.id.cbAgreementPersonal)).setChecked(true);
        ((CheckBox) booking.findViewById(R.id.cbAgreementContract)).setChecked(true);
        booking.findViewById(R.id.btnDeposit).performClick();
        waitFor(() -> booking.getSupportFragmentManager().findFragmentByTag(PayChooserFragment.class.getName()));

        // Recreated with the sheet open; from here the sheet is looked up in the new instance's
        // fragment manager.
        controller.recreate();
        Fragment payment = waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentByTag(PayChooserFragment.class.getName()));
        // Waits until the restored sheet has a view before clicking card pay.
        waitFor(payment::getView).findViewById(R.id.btnCardPay).performClick();
        // The order map's first value is awaited, since it appears only after the card payment
        // request.
        JsonNode order = waitFor(() -> server.store().part(PaymentApi.PaymentState.class).mOrders.values().stream()
                .findFirst().orElse(null));
        // auto_id matches the car id given in PaymentCarInfo and the e-mail matches the one typed
        // before recreation, so both survived it.
        assertEquals(1001, order.path("auto_id").asInt());
        assertEquals("petrov@mail.example", order.path("email").asText());
    }
}
