package com.melritix.mytts.features.newcarshowcase;

import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.carshowcase.yearchooser.YearChooserFragment;
import com.melritix.mytts.features.newcarshowcase.brandchooser.BrandChooserActivity;
import com.melritix.mytts.features.newcarshowcase.carshowcaselist.CarShowcaseListActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** NC1: the new-car showcase filtered by brand and year against the stand-in's new_cars.json. */
@RunWith(RobolectricTestRunner.class)
public class NewCarShowcaseTest {

    @Before
    public void setUp() {
        BackendServer.start().store().reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void filterByBrandAndYearListsTheMatchingCars() {
        NewCarShowcaseFilterActivity filter = Robolectric.buildActivity(NewCarShowcaseFilterActivity.class).setup().get();
        filter.findViewById(R.id.btnBrandChooser).performClick();
        BrandChooserActivity brands = open(filter, BrandChooserActivity.class);
        assertEquals(Arrays.asList("Kia", "Hyundai", "Skoda"), rows(brands, R.id.tvMileageChooserTitle));
        row(brands, 0).performClick();
        brands.findViewById(R.id.btnOk).performClick();
        shadowOf(filter).receiveResult(brands.getIntent(), shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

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
