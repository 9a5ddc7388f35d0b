/*
 * Robolectric tests that walk the tyre showcase one screen at a time, with a bare host activity
 * launching the first screen of each flow. Each launch is followed by popping the intent the
 * screen fired for a result with started(), building the next screen from it with open(), and
 * calling settle() so its loads land before any assertion. Chooser screens do not return results
 * by themselves here, so each test reads the chooser's result code and intent and feeds them to
 * the caller with receiveResult. List contents are read by forcing a layout of the screen's
 * RecyclerView and collecting one text per laid-out row.
 */
package com.melritix.mytts.features.tireshowcase;

import static com.melritix.mytts.TestSupport.SERIAL;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.offline;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.text;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.R;
import com.melritix.mytts.TestSupport;
import com.melritix.mytts.features.cart.CartActivity;
import com.melritix.mytts.features.cart.citycartchooser.CityCartChooserActivity;
import com.melritix.mytts.features.tireshowcase.butires.TireBuShowcaseFilterActivity;
import com.melritix.mytts.features.tireshowcase.butires.favoritetires.FavoriteTiresActivity;
import com.melritix.mytts.features.tireshowcase.butires.tiredescription.TireDescriptionActivity;
import com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist.TireShowcaseListActivity;
import com.melritix.mytts.features.tireshowcase.butires.tireshowcaselist.adapters.TireShowcaseListHolder;
import com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser.TireBrandChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.loadchooser.LoadIndexChooserFragment;
import com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser.TireModelChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers.MultipleChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers.ChooserActivity;
import com.melritix.mytts.features.tireshowcase.tireschooser.sortchooser.TireSortChooserFragment;
import com.melritix.mytts.models.TireBu;
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.dialogs.PhoneInputDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tyre showcase against the backend stand-in: used tyres filtered, sorted, opened, put in the
 * cart and liked; the filter's brand and model rule; new tyres and the cart's one-city rule.
 * Background work runs on one thread, so waiting for it to drain and then idling the main looper
 * settles a screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TireShowcaseTest {

    /**
     * Applied around every test; settle() relies on background work queueing on SERIAL, as the
     * class comment describes, so an empty task submitted there completes only after the work
     * queued before it.
     */
    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    /**
     * Every flow starts here, and started(mHost) pops the intents this host fired for a result.
     */
    private AppCompatActivity mHost;

    @Before
    public void setUp() {
        // Called before the host is built, so the first screens of a test already find it in
        // place.
        server();
        mHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void usedTyresAreFilteredBySeasonAndSize() {
        TireBuShowcaseFilterActivity.start(mHost);
        // The filter's intent is taken with getNextStartedActivity rather than started(), matching
        // how TireBuShowcaseFilterActivity.start launches it.
        Activity filter = open(TireBuShowcaseFilterActivity.class, shadowOf(mHost).getNextStartedActivity());
        // Each choose() call opens the single-choice chooser for one button, taps the row with the
        // value and hands the result back, so the filter holds all four values before Next is
        // pressed.
        choose(filter, R.id.btnSeasonChooser, "Зимняя");
        choose(filter, R.id.btnWidthChooser, "205");
        choose(filter, R.id.btnHeightChooser, "55");
        choose(filter, R.id.btnDiameterChooser, "16");
        assertEquals("Зимняя", text(filter, R.id.tvSeasonLabel));

        filter.findViewById(R.id.btnNext).performClick();
        // The list is built from the intent the filter fired on Next, so it loads with exactly the
        // request the filter assembled.
        Activity list = open(TireShowcaseListActivity.class, started(filter));

        // Only the two Nokian winter tyres match season, width, height and diameter together, and
        // they are expected in this order.
        assertEquals(asList("Nokian Hakkapeliitta R3", "Nokian Hakkapeliitta 9"), texts(list, R.id.tvTireName));
    }

    @Test
    public void repeatAfterALostConnectionLoadsTheUsedTyreModels() throws Exception {
        // The chooser is opened and settled inside offline(), so its first load fails and the
        // connection stub must be visible afterwards.
        Activity models = offline(() -> {
            // No models are preselected, and Nokian is the only brand passed, so the list that
            // loads after a repeat holds a single brand row.
            TireModelChooserActivity.startWithResultBu(mHost, new ArrayList<>(), new ArrayList<>(singletonList("Nokian")));
            return open(TireModelChooserActivity.class, started(mHost));
        });
        assertEquals(View.VISIBLE, models.findViewById(R.id.llNetworkConnectionStub).getVisibility());

        models.findViewById(R.id.btnRepeat).performClick();
        // Repeat starts a fresh load in the background; settle() waits for it and for what it
        // posts, so the rows exist when they are read.
        settle();

        // Each brand row carries its own nested list of models, so the model names are read from
        // the RecyclerView inside the Nokian row.
        assertEquals(asList("Hakkapeliitta 9", "Hakkapeliitta R3"),
                texts(row(models, "Nokian").findViewById(R.id.recyclerView), R.id.tvOptionsName));
    }

    @Test
    public void thePhoneDialogOfTheStoreChooserSurvivesRecreation() {
        // Not signed in, the store chooser asks for a phone number first.
        PrefsUtils.saveTiresCity(mHost, "Москва");
        // A saved cart entry gives the cart something to order, so its OK button leads on to the
        // store chooser.
        RepositoryProvider.provideDatabaseRepository(mHost).saveTireInCart(new TiresInCart(101, 4, "new_tires"));
        CartActivity.startForResult(mHost);
        Activity cart = open(CartActivity.class, started(mHost));
        cart.findViewById(R.id.btnOk).performClick();
        // The chooser is built through its controller rather than open(), because recreate() below
        // needs the controller.
        ActivityController<CityCartChooserActivity> chooser =
                Robolectric.buildActivity(CityCartChooserActivity.class, started(cart)).setup();
        // Tapping the first store while not signed in is what shows the phone dialog.
        rows(chooser.get().findViewById(R.id.recyclerView)).get(0).performClick();
        settle();

        // recreate() destroys and rebuilds the activity, so the dialog can be found afterwards
        // only if the fragment manager restored it under the tag "Dialog".
        chooser.recreate();
        settle();

        assertTrue(chooser.get().getSupportFragmentManager().findFragmentByTag("Dialog") instanceof PhoneInputDialog);
    }

    @Test
    public void listIsSortedByTheChosenOrder() {
        AppCompatActivity list = usedTyresIn("Москва");
        List<String> cheapFirst = asList("Continental PremiumContact 6", "Nokian Hakkapeliitta R3",
                "Nokian Hakkapeliitta 9", "Michelin X-Ice North 4");
        assertEquals(cheapFirst, texts(list, R.id.tvTireName));

        // The sort menu item shows a sheet fragment tagged with its class name; settle() lets the
        // fragment transaction commit before the sheet is looked up.
        shadowOf(list).clickMenuItem(R.id.action_sort);
        settle();
        Fragment sort = list.getSupportFragmentManager().findFragmentByTag(TireSortChooserFragment.class.getName());
        sort.requireView().findViewById(R.id.rbPriceDown).performClick();
        settle();

        // asList supports set, so reversing it in place works; the expected price-down order is
        // the exact reverse of the four rows only because no two of them share a price.
        Collections.reverse(cheapFirst);
        assertEquals(cheapFirst, texts(list, R.id.tvTireName));
    }

    @Test
    public void openedTyreGoesToTheCartAndTheBadgeCountsIt() {
        Activity list = usedTyresIn("Москва");
        row(list, "Michelin X-Ice North 4").performClick();
        AppCompatActivity page = open(TireDescriptionActivity.class, started(list));
        // Used tyres listed here come with disks, so the page shows the disk properties block.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ltDiskPropertiesLabel).getVisibility());

        page.findViewById(R.id.btnAddToBasket).performClick();
        settle();

        // After the add, the button's text changes to the added message, which confirms the cart
        // write finished.
        assertEquals(page.getString(R.string.tire_showcase_description_tire_basket_added),
                text(page, R.id.btnAddToBasket));
        // The cart's city, by which the store chooser lists the stores: the tyre's store's.
        assertEquals("Москва", PrefsUtils.getTiresCity(page));
        // The cart icon is a layer list whose ic_count layer draws the number; that layer is
        // pulled out to be drawn by hand.
        Drawable badge = ((LayerDrawable) ((Toolbar) page.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_cart).getIcon()).findDrawableByLayerId(R.id.ic_count);
        // Without bounds the badge would have no area to draw into; the shadow canvas records
        // drawn text, and the first text event must read "1" for the single tyre.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        assertEquals("1", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void likedTyreIsFoundInTheFavourites() {
        Activity list = usedTyresIn("Москва");
        // Liking marks only this row, so the favourites screen opened next must list this tyre
        // alone.
        row(list, "Continental PremiumContact 6").findViewById(R.id.ltLike).performClick();
        list.findViewById(R.id.btnFavorite).performClick();

        Activity favourites = open(FavoriteTiresActivity.class, started(list));

        assertEquals(singletonList("Continental PremiumContact 6"), texts(favourites, R.id.tvTireName));
    }

    @Test
    public void modelsAreOfferedForTheChosenBrandOnly() {
        TireBuShowcaseFilterActivity.start(mHost);
        Activity filter = open(TireBuShowcaseFilterActivity.class, shadowOf(mHost).getNextStartedActivity());
        filter.findViewById(R.id.btnModelChooser).performClick();
        // With no brand chosen the model button shows an error toast and launches nothing.
        assertEquals(filter.getString(R.string.tire_showcase_model_chosen_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());

        filter.findViewById(R.id.btnBrandChooser).performClick();
        Intent request = started(filter);
        Activity brands = open(TireBrandChooserActivity.class, request);
        row(brands, "Nokian").performClick();
        brands.findViewById(R.id.btnOk).performClick();
        // The brand chooser's result is handed back by hand, which lets the filter learn that
        // Nokian is chosen before the model button is pressed again.
        shadowOf(filter).receiveResult(request, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        filter.findViewById(R.id.btnModelChooser).performClick();
        Activity models = open(TireModelChooserActivity.class, started(filter));

        // The model screen shows one title per chosen brand, so a single Nokian title shows that
        // only that brand's models are offered.
        assertEquals(singletonList("Nokian"), texts(models, R.id.tvMileageChooserTitle));
    }

    @Test
    public void newTyresOfOneCityOnlyGoToTheCart() {
        AppCompatActivity kazan = newTyrePage(101L, "Казань");
        kazan.findViewById(R.id.btnPickupInformation).performClick();
        settle();
        // Pickup information shows a fragment tagged "PickUpInformationFragment" that lists the
        // stores of the page's city, here the one Kazan store.
        View stores = kazan.getSupportFragmentManager().findFragmentByTag("PickUpInformationFragment").requireView();
        assertEquals(singletonList("проспект Победы, 1 (ТТС Шины Казань)"),
                texts(stores.findViewById(R.id.recyclerView), R.id.storeAddress));

        kazan.findViewById(R.id.btnAddToBasket).performClick();
        settle();
        // The first tyre goes into an empty cart, so the add succeeds with the success toast.
        assertEquals(kazan.getString(R.string.tire_showcase_description_tire_cart_success_message),
                ShadowToast.getTextOfLatestToast());

        AppCompatActivity moscow = newTyrePage(102L, "Москва");
        moscow.findViewById(R.id.btnAddToBasket).performClick();
        settle();
        // The cart already holds a tyre of Kazan, so a Moscow tyre is refused with the city error
        // toast.
        assertEquals(moscow.getString(R.string.tire_showcase_description_tire_cart_city_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diskFiltersLeftBehindBySwitchingDisksOffAreNotSent() {
        TireBuShowcaseFilterActivity.start(mHost);
        Activity filter = open(TireBuShowcaseFilterActivity.class, shadowOf(mHost).getNextStartedActivity());
        // Switching disks on enables the disk type chooser.
        filter.findViewById(R.id.btnWithDiskChooser).performClick();
        filter.findViewById(R.id.btnDiskTypeChooser).performClick();
        Intent request = started(filter);
        Activity types = open(MultipleChooserActivity.class, request);
        // The multiple chooser keeps the tapped row selected, and OK closes it with that selection
        // as its result.
        row(types, "Литые").performClick();
        types.findViewById(R.id.btnOk).performClick();
        shadowOf(filter).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Switching disks off again must drop the disk type chosen above, so the list below shows
        // tyres regardless of disk type.
        filter.findViewById(R.id.btnWithDiskChooser).performClick();

        filter.findViewById(R.id.btnNext).performClick();
        Activity list = open(TireShowcaseListActivity.class, started(filter));

        assertEquals(asList("Continental PremiumContact 6", "Nokian Hakkapeliitta 9", "Michelin Primacy 4"),
                texts(list, R.id.tvTireName));
    }

    @Test
    public void recycledUsedTyreRowKeepsNoPriceOfThePreviousTyre() throws Exception {
        // The holder is built against a plain FrameLayout, with no list screen involved, so its
        // binding can be checked on its own.
        TireShowcaseListHolder row = TireShowcaseListHolder.buildForParent(new FrameLayout(mHost), null);
        ObjectMapper json = new ObjectMapper();
        row.bindView(mHost, json.readValue("{\"id\":1,\"price\":24000,\"images\":[]}", TireBu.class), new ArrayList<>());
        // Binding a second tyre without a price into the same holder, as a recycled row would,
        // must clear the first tyre's price text and hide the note.
        row.bindView(mHost, json.readValue("{\"id\":2,\"images\":[]}", TireBu.class), new ArrayList<>());

        assertEquals("", text(row.itemView, R.id.tvTirePrice));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvNote).getVisibility());
    }

    @Test
    public void tapOnARemovedNewFavouriteIsIgnored() {
        // Each page's like button adds that new tyre, 101 and then 103, to the new-tyre
        // favourites.
        newTyrePage(101L, "Москва").findViewById(R.id.ivLike).performClick();
        newTyrePage(103L, "Москва").findViewById(R.id.ivLike).performClick();
        Activity favourites = open(com.melritix.mytts.features.tireshowcase.newtires.favoritetires.FavoriteTiresActivity.class,
                new Intent(mHost, com.melritix.mytts.features.tireshowcase.newtires.favoritetires.FavoriteTiresActivity.class));
        View nokian = row(favourites, "Nokian Nordman 7").findViewById(R.id.contentContainer);
        nokian.findViewById(R.id.ltLike).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Neither this tap nor the like tap below may act on the removed row: the latest dialog
        // must not be showing again.
        nokian.performClick(); // the removed row, still fading out
        nokian.findViewById(R.id.ltLike).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(favourites, "Michelin Pilot Sport 4").findViewById(R.id.contentContainer).performClick();

        // started() pops the first pending launch, so if the removed row's tap had opened a page
        // it would come first and carry 101, not the Michelin tyre's 103.
        assertEquals(103L, started(favourites).getLongExtra(
                com.melritix.mytts.features.tireshowcase.newtires.tiredescription.TireDescriptionActivity.EXTRA_TIRE_DETAILS, 0));
    }

    @Test
    public void loadIndexSheetShownWithoutAListOpensWithEmptyPickers() {
        // Shown with only a fragment manager, the sheet has no list of indices, so its pickers are
        // left at the empty range and the upper picker's maximum stays 0.
        new LoadIndexChooserFragment().show(mHost.getSupportFragmentManager());
        settle();

        View sheet = mHost.getSupportFragmentManager().findFragmentByTag(LoadIndexChooserFragment.class.getName())
                .requireView();
        assertEquals(0, ((NumberPicker) sheet.findViewById(R.id.npLoadIndexTo)).getMaxValue());
    }

    @Test
    public void loadIndexSheetTurnedKeepsItsListAndBound() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Shown with "80" as the lower bound, no upper bound and three indices, the lower picker
        // spans 75 to 120 at value 80, which the recreated sheet must still show.
        new LoadIndexChooserFragment().show(host.get().getSupportFragmentManager(), "80", null,
                asList("75", "76", "120"));
        settle();
        host.recreate();
        settle();

        NumberPicker from = host.get().getSupportFragmentManager().findFragmentByTag(
                LoadIndexChooserFragment.class.getName()).requireView().findViewById(R.id.npLoadIndexFrom);
        // The picker holds numbers, not list positions: its minimum and maximum come from the
        // list's ends, 75 and 120, and its value is the bound 80, which is not itself an item of
        // the list.
        assertEquals(asList(75, 120, 80), asList(from.getMinValue(), from.getMaxValue(), from.getValue()));
    }

    /** The used tyres of a city, listed as the filter asks for them with no other choice made. */
    private AppCompatActivity usedTyresIn(String city) {
        // Page 1 of 30 results sorted price_asc mirrors what the filter sends with no choice made,
        // which is why the lists in these tests start cheapest first.
        GetTiresListBuRequest request = new GetTiresListBuRequest();
        request.setCity(city);
        request.setSort("price_asc");
        request.setPage(1);
        request.setCountReturnResult(30);
        TireShowcaseListActivity.startWithResult(mHost, request);
        return open(TireShowcaseListActivity.class, started(mHost));
    }

    /**
     * Opens the new-tyre page for one tyre and city and returns it settled, so its buttons can be
     * clicked straight away.
     */
    private AppCompatActivity newTyrePage(long tireId, String city) {
        com.melritix.mytts.features.tireshowcase.newtires.tiredescription.TireDescriptionActivity
                .startWithResult(mHost, tireId, city);
        return open(com.melritix.mytts.features.tireshowcase.newtires.tiredescription.TireDescriptionActivity.class,
                started(mHost));
    }

    /** Picks a value in the filter's single-choice chooser and hands the chooser's result back. */
    private void choose(Activity filter, int button, String value) {
        // The button launches the chooser for a result; started() pops that intent and reuses it
        // as the request code source for receiveResult.
        filter.findViewById(button).performClick();
        Intent request = started(filter);
        Activity chooser = open(ChooserActivity.class, request);
        row(chooser, value).performClick();
        shadowOf(filter).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume; settle() then lets its first
        // loads land before it is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private static Intent started(Activity from) {
        // Pops the oldest launch-for-result of the screen; when the screen launched nothing, the
        // shadow returns null and reading its intent throws.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** The row of the screen's list that shows the text. */
    private static View row(Activity screen, String text) {
        // Only laid-out rows are searched, in child order, so the first row whose views contain
        // the text wins.
        for (View row : rows(screen.findViewById(R.id.recyclerView))) {
            ArrayList<View> found = new ArrayList<>();
            // TextView matching is a case-insensitive substring test, so "Nokian" matches a row
            // whose name only starts with it.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        // Failing here instead of returning null stops a test at the missing row rather than at a
        // later click.
        throw new AssertionError("No row shows " + text);
    }

    private static List<String> texts(Activity screen, int id) {
        // Reads the screen's own list, which every screen these tests read through this method
        // keeps under the recyclerView id.
        return texts(screen.findViewById(R.id.recyclerView), id);
    }

    /** The texts of one view of each row of the list. */
    private static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row must contain a view with this id, and the texts keep the list's on-screen
            // order.
            texts.add(text(row, id));
        }
        return texts;
    }

    private static List<View> rows(View list) {
        // An exact 1080 by 10000 measure and layout makes the RecyclerView bind and attach enough
        // children to read without a real window; rows beyond that height would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<View> rows = new ArrayList<>();
        // The cast fails when the view under the id is not a RecyclerView.
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            rows.add(((RecyclerView) list).getChildAt(i));
        }
        return rows;
    }

    /** Waits for the background thread to drain and runs what it posted, a few rounds deep. */
    private static void settle() {
        // A round waits for the background queue and then runs the main looper; work posted by the
        // main thread that queues more background work needs another round, and five rounds cover
        // such chains up to that depth.
        for (int i = 0; i < 5; i++) {
            try {
                // The empty task finishes only after every task queued before it, and get() blocks
                // until then; any failure is rethrown as an AssertionError.
                SERIAL.submit(() -> { }).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
