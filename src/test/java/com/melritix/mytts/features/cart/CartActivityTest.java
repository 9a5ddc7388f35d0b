/*
 * Runs the tyre cart end to end under Robolectric: two tyres are saved to the local database
 * before CartActivity starts, one row is deleted with its delete button, and a second cart
 * instance confirms the delete was kept. The remaining tyre is then ordered. The OK button starts
 * CityCartChooserActivity, whose only store row is tapped, and the order the server recorded in
 * CartApi state is checked. The chooser's result code is then handed back to the cart, which must
 * end with RESULT_OK for its own caller.
 */
package com.melritix.mytts.features.cart;

import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.cart.citycartchooser.CityCartChooserActivity;
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.CartApi;

/** The tyre cart against the stand-in: the tyres kept in the cart, removing one, and the order. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    /**
     * JUnit applies this TestSupport rule around each test method of the class.
     */
    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    @Test
    public void twoTyresOneRemovedAndTheOrderReachesTheStore() {
        BackendServer server = server();
        signIn(server);
        Context context = RuntimeEnvironment.getApplication();
        // As the new tyres' page adds them: the first one fixes the cart's city.
        PrefsUtils.saveTiresCity(context, "Москва");
        DatabaseRepository database = RepositoryProvider.provideDatabaseRepository(context);
        // The 4 here matches the quantity the final basket check expects, so the entry saved with
        // 3 is the one the delete below must remove.
        database.saveTireInCart(new TiresInCart(101, 4, "new_tires"));
        database.saveTireInCart(new TiresInCart(102, 3, "new_tires"));

        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent(context, CartActivity.class)).setup().get();
        RecyclerView tyres = cart.findViewById(R.id.recyclerView);
        // Waits until both rows are laid out, because findViewHolderForAdapterPosition returns
        // null for a position that is not laid out yet.
        waitFor(() -> tyres.getChildCount() == 2);
        assertEquals("Continental EcoContact 6 205/55 R16 91V", name(tyres, 1));
        // After this click, the count drops to 1 and position 0 shows the other name, which proves
        // that this row was removed and not the other one.
        tyres.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDelete).performClick();
        waitFor(() -> tyres.getChildCount() == 1);
        assertEquals("Nokian Nordman 7 205/55 R16 94T", name(tyres, 0));
        // The cart opened again keeps the tyre removed.
        RecyclerView kept = Robolectric.buildActivity(CartActivity.class).setup().get().findViewById(R.id.recyclerView);
        // A fresh cart, built without extras, shows one row, so the delete reached the database
        // and not only the adapter.
        waitFor(() -> kept.getChildCount() == 1);

        cart.findViewById(R.id.btnOk).performClick();
        // Robolectric only records the intent started by the click, so the chooser is built from
        // that intent and receives the same extras.
        Intent chooserIntent = shadowOf(cart).getNextStartedActivity();
        CityCartChooserActivity chooser = open(chooserIntent);
        RecyclerView stores = chooser.findViewById(R.id.recyclerView);
        waitFor(() -> stores.getChildCount() == 1);
        // Tapping the single store places the order, and the chooser then finishes.
        stores.getChildAt(0).performClick();
        waitFor(chooser::isFinishing);

        // The server keeps each order as raw JSON. Exactly one is expected, addressed to the
        // tapped store's uid, with one basket line of quantity 4.
        List<JsonNode> orders = server.store().part(CartApi.CartState.class).mOrders;
        assertEquals(1, orders.size());
        assertEquals("store-msk-north", orders.get(0).path("uid").asText());
        assertEquals(1, orders.get(0).path("basket").size());
        assertEquals(4, orders.get(0).path("basket").get(0).path("quantity").asInt());
        // The result is not passed between separately built activities, so the chooser's result
        // code is delivered to the cart by hand.
        shadowOf(cart).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());
    }

    /**
     * Reads the tvTireName text of the bound row at a position. This throws if that position is
     * not laid out, which is why callers wait on the child count first.
     */
    private static String name(RecyclerView tyres, int position) {
        return text(tyres.findViewHolderForAdapterPosition(position).itemView, R.id.tvTireName);
    }
}
