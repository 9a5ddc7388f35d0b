package com.melritix.mytts.features.techincalservicing.host;

import static com.melritix.mytts.TestSupport.SERIAL;
import static com.melritix.mytts.TestSupport.await;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.offline;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.texts;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.techincalservicing.maintenace.host.MaintenanceHostActivity;
import com.melritix.mytts.features.techincalservicing.maintenace.recommended.numberchooser.MaintenanceNumberChooserActivity;
import com.melritix.mytts.features.techincalservicing.standardworks.description.StandardWorksActivity;
import com.melritix.mytts.features.techincalservicing.standardworks.list.StandardWorksListActivity;
import com.melritix.mytts.features.techincalservicing.time.TechnicalServicingTimeAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.dialogs.LoadingDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;
import backend.MaintenanceApi;

/**
 * The older service booking flow, driven from TechnicalServicingHostActivity as its
 * startForResult helpers start it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicalServicingHostActivityTest {

    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    private BackendServer mServer;
    private ArrayList<Car> mCars;
    private Activity mCaller;
    private Activity mActivity;

    @Before
    public void setUp() {
        mServer = server();
        signIn(mServer);
        mCars = new ArrayList<>(await(RepositoryProvider.provideCarsRepository().getUserCars()));
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Mileage, the recommended maintenance in its standard type, a standard work, a master and the first time. */
    @Test
    public void maintenanceWithAWorkIsBookedWithTheChosenMaster() {
        Activity host = start();
        click(R.id.btnMaintenanceRecord);
        Activity maintenance = open(MaintenanceHostActivity.class, host);
        ((TextView) mActivity.findViewById(R.id.etCarMileage)).setText("61000");
        click(R.id.btnNext);
        waitFor(this::loaded);
        assertEquals("ТО-05", text(mActivity, R.id.tvMaintenanceNumber));
        click(R.id.btnNext);
        waitFor(this::loaded);
        click(R.id.btnStandardMaintenance);
        assertEquals("5600 ₽", text(mActivity, R.id.tvMaintenancePrice));
        click(R.id.btnConfirm);
        back(host, maintenance);
        assertEquals("ТО-05(75 000 км или 5 лет)", text(mActivity, R.id.tvMaintenanceRecord));
        chooseWork(host, 0, () -> click(R.id.btnStandardWork));
        assertEquals("9100", text(mActivity, R.id.tvResultValue));
        click(R.id.btnNext);
        waitFor(() -> rows(R.id.recyclerView) == 2);
        row(mActivity.findViewById(R.id.recyclerView), 1).findViewById(R.id.tvMaster).performClick();
        waitFor(() -> rows(R.id.rvTimeVariants) > 0);
        click(R.id.btnConfirm);
        assertEquals("Смирнов Алексей Игоревич", text(mActivity, R.id.tvMasterName));
        assertEquals("9100 ₽", text(mActivity, R.id.tvResultValue));
        click(R.id.btnConfirm);
        waitFor(() -> mActivity.findViewById(R.id.tvDateText) != null);
        assertTrue(text(mActivity, R.id.tvDateText).endsWith("Москва, Дмитровское шоссе, 98"));
        assertEquals("sc-1 m-2 ТО-05(75 000 км или 5 лет) 9100.0", booked());
    }

    /** A promotion's centres for the car's brand: another one is picked, any master, the first time. */
    @Test
    public void promotionBookingGoesToThePickedCentre() {
        List<ContactsItem> centres = BackendServer.JSON.convertValue(mServer.catalogue().get("service_centers"),
                new TypeReference<List<ContactsItem>>() { });
        TechnicalServicingHostActivity.startForResult(mCaller, mCars.get(0), "Замена щёток", true, centres, "1");
        open(TechnicalServicingHostActivity.class, mCaller);
        assertEquals("Москва, Дмитровское шоссе, 98", text(mActivity, R.id.tvServiceCenter));
        click(R.id.btnServiceCenter);
        assertEquals(3, rows(R.id.recyclerView));
        row(mActivity.findViewById(R.id.recyclerView), 1).performClick();
        idle();
        assertEquals("Казань, проспект Победы, 91", text(mActivity, R.id.tvServiceCenter));
        click(R.id.btnNext);
        waitFor(this::loaded);
        click(R.id.btnChooseAnyMaster);
        waitFor(() -> rows(R.id.rvTimeVariants) > 0);
        click(R.id.btnConfirm);
        click(R.id.btnConfirm);
        waitFor(() -> mActivity.findViewById(R.id.tvDateText) != null);
        assertTrue(text(mActivity, R.id.tvDateText).endsWith("Казань, проспект Победы, 91"));
        assertEquals("sc-3 m-5 Запись на сервис 0.0", booked());
        assertEquals("Замена щёток", records().get(0).path("comment").asText());
    }

    /** The car's tyre works, one of them at its price, tyres in storage, the first time. */
    @Test
    public void tireFittingIsBookedAtTheWorkPrice() {
        start();
        click(R.id.btnTireFitting);
        waitFor(() -> rows(R.id.rvStandardWorks) == 2);
        row(mActivity.findViewById(R.id.rvStandardWorks), 0).performClick();
        waitFor(() -> mActivity.findViewById(R.id.clStandardWork).getVisibility() == View.VISIBLE);
        assertEquals("2200 ₽", text(mActivity, R.id.tvStandardWorkPrice));
        click(R.id.clStandardWork);
        waitFor(this::loaded);
        click(R.id.cvInStorage);
        waitFor(() -> rows(R.id.rvTimeVariants) > 0);
        click(R.id.btnConfirm);
        assertEquals("Шиномонтаж 4 колёс R15", text(mActivity, R.id.tvTireFittingWork));
        assertEquals("2200 ₽", text(mActivity, R.id.tvResultValue));
        click(R.id.btnConfirm);
        waitFor(() -> mActivity.findViewById(R.id.tvDateText) != null);
        assertEquals("sc-1 m-1 Запись на сервис 2200.0", booked());
    }

    /** No mileage is refused; an unknown one is the garage's; another number may be picked. */
    @Test
    public void maintenanceNumberFollowsTheMileageOrTheChoice() {
        Activity host = start();
        click(R.id.btnMaintenanceRecord);
        Activity maintenance = open(MaintenanceHostActivity.class, host);
        click(R.id.btnNext);
        assertEquals(maintenance.getString(R.string.mileage_input_error_empty_mileage), text(mActivity, R.id.tvCarMileageError));
        click(R.id.btnDoNotKnowMileage);
        waitFor(this::loaded);
        assertEquals("ТО-03", text(mActivity, R.id.tvMaintenanceNumber));
        click(R.id.btnChoseMaintenanceNumber);
        Activity chooser = open(MaintenanceNumberChooserActivity.class, maintenance);
        row(mActivity.findViewById(R.id.recyclerView), 1).performClick();
        back(maintenance, chooser);
        assertEquals("ТО-02", text(mActivity, R.id.tvMaintenanceNumber));
        assertEquals(maintenance.getString(R.string.recommended_maintenance_user_chose_maintenance), text(mActivity, R.id.tvMaintenanceInstruction));
    }

    /** A work chosen for the first car, back from the masters to the second car: its booking has no works. */
    @Test
    public void anotherCarIsBookedWithoutTheFirstCarsWorks() {
        Activity host = start();
        chooseWork(host, 0, () -> click(R.id.btnStandardWork));
        click(R.id.btnNext);
        waitFor(() -> rows(R.id.recyclerView) == 2);
        host.onBackPressed();
        idle();
        ((Spinner) mActivity.findViewById(R.id.spinnerCars)).setSelection(1);
        idle();
        click(R.id.btnNext);
        waitFor(this::loaded);
        click(R.id.btnChooseAnyMaster);
        waitFor(() -> rows(R.id.rvTimeVariants) > 0);
        click(R.id.btnConfirm);
        click(R.id.btnConfirm);
        waitFor(() -> mActivity.findViewById(R.id.tvDateText) != null);
        assertEquals("sc-2 m-3 Запись на сервис 0.0", booked());
    }

    /** A work without a price, kept by "continue": the reopened list still says a price is to come. */
    @Test
    public void reopenedWorksKeepTheWithoutPriceNote() {
        Activity host = start();
        chooseWork(host, 2, () -> {
            click(R.id.btnEmptyWork);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        });
        click(R.id.btnStandardOperations);
        open(StandardWorksListActivity.class, host);
        waitFor(() -> rows(R.id.rvStandardWorks) == 3);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tvResultWithoutPrice).getVisibility());
    }

    /** Left while any master's times load, and the connection lost: the left chooser gets no callback, so shows no stub. */
    @Test
    public void leftMasterChooserGetsNoLateTimes() throws IOException {
        ActivityController<TechnicalServicingHostActivity> host = startLeavable();
        click(R.id.btnNext);
        waitFor(this::loaded);
        View content = mActivity.findViewById(R.id.contentContainer);
        offline(() -> leave(host, R.id.btnChooseAnyMaster));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    /** Left while a further page of tyre times loads: the left list gets no rows. */
    @Test
    public void leftTireTimeChooserGetsNoLatePage() {
        ActivityController<TechnicalServicingHostActivity> host = startLeavable();
        toTireTimes();
        assertLeftListGetsNoRows(host);
    }

    /** Left while a further page of times loads: the left list gets no rows. */
    @Test
    public void leftTimeChooserGetsNoLatePage() {
        ActivityController<TechnicalServicingHostActivity> host = startLeavable();
        toTimes();
        assertLeftListGetsNoRows(host);
    }

    /** Two further pages, another day, the first day again: it shows all three pages and the next page follows them. */
    @Test
    public void pagedDayTakenAgainPagesOnAfterItsLastPage() {
        start();
        toTimes();
        assertPagesOnAfterTheLastPage();
        start();
        toTireTimes();
        assertPagesOnAfterTheLastPage();
    }

    /** The host as start() opens it, by its controller, so that it can be left. */
    private ActivityController<TechnicalServicingHostActivity> startLeavable() {
        TechnicalServicingHostActivity.startForResult(mCaller, mCars, 0);
        ActivityController<TechnicalServicingHostActivity> host = Robolectric.buildActivity(TechnicalServicingHostActivity.class,
                shadowOf(mCaller).getNextStartedActivityForResult().intent).setup();
        mActivity = host.get();
        idle();
        return host;
    }

    /** From the cart, the times of any master. */
    private void toTimes() {
        click(R.id.btnNext);
        waitFor(this::loaded);
        click(R.id.btnChooseAnyMaster);
        waitFor(() -> rows(R.id.rvTimeVariants) > 0);
    }

    /** From the cart, the times of the first tyre work, tyres in storage. */
    private void toTireTimes() {
        click(R.id.btnTireFitting);
        waitFor(() -> rows(R.id.rvStandardWorks) == 2);
        row(mActivity.findViewById(R.id.rvStandardWorks), 0).performClick();
        waitFor(() -> mActivity.findViewById(R.id.clStandardWork).getVisibility() == View.VISIBLE);
        click(R.id.clStandardWork);
        waitFor(this::loaded);
        click(R.id.cvInStorage);
        waitFor(() -> rows(R.id.rvTimeVariants) > 0);
    }

    /** Clicks the button with background work held, leaves the host (destroyed), then lets the request it started end. */
    private Void leave(ActivityController<TechnicalServicingHostActivity> host, int button) {
        CountDownLatch held = new CountDownLatch(1);
        SERIAL.submit(() -> {
            held.await();
            return null;
        });
        click(button);
        host.pause().stop().destroy();
        held.countDown();
        waitFor(SERIAL.submit(() -> { })::isDone);
        idle();
        return null;
    }

    private void assertLeftListGetsNoRows(ActivityController<TechnicalServicingHostActivity> host) {
        RecyclerView times = mActivity.findViewById(R.id.rvTimeVariants);
        int shown = times.getAdapter().getItemCount();
        leave(host, R.id.btnMoreVariants);
        assertEquals(shown, times.getAdapter().getItemCount());
    }

    private void assertPagesOnAfterTheLastPage() {
        RecyclerView times = mActivity.findViewById(R.id.rvTimeVariants);
        Calendar day = Calendar.getInstance();
        day.setTime(((TechnicalServicingTimeAdapter) times.getAdapter()).getChosenDate().getFromDate());
        click(R.id.btnMoreVariants);
        waitFor(this::loaded);
        click(R.id.btnMoreVariants);
        waitFor(this::loaded);
        List<String> days = texts(times, R.id.tvDate);
        day.add(Calendar.DAY_OF_MONTH, 10);
        pick(day);
        day.add(Calendar.DAY_OF_MONTH, -10);
        pick(day);
        assertEquals(days, texts(times, R.id.tvDate));
        click(R.id.btnMoreVariants);
        waitFor(this::loaded);
        assertFalse(days.contains(text(row(times, rows(R.id.rvTimeVariants) - 1), R.id.tvDate)));
    }

    /** Picks the day in the date picker that the date button opens. */
    private void pick(Calendar day) {
        click(R.id.btnChooseDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(this::loaded);
    }

    /** The host as startForResult(activity, cars, 0) starts it: the cart of the garage's first car. */
    private Activity start() {
        TechnicalServicingHostActivity.startForResult(mCaller, mCars, 0);
        return open(TechnicalServicingHostActivity.class, mCaller);
    }

    /** Opens the standard works and the work at the position, takes the step there, and goes back to the host with it. */
    private void chooseWork(Activity host, int position, Runnable step) {
        click(R.id.btnStandardOperations);
        Activity list = open(StandardWorksListActivity.class, host);
        waitFor(() -> rows(R.id.rvStandardWorks) == 3);
        row(mActivity.findViewById(R.id.rvStandardWorks), position).performClick();
        Activity work = open(StandardWorksActivity.class, list);
        waitFor(this::loaded);
        step.run();
        back(list, work);
        click(R.id.btnNext);
        back(host, list);
    }

    /** Hands the finished child's result to the caller that started it. */
    private void back(Activity caller, Activity child) {
        returnTo(caller, child);
        mActivity = caller;
    }

    private List<ObjectNode> records() {
        return mServer.store().part(MaintenanceApi.Bookings.class).mRecords;
    }

    /** Centre, master, name and total of the one booking the stand-in recorded. */
    private String booked() {
        assertEquals(1, records().size());
        ObjectNode record = records().get(0);
        return record.path("service_uid").asText() + " " + record.path("master_uid").asText() + " "
                + record.path("name").asText() + " " + record.path("detail").path("total").asDouble();
    }

    /** No request of the screen is running. */
    private boolean loaded() {
        return ((FragmentActivity) mActivity).getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()) == null;
    }

    /** Builds the activity the caller's last startActivityForResult asked for. */
    private <T extends Activity> T open(Class<T> type, Activity caller) {
        T activity = type.cast(TestSupport.open(shadowOf(caller).getNextStartedActivityForResult().intent));
        mActivity = activity;
        idle();
        return activity;
    }

    private void click(int id) {
        assertTrue(mActivity.findViewById(id).performClick());
        idle();
    }

    private int rows(int listId) {
        RecyclerView list = mActivity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
