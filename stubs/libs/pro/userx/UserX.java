package pro.userx;

import android.view.View;

/**
 * Stand-in for the UserX session-recording SDK (pro.userx), which is not served: it records
 * nothing, so there is nothing to hide sensitive views from.
 */
public final class UserX {

    private UserX() {
    }

    public static void init(String apiKey) {
    }

    public static void addSensitiveView(View... views) {
    }
}
