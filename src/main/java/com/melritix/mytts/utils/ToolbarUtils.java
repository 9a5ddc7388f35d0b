/*
 * Installs a Toolbar as an activity's support action bar and sets its title and up button; the
 * three-argument form forwards 0 as the icon, which keeps the default up indicator.
 */
package com.melritix.mytts.utils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ToolbarUtils {
    private ToolbarUtils(){
        throw new IllegalStateException("Utility class");
    }

    public static void setupToolbar(final AppCompatActivity activity, final Toolbar toolbar,
                                    final int titleRes) {
        // 0 is the no-icon marker checked in the four-argument form.
        setupToolbar(activity, toolbar, titleRes, 0);
    }

    @SuppressWarnings("ConstantConditions")
    public static void setupToolbar(final AppCompatActivity activity,
                                    final Toolbar toolbar,
                                    final int titleRes,
                                    final int homeButtonRes) {
        activity.setSupportActionBar(toolbar);

        // Read back after setSupportActionBar, since it is the action bar wrapping the toolbar
        // just installed; if it is null, all setup is skipped.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(titleRes);

            // Only a non-zero resource replaces the up indicator; the up button itself is enabled
            // whenever the action bar exists.
            if (homeButtonRes != 0) {
                actionBar.setHomeAsUpIndicator(homeButtonRes);
            }
        }
    }
}
