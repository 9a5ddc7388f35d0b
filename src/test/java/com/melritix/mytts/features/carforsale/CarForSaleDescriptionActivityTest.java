/*
 * Drives CarForSaleDescriptionActivity under Robolectric, starting it through startWithResult from
 * a bare activity, and checks what the page shows and what it sends to the backend. Every test
 * opens the page with open(), which returns once the car label is filled. Later content (equipment
 * lists, the credit offer, the like tile, dialogs) arrives afterwards, so tests poll it with
 * waitFor instead of reading it at once. The store of mServer is read back to check submitted
 * credit applications and call-back forms. The helpers sheet, givePhone and drag act as the user
 * on dialogs and the term slider.
 */
package com.melritix.mytts.features.carforsale;

import static com.melritix.mytts.TestSupport.find;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.slider.Slider;
import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.carforsale.carforsaledescription.CarForSaleDescriptionActivity;
import com.melritix.mytts.features.carforsale.carforsaledescription.CarfinRequestDialogFragment;
import com.melritix.mytts.features.carforsale.carforsaledescription.DiscountFragment;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.utils.dialogs.CarForSalePhoneInputDialog;
import com.melritix.mytts.utils.dialogs.FirstPaymentInputDialog;
import com.melritix.mytts.utils.dialogs.SuccessDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.CarShowcaseApi;
import backend.CarfinApi;

/**
 * The car page of a new car of the stand-in's new_cars.json, opened as the new-car list opens it:
 * price and equipment, the credit request, the like and the note, the call-back request and the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CarForSaleDescriptionActivityTest {

    /**
     * The rule comes from TestSupport and wraps every test in this class, including all the
     * waitFor polling on the page's background loads.
     */
    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    /**
     * Kept so tests can read the server's store after the page submits, for example the credit
     * applications and the feedback forms.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        // Called before any test opens a page, so the backend the page loads from exists by the
        // time open() starts the activity.
        mServer = server();
    }

    @Test
    public void showsThePriceAndTheEquipment() {
        // open() has already waited for tvCarLabel, so the label and price fields are read
        // directly here, while the equipment lists below are polled.
        CarForSaleDescriptionActivity page = open(1001L).get();
        assertEquals("Kia Rio, 2024", text(page, R.id.tvCarLabel));
        assertEquals("1 590 000 ₽", text(page, R.id.tvCarPriceNew));
        assertEquals("1 650 000 ₽", text(page, R.id.tvCarPriceOld));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvCarPriceOld).getVisibility());
        // The equipment lists fill after the label, so the test waits for one comfort item and
        // then checks the rest without waiting; find gives null until a row with that text is
        // present.
        waitFor(() -> find(page.findViewById(R.id.rvComfort), "Двухзонный") != null);
        assertNotNull(find(page.findViewById(R.id.rvComfort), "Климат-контроль"));
        assertNotNull(find(page.findViewById(R.id.rvExterior), "R17, легкосплавные"));
        assertNotNull(find(page.findViewById(R.id.rvCharacteristics), "Автомат"));
    }

    @Test
    public void creditRequestWithAFirstPaymentAndTermReachesTheDealerAndAnEmptyFirstPaymentIsRefused() {
        CarForSaleDescriptionActivity page = open(1001L).get();
        // The credit button turning visible is taken as the sign that the credit block and its
        // first offer have loaded, so offer below is the initial monthly payment.
        waitFor(() -> page.findViewById(R.id.tvBtnCreditRequest).getVisibility() == View.VISIBLE);

        // The baseline monthly payment, used to detect the recalculation after a first payment is
        // entered.
        String offer = text(page, R.id.tvMonthlyPaymentValue);
        page.findViewById(R.id.ivFirstPayment).performClick();
        View dialog = sheet(page, FirstPaymentInputDialog.class.getName());
        // OK with the field still empty must be refused with the error toast; the dialog stays
        // open, so the same view is filled in and confirmed next.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(page.getString(R.string.car_for_sale_description_first_payment_dialog_error),
                ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etFirstPayment)).setText("800000");
        dialog.findViewById(R.id.btnOk).performClick();
        // The new offer arrives asynchronously, so the wait is on the monthly value changing, not
        // on the first-payment label.
        waitFor(() -> !text(page, R.id.tvMonthlyPaymentValue).equals(offer));
        // The first payment is shown ungrouped ("800000 ₽"), unlike the prices above, which are
        // grouped ("1 590 000 ₽").
        assertEquals("800000 ₽", text(page, R.id.tvFirstPaymentValue));

        String withFirstPayment = text(page, R.id.tvMonthlyPaymentValue);
        // Moving the term to 5 shows "5 лет", and the submitted application later carries period
        // 60, which is 5 × 12 months.
        drag(page.findViewById(R.id.slCreditTime), 5);
        assertEquals("5 лет", text(page, R.id.tvCreditTimeValue));
        waitFor(() -> !text(page, R.id.tvMonthlyPaymentValue).equals(withFirstPayment));

        page.findViewById(R.id.tvBtnCreditRequest).performClick();
        // A guest is asked for the phone first; only after givePhone does the
        // CarfinRequestDialogFragment appear for the final confirmation.
        givePhone(page);
        View request = sheet(page, CarfinRequestDialogFragment.class.getName());
        request.findViewById(R.id.tvBtnAlright).performClick();
        // The success container appears only after the request has been sent, so the store is read
        // after this wait.
        waitFor(() -> request.findViewById(R.id.llSuccessContainer).getVisibility() == View.VISIBLE);
        List<JsonNode> applications = mServer.store().part(CarfinApi.CarfinState.class).mApplications;
        // Exactly one application shows that neither the refused empty entry nor the offer
        // recalculations sent a request.
        assertEquals(1, applications.size());
        // The application's auto field is "NEW-" followed by the car id, here 1001.
        assertEquals("NEW-1001", applications.get(0).path("auto").asText());
        assertEquals(800000, applications.get(0).path("initial_fee_price").asInt());
        assertEquals(60, applications.get(0).path("period").asInt());
        // The submitted payment_month is put into the same format string with commas turned to
        // spaces, and the result must equal the shown monthly text, tying the display to the value
        // actually sent.
        assertEquals(text(page, R.id.tvMonthlyPaymentValue),
                page.getString(R.string.car_for_sale_description_credit_offer_format,
                        applications.get(0).path("payment_month").asInt()).replace(",", " "));
    }

    @Test
    public void likeAndNoteAreShownAgainAfterReopening() {
        // The controller is kept, not just the activity, so this first visit can be taken through
        // pause, stop and destroy before the car is reopened.
        ActivityController<CarForSaleDescriptionActivity> first = open(1003L);
        RecyclerView options = first.get().findViewById(R.id.rvUserOptions);
        // Waits for at least two tiles. Tile 0 is the like tile (the one isLiked reads), and tile
        // 1 is tapped before the note field is typed into.
        waitFor(() -> options.getAdapter() != null && options.getChildCount() > 1);
        // No "Удалить" option is offered before anything has been saved for the car.
        assertNull(find(options, "Удалить"));
        options.getChildAt(0).performClick();
        options.getChildAt(1).performClick();
        ((EditText) first.get().findViewById(R.id.etNote)).setText("Спросить про зимнюю резину");
        // The note is only typed, never confirmed with a button, so reopening after destroy checks
        // that typed text survives leaving the page.
        first.pause().stop().destroy();

        // A new page instance for the same car must load the like and the note back from storage.
        CarForSaleDescriptionActivity again = open(1003L).get();
        waitFor(() -> text(again, R.id.etNote).equals("Спросить про зимнюю резину"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.clNote).getVisibility());
        RecyclerView tiles = again.findViewById(R.id.rvUserOptions);
        // The like shows as tile 0's icon having the car_for_sale_like colour on its
        // GradientDrawable. The check is polled because the tiles rebind after the saved state
        // loads.
        waitFor(() -> ((GradientDrawable) ((ImageView) tiles.getChildAt(0).findViewById(R.id.ivAdvantageIcon))
                .getDrawable()).getColor().getDefaultColor() == again.getColor(R.color.car_for_sale_like));
    }

    /** The page turned (recreated) asks the offer again for the first payment that it shows. */
    @Test
    public void theOfferAfterTurningThePageIsForTheFirstPaymentShown() {
        ActivityController<CarForSaleDescriptionActivity> page = open(1001L);
        waitFor(() -> page.get().findViewById(R.id.tvBtnCreditRequest).getVisibility() == View.VISIBLE);
        String offer = text(page.get(), R.id.tvMonthlyPaymentValue);
        // recreate destroys the activity and builds a new one from its saved state. The wait below
        // then lets the new instance fetch its own offer before the two values are compared.
        page.recreate();
        waitFor(() -> page.get().findViewById(R.id.tvBtnCreditRequest).getVisibility() == View.VISIBLE);
        assertEquals(offer, text(page.get(), R.id.tvMonthlyPaymentValue));
    }

    /** The discount sheet, open when the page is turned (recreated), still tells the discount. */
    @Test
    public void theDiscountSheetKeepsItsTextWhenThePageIsTurned() {
        ActivityController<CarForSaleDescriptionActivity> page = open(1001L);
        // The discount icon shows only once the car has loaded, so it is awaited before the tap.
        waitFor(() -> page.get().findViewById(R.id.ivSaleDescription).getVisibility() == View.VISIBLE);
        page.get().findViewById(R.id.ivSaleDescription).performClick();
        // The 60000 ₽ equals the gap between the old price 1 650 000 ₽ and the new 1 590 000 ₽
        // shown for car 1001 in the first test.
        assertEquals("Выгода 60000 ₽ при покупке у дилера",
                text(sheet(page.get(), DiscountFragment.class.getName()), R.id.tvNewAutoDiscountDesc));
        // After recreate, sheet() looks the tag up in the new activity's fragment manager, so the
        // discount sheet must be restored there with its text.
        page.recreate();
        assertEquals("Выгода 60000 ₽ при покупке у дилера",
                text(sheet(page.get(), DiscountFragment.class.getName()), R.id.tvNewAutoDiscountDesc));
    }

    /** A car unliked on a later visit keeps its note and is shown unliked when opened again. */
    @Test
    public void aCarUnlikedOnALaterVisitKeepsItsNoteAndStaysUnliked() {
        ActivityController<CarForSaleDescriptionActivity> first = open(1003L);
        RecyclerView options = first.get().findViewById(R.id.rvUserOptions);
        waitFor(() -> options.getAdapter() != null && options.getChildCount() > 1);
        options.getChildAt(0).performClick();
        options.getChildAt(1).performClick();
        ((EditText) first.get().findViewById(R.id.etNote)).setText("Спросить про зимнюю резину");
        first.pause().stop().destroy();

        ActivityController<CarForSaleDescriptionActivity> second = open(1003L);
        // The like is awaited before tile 0 is tapped. Otherwise the tap could land before the
        // saved like is applied and leave the car liked.
        waitFor(() -> isLiked(second.get()));
        ((RecyclerView) second.get().findViewById(R.id.rvUserOptions)).getChildAt(0).performClick();
        second.pause().stop().destroy();

        CarForSaleDescriptionActivity third = open(1003L).get();
        waitFor(() -> text(third, R.id.etNote).equals("Спросить про зимнюю резину"));
        // Waiting for the note alone does not prove the like tile has been rebound, so idle drains
        // pending work before the like is asserted off.
        idle();
        // The note came back while the like did not, so unliking on the second visit kept the
        // note.
        assertFalse(isLiked(third));
    }

    /** A guest asks the showroom to call back about the car, and the chat first asks for the phone. */
    @Test
    public void callBackRequestReachesTheShowroomAndTheChatAsksAGuestToSignIn() {
        // Car 1005 is opened with no sign-in, so the page treats the user as a guest.
        CarForSaleDescriptionActivity page = open(1005L).get();
        // Tapping ivNote starts the call-back request, and for a guest it first opens the phone
        // dialog that givePhone fills.
        page.findViewById(R.id.ivNote).performClick();
        givePhone(page);
        // The SuccessDialog appears after the form is sent, so the store holds it once this wait
        // ends.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(SuccessDialog.class.getName()) != null);
        JsonNode form = mServer.store().part(CarShowcaseApi.State.class).mForms.get(0);
        assertEquals("forms/feedbackNewAuto", form.path("form").asText());
        assertEquals("new-msk-hyundai", form.path("body").path("showroom_uid").asText());
        assertEquals("Solaris", form.path("body").path("model").asText());
        // The ten digits typed in givePhone ("9161234567") reach the server with a leading 7,
        // giving "79161234567".
        assertEquals("79161234567", form.path("body").path("phone").asText());

        page.findViewById(R.id.ivChat).performClick();
        // For a guest the chat button starts PhoneInputActivity instead of a chat; the shadow
        // records that intent without running it.
        assertEquals(PhoneInputActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the page's like tile shows the car as liked. */
    private static boolean isLiked(CarForSaleDescriptionActivity page) {
        // The tile is null while the list has no children yet. isLiked then returns false, so
        // waitFor keeps polling.
        View tile = ((RecyclerView) page.findViewById(R.id.rvUserOptions)).getChildAt(0);
        return tile != null && ((GradientDrawable) ((ImageView) tile.findViewById(R.id.ivAdvantageIcon)).getDrawable())
                .getColor().getDefaultColor() == page.getColor(R.color.car_for_sale_like);
    }

    /** The page of a new car, started as the new-car list starts it, once it has loaded. */
    private static ActivityController<CarForSaleDescriptionActivity> open(long carId) {
        // A bare activity stands in for the launching screen; its shadow records the intent that
        // startWithResult starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CarForSaleDescriptionActivity.startWithResult(list, carId, true);
        // Building the page from the recorded intent gives it exactly the extras that
        // startWithResult put in.
        ActivityController<CarForSaleDescriptionActivity> page = Robolectric.buildActivity(
                CarForSaleDescriptionActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // A non-empty label is the sign that the car has loaded, and every test relies on it
        // before its first look at the page.
        waitFor(() -> !text(page.get(), R.id.tvCarLabel).isEmpty());
        return page;
    }

    /** A guest gives the phone in the dialog that the page asks it in first. */
    private static void givePhone(CarForSaleDescriptionActivity page) {
        // The phone dialog is found by its class name used as the tag.
        View dialog = sheet(page, CarForSalePhoneInputDialog.class.getName());
        ((EditText) dialog.findViewById(R.id.etPhoneNumber)).setText("9161234567");
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** The view of the dialog or sheet shown under the tag. */
    private static View sheet(CarForSaleDescriptionActivity page, String tag) {
        // Two waits are needed: show adds the fragment first, and its Dialog exists only after
        // that. waitFor returns the first non-null value.
        DialogFragment fragment = (DialogFragment) waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(tag));
        // The decor view is returned so findViewById can reach the dialog's own views, which are
        // not in the page's hierarchy.
        return waitFor(fragment::getDialog).getWindow().getDecorView();
    }

    /** Drags the slider's thumb to the value, as a finger does. */
    private static void drag(Slider slider, float value) {
        // Maps the value onto the track: x = side padding + trackWidth × (value − from) / (to −
        // from). For example, a range of 1 to 7 and a value of 5 puts x two thirds along the
        // track.
        float x = slider.getTrackSidePadding() + slider.getTrackWidth()
                * (value - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom());
        // The gesture starts at the track's far end, so reaching x is a real move and not a tap on
        // the spot.
        float from = slider.getTrackSidePadding() + slider.getTrackWidth();
        long time = SystemClock.uptimeMillis();
        // Half the slider height keeps the touch on the track line.
        float y = slider.getHeight() / 2f;
        // Down, move and up come 100 ms apart with the same down time, as one continuous gesture.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
