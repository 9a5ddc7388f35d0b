/*
 * Signs a user in at the test backend, opens the add-car screen from the main screen, and drives
 * its steps. Each step is reached by its fragment tag once attached. Each chooser it starts for a
 * result is opened, clicked through by its row texts and handed back. The year comes from a number
 * picker in a dialog. Once the screen finishes, the garage is read straight from the backend
 * through CarsService and the stored car is checked field by field.
 */
package com.melritix.mytts.features.addcar;

import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.open;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.cars.CarsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Adding a car: the VIN check, then car, plate (its check) and mileage, city and service centre through the choosers. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {

    /**
     * The VIN typed into the first step; the first test expects it on the stored car.
     */
    private static final String VIN = "XTA21099072766389";
    private AddCarActivity mScreen;

    @Before
    public void setUp() {
        // signIn returns the backend's user record, whose name is set before any screen opens.
        signIn(server()).mName = "Иван";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openAddCarScreen();
        // The add-car screen is the first activity the main screen started.
        mScreen = open(shadowOf(main).getNextStartedActivity());
        // The loop ends when the main screen's queue of started activities is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen itself opened (a permission request) is not looked at here
        }
    }

    private View step(String fragment) {
        // Waits until the step's fragment is attached; requireView then throws if it has no view.
        return waitFor(() -> mScreen.getSupportFragmentManager().findFragmentByTag(fragment)).requireView();
    }

    private static void type(View step, int id, String text) {
        ((EditText) step.findViewById(id)).setText(text);
    }

    /** Runs the chooser the step opened: clicks the texts in turn and hands its answer back. */
    private void choose(String... texts) {
        // Each call consumes the next start-for-result, so choosers must be run in the order the
        // steps open them.
        Activity chooser = open(shadowOf(mScreen).getNextStartedActivityForResult().intent);
        for (String text : texts) {
            click(chooser.getWindow().getDecorView(), text);
        }
        // Waits for the chooser to finish, then delivers its result code and data to the add-car
        // screen.
        returnTo(mScreen, chooser);
    }

    /** Picks the model year in step one's year dialog. */
    private void chooseYear(View one, int value) {
        one.findViewById(R.id.btnModelYear).performClick();
        Fragment stepOne = mScreen.getSupportFragmentManager().findFragmentByTag("AddCarStepOneFragment");
        AlertDialog year = (AlertDialog) ((DialogFragment) waitFor(() -> stepOne.getChildFragmentManager()
                .findFragmentByTag("YearDialog"))).getDialog();
        ((NumberPicker) ((ViewGroup) year.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setValue(value);
        year.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the chosen year reach step one before the caller goes on.
        idle();
    }

    /** The first step's VIN, then step one's Kia Rio of 2019 in its equipment; returns step one. */
    private View kiaRio2019() {
        View first = step("AddCarStepFirstFragment");
        type(first, R.id.etAutoVinFirst, VIN);
        first.findViewById(R.id.btnNext).performClick();

        View one = step("AddCarStepOneFragment");
        one.findViewById(R.id.btnAuto).performClick();
        choose("Kia", "Rio");
        chooseYear(one, 2019);
        one.findViewById(R.id.btnCarEquipment).performClick();
        // Equipment is chosen after the year, which the second test relies on when it changes the
        // year.
        choose("Comfort 1.6 AT");
        return one;
    }

    /** Step three: the Moscow centre, then the car is added and the screen closes. */
    private void addAtTheMoscowCentre() {
        View three = step("AddCarStepThreeFragment");
        three.findViewById(R.id.btnCity).performClick();
        choose("Москва");
        three.findViewById(R.id.btnServiceCenter).performClick();
        choose("Дмитровское шоссе, 98");
        three.findViewById(R.id.btnAddCar).performClick();
        // Adding the car finishes the screen; the tests then read the garage.
        waitFor(mScreen::isFinishing);
    }

    @Test
    public void carAddedThroughTheThreeStepsIsInTheGarage() {
        View one = kiaRio2019();
        one.findViewById(R.id.btnNext).performClick();

        View two = step("AddCarStepTwoFragment");
        type(two, R.id.etAutoMileage, "12000");
        type(two, R.id.etAutoNumber, "О777О77");
        two.findViewById(R.id.btnNext).performClick();
        // "О777О77" has one letter fewer than the accepted "О777ОО77", so the step stays and shows
        // its plate error.
        assertEquals(mScreen.getString(R.string.add_car_error_invalid_license_plate_number),
                ((TextInputLayout) two.findViewById(R.id.tilAutoNumber)).getError().toString());
        type(two, R.id.etAutoNumber, "О777ОО77");
        two.findViewById(R.id.btnNext).performClick();

        addAtTheMoscowCentre();
        assertEquals(Activity.RESULT_OK, shadowOf(mScreen).getResultCode());
        List<Car> cars = ApiFactory.getRetrofitInstance().create(CarsService.class).getUserCars().toBlocking().first().getCars();
        // The last car of the garage is taken as the one just added.
        Car car = cars.get(cars.size() - 1);
        assertEquals(VIN, car.getVehicleIdentificationNumber());
        assertEquals("Kia Rio 2019", car.getBrand() + " " + car.getModel() + " " + car.getYear());
        assertEquals("Comfort 1.6 AT", car.getComplectation());
        assertEquals("О777ОО77", car.getLicensePlate());
        assertEquals(12000, (int) car.getMileage());
        // The centre picked in step three is expected under uid "sc-1".
        assertEquals("sc-1", car.getServiceCenter().getUid());
    }

    @Test
    public void anotherYearClearsTheChosenEquipment() {
        View one = kiaRio2019();
        // Picking another year after the equipment is expected to clear it: the stored car has an
        // empty equipment name.
        chooseYear(one, 2016);
        one.findViewById(R.id.btnNext).performClick();

        View two = step("AddCarStepTwoFragment");
        type(two, R.id.etAutoMileage, "12000");
        type(two, R.id.etAutoNumber, "О777ОО77");
        two.findViewById(R.id.btnNext).performClick();

        addAtTheMoscowCentre();
        List<Car> cars = ApiFactory.getRetrofitInstance().create(CarsService.class).getUserCars().toBlocking().first().getCars();
        Car car = cars.get(cars.size() - 1);
        assertEquals("Kia Rio 2016", car.getBrand() + " " + car.getModel() + " " + car.getYear());
        assertEquals("", car.getComplectation());
    }

    @Test
    public void vinOfTheWrongFormIsRefusedAndOneTheDealerKnowsOpensTheGarage() {
        View first = step("AddCarStepFirstFragment");
        // Seventeen characters, but ending in I, which the VIN standard does not allow; the error
        // is shown and nothing is started.
        type(first, R.id.etAutoVinFirst, "XTA2109907276638I");
        first.findViewById(R.id.btnNext).performClick();
        assertEquals(mScreen.getString(R.string.add_car_error_invalid_vin),
                ((TextInputLayout) first.findViewById(R.id.tilAutoVinFirst)).getError().toString());
        assertNull(shadowOf(mScreen).getNextStartedActivity());

        type(first, R.id.etAutoVinFirst, "XWEPH81ADL0000301");
        first.findViewById(R.id.btnNext).performClick();
        // Peeks so the started intent stays queued for the take on the next lines.
        waitFor(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
        // Granting the calendar permissions first leaves the home nothing to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        MainActivity home = open(shadowOf(mScreen).getNextStartedActivity());
        // The home tab shows the garage with the dealer's car added to it.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.vpUserCars)).getAdapter() != null);
        // The garage page tagged 2 is expected to show the dealer's car.
        assertEquals("Sportage", text(((ViewPager) home.findViewById(R.id.vpUserCars)).findViewWithTag(2), R.id.tvCarModel));
    }
}
