package com.melritix.mytts.features.carordersinformation;

import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's car orders with their payment status, as MainView.openCarOrdersInformationScreen opens them. */
@RunWith(RobolectricTestRunner.class)
public class CarOrdersInformationActivityTest {

    @Test
    public void ordersShowWithTheirStatus() {
        signIn(server());
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CarOrdersInformationActivity.start(main);
        CarOrdersInformationActivity orders = openNext(main);

        RecyclerView used = orders.findViewById(R.id.rvUsedCarList);
        waitFor(() -> used.getChildCount() == 2);
        assertEquals("Зарезервирован", status(orders.findViewById(R.id.rvNewCarList), 0));
        assertEquals("Автомобили с пробегом", text(orders, R.id.tvUsedCarList));
        assertEquals("Оплачен", status(used, 0));
        assertEquals("Не оплачен", status(used, 1));
    }

    private static String status(RecyclerView list, int position) {
        return text(list.getChildAt(position), R.id.tvCarOrderStatus);
    }
}
