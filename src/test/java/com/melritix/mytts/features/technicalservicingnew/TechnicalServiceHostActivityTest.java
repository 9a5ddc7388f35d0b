/*
 * Robolectric tests of the newer booking flow in TechnicalServiceHostActivity, plus direct checks
 * of its list adapters, its option row holder and two presenters. Flow tests sign in, start the
 * host from a bare AppCompatActivity with startForResult, and build it from the recorded intent.
 * They then drive the step fragments by clicks, with waitFor polling until lists, sheets or
 * dialogs appear. The helpers chain in order: maintenanceMasters opens the master sheet, calendar
 * picks a master and reaches the days, chooseTime takes a day and time, and book confirms. book
 * returns the chosen day and time for the record, cancel and history checks. The adapter tests
 * note change notifications and "more"-button callbacks as strings and compare the whole list.
 */
package com.melritix.mytts.features.technicalservicingnew;

import static com.melritix.mytts.TestSupport.await;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.offline;
import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.features.maintenancerecording.MaintenanceRecordingInfoActivity;
import com.melritix.mytts.features.servicehistory.details.ServiceHistoryDetailsActivity;
import com.melritix.mytts.features.servicehistory.list.ServiceHistoryActivity;
import com.melritix.mytts.features.technicalservicingnew.adapter.MaintenanceTypeAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.TechServiceOptionsAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.TireOptionsAdapter;
import com.melritix.mytts.features.technicalservicingnew.holder.TechServiceOptionsHolder;
import com.melritix.mytts.features.technicalservicingnew.masterchooser.MasterChooserDialogFragment;
import com.melritix.mytts.features.technicalservicingnew.masterchooser.MasterChooserPresenter;
import com.melritix.mytts.features.technicalservicingnew.recordinginfo.RecordingInfoPresenter;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.UserCarChooserDialogFragment;
import com.melritix.mytts.features.technicalservicingnew.timechooser.TimeChooserPresenter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Booking a service visit as the garage starts it (TechnicalServiceHostActivity.startForResult
 * with the user's cars) against the backend stand-in: the car's recommended maintenance, a master,
 * a day and time, confirmation; then the visit as a record, cancelled, and in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicalServiceHostActivityTest {

    /**
     * Every startForResult call uses this as caller, so each started intent is read back through
     * shadowOf(mGarage).
     */
    private AppCompatActivity mGarage;

    @Before
    public void setUp() {
        // Signing in first makes cars() and the flow's own requests return the user's cars.
        signIn(server());
        mGarage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void bookedVisitShowsAsTheCarsRecord() {
        // Master 1 is the sheet's first named master, since row 0 is "any master". The result
        // holds the day of the month and the time.
        String[] booked = book(1);

        Car car = cars().get(0);
        // One booking must give the car exactly one record. cars() is asked again, so the booking
        // is included.
        assertEquals(1, car.getMaintenanceRecordingInfos().size());
        MaintenanceRecordingInfoActivity record = openRecord(car);
        assertEquals("Иванов Сергей Петрович", text(record, R.id.tvMasterName));
        assertEquals(booked[1], text(record, R.id.tvAcceptanceTime));
        // The record shows a zero-padded day: for example, a calendar cell "5" is expected as "05"
        // at the start of the date.
        assertTrue(text(record, R.id.tvDate).startsWith(String.format("%02d", Integer.parseInt(booked[0]))));
    }

    @Test
    public void cancelledVisitLeavesTheRecordsAndTheHistory() {
        book(1);
        MaintenanceRecordingInfoActivity record = openRecord(cars().get(0));

        record.findViewById(R.id.btnUndoRecording).performClick();
        confirm();

        // The record screen finishes by itself once the cancel succeeds, and must report
        // RESULT_OK.
        waitFor(record::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertTrue(cars().get(0).getMaintenanceRecordingInfos().isEmpty());
        // After the cancel the car has no records, and its history still holds its two entries.
        assertEquals(2, cars().get(0).getServiceHistory().size());
    }

    /** A cancel that fails offline keeps the visit and its calendar reminder; once it goes through, the reminder goes. */
    @Test
    public void failedCancelKeepsTheCalendarReminder() throws IOException {
        book(1);
        MaintenanceRecordingInfoActivity record = openRecord(cars().get(0));
        // Calendar write access lets the cancel path reach the reminder. Queries on the events Uri
        // then return this one-row cursor, event 7 with that title.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        RoboCursor reminder = new RoboCursor();
        reminder.setColumnNames(Arrays.asList("_id", "title", "dtstart"));
        reminder.setResults(new Object[][] {{7L, "ЗАЕХАТЬ В СЕРВИС АВТОЦЕНТРА", 0L}});
        ShadowContentResolver calendar = shadowOf(record.getContentResolver());
        calendar.setCursor(Uri.parse("content://com.android.calendar/events"), reminder);

        // With the connection cut, the cancel must show the network error. Nothing is deleted from
        // the calendar and the record stays.
        offline(() -> {
            record.findViewById(R.id.btnUndoRecording).performClick();
            confirm();
            return waitFor(() -> find(record.getWindow().getDecorView(), record.getString(R.string.error_network)));
        });
        assertTrue(calendar.getDeletedUris().isEmpty());
        assertEquals(1, cars().get(0).getMaintenanceRecordingInfos().size());

        // Online again, the same cancel goes through. The deleted Uri is the events Uri followed
        // by the row's _id of 7.
        record.findViewById(R.id.btnUndoRecording).performClick();
        confirm();
        waitFor(record::isFinishing);
        assertEquals(Collections.singletonList(Uri.parse("content://com.android.calendar/events/7")), calendar.getDeletedUris());
    }

    @Test
    public void visitOpensFromTheHistory() {
        book(1);
        ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class,
                new Intent(mGarage, ServiceHistoryActivity.class)).setup().get();

        // Waits until the history list has laid out rows, then expects three entries. The click
        // opens the first one.
        RecyclerView visits = waitFor(() -> shownList(history, R.id.recyclerView));
        assertEquals(3, visits.getAdapter().getItemCount());
        visits.getChildAt(0).performClick();

        ServiceHistoryDetailsActivity visit = openNext(history);
        // The first entry is the booking just made, whose comment begins with the maintenance
        // number chosen in calendar().
        waitFor(() -> text(visit, R.id.tvComment).startsWith("ТО-03"));
        assertEquals("Иванов Сергей Петрович", text(visit, R.id.tvMasterName));
        RecyclerView works = visit.findViewById(R.id.rvServiceWorksList);
        assertTrue(works.getAdapter().getItemCount() > 3);
    }

    @Test
    public void promotionBooksItsCarAtItsCentre() {
        TechnicalServiceHostActivity.startForResult(mGarage, cars().get(0), "Акция: скидка на ТО", true, null, "158");
        TechnicalServiceHostActivity activity = open(shadowOf(mGarage).getNextStartedActivityForResult().intent);

        RecyclerView carAndCentre = activity.findViewById(R.id.rvUserAuto);
        // With a promotion, the first step shows two rows: the passed car and the promotion's
        // centre.
        waitFor(() -> carAndCentre.getChildCount() == 2);
        assertEquals("Kia Rio", text(carAndCentre.getChildAt(0), R.id.tvMainLabel));
        assertEquals("Киа Центр Север, Дмитровское шоссе, 98", text(carAndCentre.getChildAt(1), R.id.tvMainLabel));
    }

    @Test
    public void switchedCarIsBookedWithItsOwnCentresMasters() {
        TechnicalServiceHostActivity.startForResult(mGarage, cars(), 0);
        TechnicalServiceHostActivity activity = open(shadowOf(mGarage).getNextStartedActivityForResult().intent);
        RecyclerView carAndCentre = activity.findViewById(R.id.rvUserAuto);
        waitFor(() -> carAndCentre.getChildCount() == 2);
        // Nothing chosen yet: no "continue".
        assertEquals(View.GONE, activity.findViewById(R.id.btnContinue).getVisibility());

        // Keeps the first car's adapter, so a different adapter instance later shows that the
        // options were reloaded for the new car.
        RecyclerView options = activity.findViewById(R.id.rvTechServiceOptions);
        RecyclerView.Adapter<?> rio = waitFor(options::getAdapter);
        carAndCentre.getChildAt(0).performClick();
        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The car chooser is a dialog fragment in the current step's child manager, tagged with
        // its class name. The wait lasts until its view exists.
        View chooser = waitFor(() -> step.getChildFragmentManager().findFragmentByTag(UserCarChooserDialogFragment.class.getName()).getView());
        // Row 1 is the garage's second car, and tvBtnAlright confirms the choice.
        waitFor(() -> chooser.<RecyclerView>findViewById(R.id.rvUserCars).getChildAt(1)).performClick();
        chooser.findViewById(R.id.tvBtnAlright).performClick();
        // Both the label and a new options adapter are needed: the label alone could change before
        // the options reload.
        waitFor(() -> "Hyundai Creta".equals(text(carAndCentre.getChildAt(0), R.id.tvMainLabel)) && options.getAdapter() != rio);

        // The sheet now lists the masters of the second car's centre, and row 1 is its first named
        // master.
        RecyclerView masters = maintenanceMasters(activity);
        assertEquals("Кузнецов Дмитрий Олегович", text(masters.getChildAt(1), R.id.tvMasterName));
    }

    /** The car chooser turned (recreated) while open still lists the cars, and the car chosen there is taken. */
    @Test
    public void carChooserTurnedKeepsItsCars() {
        TechnicalServiceHostActivity.startForResult(mGarage, cars(), 0);
        // Built through a controller, so recreate() can replace the activity while the chooser is
        // open.
        ActivityController<TechnicalServiceHostActivity> controller = started();
        RecyclerView before = controller.get().findViewById(R.id.rvUserAuto);
        waitFor(() -> before.getChildCount() == 2);
        before.getChildAt(0).performClick();
        // Waits for the chooser fragment to exist before turning. step() is called each time
        // because the fragment is only added after the click.
        waitFor(() -> step(controller.get()).getChildFragmentManager().findFragmentByTag(UserCarChooserDialogFragment.class.getName()));
        // recreate() returns a new activity instance. The lookups after it use that instance, not
        // the old controller.get() views.
        TechnicalServiceHostActivity activity = controller.recreate().get();

        // The restored chooser must still list the cars: row 1 has to appear in the new instance.
        View chooser = waitFor(() -> step(activity).getChildFragmentManager().findFragmentByTag(UserCarChooserDialogFragment.class.getName()).getView());
        waitFor(() -> chooser.<RecyclerView>findViewById(R.id.rvUserCars).getChildAt(1)).performClick();
        chooser.findViewById(R.id.tvBtnAlright).performClick();
        RecyclerView carAndCentre = activity.findViewById(R.id.rvUserAuto);
        waitFor(() -> "Hyundai Creta".equals(text(carAndCentre.getChildAt(0), R.id.tvMainLabel)));
    }

    /** The master sheet turned while open still lists the masters, and the master chosen there is shown. */
    @Test
    public void masterSheetTurnedKeepsItsMasters() {
        TechnicalServiceHostActivity.startForResult(mGarage, cars(), 0);
        ActivityController<TechnicalServiceHostActivity> controller = started();
        // Leaves the master sheet open with its list filled before the activity is recreated.
        maintenanceMasters(controller.get());
        TechnicalServiceHostActivity activity = controller.recreate().get();

        // sheetList returns null until the restored sheet shows rows, so this waits for them to
        // reload after the turn.
        RecyclerView masters = waitFor(() -> sheetList(activity));
        masters.getChildAt(1).performClick();
        ((View) masters.getParent()).findViewById(R.id.tvBtnAlright).performClick();
        // The host's own view, not the sheet, must show the master picked in the restored sheet.
        assertEquals("Иванов Сергей Петрович", text(activity, R.id.tvMasterName));
    }

    /** A promotion's booking turned on its first step keeps the centre in its cart: the next step offers the centre's masters. */
    @Test
    public void promotionTurnedKeepsItsCentre() {
        TechnicalServiceHostActivity.startForResult(mGarage, cars().get(0), "Акция: скидка на ТО", true, null, "158");
        ActivityController<TechnicalServiceHostActivity> controller = started();
        RecyclerView before = controller.get().findViewById(R.id.rvUserAuto);
        waitFor(() -> before.getChildCount() == 2);
        // Turned after the first step has shown the car and the centre. The next step's masters
        // must still come from the promotion's centre.
        TechnicalServiceHostActivity activity = controller.recreate().get();

        assertEquals("Иванов Сергей Петрович", text(maintenanceMasters(activity).getChildAt(1), R.id.tvMasterName));
    }

    /** Paged to other months, the calendar offers only the shown month's free days, in order. */
    @Test
    public void pagedCalendarOffersOnlyItsMonthsDays() {
        TechnicalServiceHostActivity activity = calendar(1);
        GridView days = activity.findViewById(R.id.gvCalendarDays);
        // Right, right, left: the next month, the one after, then back, so both paging directions
        // are covered.
        for (int button : new int[] {R.id.ivCalendarRightBtn, R.id.ivCalendarRightBtn, R.id.ivCalendarLeftBtn}) {
            String month = text(activity, R.id.tvMonthAndYearValue);
            activity.findViewById(button).performClick();
            // Waits for a new month label and a finished layout, so the grid's children show the
            // new month's cells.
            waitFor(() -> !month.equals(text(activity, R.id.tvMonthAndYearValue)) && !days.isLayoutRequested());
            // Offered days must rise strictly. For example, 3, 5, 12 passes, but a clickable 29
            // from the month before, followed by a 3, would fail.
            int last = 0;
            for (int i = 0; i < days.getChildCount(); i++) {
                if (days.getChildAt(i).isClickable()) {
                    int day = Integer.parseInt(((TextView) days.getChildAt(i)).getText().toString());
                    assertTrue(text(activity, R.id.tvMonthAndYearValue) + ": " + day + " after " + last, day > last);
                    last = day;
                }
            }
        }
    }

    /** Each month's grid starts on a Monday and shows the 1st in its first week, also when the 1st is a Sunday. */
    @Test
    public void calendarWeeksStartOnMondayWithTheFirst() {
        TechnicalServiceHostActivity activity = calendar(1);
        GridView days = activity.findViewById(R.id.gvCalendarDays);
        // Any 14 months in a row hold one that starts on a Sunday.
        for (int i = 0; i < 14; i++) {
            String month = text(activity, R.id.tvMonthAndYearValue);
            Calendar cell = Calendar.getInstance();
            // Cell 0 must be a Monday. Cell 6 ends the first week and must fall on day 7 or
            // earlier. For a month starting on a Sunday, cell 6 is that 1st. Had the grid begun a
            // week late, cell 6 would be the 8th and the check would fail.
            cell.setTime((Date) days.getAdapter().getItem(0));
            assertEquals(month, Calendar.MONDAY, cell.get(Calendar.DAY_OF_WEEK));
            cell.setTime((Date) days.getAdapter().getItem(6));
            assertTrue(month, cell.get(Calendar.DAY_OF_MONTH) <= 7);
            activity.findViewById(R.id.ivCalendarRightBtn).performClick();
            // Waits for the label to change before the next month's grid is read.
            waitFor(() -> !month.equals(text(activity, R.id.tvMonthAndYearValue)));
        }
    }

    /** A tyre fitting is listed by name on the confirmation screen. */
    @Test
    public void tyreFittingIsListedForConfirmation() {
        TechnicalServiceHostActivity.startForResult(mGarage, cars(), 0);
        TechnicalServiceHostActivity activity = open(shadowOf(mGarage).getNextStartedActivityForResult().intent);
        TabLayout tabs = activity.findViewById(R.id.tlTechnicalServiceOptions);
        waitFor(() -> tabs.getTabCount() > 1);
        // Tab 1 holds the tyre works, and its first row's name is kept to compare on the
        // confirmation screen.
        tabs.getTabAt(1).select();
        View fitting = waitFor(() -> activity.<RecyclerView>findViewById(R.id.rvTireFitting).getChildAt(0));
        String name = text(fitting, R.id.tvDescription);
        fitting.performClick();
        // Answers the tyres-in-storage question as positive, then goes through the calendar to a
        // time.
        waitFor(() -> activity.<View>findViewById(R.id.tvTiresInStoragePositive)).performClick();
        chooseTime(days(activity));

        RecyclerView rows = waitFor(() -> shownList(activity, R.id.rvTechServiceOptionsCost));
        assertEquals(name, text(rows.getChildAt(0), R.id.tvWorkName));
    }

    /** The push "service_record" opens booking without cars: the step offers to add one by VIN. */
    @Test
    public void pushWithoutCarsOffersToAddOne() {
        // Built straight from an intent with only the push event and no cars. The step then offers
        // a single row, whose click must show the VIN field.
        TechnicalServiceHostActivity activity = Robolectric.buildActivity(TechnicalServiceHostActivity.class,
                new Intent(mGarage, TechnicalServiceHostActivity.class).putExtra("event", "service_record")).setup().get();

        RecyclerView cars = activity.findViewById(R.id.rvUserAuto);
        waitFor(() -> cars.getChildCount() == 1);
        cars.getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.etAutoVin));
    }

    /** Nine options and a recommendation make 11 rows, capped to 10: the "more" button shows. */
    @Test
    public void cappedOptionsOfferMore() throws IOException {
        List<String> calls = new ArrayList<>();
        // Only the "more" callbacks are noted. Exactly one "show" and no "hide" may come from this
        // call.
        new TechServiceOptionsAdapter(options(9), option("ТО-03(45 000 км или 3 года)"), listener(calls))
                .switchExtraTechServiceOptionsBtnVisibility();
        assertEquals(Collections.singletonList("show"), calls);
    }

    /** "More" adds the rows past the first 10 as inserted rows, and hides itself once all 15 options show. */
    @Test
    public void moreOptionsAreInserted() throws IOException {
        List<String> calls = new ArrayList<>();
        // No recommendation is passed. The observer is registered before the call, so only the
        // change from showing more is noted, and the insert must come before "hide".
        TechServiceOptionsAdapter adapter = new TechServiceOptionsAdapter(options(15), null, listener(calls));
        adapter.registerAdapterDataObserver(observer(calls));
        adapter.addVisibleServiceOptions();
        assertEquals(Arrays.asList("inserted 10+6", "hide"), calls);
    }

    /** Raising or lowering the tyre works shown reports rows inserted or removed, as does showing all. */
    @Test
    public void tyreWorksShownAreInsertedOrRemoved() {
        List<String> calls = new ArrayList<>();
        // The five entries are null. No RecyclerView is attached, so nothing is bound and only the
        // counts matter.
        TireOptionsAdapter adapter = new TireOptionsAdapter(Arrays.asList(new TireFitting[5]), new TireOptionsAdapter.TireOptionsListener() {
            @Override
            public void onTireOptionClick(TireTransfer tireTransfer, TireFitting tireFitting, int position) {
            }

            @Override
            public void hideExtraTireTransferButton() {
            }

            @Override
            public void hideExtraTireFittingButton() {
                calls.add("hide");
            }
        });
        adapter.registerAdapterDataObserver(observer(calls));
        // Trace: two rows start visible, so 4 inserts 2 at 2. Going to 1 removes 3 at 1. Showing
        // all inserts the other 4 at 1, then the tyre fitting button hides.
        adapter.changeVisibleItems(4);
        adapter.changeVisibleItems(1);
        adapter.showAllItems();
        assertEquals(Arrays.asList("inserted 2+2", "removed 1+3", "inserted 1+4", "hide"), calls);
    }

    /** Showing all five operations of a package inserts the two past the first three. */
    @Test
    public void allOperationsAreInserted() throws IOException {
        List<String> calls = new ArrayList<>();
        // Five empty description entries. Three show at first, so showing all inserts 2 at
        // position 3.
        MaintenanceTypeAdapter adapter = new MaintenanceTypeAdapter(new ObjectMapper().readValue(
                "{\"description\": [{}, {}, {}, {}, {}]}", MaintenanceType.class));
        adapter.registerAdapterDataObserver(observer(calls));
        adapter.showAllItems();
        assertEquals(Collections.singletonList("inserted 3+2"), calls);
    }

    /** A row reused for an option whose name has no mileage shows that name alone, with no description or badge left over. */
    @Test
    public void reusedOptionRowKeepsNothingOfTheLast() throws IOException {
        // The holder is built under a plain FrameLayout with a null listener. Binding never needs
        // a listener here.
        TechServiceOptionsHolder row = TechServiceOptionsHolder.buildForParent(new FrameLayout(mGarage), null);
        Maintenance recommended = option("ТО-03(45 000 км или 3 года)");
        // Both bind overloads are covered. Each round first binds the recommended option, so its
        // description and badge are filled before the row is reused.
        for (boolean asRecommended : new boolean[] {true, false}) {
            row.bindView(recommended);
            if (asRecommended) {
                row.bindView(option("Диагностика"));
            } else {
                row.bindView(option("Диагностика"), recommended);
            }
            assertEquals("Диагностика", text(row.itemView, R.id.tvTitle));
            assertEquals("", text(row.itemView, R.id.tvDescription));
            assertEquals(View.GONE, row.itemView.findViewById(R.id.tvRecommendBadge).getVisibility());
        }
    }

    /** Two priced works go out as one JSON object, each under "A" and its row, for the free times and the booking alike. */
    @Test
    public void pricedWorksAreSentAsOneJsonObject() throws Exception {
        UserTechServiceCart cart = new UserTechServiceCart();
        cart.setServiceType(2);
        // Two standard works at rows 0 and 2, priced 3500 and 2900.
        cart.setChosenStandardWorks(Arrays.asList(work(0, 3500), work(2, 2900)));
        // Both presenters are built with null collaborators. Only the cart and the request
        // preparation are used, through reflection, because prepareArgumentsForRequest and
        // mStandardWorkForRequest are private.
        for (Object presenter : new Object[] {new TimeChooserPresenter(null, null, null, null), new RecordingInfoPresenter(null, null, null, null)}) {
            presenter.getClass().getMethod("saveUserTechServiceCart", UserTechServiceCart.class).invoke(presenter, cart);
            Method prepare = presenter.getClass().getDeclaredMethod("prepareArgumentsForRequest");
            prepare.setAccessible(true);
            prepare.invoke(presenter);
            Field sent = presenter.getClass().getDeclaredField("mStandardWorkForRequest");
            sent.setAccessible(true);
            // With FAIL_ON_TRAILING_TOKENS, readTree rejects a string holding more than one JSON
            // value, such as two objects back to back. Parsing therefore proves a single object.
            JsonNode works = new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS).readTree((String) sent.get(presenter));
            // Keys are "A" plus the work's row: row 0 gives "A0", row 2 gives "A2".
            assertEquals(3500, works.path("A0").path("total").asInt());
            assertEquals(2900, works.path("A2").path("total").asInt());
        }
    }

    private List<Car> cars() {
        // Called again after each change the tests make, so records and history show the latest
        // bookings and cancels.
        return await(RepositoryProvider.provideCarsRepository().getUserCars());
    }

    /** The booking screen that the garage started, as a controller that can turn (recreate) it. */
    private ActivityController<TechnicalServiceHostActivity> started() {
        // Pops the last start-for-result intent from the garage. setup() runs the lifecycle, and
        // recreate() later replaces the instance.
        return Robolectric.buildActivity(TechnicalServiceHostActivity.class, shadowOf(mGarage).getNextStartedActivityForResult().intent).setup();
    }

    private static Fragment step(AppCompatActivity activity) {
        // The current step is the fragment in fragmentContainer. Its dialogs live in its child
        // fragment manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The car's first record, opened as the garage opens it. */
    private MaintenanceRecordingInfoActivity openRecord(Car car) {
        // Fetches the full record by the car's first record id, wraps it in the DTO, and starts it
        // the way the garage does. openNext builds the started screen.
        MaintenanceRecordingInfoDto record = new MaintenanceRecordingInfoDto(await(RepositoryProvider.provideMaintenanceRepository()
                .getMaintenanceRecordingInfo(car.getMaintenanceRecordingInfos().get(0).getId())));
        MaintenanceRecordingInfoActivity.startForResult(record, mGarage);
        return openNext(mGarage);
    }

    /**
     * Opens booking for the first car and chooses its recommended maintenance, standard package,
     * and the master at that place in the list (0: any master), up to the calendar of free days.
     */
    private TechnicalServiceHostActivity calendar(int master) {
        TechnicalServiceHostActivity.startForResult(mGarage, cars(), 0);
        TechnicalServiceHostActivity activity = open(shadowOf(mGarage).getNextStartedActivityForResult().intent);

        RecyclerView masters = maintenanceMasters(activity);
        // The car's 45 000 km make the third maintenance due; its standard package at the Kia price.
        assertEquals("ТО-03", text(activity, R.id.tvStandardTSTittle));
        assertEquals("5600 ₽", text(activity, R.id.tvStandardTSPrice));
        // The confirm button sits in the sheet, so it is reached through the master list's parent.
        masters.getChildAt(master).performClick();
        ((View) masters.getParent()).findViewById(R.id.tvBtnAlright).performClick();
        return days(activity);
    }

    /** Goes on from the works and master to the calendar of free days. */
    private static TechnicalServiceHostActivity days(TechnicalServiceHostActivity activity) {
        // Moves on to the days. The wait ends once any day is offered, or once an AlertDialog
        // shows because none is.
        activity.findViewById(R.id.btnChooseTimeSecond).performClick();
        GridView days = waitFor(() -> activity.<GridView>findViewById(R.id.gvCalendarDays));
        waitFor(() -> clickable(days) || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        if (day(activity) == null) {
            // No day but today left this month: the next month's.
            if (ShadowDialog.getLatestDialog() != null) {
                // A dialog would cover the calendar. Dismissing it lets the next-month button be
                // clicked.
                ShadowDialog.getLatestDialog().dismiss();
            }
            activity.findViewById(R.id.ivCalendarRightBtn).performClick();
            // Waits until the next month offers a day other than today.
            waitFor(() -> day(activity));
        }
        return activity;
    }

    /** Chooses the step's first maintenance and its standard package; returns the sheet's list of masters. */
    private static RecyclerView maintenanceMasters(TechnicalServiceHostActivity activity) {
        RecyclerView options = activity.findViewById(R.id.rvTechServiceOptions);
        // Picks the first option, then waits for the standard price to fill before choosing that
        // package. Only then is the master button clicked.
        waitFor(() -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();
        waitFor(() -> text(activity, R.id.tvStandardTSPrice).length() > 0);
        activity.findViewById(R.id.llStandardMaintenanceType).performClick();
        activity.findViewById(R.id.tvChooseMasterBtn).performClick();
        // sheetList stays null until the sheet's list has rows, so a returned list is always
        // filled.
        return waitFor(() -> sheetList(activity));
    }

    /** Books the first free time; returns the day of the month and the time. */
    private String[] book(int master) {
        TechnicalServiceHostActivity activity = calendar(master);
        String[] booked = chooseTime(activity);
        // Continues from the chosen time to the confirmation step, which shows the time and the
        // centre's address.
        waitFor(() -> activity.<View>findViewById(R.id.btnConfirm)).performClick();
        waitFor(() -> activity.<TextView>findViewById(R.id.tvRecordingInfo) != null);
        assertTrue(text(activity, R.id.tvRecordingInfo).contains(booked[1] + " по адресу: Москва, Дмитровское шоссе, 98"));

        // The last confirm must set RESULT_OK and finish the host.
        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return booked;
    }

    /** Chooses the calendar's first offered day and time, on to confirmation; returns the day of the month and the time. */
    private static String[] chooseTime(TechnicalServiceHostActivity activity) {
        View day = day(activity);
        day.performClick();
        View time = waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvTimeVariants)).getChildAt(0));
        // Read before the clicks that leave the calendar: the cell text, such as "14", and the
        // time row's text.
        String[] chosen = {((TextView) day).getText().toString(), text(time, R.id.tvTime)};
        time.performClick();
        activity.findViewById(R.id.btnContinue).performClick();
        return chosen;
    }

    /** The calendar's first offered day after today (today's times run out as the clock moves). */
    private static View day(Activity activity) {
        GridView days = activity.findViewById(R.id.gvCalendarDays);
        // Today's day number as text. For example, on the 14th a clickable cell "14" is skipped,
        // and the next offered cell is returned.
        String today = String.valueOf(LocalDate.now().getDayOfMonth());
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = (TextView) days.getChildAt(i);
            if (day.isClickable() && !today.contentEquals(day.getText())) {
                return day;
            }
        }
        return null;
    }

    /**
     * True once any cell is offered. The calendar step uses it to tell that days have loaded.
     */
    private static boolean clickable(GridView days) {
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).isClickable()) {
                return true;
            }
        }
        return false;
    }

    /** The master list of the sheet that the step on screen shows. */
    private static RecyclerView sheetList(AppCompatActivity activity) {
        // Returns null until the sheet exists, has a view, and its list has at least one row, so
        // waitFor keeps polling. It reads whichever activity is passed, including a recreated one.
        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        Fragment sheet = step.getChildFragmentManager().findFragmentByTag(MasterChooserDialogFragment.class.getName());
        RecyclerView list = sheet == null || sheet.getView() == null ? null : sheet.getView().findViewById(R.id.rvMasters);
        return list == null || list.getChildCount() == 0 ? null : list;
    }

    /** Maintenance options as the server names them, "ТО-01(15 000 км или 1 год)" and on. */
    private static List<Maintenance> options(int count) throws IOException {
        List<Maintenance> options = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Trace: i = 3 gives "ТО-03(45 000 км или 3 год)", with 15 × 3 = 45.
            options.add(option(String.format("ТО-%02d(%d 000 км или %d год)", i, 15 * i, i)));
        }
        return options;
    }

    private static Maintenance option(String name) throws IOException {
        // Reads a JSON object holding only "name", so every other field of the Maintenance keeps
        // its default.
        return new ObjectMapper().readValue(new ObjectMapper().createObjectNode().put("name", name).toString(), Maintenance.class);
    }

    /** Notes "show" and "hide" of the "more" button. */
    private static TechServiceOptionsAdapter.TechServiceOptionsListener listener(List<String> calls) {
        // Option clicks and chooseTechServiceOption are ignored. Only the "more" button's show and
        // hide are noted.
        return new TechServiceOptionsAdapter.TechServiceOptionsListener() {
            @Override
            public void onTechServiceOptionClick(Maintenance chosenMaintenance, Maintenance recommendedMaintenance) {
            }

            @Override
            public void showExtraTechServiceOptionsBtn() {
                calls.add("show");
            }

            @Override
            public void hideExtraTechServiceOptionsBtn() {
                calls.add("hide");
            }

            @Override
            public void chooseTechServiceOption() {
            }
        };
    }

    /** Notes the changes an adapter reports: "inserted 10+6" for 6 rows inserted at 10. */
    private static RecyclerView.AdapterDataObserver observer(List<String> calls) {
        // Each kind of range change is noted, so an unexpected "changed" notice would also break
        // the expected lists.
        return new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                calls.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                calls.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                calls.add("removed " + positionStart + "+" + itemCount);
            }
        };
    }

    /** A work chosen at its standard price in the given row of the works list. */
    private static GetStandardWorksResponse work(int row, int total) {
        // getAdditionalOptionsWithPrice must already hold an object on a new response, since the
        // price, type and row are set on it directly.
        GetStandardWorksResponse work = new GetStandardWorksResponse();
        WorkSpecificationsResponse price = new WorkSpecificationsResponse();
        price.setTotal(total);
        work.getAdditionalOptionsWithPrice().setStandardWork(price);
        work.getAdditionalOptionsWithPrice().setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
        work.getAdditionalOptionsWithPrice().setChosenWorkPosition(row);
        return work;
    }

    private static RecyclerView shownList(Activity activity, int id) {
        // Returns null until the list exists and has child views, so waitFor waits for it to be
        // laid out.
        RecyclerView list = activity.findViewById(id);
        return list == null || list.getChildCount() == 0 ? null : list;
    }
}
