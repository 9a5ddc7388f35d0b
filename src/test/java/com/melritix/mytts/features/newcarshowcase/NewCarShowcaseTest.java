/*
 * Robolectric tests of the new-car showcase: the filter screen, its brand chooser and year sheet,
 * saved-search history, result list and favourites, all served from a BackendServer's catalogue.
 * filterByBrand opens a filter, picks a brand row by position in the chooser and returns to the
 * filter, from which the tests go on; savedSearch saves an unfiltered search under a name through
 * the menu's dialog. Every list is the RecyclerView with id recyclerView, read row by row through
 * TestSupport's texts and row. One test edits the served catalogue in place and restores the
 * removed field in a finally block.
 */
package com.melritix.mytts.features.newcarshowcase;

import static com.melritix.mytts.TestSupport.confirm;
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
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.carshowcase.yearchooser.YearChooserFragment;
import com.melritix.mytts.features.newcarshowcase.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.CarShowcaseListActivity;
import com.melritix.mytts.features.newcarshowcase.citychooser.CityChooserActivity;
import com.melritix.mytts.features.newcarshowcase.favoritecars.FavoriteCarsActivity;
import com.melritix.mytts.features.newcarshowcase.searchhistory.SearchHistoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

/**
 * The new-car showcase against the stand-in's new_cars.json, filtered by brand and year, a saved search run
 * again from the history, and a liked car in the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCarShowcaseTest {

    /**
     * JUnit applies this rule around every test of the class; what it does to background work is
     * defined in TestSupport.
     */
    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    /**
     * Set in setUp before each test; carWithoutSalePriceShowsItsPrice edits its catalogue.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = server();
    }

    @Test
    public void filterByBrandAndYearListsTheMatchingCars() {
        // Position 0 is the first brand the chooser lists, and filterByBrand checks those names
        // before picking.
        NewCarShowcaseFilterActivity filter = filterByBrand(0);

        filter.findViewById(R.id.btnYearLimit).performClick();
        // The year sheet is a fragment added under its class name; the value waitFor returns is
        // used as that fragment, so its view can be searched.
        View sheet = waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag(YearChooserFragment.class.getName())).getView();
        ((NumberPicker) sheet.findViewById(R.id.npYearFrom)).setValue(2023);
        ((NumberPicker) sheet.findViewById(R.id.npYearTo)).setValue(2024);
        // OK should carry both picker values to the filter; only the lower year is checked on
        // screen.
        sheet.findViewById(R.id.btnOk).performClick();
        // On the filter this id shows the chosen brand; the chooser's rows use the same id for
        // their names.
        assertEquals("Kia", text(filter, R.id.tvMileageChooserTitle));
        assertEquals("2023", text(filter, R.id.tvYearFrom));

        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        // Compared in order, so the list must show exactly these three cars of the first brand,
        // whose years lie within 2023 to 2024, in this sequence.
        assertEquals(Arrays.asList("Kia Rio, 2024", "Kia Sportage, 2024", "Kia Rio, 2023"), texts(listOf(list), R.id.tvCarName));
        // Prices are grouped in thousands with spaces and end in the rouble sign; for the first
        // car this is the sale price, since without price_sale it shows 1 650 000 ₽ instead.
        assertEquals(Arrays.asList("1 590 000 ₽", "3 100 000 ₽", "1 550 000 ₽"), texts(listOf(list), R.id.tvCarPrice));
    }

    @Test
    public void savedSearchRunsAgainFromTheHistory() {
        NewCarShowcaseFilterActivity filter = filterByBrand(1);
        // The save dialog is a DialogFragment tagged "dialog"; its views live in the dialog's own
        // window, so they are looked up from that decor view and not from the activity.
        shadowOf(filter).clickMenuItem(R.id.saveFilter);
        View save = ((DialogFragment) waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("dialog"))).getDialog()
                .getWindow().getDecorView();
        ((EditText) save.findViewById(R.id.etSearchHistoryName)).setText("Хендай");
        save.findViewById(R.id.btnOk).performClick();

        filter.findViewById(R.id.btnFavoriteHistory).performClick();
        SearchHistoryActivity history = openNext(filter);
        assertEquals(Arrays.asList("Хендай"), texts(listOf(history), R.id.tvSearchName));
        // Tapping the name runs the saved search, and the result list opens from the history
        // screen.
        row(listOf(history), 0).findViewById(R.id.tvSearchName).performClick();
        CarShowcaseListActivity list = openNext(history);
        assertEquals(Arrays.asList("Hyundai Solaris, 2024", "Hyundai Tucson, 2023", "Hyundai Solaris, 2022"),
                texts(listOf(list), R.id.tvCarName));
    }

    @Test
    public void likedCarIsInTheFavourites() {
        NewCarShowcaseFilterActivity filter = filterByBrand(2);
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        assertEquals(Arrays.asList("Skoda Octavia, 2024"), texts(listOf(list), R.id.tvCarName));
        // Marks the only car as liked; the favourites screen opened next is expected to list it
        // with its price.
        row(listOf(list), 0).findViewById(R.id.ivLike).performClick();

        list.findViewById(R.id.btnFavorite).performClick();
        FavoriteCarsActivity favourites = openNext(list);
        assertEquals(Arrays.asList("Skoda Octavia, 2024"), texts(listOf(favourites), R.id.tvCarName));
        assertEquals("2 600 000 ₽", texts(listOf(favourites), R.id.tvCarPrice).get(0));
    }

    @Test
    public void deleteAfterACancelledOneRemovesTheSearchTapped() {
        savedSearch("Первый");
        NewCarShowcaseFilterActivity filter = savedSearch("Второй");
        filter.findViewById(R.id.btnFavoriteHistory).performClick();
        SearchHistoryActivity history = openNext(filter);
        // The history lists searches in the order they were saved.
        assertEquals(Arrays.asList("Первый", "Второй"), texts(listOf(history), R.id.tvSearchName));

        // The first delete is cancelled and the second confirmed: only the row tapped last must
        // go, so a cancelled dialog must not leave the first row marked for removal.
        row(listOf(history), 0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().cancel();
        row(listOf(history), 1).findViewById(R.id.ivDelete).performClick();
        confirm();
        assertEquals(Arrays.asList("Первый"), texts(listOf(history), R.id.tvSearchName));
    }

    @Test
    public void deleteAfterACancelledOneRemovesTheFavouriteTapped() {
        NewCarShowcaseFilterActivity filter = filterByBrand(0);
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = openNext(filter);
        // Two cars are liked, rows 0 and 1, so the favourites start with both of them.
        row(listOf(list), 0).findViewById(R.id.ivLike).performClick();
        row(listOf(list), 1).findViewById(R.id.ivLike).performClick();
        list.findViewById(R.id.btnFavorite).performClick();
        FavoriteCarsActivity favourites = openNext(list);
        assertEquals(Arrays.asList("Kia Rio, 2024", "Kia Sportage, 2024"), texts(listOf(favourites), R.id.tvCarName));

        // Same cancel-then-confirm sequence as for the history: only the second favourite must be
        // removed.
        row(listOf(favourites), 0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().cancel();
        row(listOf(favourites), 1).findViewById(R.id.ivDelete).performClick();
        confirm();
        assertEquals(Arrays.asList("Kia Rio, 2024"), texts(listOf(favourites), R.id.tvCarName));
    }

    @Test
    public void carWithoutSalePriceShowsItsPrice() {
        // Edits the node the server serves, removing price_sale from the first car and keeping the
        // removed value to restore it.
        ObjectNode rio = (ObjectNode) mServer.catalogue().get("new_cars").path("cars").get(0);
        JsonNode sale = rio.remove("price_sale");
        try {
            NewCarShowcaseFilterActivity filter = filterByBrand(0);
            filter.findViewById(R.id.btnNext).performClick();
            CarShowcaseListActivity list = openNext(filter);
            assertEquals("Kia Rio, 2024", texts(listOf(list), R.id.tvCarName).get(0));
            assertEquals("1 650 000 ₽", texts(listOf(list), R.id.tvCarPrice).get(0));
        } finally {
            // Runs even when an assert fails, so the catalogue holds price_sale again afterwards.
            rio.set("price_sale", sale);
        }
    }

    /** The city chooser turned (recreated) while its cities load lets the old screen go: only the new one gets them. */
    @Test
    public void cityChooserTurnedWhileLoadingShowsTheCitiesOnTheNewScreenOnly() {
        // Only the presence of one city name is checked in the list the helper returns.
        assertTrue(texts(TestSupport.listTurnedWhileLoading(CityChooserActivity.class), R.id.tvCityName).contains("Москва"));
    }

    /** The filter with the brand at the position chosen in the brand chooser it opens. */
    private static NewCarShowcaseFilterActivity filterByBrand(int position) {
        // Each call builds a new filter screen and checks its title before opening the brand
        // chooser.
        NewCarShowcaseFilterActivity filter = Robolectric.buildActivity(NewCarShowcaseFilterActivity.class).setup().get();
        assertEquals("Автомобили", filter.getSupportActionBar().getTitle());
        filter.findViewById(R.id.btnBrandChooser).performClick();
        BrandChooserActivity brands = openNext(filter);
        // The chooser must list these three brands in this order, so positions 0, 1 and 2 in the
        // tests stand for them.
        assertEquals(Arrays.asList("Kia", "Hyundai", "Skoda"), texts(listOf(brands), R.id.tvMileageChooserTitle));
        row(listOf(brands), position).performClick();
        brands.findViewById(R.id.btnOk).performClick();
        // Called with both screens so the filter gets what the chooser finished with before the
        // test goes on.
        returnTo(filter, brands);
        return filter;
    }

    /** A filter with nothing chosen, saved in the history under the name. */
    private static NewCarShowcaseFilterActivity savedSearch(String name) {
        // Each call builds its own filter screen, so the history gains one entry per call, which
        // the delete test relies on for its two rows.
        NewCarShowcaseFilterActivity filter = Robolectric.buildActivity(NewCarShowcaseFilterActivity.class).setup().get();
        shadowOf(filter).clickMenuItem(R.id.saveFilter);
        View save = ((DialogFragment) waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("dialog"))).getDialog()
                .getWindow().getDecorView();
        ((EditText) save.findViewById(R.id.etSearchHistoryName)).setText(name);
        // The filter is returned so the caller can open the history from it.
        save.findViewById(R.id.btnOk).performClick();
        return filter;
    }

    /** The screen's list. */
    private static RecyclerView listOf(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }
}
