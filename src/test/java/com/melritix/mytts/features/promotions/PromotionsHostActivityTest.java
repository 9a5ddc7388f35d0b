/*
 * Tests the promotions screens against the promotions catalogue and request logs of the test
 * backend. They cover the tabbed list and its brand filter, the offline stub with its retry, and
 * service sign-up when one, several or no garage cars fit a promotion. They also cover a promotion
 * for every brand, the terms sheet across recreation, the night style of the description, and the
 * call-back and personal-offer requests. Tests that need cars call signInWithGarage first, and
 * openFromGarage opens a single promotion by its action_id extra. Results between activities are
 * carried by hand with receiveResult, and the backend store's mRequests and mEvents lists hold
 * what the app sent.
 */
package com.melritix.mytts.features.promotions;

import static com.melritix.mytts.TestSupport.await;
import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.offline;
import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.choosers.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.promotions.newpromotiondetails.NewPromotionDetailsFragment;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.PromotionPersonalOfferHostActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.PromotionsApi;

/**
 * Promotions against the backend stand-in (promotions.json): the list by type and brand, a
 * promotion's service sign-up, and a call-back request on a promotion.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsHostActivityTest {

    private BackendServer mServer;
    private Context mContext;

    @Before
    public void setUp() {
        mServer = server();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void browsesByTypeAndFiltersByBrand() {
        // open starts the activity from the intent and returns it.
        PromotionsHostActivity promotions = open(new Intent(mContext, PromotionsHostActivity.class));
        waitFor(() -> shownPage(promotions) != null);
        TabLayout tabs = promotions.findViewById(R.id.tlPromotionTypes);
        // There are four type tabs, and the first one lists all five promotions.
        assertEquals(4, tabs.getTabCount());
        assertEquals(5, shownPage(promotions).getAdapter().getItemCount());

        assertEquals("Сервис", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).view.performClick();
        // The wait checks both conditions because the pager may not have added the new tab's page
        // yet; the service tab holds two promotions.
        waitFor(() -> shownPage(promotions) != null && shownPage(promotions).getAdapter().getItemCount() == 2);

        // Going back to the first tab before filtering makes the count below cover every type.
        tabs.getTabAt(0).view.performClick();
        // The filter starts BrandChooserActivity for a result; the test opens that intent itself
        // and hands the chooser's result back with receiveResult.
        shadowOf(promotions).clickMenuItem(R.id.action_filter);
        ShadowActivity.IntentForResult chooser = shadowOf(promotions).getNextStartedActivityForResult();
        BrandChooserActivity brands = open(chooser.intent);
        click(brands.findViewById(R.id.recyclerView), "Hyundai");
        brands.findViewById(R.id.btnOk).performClick();
        shadowOf(promotions).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());

        // Kia's promotion goes; Hyundai's and those for every brand stay.
        waitFor(() -> shownPage(promotions) != null && shownPage(promotions).getAdapter().getItemCount() == 4);
        // find returns null when no view under the page reads that text.
        assertNull(find(shownPage(promotions), "Скидка 20% на ТО для Kia"));
    }

    @Test
    public void aLostConnectionShowsTheStubAndRepeatLoads() throws Exception {
        // offline runs the block with the network unavailable, so the stub must appear before the
        // block returns.
        PromotionsHostActivity promotions = offline(() -> {
            PromotionsHostActivity shown = open(new Intent(mContext, PromotionsHostActivity.class));
            waitFor(() -> shown.findViewById(R.id.llNetworkConnectionStub).getVisibility() == View.VISIBLE);
            return shown;
        });

        // The network is back outside the block, so the retry loads all five promotions.
        promotions.findViewById(R.id.btnRepeat).performClick();
        waitFor(() -> shownPage(promotions) != null && shownPage(promotions).getAdapter().getItemCount() == 5);
        // A successful load hides the stub as GONE.
        assertEquals(View.GONE, promotions.findViewById(R.id.llNetworkConnectionStub).getVisibility());
    }

    @Test
    public void signsUpForServiceWithAPromotion() {
        // The garage cars must be in the prefs before the screen opens, because the sign-up button
        // is chosen from them.
        signInWithGarage();
        PromotionsHostActivity promotions = open(new Intent(mContext, PromotionsHostActivity.class));
        // waitFor returns the pager once it exists, and the promotion is then tapped by its title.
        click(waitFor(() -> promotions.findViewById(R.id.viewPager)), "Скидка 20% на ТО для Kia");

        View signUp = promotions.findViewById(R.id.btnServiceRecord);
        // The button can become visible before its listener is set, so the test also waits for the
        // listener before clicking.
        waitFor(() -> signUp.getVisibility() == View.VISIBLE && signUp.hasOnClickListeners());
        signUp.performClick();

        // The one Kia of the garage goes to booking with the promotion's name and offices.
        Intent booking = shadowOf(promotions).getNextStartedActivityForResult().intent;
        assertEquals(TechnicalServiceHostActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("Kia", booking.<Car>getParcelableExtra("extra_car_info").getBrand());
        assertEquals("Акция: Скидка 20% на ТО для Kia", booking.getStringExtra("extra_comment"));
        assertEquals(2, booking.getParcelableArrayListExtra("extra_contact_items").size());
        // The sign-up is also logged on the backend as an event whose target is the service form.
        waitFor(() -> lastEvent().path("event_to").asText().equals("service_form"));
        // The event names the promotion it came from, and for the Kia promotion that id is 101.
        assertEquals("101", lastEvent().path("from_id").asText());
    }

    @Test
    public void promotionForSeveralCarsAsksForTheCar() {
        signInWithGarage();
        // Promotion 102 fits more than one garage car, so signing up first shows a car choice in
        // fragmentContainer.
        PromotionsHostActivity promotions = openFromGarage("102");
        View signUp = promotions.findViewById(R.id.btnServiceRecord);
        waitFor(() -> signUp.hasOnClickListeners());
        signUp.performClick();

        View screen = promotions.findViewById(R.id.fragmentContainer);
        click(screen, "Hyundai");

        Intent booking = shadowOf(promotions).getNextStartedActivityForResult().intent;
        assertEquals("Hyundai", booking.<Car>getParcelableExtra("extra_car_info").getBrand());
    }

    @Test
    public void promotionNoCarFitsOffersToAddOne() {
        signInWithGarage();
        PromotionsHostActivity promotions = open(new Intent(mContext, PromotionsHostActivity.class));
        // Row 4 of the first page is the post-warranty promotion, which none of the garage cars
        // fits.
        click(row(waitFor(() -> shownPage(promotions)), 4), "Постгарантийное обслуживание: диагностика бесплатно");
        View notAvailable = promotions.findViewById(R.id.btnPromotionNotAvailable);
        waitFor(() -> notAvailable.getVisibility() == View.VISIBLE);
        // When no car fits, the sign-up button stays disabled and the not-available button is
        // shown instead.
        assertFalse(promotions.findViewById(R.id.btnServiceRecord).isEnabled());

        notAvailable.performClick();
        // The not-available button opens a sheet that offers to add a car.
        waitFor(() -> sheetText(promotions, "Добавить автомобиль") != null);
        sheetText(promotions, "Добавить автомобиль").performClick();

        Intent addCar = shadowOf(promotions).getNextStartedActivityForResult().intent;
        assertEquals(AddCarActivity.class.getName(), addCar.getComponent().getClassName());

        // With the car added, the promotion is shown again, not the list.
        Fragment details = shown(promotions);
        // Adding the car returns RESULT_OK with no data, and that result alone has to bring the
        // promotion back.
        shadowOf(promotions).receiveResult(addCar, Activity.RESULT_OK, null);
        waitFor(() -> shown(promotions) != details && shown(promotions) instanceof NewPromotionDetailsFragment);
    }

    @Test
    public void servicePromotionForEveryBrandOpens() {
        // A service promotion without brands (for every brand): no car passes its filter, and it still opens.
        signInWithGarage();
        // The catalogue is the live JSON the backend serves, so the copy added here is served to
        // the app.
        ArrayNode actions = (ArrayNode) mServer.catalogue().get("promotions").path("actions");
        // The copy of the first action gets its own id, 199, so it can be opened by that id.
        ObjectNode forAll = ((ObjectNode) actions.get(0).deepCopy()).put("id", "199");
        // Empty brand arrays make the copy a promotion for every brand.
        forAll.putArray("brands");
        forAll.putArray("brands_name");
        actions.add(forAll);
        // A crash on this thread is recorded instead of ending the test elsewhere, and the saved
        // handler is put back afterwards.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            PromotionsHostActivity promotions = openFromGarage("199");
            View notAvailable = promotions.findViewById(R.id.btnPromotionNotAvailable);
            // The wait ends on a crash or on the not-available button, so a crash fails the
            // assertion below instead of a timeout.
            waitFor(() -> crash.get() != null || notAvailable.getVisibility() == View.VISIBLE);
            assertNull(crash.get());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            // The added action is removed again, undoing this test's change to the catalogue.
            actions.remove(actions.size() - 1);
        }
    }

    @Test
    public void termsStayOpenWhenTheScreenIsRecreated() {
        // The activity is built through a controller so it can be recreated later; the action_id
        // extra opens promotion 101 directly.
        ActivityController<PromotionsHostActivity> controller = Robolectric.buildActivity(PromotionsHostActivity.class,
                new Intent(mContext, PromotionsHostActivity.class).putExtra("action_id", "101")).setup();
        RecyclerView details = waitFor(() -> controller.get().findViewById(R.id.recyclerView));
        // The details list has six rows, and row 5 is the terms entry.
        waitFor(() -> details.getAdapter() != null && details.getAdapter().getItemCount() == 6);
        click(row(details, 5), "Условия акции");
        String terms = "Скидка не суммируется с другими акциями. Подробности уточняйте в сервисном центре.";
        // waitFor keeps polling until sheetText finds the terms, that is, until it returns a
        // non-null view.
        waitFor(() -> sheetText(controller.get(), terms));

        // recreate destroys the activity and builds a new one, so the sheet has to come back from
        // the saved state.
        PromotionsHostActivity recreated = controller.recreate().get();
        assertNotNull(waitFor(() -> sheetText(recreated, terms)));
    }

    @Test
    public void descriptionTakesTheNightStyle() {
        // The night theme is saved before the screen opens, so the description is built with it.
        PrefsUtils.saveTheme(mContext, AppCompatDelegate.MODE_NIGHT_YES);
        PromotionsHostActivity promotions = openFromGarage("101");
        RecyclerView details = waitFor(() -> promotions.findViewById(R.id.recyclerView));
        // waitFor on a method reference polls until the adapter is non-null.
        waitFor(details::getAdapter);
        // Row 3 of the details list holds the description WebView.
        WebView description = row(details, 3).findViewById(R.id.webView);
        // The night style comes from the catalogue's styles.black, and the HTML loaded into the
        // WebView must contain it.
        String night = mServer.catalogue().get("promotions").path("styles").path("black").asText();
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains(night));
    }

    @Test
    public void callBackRequestReachesTheDealer() {
        signInWithGarage();
        PromotionsHostActivity promotions = openFromGarage("102");
        // The sign-up button becoming visible shows that the promotion has loaded before the menu
        // is used.
        waitFor(() -> promotions.findViewById(R.id.btnServiceRecord).getVisibility() == View.VISIBLE);

        // The handset menu opens a sheet with a call row and a call-back row.
        shadowOf(promotions).clickMenuItem(R.id.action_handset);
        waitFor(() -> sheetText(promotions, "Заказать обратный звонок") != null);
        // CALL_PHONE is granted before the call row is tapped, and the started intent is then
        // checked for the dial number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sheetText(promotions, "Позвонить").performClick();
        assertEquals("tel:88000000000", shadowOf(promotions).getNextStartedActivity().getDataString());
        sheetText(promotions, "Заказать обратный звонок").performClick();

        // The promotion is for two brands: the brand first, then its offices by city.
        ShadowActivity.IntentForResult form = shadowOf(promotions).getNextStartedActivityForResult();
        PromotionPersonalOfferHostActivity offer = open(form.intent);
        offer.findViewById(R.id.btnBrandChooser).performClick();
        click(offer.findViewById(R.id.fragmentContainer), "Hyundai");
        // No phone is passed because a signed-in user's form does not ask for one.
        send(offer, "Москва", "Варшавское шоссе, 170", null);
        waitFor(offer::isFinishing);

        // The first request the backend recorded for promotions is the call-back just sent.
        JsonNode request = mServer.store().part(PromotionsApi.Promotions.class).mRequests.get(0);
        assertEquals("Обратный звонок", request.path("theme").asText());
        // The uid is the office picked by city and address, here sc-2.
        assertEquals("sc-2", request.path("uid").asText());
        assertEquals("Шиномонтаж за полцены", request.path("action_name").asText());
        assertFalse(request.path("user_id").isNull());
        // A signed-in request is sent with an empty phone and identified by user_id instead.
        assertEquals("", request.path("phone").asText());
        // The form's result code is carried back by hand, and the host then shows the sent dialog.
        shadowOf(promotions).receiveResult(form.intent, shadowOf(offer).getResultCode(), null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Заявка отправлена"));
    }

    @Test
    public void signedOutRequestNeedsAValidPhone() {
        // No sign-in happens here, so promotion 104 offers a personal offer that needs a phone
        // number.
        PromotionsHostActivity promotions = openFromGarage("104");
        View personalOffer = promotions.findViewById(R.id.btnReceivePersonalOffer);
        waitFor(() -> personalOffer.getVisibility() == View.VISIBLE);
        personalOffer.performClick();

        PromotionPersonalOfferHostActivity offer = open(shadowOf(promotions).getNextStartedActivityForResult().intent);
        // "916123" has only six of the ten digits, so the form shows an error and no request is
        // sent.
        send(offer, "Казань", "проспект Победы, 91", "916123");
        assertEquals("Введите номер телефона полностью", ((TextInputLayout) offer.findViewById(R.id.tilPhoneNumber)).getError());
        assertTrue(mServer.store().part(PromotionsApi.Promotions.class).mRequests.isEmpty());

        ((TextView) offer.findViewById(R.id.etPhoneNumber)).setText("9161234567");
        offer.findViewById(R.id.btnConfirm).performClick();
        waitFor(offer::isFinishing);
        JsonNode request = mServer.store().part(PromotionsApi.Promotions.class).mRequests.get(0);
        // The ten typed digits are sent with a leading 7, so "9161234567" becomes "79161234567".
        assertEquals("79161234567", request.path("phone").asText());
        assertEquals("Персональное предложение", request.path("theme").asText());
    }

    /** Signs in and keeps the garage's cars as the garage screen keeps them after loading. */
    private void signInWithGarage() {
        signIn(mServer);
        // await blocks until the repository's cars call returns the list.
        List<Car> cars = await(RepositoryProvider.provideCarsRepository().getUserCars());
        try {
            // The cars are stored as Jackson JSON; a checked exception becomes an AssertionError,
            // which fails the test.
            PrefsUtils.saveUserCars(mContext, new ObjectMapper().writeValueAsString(cars));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A promotion opened as the garage opens it (PromotionsHostActivity.startForResult with its id). */
    private PromotionsHostActivity openFromGarage(String id) {
        return open(new Intent(mContext, PromotionsHostActivity.class).putExtra("action_id", id));
    }

    /** The list page of the tab chosen (the pager adds its pages in order while moving on from the first). */
    private static RecyclerView shownPage(PromotionsHostActivity promotions) {
        ViewPager pager = promotions.findViewById(R.id.viewPager);
        // This is null until the pager and its current page exist.
        View page = pager == null ? null : pager.getChildAt(pager.getCurrentItem());
        return page == null ? null : page.findViewById(R.id.recyclerView);
    }

    private static Fragment shown(PromotionsHostActivity promotions) {
        // The fragment now in fragmentContainer is either the list host or the details.
        return promotions.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The row of the sheet the host shows that reads the text. */
    private static View sheetText(PromotionsHostActivity promotions, String text) {
        // Each fragment's view is searched, because the sheets are fragments; the first view that
        // matches is returned.
        for (Fragment fragment : promotions.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && find(fragment.getView(), text) != null) {
                return find(fragment.getView(), text);
            }
        }
        return null;
    }

    /** Fills the request form: the office by city and address, the phone when given; then sends it. */
    private static void send(PromotionPersonalOfferHostActivity offer, String city, String address, String phone) {
        // The form's fragment loads after the activity, so the office button is waited for.
        waitFor(() -> offer.findViewById(R.id.btnServiceCenter) != null);
        offer.findViewById(R.id.btnServiceCenter).performClick();
        // The city, then the address, are chosen from lists shown in fragmentContainer.
        click(offer.findViewById(R.id.fragmentContainer), city);
        click(offer.findViewById(R.id.fragmentContainer), address);
        // The comment field appears only after an office has been chosen.
        waitFor(() -> offer.findViewById(R.id.etComment) != null);
        ((TextView) offer.findViewById(R.id.etComment)).setText("Перезвоните после 18:00");
        // The phone is typed only for a signed-out form; null leaves the field alone.
        if (phone != null) {
            ((TextView) offer.findViewById(R.id.etPhoneNumber)).setText(phone);
        }
        offer.findViewById(R.id.btnConfirm).performClick();
    }

    private JsonNode lastEvent() {
        List<JsonNode> events = mServer.store().part(PromotionsApi.Promotions.class).mEvents;
        // With no events yet this returns a new node from BackendServer.json(), so callers can use
        // path on it before any event arrives.
        return events.isEmpty() ? BackendServer.json() : events.get(events.size() - 1);
    }
}
