package com.melritix.mytts.features.bookcar;

import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bookcar.paymentchooser.PayChooserFragment;
import com.melritix.mytts.models.PaymentCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        user.mLastName = "Петров";
        user.mName = "Иван";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BookCarHostActivity.startWithResult(page, new PaymentCarInfo(1001, "Kia", "Rio", 2024, 1650000, "Москва",
                "Ленинский проспект, 150", "reservation", "new"));
        BookCarHostActivity booking = openNext(page);
        waitFor(() -> text(booking, R.id.editTextName).equals("Иван"));
        assertEquals("Петров", text(booking, R.id.editTextSecondName));
        assertEquals("Депозит: 50000 ₽", text(booking, R.id.tvDepositPrice));

        ((EditText) booking.findViewById(R.id.editTextThirdName)).setText("Сергеевич");
        ((EditText) booking.findViewById(R.id.editTextEmail)).setText("petrov@mail.example");
        ((CheckBox) booking.findViewById(R.id.cbAgreementPersonal)).setChecked(true);
        ((CheckBox) booking.findViewById(R.id.cbAgreementContract)).setChecked(true);
        booking.findViewById(R.id.btnDeposit).performClick();
        Fragment payment = waitFor(() -> booking.getSupportFragmentManager().findFragmentByTag(PayChooserFragment.class.getName()));
        waitFor(() -> payment.getView().findViewById(R.id.btnGooglePay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, payment.getView().findViewById(R.id.btnCardPay).getVisibility());
    }
}
