/*
 * Robolectric tests of the main activity's garage hub for a signed-in user, run against a test
 * backend whose store each test reads or edits directly. setUp() signs a user in and gives it a
 * name, a card number and one bonus entry. main() builds the activity and waits for the home
 * pager, openTab() switches the bottom navigation, and profileGarage() walks from the profile tab
 * to the first page of the car manager. Tests act on views and then check the next started
 * activity, what the store ended with or the shown text. Several recreate the activity with a
 * dialog open, to check that the restored dialog still works.
 */
package com.melritix.mytts.features.garagenew;

import static com.melritix.mytts.TestSupport.await;
import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melritix.mytts.R;
import com.melritix.mytts.features.bodyrepair.BodyRepairWhatsAppDialogFragment;
import com.melritix.mytts.features.bonususerinfo.BonusUserInfoHostActivity;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostActivity;
import com.melritix.mytts.features.garagenew.dialogfragments.GaragePollDialogFragment;
import com.melritix.mytts.features.garagenew.favoritecars.FavoriteCarsActivity;
import com.melritix.mytts.features.garagenew.holders.UsedCarsForSaleHolder;
import com.melritix.mytts.features.garagenew.profile.deleteaccdialog.DeleteAccDialogFragment;
import com.melritix.mytts.features.garagenew.profilepolis.ProfilePolisCityChooserDialogFragment;
import com.melritix.mytts.features.garagenew.profilepolis.ProfilePolisFragment;
import com.melritix.mytts.features.garagenew.profilepolis.ProfilePolisRequestDialogFragment;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.nameinput.NameInputActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.servicehistory.list.ServiceHistoryActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.ServiceCenterChooserDialogFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.garage.UsedCarForSale;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.AppraisalApi;
import backend.BackendServer;
import backend.CarsApi;
import backend.MaintenanceApi;
import backend.Store;

/** The garage hub from the main screen as a signed-in user: home, services and profile tabs, my cars, the policy, favourites. */
@RunWith(RobolectricTestRunner.class)
public class GarageHubTest {

    /**
     * Backend from server(); tests add bookings, strip cars and read sent requests through its
     * store parts.
     */
    private BackendServer mServer;
    /**
     * Store user edited in setUp() and by single tests before main() loads it, for example a null
     * name or a staff flag.
     */
    private Store.User mUser;
    private Context mContext;

    @Before
    public void setUp() {
        mServer = server();
        mContext = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        mUser = signIn(mServer);
        mUser.mName = "Иван";
        mUser.mLastName = "Петров";
        mUser.mCardNum = "770000000001";
        // addObject() appends an empty entry to the bonus history and put fills it; the toolbar
        // later shows that sum as "Бонусы: 1250".
        mUser.mBonusHistory.addObject().put("sumBonus", 1250);
    }

    /** The main screen with its home tab loaded (the cars' pager filled). */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab counts as loaded once the cars pager has an adapter; tests that need pages
        // or prices wait further on their own.
        waitFor(() -> pager(main, R.id.vpUserCars).getAdapter() != null);
        return main;
    }

    private static ViewPager pager(MainActivity main, int id) {
        return main.findViewById(id);
    }

    private static void openTab(MainActivity main, int item) {
        // setSelectedItemId selects the tab as a tap would, and idle() follows so the switch
        // settles before callers look for the new screen.
        main.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(item);
        idle();
    }

    private static Fragment screen(MainActivity main) {
        // The fragment now in flContainer, which changes with each tab and with screens opened
        // from a tab.
        return main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    private static View dialogView(MainActivity main) {
        // The chooser is a child of the current screen, tagged with its class name; the call fails
        // while the dialog is not yet added, so callers test the tag first.
        return screen(main).getChildFragmentManager().findFragmentByTag(ServiceCenterChooserDialogFragment.class.getName()).getView();
    }

    /** "Manage my cars" opened from the profile tab. */
    private static View profileGarage(MainActivity main) {
        openTab(main, R.id.action_profile);
        waitFor(() -> screen(main).getView() != null);
        // tvBtnProfileGarage replaces the profile screen with the car manager, so after this
        // screen(main) refers to the new fragment holding vpUserAuto.
        screen(main).getView().findViewById(R.id.tvBtnProfileGarage).performClick();
        waitFor(() -> screen(main).getView().findViewById(R.id.vpUserAuto) != null
                && ((ViewPager) screen(main).getView().findViewById(R.id.vpUserAuto)).getAdapter() != null);
        // Pages are found by tag, and the page tagged 0 is the first car.
        return ((ViewPager) screen(main).getView().findViewById(R.id.vpUserAuto)).findViewWithTag(0);
    }

    @Test
    public void homeShowsMyCarsWithTheirPriceTheNameBonusesAndUnreadCount() {
        MainActivity main = main();
        ViewPager cars = pager(main, R.id.vpUserCars);
        // The second page's price block turning visible is taken as the sign that prices are in,
        // before the first page's price is read.
        waitFor(() -> cars.findViewWithTag(1).findViewById(R.id.clCarWithPriceInfo).getVisibility() == View.VISIBLE);

        assertEquals(2, cars.getAdapter().getCount());
        assertEquals("Rio", text(cars.findViewWithTag(0), R.id.tvCarModel));
        // The price must look like "≈ 1 250 000 ₽": a digit, then digits or spaces, then a space
        // and the rouble sign.
        assertTrue(text(cars.findViewWithTag(0), R.id.tvCarMarketPrice).matches("≈ \\d[\\d ]* ₽"));
        assertEquals("Creta", text(cars.findViewWithTag(1), R.id.tvCarModel));
        // The name shows last name first.
        assertEquals("Петров Иван", text(main.findViewById(R.id.llRoot), R.id.tvName));
        // The phone kept for the stories' warranty call-back, which puts "+7 " before it.
        assertEquals("9161234567", PrefsUtils.getUserPhone(mContext));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Бонусы: 1250", toolbar.getMenu().findItem(R.id.action_bonuses).getTitle().toString());
        // ic_count is the layer of the notifications icon that draws the unread count as text.
        Drawable badge = ((LayerDrawable) toolbar.getMenu().findItem(R.id.action_notifications).getIcon())
                .findDrawableByLayerId(R.id.ic_count);
        // The badge draws onto a 48 by 48 bitmap so that the shadow canvas records its text; the
        // first drawn text must equal the number of the user's notifications in the store.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        assertEquals(String.valueOf(mUser.mNotifications.size()), shadowOf(canvas).getDrawnTextEvent(0).text);
        // The test ends once the first service tile's icon has loaded.
        ImageView tile = ((RecyclerView) main.findViewById(R.id.rvAllServices)).getChildAt(0).findViewById(R.id.ivButtonIcon);
        waitFor(() -> tile.getDrawable() != null);
    }

    @Test
    public void userWithoutANameIsAskedForItAndStillSeesTheirCars() {
        // With no first name the hub still loads both cars and also starts the name input screen.
        mUser.mName = null;
        MainActivity main = main();

        assertEquals(2, pager(main, R.id.vpUserCars).getAdapter().getCount());
        assertEquals(NameInputActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sellingAPricedCarAsksTheDealerToBuyIt() {
        MainActivity main = main();
        View rio = pager(main, R.id.vpUserCars).findViewWithTag(0);
        waitFor(() -> rio.findViewById(R.id.clCarWithPriceInfo).getVisibility() == View.VISIBLE);

        // Sell opens a dialog whose OK button sends the car's VIN to the appraisal backend as a
        // single feedback entry.
        rio.findViewById(R.id.btnSell).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        List<JsonNode> feedback = mServer.store().part(AppraisalApi.State.class).mFeedback;
        waitFor(() -> feedback.size() == 1);
        assertEquals("Z94C241BBKR000001", feedback.get(0).path("vin").asText());
    }

    /** The poll prompt, still open when the screen is recreated (the phone turned), still opens the poll. */
    @Test
    public void homePollPromptThatOutlivedARecreationOpensThePoll() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The poll prompt appears by itself after the first load, as a child of the current screen
        // tagged with its class name.
        waitFor(() -> screen(controller.get()).getChildFragmentManager().findFragmentByTag(GaragePollDialogFragment.class.getName()) != null);

        // recreate() rebuilds the activity as a configuration change would, and the dialog
        // fragment is restored into the new screen.
        MainActivity main = controller.recreate().get();
        waitFor(() -> main.findViewById(R.id.clPollsView).getVisibility() == View.VISIBLE);
        // Starts made during the reload are drained, so the next popped start is the poll's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        ((DialogFragment) screen(main).getChildFragmentManager().findFragmentByTag(GaragePollDialogFragment.class.getName()))
                .requireDialog().findViewById(R.id.tvBtnViewPoll).performClick();

        assertEquals(FeedbackServiceHostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachServiceButtonOpensItsScreen() {
        Map<String, String> screens = new HashMap<>();
        // Pairs of button action and activity path under the features package; two actions, such
        // as service_order and tire_fitting, may open the same activity.
        String[] pairs = {"service_order", "technicalservicingnew.TechnicalServiceHostActivity",
                "tire_fitting", "technicalservicingnew.TechnicalServiceHostActivity",
                "body_repair", "bodyrepair.carchooser.BodyRepairCarChooserActivity",
                "auto_appraisal", "appraisal.AppraisalAutoHostActivity",
                "new_car", "newcarshowcase.NewCarShowcaseFilterActivity",
                "used_car", "carshowcase.CarShowcaseFilterActivity",
                "auto_catalog", "choosers.showcasechooser.ShowcaseChooserActivity",
                "tires_catalog", "choosers.showcasechooser.ShowcaseChooserActivity",
                "tire_used", "tireshowcase.butires.TireBuShowcaseFilterActivity",
                "actions", "promotions.PromotionsHostActivity",
                "bonus", "bonususerinfo.BonusUserInfoHostActivity",
                "services_address", "servicecenters.common.ServiceCentersActivity",
                "history", "servicehistory.list.ServiceHistoryActivity",
                "invoice", "bills.BillsHostActivity",
                "cart", "cart.CartActivity",
                "notifications", "notifications.NotificationsHostActivity",
                "chat", "chat.OnlineChatActivity"};
        for (int i = 0; i < pairs.length; i += 2) {
            // For example, bonus maps to
            // com.melritix.mytts.features.bonususerinfo.BonusUserInfoHostActivity.
            screens.put(pairs[i], "com.melritix.mytts.features." + pairs[i + 1]);
        }
        MainActivity main = main();
        RecyclerView buttons = main.findViewById(R.id.rvAllServices);
        JsonNode icons = mServer.catalogue().get("main_screen").path("icons");
        // Every icon in the catalogue's main_screen list must be bound as a child before the
        // clicks start.
        waitFor(() -> buttons.getAdapter() != null && buttons.getChildCount() == icons.size());
        // Drain the starts made while loading, so each getNextStartedActivity below pops the start
        // of the button just clicked.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        for (int i = 0; i < icons.size(); i++) {
            String action = icons.get(i).path("action").asText();
            // Labels show with their first space as a line break, so a name like "Запись на
            // сервис" is sought as "Запись\nна сервис".
            click(buttons, icons.get(i).path("name").asText().replaceFirst(" ", "\n"));
            idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Two actions are checked apart from the map: the body work appraisal must add a
            // dialog fragment under that tag, and tire_new must start an ACTION_VIEW intent.
            if (action.equals("auto_body_work_appraisal")) {
                assertTrue(screen(main).getChildFragmentManager()
                        .findFragmentByTag("BodyRepairWhatsAppDialogFragment") instanceof BodyRepairWhatsAppDialogFragment);
            } else if (action.equals("tire_new")) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
            } else {
                // The action is the assertion message, so a failure names the button; an action
                // missing from the map also fails here, as its expected name is null.
                assertEquals(action, screens.get(action), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void servicesTabBooksAServiceVisit() {
        MainActivity main = main();
        openTab(main, R.id.action_services);
        // The services tab has its own list of buttons, with the same two-line labels.
        waitFor(() -> screen(main).getView() != null && find(screen(main).getView(), "Запись\nна сервис") != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        click(screen(main).getView(), "Запись\nна сервис");

        assertEquals(TechnicalServiceHostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        RecyclerView services = screen(main).getView().findViewById(R.id.recyclerView);
        // Scrolling to the last item lays out the rows near the end, so the bonus button can be
        // found and clicked.
        services.scrollToPosition(services.getAdapter().getItemCount() - 1);
        click(services, "Бонусная\nпрограмма");
        assertEquals(BonusUserInfoHostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestSeesNoCarsAndSignsInForAServiceThatNeedsIt() {
        // Clearing every preference but the first-launch flag leaves the app signed out, while the
        // backend user still exists.
        PrefsUtils.clearAllPreferencesExcludeFirstLaunch(mContext);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView buttons = main.findViewById(R.id.rvAllServices);
        waitFor(() -> buttons.getAdapter() != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        // A guest sees no cars pager and no booking button, and the history button sends them to
        // phone input to sign in.
        assertEquals(View.GONE, main.findViewById(R.id.vpUserCars).getVisibility());
        assertNull(find(buttons, "Запись\nна сервис"));
        click(buttons, "История\nобслуживания");
        assertEquals(PhoneInputActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The switch's way to the server is MainActivityTest's (the menu item's); here the tab's own switch is reset. */
    @Test
    public void profileTabPushSwitchIsResetWhileTheSystemBlocksNotifications() {
        // The saved push status starts off, so the tap asks to switch it on.
        PrefsUtils.savePushStatus(mContext, false);
        MainActivity main = main();
        openTab(main, R.id.action_profile);
        waitFor(() -> screen(main).getView() != null);
        // Notifications are blocked only after the tab is shown, so the block is met at the tap.
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        SwitchCompat push = screen(main).getView().findViewById(R.id.svPushStatus);
        push.performClick();

        // The switch must end unchecked even though the click toggled it.
        assertFalse(push.isChecked());
    }

    /** The sheet, still open when the screen is recreated (the phone turned), still deletes the account. */
    @Test
    public void profileTabDeletesTheAccountFromASheetThatOutlivedARecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openTab(controller.get(), R.id.action_profile);
        waitFor(() -> screen(controller.get()).getView() != null);
        // tvDeleteAcc opens DeleteAccDialogFragment as a child of the profile screen, and after
        // the recreation it is found again by its class name.
        screen(controller.get()).getView().findViewById(R.id.tvDeleteAcc).performClick();
        idle();

        MainActivity main = controller.recreate().get();
        idle();
        ((DialogFragment) screen(main).getChildFragmentManager().findFragmentByTag(DeleteAccDialogFragment.class.getName()))
                .requireDialog().findViewById(R.id.tvBtnDeleteAcc).performClick();

        // Success is the sign-in flag turning false.
        waitFor(() -> !PrefsUtils.isSignedIn(mContext));
    }

    /** A reload that finds no cars any more (taken out of the garage meanwhile) drops the visits of the cars that were there. */
    @Test
    public void profileTabReloadedWithoutCarsDropsTheVisitsOfTheCarsThatWereThere() {
        MainActivity main = main();
        List<ObjectNode> records = mServer.store().part(MaintenanceApi.Bookings.class).mRecords;
        // A booking goes straight into the store for the user's first car at the first service
        // centre, so the profile tab has a visit to show.
        records.add(BackendServer.json().put("id", "rec-1").put("user", mUser.mId).put("from", "2030-01-10 10:00:00")
                .put("auto_uid", mServer.store().part(CarsApi.State.class).mCars.get(mUser.mId).get(0).path("id").asText())
                .put("service_uid", mServer.catalogue().get("service_centers").get(0).path("uid").asText()));
        openTab(main, R.id.action_profile);
        // The supplier returns null until the screen has a view; the records pager it then returns
        // is kept.
        View visits = waitFor(() -> screen(main).getView() != null ? screen(main).getView().findViewById(R.id.vpServiceRecords) : null);
        waitFor(() -> visits.getVisibility() == View.VISIBLE);

        // Emptying the user's car list in the store makes the next load find no cars.
        mServer.store().part(CarsApi.State.class).mCars.get(mUser.mId).removeAll();
        screen(main).getView().findViewById(R.id.tvRecordingInfo).performClick();
        // receiveResult hands back RESULT_OK for the service history intent that the tap started,
        // which prompts the tab's reload.
        shadowOf(main).receiveResult(new Intent(main, ServiceHistoryActivity.class), Activity.RESULT_OK, null);

        waitFor(() -> visits.getVisibility() == View.GONE);
    }

    @Test
    public void manageMyCarsBindsACarToAServiceCentre() {
        MainActivity main = main();
        View kia = profileGarage(main);

        kia.findViewById(R.id.clTechServiceInfoLayout).performClick();
        // The third centre: another of the Kia's brand, as the chooser names it.
        JsonNode other = mServer.catalogue().get("service_centers").get(2);
        // The chooser lists a centre as its name and city joined by a space.
        String name = other.path("name").asText() + " " + other.path("city_name").asText();
        // Both the dialog and a row with that name must exist before the click; the && keeps
        // dialogView from being called while the dialog is absent.
        waitFor(() -> screen(main).getChildFragmentManager().findFragmentByTag(ServiceCenterChooserDialogFragment.class.getName()) != null
                && find(dialogView(main), name) != null);
        View chooser = dialogView(main);
        click(chooser, name);
        // tvBtnAlright accepts the chosen centre, and confirm() is then needed before the store
        // changes.
        chooser.findViewById(R.id.tvBtnAlright).performClick();
        confirm();

        JsonNode car = mServer.store().part(CarsApi.State.class).mCars.get(mUser.mId).get(0);
        // The node is taken from the store once and read on each check, so the wait ends when the
        // backend writes the new uid into it.
        waitFor(() -> car.path("service_center").path("uid").equals(other.path("uid")));
    }

    @Test
    public void staffPutsACarOnPrivilegedServiceAndTakesItOff() {
        // A staff flag of 1 shows the privilege controls on the car pages.
        mUser.mStaff = 1;
        MainActivity main = main();
        View kia = profileGarage(main);
        JsonNode car = mServer.store().part(CarsApi.State.class).mCars.get(mUser.mId).get(0);

        kia.findViewById(R.id.tvPrivileges).performClick();
        confirm();
        // The tap and confirm() must set privileges_on to 1 on the store's car node.
        waitFor(() -> car.path("privileges_on").asInt() == 1);
        // The reloaded page of the car, now on privileged service.
        ShadowDialog.getLatestDialog().dismiss();
        // The supplier returns the first page only once its privilege switch is checked, so the
        // next tap acts on the reloaded page.
        View reloaded = waitFor(() -> ((ViewPager) screen(main).getView().findViewById(R.id.vpUserAuto)).findViewWithTag(0)
                .<SwitchCompat>findViewById(R.id.svPrivilegesStatus).isChecked()
                ? ((ViewPager) screen(main).getView().findViewById(R.id.vpUserAuto)).findViewWithTag(0) : null);
        reloaded.findViewById(R.id.tvPrivileges).performClick();
        confirm();
        waitFor(() -> car.path("privileges_on").asInt() == 0);
    }

    /** Once the car of the second page is in the archive, the pager is back on the first car, and its buttons act on that car. */
    @Test
    public void manageMyCarsActsOnTheCarShownAfterTheSecondPagesCarWentToTheArchive() {
        MainActivity main = main();
        profileGarage(main);
        ViewPager cars = screen(main).getView().findViewById(R.id.vpUserAuto);
        // The second page is shown before its car is archived, and confirm() passes the archive
        // question.
        cars.setCurrentItem(1);
        cars.findViewWithTag(1).findViewById(R.id.btnToArchive).performClick();
        confirm();
        // With one car left the adapter count is 1 and the pager shows page 0.
        waitFor(() -> cars.getAdapter().getCount() == 1 && cars.findViewWithTag(0) != null);

        cars.findViewWithTag(0).findViewById(R.id.btnSendNewPolisRequest).performClick();
        idle();

        // The policy screen opened from the remaining page must name that car, Rio, and not the
        // archived one.
        assertEquals("Rio", text(screen(main).getView(), R.id.tvCarModel));
    }

    @Test
    public void insurancePolicyRequestReachesTheDealer() {
        MainActivity main = main();
        View kia = profileGarage(main);

        // The request goes from the car's page through the policy screen to the request sheet,
        // taken as the screen's first child fragment.
        kia.findViewById(R.id.btnSendNewPolisRequest).performClick();
        idle();
        View polis = screen(main).getView();
        polis.findViewById(R.id.btnExtendPolis).performClick();
        idle();
        View request = screen(main).getChildFragmentManager().getFragments().get(0).getView();
        request.findViewById(R.id.tvBtnAlright).performClick();

        CarsApi.State state = mServer.store().part(CarsApi.State.class);
        waitFor(() -> state.mPolicyRequests.size() == 1);
        // The first car is sent as auto "1" with prolongation 0, and the sheet then shows its
        // success block.
        assertEquals("1", state.mPolicyRequests.get(0).path("auto").asText());
        assertEquals(0, state.mPolicyRequests.get(0).path("prolongation").asInt());
        waitFor(() -> request.findViewById(R.id.llSuccessContainer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void policyEndingSoonIsDownloadedAndProlongedAtItsOffice() {
        MainActivity main = main();
        profileGarage(main);
        ViewPager cars = screen(main).getView().findViewById(R.id.vpUserAuto);
        cars.setCurrentItem(1);
        cars.findViewWithTag(1).findViewById(R.id.clPolisInfoLayout).performClick();
        idle();
        View polis = screen(main).getView();
        // The second car's policy screen shows 20 days left.
        assertEquals("срок действия 20 дней", text(polis, R.id.tvPolisEndDate));
        polis.findViewById(R.id.clDownloadPolisLayout).performClick();
        // Downloading the policy queues exactly one request with the system DownloadManager.
        assertEquals(1, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        polis.findViewById(R.id.btnExtendPolis).performClick();
        idle();
        screen(main).getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.tvBtnAlright).performClick();

        CarsApi.State state = mServer.store().part(CarsApi.State.class);
        waitFor(() -> state.mPolicyRequests.size() == 1);
        // Extending sends the second car as auto "2" with prolongation 1, read together as "2 1".
        assertEquals("2 1", state.mPolicyRequests.get(0).path("auto").asText() + " " + state.mPolicyRequests.get(0).path("prolongation").asText());
    }

    /** The policy's office chooser and then its request sheet, each still open when the screen is recreated (the phone turned), still send the car's request. */
    @Test
    public void policySheetsThatOutlivedARecreationStillSendTheRequestForTheCar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> pager(controller.get(), R.id.vpUserCars).getAdapter() != null);
        profileGarage(controller.get()).findViewById(R.id.btnSendNewPolisRequest).performClick();
        idle();
        // No button opens the office chooser: the policy screen is asked as its presenter would ask it.
        ((ProfilePolisFragment) screen(controller.get())).openCityChooserDialog("1", await(RepositoryProvider.provideCarsRepository().getOkis()));
        idle();

        MainActivity main = controller.recreate().get();
        // After recreation the chooser is found again in the new screen by its class name tag.
        View chooser = waitFor(() -> screen(main).getChildFragmentManager().findFragmentByTag(ProfilePolisCityChooserDialogFragment.class.getName()).getView());
        // The city comes first and then the office, each accepted with btnAccept in the same
        // chooser view.
        click(chooser, "Казань");
        chooser.findViewById(R.id.btnAccept).performClick();
        click(chooser, "Офис страхования на Декабристов, ул. Декабристов, 81");
        chooser.findViewById(R.id.btnAccept).performClick();
        idle();
        // The second recreation comes with the request sheet open, the sheet that appeared once
        // the office was accepted.
        MainActivity again = controller.recreate().get();
        waitFor(() -> screen(again).getChildFragmentManager().findFragmentByTag(ProfilePolisRequestDialogFragment.class.getName()).getView())
                .findViewById(R.id.tvBtnAlright).performClick();

        CarsApi.State state = mServer.store().part(CarsApi.State.class);
        waitFor(() -> state.mPolicyRequests.size() == 1);
        // The request must carry car 1, prolongation 0 and the chosen office's subdivision,
        // okis-kzn-2.
        assertEquals("1 0 okis-kzn-2", state.mPolicyRequests.get(0).path("auto").asText() + " "
                + state.mPolicyRequests.get(0).path("prolongation").asText() + " " + state.mPolicyRequests.get(0).path("subdivision").asText());
    }

    @Test
    public void likedCarShowsInTheFavourites() {
        MainActivity main = main();
        // The cars-for-sale block shows after its data arrives, and its list is then awaited until
        // it has a row.
        waitFor(() -> main.findViewById(R.id.vpCarsForSale).getVisibility() == View.VISIBLE);
        RecyclerView used = waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.vpCarsForSale).findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0 ? list : null;
        });
        String name = text(used.getChildAt(0), R.id.tvCarName);

        used.getChildAt(0).findViewById(R.id.ivLike).performClick();

        FavoriteCarsActivity favourites = Robolectric.buildActivity(FavoriteCarsActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // The favourite's name must begin with the name shown for sale and may carry more text
        // after it.
        assertTrue(text(list.getChildAt(0), R.id.tvCarName).startsWith(name));
    }

    /** A delete question dismissed with back is not the one that a later delete confirms. */
    @Test
    public void favouriteDeletedIsTheOneAskedForAfterAnEarlierQuestionWasDismissed() {
        MainActivity main = main();
        RecyclerView used = waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.vpCarsForSale).findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 1 ? list : null;
        });
        // Two different cars are liked, so the favourites hold two rows.
        used.getChildAt(0).findViewById(R.id.ivLike).performClick();
        used.getChildAt(1).findViewById(R.id.ivLike).performClick();
        FavoriteCarsActivity favourites = Robolectric.buildActivity(FavoriteCarsActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is the one that must survive.
        String kept = text(row(list, 0), R.id.tvCarName);

        row(list, 0).findViewById(R.id.ivDelete).performClick();
        // The first delete question, for row 0, is cancelled as back would cancel it; the second,
        // for row 1, is confirmed, so only row 1 may go.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        row(list, 1).findViewById(R.id.ivDelete).performClick();
        confirm();

        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(kept, text(row(list, 0), R.id.tvCarName));
    }

    /** A garage car that the dealer sent without year and mileage goes to the service booking as the system sends it. */
    @Test
    public void carWithoutYearAndMileageIsSentToTheServiceBooking() {
        // main() is called before the store's cars are edited and again after, so the booking
        // below comes from a load of the changed cars; remove with a list drops both fields from
        // each car node.
        main();
        for (JsonNode car : mServer.store().part(CarsApi.State.class).mCars.get(mUser.mId)) {
            ((ObjectNode) car).remove(Arrays.asList("year", "mileage"));
        }
        MainActivity main = main();
        RecyclerView buttons = main.findViewById(R.id.rvAllServices);
        waitFor(() -> buttons.getAdapter() != null && find(buttons, "Запись\nна сервис") != null);
        // Drain the starts made while loading, so the popped intent is the booking's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        click(buttons, "Запись\nна сервис");
        idle();

        // Writing the started intent to a parcel and reading it back runs the cars through their
        // Parcelable code, as a real start would.
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        // The extras class loader must know Car before the list is unparcelled.
        sent.setExtrasClassLoader(Car.class.getClassLoader());
        Car kia = sent.<Car>getParcelableArrayListExtra("extra_cars_list").get(0);
        // A missing year and mileage come through as null, while the complectation and a privilege
        // of 0 survive.
        assertNull(kia.getYear());
        assertNull(kia.getMileage());
        assertEquals("Comfort 1.6 AT", kia.getComplectation());
        assertEquals(0, kia.getAutoPrivileges());
    }

    /** A car for sale with a VIN whose mileage is missing or not a plain number is listed with the mileage empty. */
    @Test
    public void carForSaleWithoutAPlainMileageIsListedWithTheMileageEmpty() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One holder is bound three times, with the same VIN and a different run field each time.
        UsedCarsForSaleHolder row = UsedCarsForSaleHolder.buildForParent(new FrameLayout(main), null);
        for (String run : new String[]{"48000", null, "48000.5"}) {
            // When run is null the concatenation writes the word null, so the JSON gets "run":
            // null and not a string.
            row.bindView(main, new ObjectMapper().readValue("{\"id\": 1, \"vin\": \"XW8ZZZ1KZ1G100001\", \"run\": "
                    + (run == null ? null : "\"" + run + "\"") + "}", UsedCarForSale.class), Collections.emptyList());
            // Of the three runs only the plain "48000" shows, grouped as "48 000 км"; a missing
            // run and "48000.5" both leave the mileage empty.
            assertEquals("48000".equals(run) ? "48 000 км" : "", text(row.itemView, R.id.tvCarMileage));
        }
    }
}
