package com.melritix.mytts.features.newcarshowcase;

import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.database.AppDatabase;
import com.melritix.mytts.features.carshowcase.yearchooser.YearChooserFragment;
import com.melritix.mytts.features.newcarshowcase.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.CarShowcaseListActivity;
import com.melritix.mytts.features.newcarshowcase.favoritecars.FavoriteCarsActivity;
import com.melritix.mytts.features.newcarshowcase.searchhistory.SearchHistoryActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * NC1-NC3: the new-car showcase against the stand-in's new_cars.json, filtered by brand and year, a saved search run
 * again from the history, and a liked car in the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCarShowcaseTest {

    /** Background work on one thread, so a database read queued after a write sees it. */
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        BackendServer.start().store().reset();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(SERIAL));
        SERIAL.submit(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()).get();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void filterByBrandAndYearListsTheMatchingCars() {
        NewCarShowcaseFilterActivity filter = filterByBrand(0);

        filter.findViewById(R.id.btnYearLimit).performClick();
        waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag(YearChooserFragment.class.getName()) != null);
        View sheet = filter.getSupportFragmentManager().findFragmentByTag(YearChooserFragment.class.getName()).getView();
        ((NumberPicker) sheet.findViewById(R.id.npYearFrom)).setValue(2023);
        ((NumberPicker) sheet.findViewById(R.id.npYearTo)).setValue(2024);
        sheet.findViewById(R.id.btnOk).performClick();
        assertEquals("Kia", ((TextView) filter.findViewById(R.id.tvMileageChooserTitle)).getText().toString());
        assertEquals("2023", ((TextView) filter.findViewById(R.id.tvYearFrom)).getText().toString());

        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = open(filter, CarShowcaseListActivity.class);
        assertEquals(Arrays.asList("Kia Rio, 2024", "Kia Sportage, 2024", "Kia Rio, 2023"), rows(list, R.id.tvCarName));
        assertEquals(Arrays.asList("1 590 000 ₽", "3 100 000 ₽", "1 550 000 ₽"), rows(list, R.id.tvCarPrice));
    }

    @Test
    public void savedSearchRunsAgainFromTheHistory() {
        NewCarShowcaseFilterActivity filter = filterByBrand(1);
        shadowOf(filter).clickMenuItem(R.id.saveFilter);
        waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View save = ((DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .getWindow().getDecorView();
        ((EditText) save.findViewById(R.id.etSearchHistoryName)).setText("Хендай");
        save.findViewById(R.id.btnOk).performClick();

        filter.findViewById(R.id.btnFavoriteHistory).performClick();
        SearchHistoryActivity history = open(filter, SearchHistoryActivity.class);
        assertEquals(Arrays.asList("Хендай"), rows(history, R.id.tvSearchName));
        row(history, 0).findViewById(R.id.tvSearchName).performClick();
        assertEquals(Arrays.asList("Hyundai Solaris, 2024", "Hyundai Tucson, 2023", "Hyundai Solaris, 2022"),
                rows(open(history, CarShowcaseListActivity.class), R.id.tvCarName));
    }

    @Test
    public void likedCarIsInTheFavourites() {
        NewCarShowcaseFilterActivity filter = filterByBrand(2);
        filter.findViewById(R.id.btnNext).performClick();
        CarShowcaseListActivity list = open(filter, CarShowcaseListActivity.class);
        assertEquals(Arrays.asList("Skoda Octavia, 2024"), rows(list, R.id.tvCarName));
        row(list, 0).findViewById(R.id.ivLike).performClick();

        list.findViewById(R.id.btnFavorite).performClick();
        FavoriteCarsActivity favourites = open(list, FavoriteCarsActivity.class);
        assertEquals(Arrays.asList("Skoda Octavia, 2024"), rows(favourites, R.id.tvCarName));
        assertEquals("2 600 000 ₽", rows(favourites, R.id.tvCarPrice).get(0));
    }

    /** The filter with the brand at the position chosen in the brand chooser it opens. */
    private static NewCarShowcaseFilterActivity filterByBrand(int position) {
        NewCarShowcaseFilterActivity filter = Robolectric.buildActivity(NewCarShowcaseFilterActivity.class).setup().get();
        filter.findViewById(R.id.btnBrandChooser).performClick();
        BrandChooserActivity brands = open(filter, BrandChooserActivity.class);
        assertEquals(Arrays.asList("Kia", "Hyundai", "Skoda"), rows(brands, R.id.tvMileageChooserTitle));
        row(brands, position).performClick();
        brands.findViewById(R.id.btnOk).performClick();
        shadowOf(filter).receiveResult(brands.getIntent(), shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        return filter;
    }

    /** Starts the screen that the given one started last, as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of one view of every row of the screen's list, once the list has loaded. */
    static List<String> rows(Activity activity, int viewId) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        waitFor(() -> recyclerView.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(activity, i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** The row at the position, scrolled into view. */
    static View row(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.scrollToPosition(position);
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
