/*
 * Opens CarOrdersInformationActivity from a bare AppCompatActivity for a signed-in user and checks
 * the status text each order row shows. The first test puts an edited copy of the catalogue's
 * car_orders into the store under the user's id before the screen opens. The second keeps the
 * server's own orders, where the first used-car order reads unpaid, and rebinds that row directly
 * to check its text colour.
 */
package com.melritix.mytts.features.carordersinformation;

import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.carordersinformation.adapter.CarOrdersInformationHolder;
import com.melritix.mytts.models.CarOrderInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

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
        // The orders are stored under the id that signIn returns, and this happens before the
        // screen opens, so its first load already sees them.
        server.store().part(CarOrdersApi.State.class).mOrders.put(signIn(server).mId, paid);
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CarOrdersInformationActivity.start(main);
        CarOrdersInformationActivity orders = openNext(main);

        RecyclerView used = orders.findViewById(R.id.rvUsedCarList);
        // Only the used list is awaited; the new list is read right after, once the used one has
        // filled.
        waitFor(() -> used.getChildCount() == 2);
        assertEquals("Зарезервирован", status(orders.findViewById(R.id.rvNewCarList), 0));
        assertEquals("Автомобили с пробегом", text(orders, R.id.tvUsedCarList));
        assertEquals("Оплачен", status(used, 0));
        assertEquals("Не оплачен", status(used, 1));
    }

    /** A row that showed an unpaid (red) order, rebound to a returned or an unlisted status, shows it in the plain colour. */
    @Test
    public void recycledRowShowsAReturnedOrUnlistedStatusInThePlainColour() throws Exception {
        signIn(server());
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CarOrdersInformationActivity.start(main);
        CarOrdersInformationActivity orders = openNext(main);
        RecyclerView used = orders.findViewById(R.id.rvUsedCarList);
        waitFor(() -> used.getChildCount() == 2);
        // The row at position 0 is the one that showed the unpaid order, so its status view starts
        // in the unpaid colour.
        CarOrdersInformationHolder row = (CarOrdersInformationHolder) used.findViewHolderForAdapterPosition(0);
        TextView status = row.itemView.findViewById(R.id.tvCarOrderStatus);
        assertEquals("Не оплачен", status.getText().toString());
        // A fresh holder that has never been bound gives the layout's plain text colour to compare
        // against.
        int plain = CarOrdersInformationHolder.buildForParent(used).itemView.<TextView>findViewById(R.id.tvCarOrderStatus).getCurrentTextColor();

        for (String next : new String[]{"Возврат", "Отменён"}) {
            // Rebinding reuses the same holder, as recycling does, with JSON that has just a
            // status and an empty salon object.
            row.bindView(Collections.singletonList(new ObjectMapper()
                    .readValue("{\"status\": \"" + next + "\", \"salon\": {}}", CarOrderInformation.class)));
            assertEquals(next, status.getText().toString());
            // The colour must go back to plain and not keep the unpaid colour from the earlier
            // bind.
            assertEquals(plain, status.getCurrentTextColor());
        }
    }

    private static String status(RecyclerView list, int position) {
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // stays unscrolled at the top.
        return text(list.getChildAt(position), R.id.tvCarOrderStatus);
    }
}
