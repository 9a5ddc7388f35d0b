package com.melritix.mytts.features.imagesgallery;

import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.openNext;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo gallery of the car, tyre and service-centre pages: it opens on the first of the given photos, one
 * page each, and pages through them with "n of count" in the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @Test
    public void opensOnTheGivenPhotosAndPagesThroughThem() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity carPage = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGalleryActivity.start(carPage, new ArrayList<>(Arrays.asList(
                "file:///photos/front.jpg", "file:///photos/side.jpg", "file:///photos/salon.jpg")));
        ImageGalleryActivity gallery = openNext(carPage);
        ViewPager pager = gallery.findViewById(R.id.viewPager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1 из 3", gallery.getSupportActionBar().getTitle());

        pager.setCurrentItem(2);
        idle();
        assertEquals("3 из 3", gallery.getSupportActionBar().getTitle());
    }
}
