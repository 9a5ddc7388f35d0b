/*
 * Checks ShowcaseChooserActivity in its two modes, which are chosen by the EXTRA_CHOOSER_TYPE
 * string that start passes. In car mode, the test waits for the counts from the server to appear
 * in the button titles, then checks that the used-car button starts CarShowcaseFilterActivity. In
 * tyre mode, the used-tyre button starts TireBuShowcaseFilterActivity and the new-tyre button
 * fires an ACTION_VIEW intent with an https address. The title helper pulls the first non-empty
 * text out of a button that may be a layout rather than a TextView.
 */
package com.melritix.mytts.features.choosers;

import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.choosers.showcasechooser.ShowcaseChooserActivity;
import com.melritix.mytts.features.choosers.showcasechooser.ShowcaseChooserPresenter;
import com.melritix.mytts.features.tireshowcase.butires.TireBuShowcaseFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Choosing a catalogue: the car counts from the backend stand-in, and where each choice leads. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseChooserTest {

    @Test
    public void carChooserCountsTheCarsAndOpensTheUsedCarFilter() {
        BackendServer server = server();
        ShowcaseChooserActivity chooser = start(ShowcaseChooserPresenter.CAR_SHOWCASE_CHOOSER);
        // The container turning VISIBLE is taken as the sign that the counts have arrived. Reading
        // the titles earlier could give titles without counts.
        waitFor(() -> chooser.findViewById(R.id.carShowcaseContainer).getVisibility() == View.VISIBLE);
        assertEquals("Автомобили с пробегом (32)", title(chooser.findViewById(R.id.btnCarShowcase)));
        // The new-car count is read from the server's new_cars catalogue, not hard-coded: it is
        // the size of its cars array, so a change to that data keeps the test in step.
        assertEquals("Новые автомобили (" + server.catalogue().get("new_cars").path("cars").size() + ")",
                title(chooser.findViewById(R.id.btnNewCarShowcase)));

        chooser.findViewById(R.id.btnCarShowcase).performClick();
        // Only the started component's class name is compared; extras are not checked.
        assertEquals(CarShowcaseFilterActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tyreChooserOpensUsedTyresAndSendsNewTyresToTheSite() {
        // The type is given as a literal string, so it must equal the value the activity compares
        // against for tyre mode.
        ShowcaseChooserActivity chooser = start("tire_showcase_chooser");
        chooser.findViewById(R.id.btnTireShowcase).performClick();
        assertEquals(TireBuShowcaseFilterActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes one recorded intent, so the call below sees the
        // intent from this click and not the earlier one.
        chooser.findViewById(R.id.btnNewTireShowcase).performClick();
        Intent site = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Only the action and the scheme are checked; the address itself is left open.
        assertEquals("https", site.getData().getScheme());
    }

    /**
     * Takes the chooser through create, start and resume with the type extra, as a launching
     * screen would.
     */
    private static ShowcaseChooserActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowcaseChooserActivity.class);
        intent.putExtra(ShowcaseChooserActivity.EXTRA_CHOOSER_TYPE, type);
        return Robolectric.buildActivity(ShowcaseChooserActivity.class, intent).setup().get();
    }

    /** The first text a chooser button shows: its title. */
    private static String title(View view) {
        // The recursion stops at a TextView, and Button subclasses count as TextViews. The text is
        // returned even when it is empty.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Searches depth-first through the children in order. A subtree without text yields "" and
        // the search moves on, so for an icon followed by a label, the label's text is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = title(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        // A view that is neither a TextView nor a group holding text, such as a lone ImageView,
        // gives "".
        return "";
    }
}
