/*
 * View contract for the runtime permission flow: rationale check, request with a request code, and
 * snackbar by resource id.
 */
package com.melritix.mytts.base.view;

public interface RuntimePermissionsView {

    boolean shouldShowRequestPermissionRationaleAppcompat(String permission);

    void requestPermissionsAppcompat(final String[] permissions, final int requestCode);

    void showSnackbar(int stringResId);
}
