/*
 * Runtime permissions view that also receives a last position as a Location.
 */
package com.melritix.mytts.base.view;

import android.location.Location;

public interface LocationView extends RuntimePermissionsView {

    void setLastPosition(Location position);
}
