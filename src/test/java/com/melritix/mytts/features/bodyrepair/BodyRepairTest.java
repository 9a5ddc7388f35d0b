/*
 * Tests body repair requests under Robolectric. A car is picked in BodyRepairCarChooserActivity
 * and a service centre in the chooser host opened from it; when the result comes back, the car
 * chooser sends an order that is read back from the BackendServer store. One test recreates the
 * car chooser while the centre chooser is open, to show the picked car is kept. Another shows the
 * WhatsApp appraisal dialog on a bare AppCompatActivity and checks the chat intent it starts.
 */
package com.melritix.mytts.features.bodyrepair;

import static android.app.Activity.RESULT_OK;
import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.features.bodyrepair.carchooser.BodyRepairCarChooserActivity;
import com.melritix.mytts.features.bodyrepair.servicecenterchooser.host.BodyRepairServiceCenterChooserHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.BodyRepairApi;

/** Body repair and the body-work appraisal by photo, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BodyRepairTest {

    /**
     * The car and the centre are picked by their visible text; returnTo hands the centre chooser's
     * result to the car chooser, which then finishes with RESULT_OK after one order is stored.
     */
    @Test
    public void requestForMyCarReachesTheChosenBodyShop() {
        BackendServer server = server();
        signIn(server);
        BodyRepairCarChooserActivity chooser = Robolectric.buildActivity(BodyRepairCarChooserActivity.class).setup().get();
        click(chooser.getWindow().getDecorView(), "Kia Rio");
        BodyRepairServiceCenterChooserHostActivity shops = openNext(chooser);
        click(shops.getWindow().getDecorView(), "Москва");
        click(shops.getWindow().getDecorView(), "Москва, Каширское шоссе, 61");
        returnTo(chooser, shops);

        waitFor(chooser::isFinishing);
        assertEquals(RESULT_OK, shadowOf(chooser).getResultCode());
        JsonNode order = server.store().part(BodyRepairApi.State.class).mOrders.get(0);
        // The order carries the chosen centre's uid and a comment built from the car name and its
        // VIN.
        assertEquals("sc-4", order.path("ukr_uid").asText());
        assertEquals("Kia Rio, VIN Z94C241BBKR000001", order.path("comment").asText());
    }

    @Test
    public void requestScreenTurnedWhileTheBodyShopIsChosenStillSendsThePickedCar() {
        BackendServer server = server();
        signIn(server);
        ActivityController<BodyRepairCarChooserActivity> controller =
                Robolectric.buildActivity(BodyRepairCarChooserActivity.class).setup();
        click(controller.get().getWindow().getDecorView(), "Kia Rio");
        BodyRepairServiceCenterChooserHostActivity shops = openNext(controller.get());
        // The car chooser is recreated while the centre chooser is in front, and the result then
        // goes to controller.get(), the new instance.
        controller.recreate();
        click(shops.getWindow().getDecorView(), "Москва");
        click(shops.getWindow().getDecorView(), "Москва, Каширское шоссе, 61");
        returnTo(controller.get(), shops);

        waitFor(controller.get()::isFinishing);
        JsonNode order = server.store().part(BodyRepairApi.State.class).mOrders.get(0);
        // The comment still names the car picked before recreation, so the selection is kept
        // across it.
        assertEquals("Kia Rio, VIN Z94C241BBKR000001", order.path("comment").asText());
    }

    @Test
    public void photoAppraisalOpensAWhatsAppChat() {
        // The dialog needs only a fragment manager, which a plain AppCompatActivity supplies.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new BodyRepairWhatsAppDialogFragment().show(host.getSupportFragmentManager());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        idle();

        // After the dialog is confirmed and the looper is idled, the host's next started activity
        // is the chat link.
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat opens as ACTION_VIEW on a URI whose host is wa.me.
        assertEquals("wa.me", chat.getData().getHost());
    }
}
