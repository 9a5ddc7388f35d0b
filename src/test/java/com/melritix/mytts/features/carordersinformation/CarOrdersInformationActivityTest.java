package com.melritix.mytts.features.carordersinformation;

import static com.melritix.mytts.features.technicalservicingnew.BookingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.BookingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's car orders with their payment status, as MainView.openCarOrdersInformationScreen opens them. */
@RunWith(RobolectricTestRunner.class)
public class CarOrdersInformationActivityTest {

    @Test
    public void ordersShowWithTheirStatus() {
        BookingTestSupport.signIn();
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CarOrdersInformationActivity.start(main);
        CarOrdersInformationActivity orders = Robolectric.buildActivity(CarOrdersInformationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        RecyclerView used = orders.findViewById(R.id.rvUsedCarList);
        until(() -> used.getChildCount() == 2);
        assertEquals("Зарезервирован", status(orders.findViewById(R.id.rvNewCarList), 0));
        assertEquals("Оплачен", status(used, 0));
        assertEquals("Не оплачен", status(used, 1));
    }

    private static String status(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvCarOrderStatus)).getText().toString();
    }
}
