package com.melritix.mytts;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melritix.mytts.api.ApiFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * README's start command (mvn -B test -Dtest=StartApp): starts the manifest's launcher (StartActivity)
 * under Robolectric, its Android host here, against the backend stand-in, follows the app's screens it
 * opens, prints the screen reached and its texts, and draws it at its whole scrolling height to
 * target/start-screen.png once the home's answers and pictures are in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class); // Picasso's context, which its provider sets in the app
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        for (int i = 0; i < 5 && intent != null && intent.getComponent() != null; i++) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(getMainLooper()).idle();
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // On a first launch the home asks for the calendar and loads its data once answered: the start declines.
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        }
        // Draws once the home has its promotions, no answer is awaited and Picasso has put its pictures in place
        // and faded them in (200 ms of the app's clock).
        ViewPager promotions = screen.findViewById(R.id.vpPromotions);
        TestSupport.waitFor(() -> (promotions == null || promotions.getAdapter() != null && promotions.getAdapter().getCount() > 0)
                && ApiFactory.getHttpClient().dispatcher().runningCallsCount() == 0 && pendingPictures().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));

        View decor = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = decor.getMeasuredHeight();
        decor.layout(0, 0, width, height);
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Started against " + System.getProperty("api.base.url"));
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("It shows: " + texts);
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Picasso's targets whose pictures are still loading. */
    private static Map<?, ?> pendingPictures() {
        try {
            Field targets = Picasso.class.getDeclaredField("targetToAction");
            targets.setAccessible(true);
            return (Map<?, ?>) targets.get(Picasso.get());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
