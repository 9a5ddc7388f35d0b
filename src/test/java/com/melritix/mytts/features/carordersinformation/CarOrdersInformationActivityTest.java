package com.melritix.mytts.features.carordersinformation;

import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melritix.mytts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.CarOrdersApi;

/** The user's car orders with their payment status, as MainView.openCarOrdersInformationScreen opens them. */
@RunWith(RobolectricTestRunner.class)
public class CarOrdersInformationActivityTest {

    @Test
    public void ordersShowWithTheirStatus() {
        BackendServer server = server();
        // Billing answers unpaid: what has been paid for the orders is set here.
        JsonNode paid = server.catalogue().get("car_orders").deepCopy();
        ((ObjectNode) paid.path("new").get(0)).put("amount", "50000");
        ((ObjectNode) paid.path("sprobegom").get(0)).put("amount", "1490000");
        server.store().part(CarOrdersApi.State.class).mOrders.put(signIn(server).mId, paid);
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
