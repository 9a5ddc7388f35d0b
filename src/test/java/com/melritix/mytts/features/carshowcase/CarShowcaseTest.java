/*
 * Drives the used-car showcase screens under Robolectric: the filter, the choosers it starts, the
 * list and its sort sheet, saved searches, favourites and a single car page. Each next screen is
 * taken with openNext from the intent the previous one started. A chooser's result goes back to
 * the filter with returnTo, and sheets are looked up in the fragment manager by tag. Rows are read
 * with texts() on the screen's recyclerView, so the car names, prices and counts asserted come
 * from the server's data filtered as chosen.
 */
package com.melritix.mytts.features.carshowcase;

import static com.melritix.mytts.TestSupport.click;
import static com.melritix.mytts.TestSupport.confirm;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.returnTo;
import static com.melritix.mytts.TestSupport.row;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.texts;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.carshowcase.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.carshowcase.cardescriptions.CarDescriptionActivity;
import com.melritix.mytts.features.carshowcase.carshowcaselist.CarShowcaseListActivity;
import com.melritix.mytts.features.carshowcase.citychooser.CityChooserActivity;
import com.melritix.mytts.features.carshowcase.costlimitchooser.CostLimitFragment;
import com.melritix.mytts.features.carshowcase.favoritecars.FavoriteCarsActivity;
import com.melritix.mytts.features.carshowcase.searchhistory.SearchHistoryActivity;
import com.melritix.mytts.features.carshowcase.sortchooser.SortChooserFragment;
import com.melritix.mytts.features.creditcalculator.CreditCalculatorHostActivity;
import com.melritix.mytts.utils.dialogs.SaveSearchHistoryDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The used-car showcase driven as a user drives it, against the backend stand-in's used_cars.json:
 * filter, list, sort, paging, saved searches, favourites and the empty result.
 */
@RunWith(RobolectricTestRunner.class)
public class CarShowcaseTest {

    /**
     * The rule comes from TestSupport and wraps every test here, including those that wait on
     * loads with waitFor.
     */
    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    @Before
    public void setUp() {
        // The returned server is not kept, because these tests check only what the screens show.
        server();
    }

    @Test
    public void filterByBrandAndPriceListsJustTheMatchingCarsSortedAsAsked() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        chooseBrand(filter, "Kia");
        filter.findViewById(R.id.btnCostLimit).performClick();
        // sheet() looks the fragment up once without waiting, so idle lets the show transaction
        // add the cost-limit sheet first.
        idle();
        DialogFragment sheet = sheet(filter, CostLimitFragment.class.getName());
        ((EditText) sheet.getDialog().findViewById(R.id.etCostLimitFrom)).setText("1000000");
        ((EditText) sheet.getDialog().findViewById(R.id.etCostLimitTo)).setText("2000000");
        sheet.getDialog().findViewById(R.id.btnOk).performClick();
        // The chosen brand is shown in tvMileageChooserTitle, the same view that chooseBrand reads
        // in the chooser.
        assertEquals("Kia", text(filter, R.id.tvMileageChooserTitle));
        // The typed 1000000 is shown grouped, as "1 000 000 ₽".
        assertEquals("1 000 000 ₽", text(filter, R.id.tvCostLimitFrom));

        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        // Newest publications first, until a sort is chosen.
        assertEquals(Arrays.asList("1 390 000 ₽", "1 720 000 ₽", "1 950 000 ₽", "1 150 000 ₽", "1 850 000 ₽"),
                texts(listOf(list), R.id.tvCarPrice));
        // The first row's name and the first price belong to the same car, the newest Kia listed.
        assertEquals("Kia Rio, 2019", texts(listOf(list), R.id.tvCarName).get(0));

        shadowOf(list).clickMenuItem(R.id.action_sort);
        // idle lets the menu-opened sort sheet be added before it is looked up by tag.
        idle();
        sheet(list, SortChooserFragment.class.getName()).getView().findViewById(R.id.rbPriceUp).performClick();
        // Picking rbPriceUp reloads the list, so the test waits until the cheapest price, 1 150
        // 000 ₽, comes first.
        waitFor(() -> texts(listOf(list), R.id.tvCarPrice).get(0).equals("1 150 000 ₽"));
        assertEquals(Arrays.asList("1 150 000 ₽", "1 390 000 ₽", "1 720 000 ₽", "1 850 000 ₽", "1 950 000 ₽"),
                texts(listOf(list), R.id.tvCarPrice));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        // The first page holds 30 cars.
        assertEquals(30, texts(listOf(list), R.id.tvCarName).size());

        // From the top, a finger drags the list up to its end.
        row(listOf(list), 0);
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        long time = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate, with x fixed at 100. Moving from 400 to 300
        // starts the drag, and −100000 lies far past any list height, so the list ends up at its
        // end.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, -100000}, {MotionEvent.ACTION_UP, -100000}};
        for (int i = 0; i < moves.length; i++) {
            // Events are 1000 ms apart and share one down time, so they form a single gesture.
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 1000, moves[i][0], 100, moves[i][1], 0));
        }
        // A count other than 30 means the next page has been appended.
        waitFor(() -> recyclerView.getAdapter().getItemCount() != 30);
        assertEquals(Arrays.asList("Lada Largus, 2018", "Kia Seltos, 2019"), texts(listOf(list), R.id.tvCarName).subList(30, 32));
        // The second page adds two cars, giving 32 in all.
        assertEquals(32, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void savedSearchReopensFromTheHistoryAndIsDeleted() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        chooseBrand(filter, "Toyota");
        shadowOf(filter).clickMenuItem(R.id.saveFilter);
        idle();
        // The save dialog is added under the tag "dialog"; idle before it lets the menu's show
        // complete.
        DialogFragment save = sheet(filter, "dialog");
        assertTrue(save instanceof SaveSearchHistoryDialog);
        ((EditText) save.getDialog().findViewById(R.id.etSearchHistoryName)).setText("Тойоты");
        save.getDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(filter.getString(R.string.search_history_search_saved), ShadowToast.getTextOfLatestToast());

        filter.findViewById(R.id.btnFavoriteHistory).performClick();
        SearchHistoryActivity history = openNext(filter);
        assertEquals(Arrays.asList("Тойоты"), texts(listOf(history), R.id.tvSearchName));
        // Tapping the saved name opens the list with the saved Toyota filter, so only Toyotas come
        // back.
        row(listOf(history), 0).findViewById(R.id.tvSearchName).performClick();
        CarShowcaseListActivity list = openNext(history);
        assertEquals(Arrays.asList("Toyota Camry, 2018", "Toyota RAV4, 2020", "Toyota Camry, 2021",
                "Toyota Camry, 2016", "Toyota RAV4, 2017"), texts(listOf(list), R.id.tvCarName));

        // The history screen is still alive after the list opened, so its row is deleted there and
        // confirmed.
        row(listOf(history), 0).findViewById(R.id.ivDelete).performClick();
        confirm();
        idle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.llSearchEmptyStub).getVisibility());
        // A new history screen must also show the empty stub, so the delete reached storage and
        // not only the adapter.
        SearchHistoryActivity reopened = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        waitFor(() -> reopened.findViewById(R.id.llSearchEmptyStub).getVisibility() == View.VISIBLE);
    }

    @Test
    public void likedCarIsInTheFavourites() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        chooseBrand(filter, "Lada");
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        assertEquals("Lada Vesta, 2020", texts(listOf(list), R.id.tvCarName).get(0));
        // Liking row 0 is enough for the car to appear among the favourites opened next.
        row(listOf(list), 0).findViewById(R.id.ivLike).performClick();

        list.findViewById(R.id.btnFavorite).performClick();
        FavoriteCarsActivity favourites = openNext(list);
        assertEquals(Arrays.asList("Lada Vesta, 2020"), texts(listOf(favourites), R.id.tvCarName));
        // The favourites row keeps the price, 790 000 ₽, as well as the name.
        assertEquals("790 000 ₽", texts(listOf(favourites), R.id.tvCarPrice).get(0));
    }

    @Test
    public void deletingAFavouriteAfterACancelledDeleteRemovesTheCarAsked() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        chooseBrand(filter, "Lada");
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        row(listOf(list), 0).findViewById(R.id.ivLike).performClick();
        row(listOf(list), 1).findViewById(R.id.ivLike).performClick();
        list.findViewById(R.id.btnFavorite).performClick();
        FavoriteCarsActivity favourites = openNext(list);
        List<String> cars = texts(listOf(favourites), R.id.tvCarName);
        assertEquals(2, cars.size());

        row(listOf(favourites), 0).findViewById(R.id.ivDelete).performClick();
        // The first delete is cancelled and then row 1 is deleted. Only the first car must remain,
        // so the cancelled request for row 0 does not carry over.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        row(listOf(favourites), 1).findViewById(R.id.ivDelete).performClick();
        confirm();
        idle();
        assertEquals(cars.subList(0, 1), texts(listOf(favourites), R.id.tvCarName));
    }

    @Test
    public void emptyResultShowsTheEmptyStub() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        chooseBrand(filter, "Lada");
        filter.findViewById(R.id.btnCostLimit).performClick();
        idle();
        DialogFragment sheet = sheet(filter, CostLimitFragment.class.getName());
        ((EditText) sheet.getDialog().findViewById(R.id.etCostLimitFrom)).setText("3000000");
        sheet.getDialog().findViewById(R.id.btnOk).performClick();
        filter.findViewById(R.id.btnNext).performClick();

        CarShowcaseListActivity list = openNext(filter);
        waitFor(() -> list.findViewById(R.id.llSearchEmptyStub).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.car_showcase_list_empty_stub), text(list, R.id.tvEmptyStub));
        // With no results the options button is hidden along with the list.
        assertEquals(View.GONE, list.findViewById(R.id.btnOptions).getVisibility());
    }

    @Test
    public void olderCarPageShowsTheCarKeepsItsLikeAndOpensTheCreditCalculator() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDescriptionActivity.class)
                .putExtra(CarDescriptionActivity.EXTRA_CAR_DETAILS, 3L);
        CarDescriptionActivity page = Robolectric.buildActivity(CarDescriptionActivity.class, intent).setup().get();
        waitFor(() -> text(page, R.id.tvCarName).equals("Kia Sportage, 2018"));
        assertEquals("1 950 000 ₽", text(page, R.id.tvCarPrice));
        assertEquals("Москва, Варшавское шоссе, 87", text(page, R.id.tvAddress));
        assertEquals("Просмотров: 200", text(page, R.id.tvCountViews));

        page.findViewById(R.id.btnFavorite).performClick();
        // A new favourites screen lists the car, so the like from the car page is stored beyond
        // that page.
        FavoriteCarsActivity favourites = Robolectric.buildActivity(FavoriteCarsActivity.class).setup().get();
        assertEquals(Arrays.asList("Kia Sportage, 2018"), texts(listOf(favourites), R.id.tvCarName));

        page.findViewById(R.id.btnBuyCarInCredit).performClick();
        // The credit button starts CreditCalculatorHostActivity; the shadow records the intent
        // without running it.
        assertEquals(CreditCalculatorHostActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modelWaitsForABrandAndAnotherCityDropsTheBrands() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        filter.findViewById(R.id.btnModelChooser).performClick();
        // The model chooser refuses to open before a brand is chosen and shows the error toast
        // instead.
        assertEquals(filter.getString(R.string.car_showcase_model_chosen_error), ShadowToast.getTextOfLatestToast());
        chooseBrand(filter, "Kia");

        choose(filter, R.id.btnCityChooser, CityChooserActivity.class, R.id.tvCityName, "Казань");
        assertEquals("Казань", text(filter, R.id.tvCityName));
        // Choosing another city clears the brand, so its title view is empty.
        assertEquals("", text(filter, R.id.tvMileageChooserTitle));
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        List<String> places = texts(listOf(list), R.id.tvAddressWithPublication);
        assertEquals(7, places.size());
        // All 7 results are at the one address in the chosen city.
        assertTrue(places.stream().allMatch(place -> place.equals("Казань, проспект Победы, 91")));
    }

    @Test
    public void anotherModelDropsTheComplectationOfTheOldOne() {
        CarShowcaseFilterActivity filter = Robolectric.buildActivity(CarShowcaseFilterActivity.class).setup().get();
        chooseBrand(filter, "Kia");
        tick(filter, R.id.btnModelChooser, "Rio");
        // Kia and Rio are tapped before Comfort, the rows leading to it in the complectation
        // chooser.
        tick(filter, R.id.btnComplectationChooser, "Kia", "Rio", "Comfort");
        assertEquals("Comfort", text(filter, R.id.tvComplectationName));

        // Rio is tapped again before Sportage, and the model shown is then Sportage alone.
        tick(filter, R.id.btnModelChooser, "Rio", "Sportage");
        assertEquals("Sportage", text(filter, R.id.tvModelName));
        // Changing the model clears the complectation chosen for the old one.
        assertEquals("", text(filter, R.id.tvComplectationName));
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        // Without a complectation the list includes both Sportage cars.
        assertEquals(2, texts(listOf(list), R.id.tvCarName).stream().filter(name -> name.startsWith("Kia Sportage")).count());
    }

    /** The city chooser turned (recreated) while its cities load lets the old screen go: only the new one gets them. */
    @Test
    public void cityChooserTurnedWhileLoadingShowsTheCitiesOnTheNewScreenOnly() {
        assertTrue(texts(TestSupport.listTurnedWhileLoading(CityChooserActivity.class), R.id.tvCityName).contains("Казань"));
    }

    private static void chooseBrand(CarShowcaseFilterActivity filter, String brand) {
        choose(filter, R.id.btnBrandChooser, BrandChooserActivity.class, R.id.tvMileageChooserTitle, brand);
    }

    /** Picks the named row in the chooser that the button opens (OK where it has one) and brings it back to the filter. */
    private static void choose(Activity filter, int button, Class<? extends Activity> type, int textId, String name) {
        filter.findViewById(button).performClick();
        // type.cast makes the test fail at once if the button opened a different screen.
        Activity chooser = type.cast(openNext(filter));
        row(listOf(chooser), texts(listOf(chooser), textId).indexOf(name)).performClick();
        // Some choosers finish as soon as a row is tapped; only those still open need OK pressed.
        if (!chooser.isFinishing()) {
            chooser.findViewById(R.id.btnOk).performClick();
        }
        // returnTo hands the chooser's result back to the filter, which only then shows the
        // choice.
        returnTo(filter, chooser);
    }

    /** Taps the named rows, in turn, in the chooser that the button opens, then OK, and brings the choice back to the filter. */
    private static void tick(Activity filter, int button, String... names) {
        filter.findViewById(button).performClick();
        Activity chooser = openNext(filter);
        for (String name : names) {
            // Rows are found by their text anywhere in the chooser's window and tapped in the
            // order given.
            click(chooser.getWindow().getDecorView(), name);
        }
        chooser.findViewById(R.id.btnOk).performClick();
        returnTo(filter, chooser);
    }

    /** The screen's list. */
    private static RecyclerView listOf(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static DialogFragment sheet(Activity activity, String tag) {
        // This returns null until the fragment has been added, which is why each caller runs idle
        // first.
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
