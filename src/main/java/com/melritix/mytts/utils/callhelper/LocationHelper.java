/*
 * Shows the user's position on a map once fine-location permission is held. updateUserLocation
 * checks the permission and either requests it through the view or goes on to read the location.
 * The host must pass its permission result to processLocationOnRequestPermissionsResult. On a
 * grant that method calls updateUserLocation again. On a refusal it shows either an explanation
 * dialog or a snackbar. The last known location is read asynchronously, stored, and handed to the
 * view.
 */
package com.melritix.mytts.utils.callhelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Task;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LocationView;

public class LocationHelper {

    private static final int RC_LOCATION_PERMISSION = 3;

    private final Context mContext;
    private final LocationView mView;
    private GoogleMap mMap;
    private Location mLastKnownLocation;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    public LocationHelper(Context context, LocationView view, GoogleMap map) {
        this.mContext = context;
        this.mView = view;
        this.mMap = map;
        this.mFusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Only asks when the permission is missing; if it is already held, nothing happens and no
     * location is read.
     */
    public void requestAccessLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            mView.requestPermissionsAppcompat(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                    RC_LOCATION_PERMISSION);
        }
    }

    /**
     * On refusal, the rationale dialog is shown only when the system says an explanation is
     * worthwhile. Otherwise the user just gets a snackbar saying the location cannot be obtained.
     */
    public void processLocationOnRequestPermissionsResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case RC_LOCATION_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateUserLocation();
                } else if (mView.shouldShowRequestPermissionRationaleAppcompat(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showDialogWithText(R.string.permission_location_permission_rationale);
                } else {
                    mView.showSnackbar(R.string.permission_can_not_get_location);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shares the RC_LOCATION_PERMISSION request code with requestAccessLocationPermission, so a
     * grant from either path leads back here through the result handler.
     */
    public void updateUserLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            mView.requestPermissionsAppcompat(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                    RC_LOCATION_PERMISSION);
        }
        else {
            getDeviceLocation();
        }
    }

    private void getDeviceLocation() {
        try {
            // Turns on the map's own my-location layer, which needs the location permission. That
            // is why this call sits inside the SecurityException guard.
            mMap.setMyLocationEnabled(true);
            Task<Location> lastLocation = mFusedLocationProviderClient.getLastLocation();
            // The result arrives later on the task's listener. Only a successful task updates the
            // stored location and the view; a failed one is dropped silently.
            lastLocation.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    mLastKnownLocation = task.getResult();
                    mView.setLastPosition(mLastKnownLocation);
                }
            });
        } catch (SecurityException e) {
            // A SecurityException is only logged, so a caller sees no location update and no
            // error.
            Log.e("LocationHelper", e.getMessage());
        }
    }

    /**
     * The OK button has no listener, so pressing it only closes the dialog.
     */
    private void showDialogWithText(@StringRes int messageRes) {
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.AppTheme_Dialog)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        dialog.show();
    }
}
