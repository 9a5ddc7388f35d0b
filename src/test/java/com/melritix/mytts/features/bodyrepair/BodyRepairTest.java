package com.melritix.mytts.features.bodyrepair;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.bodyrepair.carchooser.BodyRepairCarChooserActivity;
import com.melritix.mytts.features.bodyrepair.servicecenterchooser.host.BodyRepairServiceCenterChooserHostActivity;
import com.melritix.mytts.features.main.SignedIn;
import com.melritix.mytts.features.servicecenters.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.BodyRepairApi;

/** Body repair (BR1) and the body-work appraisal by photo (BR2), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BodyRepairTest {

    @Test
    public void requestForMyCarReachesTheChosenBodyShop() {
        BackendServer server = Screens.signIn();
        BodyRepairCarChooserActivity chooser = Robolectric.buildActivity(BodyRepairCarChooserActivity.class).setup().get();
        Screens.clickRow(chooser, R.id.rvValuationCarList, "Kia Rio");
        Intent choosing = SignedIn.nextScreen(chooser);
        BodyRepairServiceCenterChooserHostActivity shops = Screens.open(choosing);
        Screens.clickRow(shops, R.id.recyclerView, "Москва");
        Screens.clickRow(shops, R.id.recyclerView, "Москва, Каширское шоссе, 61");
        Screens.returnTo(chooser, choosing, shops);

        SignedIn.waitUntil(chooser::isFinishing);
        assertEquals(RESULT_OK, shadowOf(chooser).getResultCode());
        JsonNode order = server.store().part(BodyRepairApi.State.class).mOrders.get(0);
        assertEquals("sc-4", order.path("ukr_uid").asText());
        assertEquals("Kia Rio, VIN Z94C241BBKR000001", order.path("comment").asText());
    }

    @Test
    public void photoAppraisalOpensAWhatsAppChat() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new BodyRepairWhatsAppDialogFragment().show(host.getSupportFragmentManager());
        SignedIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("wa.me", chat.getData().getHost());
    }
}
