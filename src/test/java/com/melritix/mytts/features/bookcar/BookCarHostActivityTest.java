package com.melritix.mytts.features.bookcar;

import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bookcar.paymentchooser.PayChooserFragment;
import com.melritix.mytts.models.PaymentCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

/**
 * BK1: booking a new car with a deposit, started as the car page starts it: the buyer's details come from the
 * account, the deposit from the stand-in, and Google Pay (not served) is not offered among the ways to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCarHostActivityTest {

    @Test
    public void depositCanBePaidByCardButGooglePayIsNotAvailable() {
        BackendServer server = BackendServer.start();
        server.store().reset();
        Store.User user = signIn(server, "79161234567");
        user.mLastName = "Петров";
        user.mName = "Иван";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BookCarHostActivity.startWithResult(page, new PaymentCarInfo(1001, "Kia", "Rio", 2024, 1650000, "Москва",
                "Ленинский проспект, 150", "reservation", "new"));
        BookCarHostActivity booking = Robolectric.buildActivity(BookCarHostActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> text(booking, R.id.editTextName).equals("Иван"));
        assertEquals("Петров", text(booking, R.id.editTextSecondName));
        assertEquals("Депозит: 50000 ₽", text(booking, R.id.tvDepositPrice));

        ((EditText) booking.findViewById(R.id.editTextThirdName)).setText("Сергеевич");
        ((EditText) booking.findViewById(R.id.editTextEmail)).setText("petrov@mail.example");
        ((CheckBox) booking.findViewById(R.id.cbAgreementPersonal)).setChecked(true);
        ((CheckBox) booking.findViewById(R.id.cbAgreementContract)).setChecked(true);
        booking.findViewById(R.id.btnDeposit).performClick();
        waitFor(() -> booking.getSupportFragmentManager().findFragmentByTag(PayChooserFragment.class.getName()) != null);
        Fragment payment = booking.getSupportFragmentManager().findFragmentByTag(PayChooserFragment.class.getName());
        waitFor(() -> payment.getView().findViewById(R.id.btnGooglePay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, payment.getView().findViewById(R.id.btnCardPay).getVisibility());
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
