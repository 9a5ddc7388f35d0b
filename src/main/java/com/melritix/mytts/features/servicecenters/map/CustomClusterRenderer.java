/*
 * Draws the clustered service-center markers on a Google map. A single marker's icon depends on
 * how many bound cars its item carries: none gets the plain pin, one gets its car's brand logo,
 * and two or more get a numbered pin. The logo is fetched by Picasso, drawn into an inflated view
 * and turned into a bitmap. Groups get a generated icon with the group size on a cluster
 * background. The logo load runs asynchronously, so its Target stays in mLogoTargets until Picasso
 * reports success or failure.
 */
package com.melritix.mytts.features.servicecenters.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.melritix.mytts.R;
import com.melritix.mytts.models.BindedCar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomClusterRenderer extends DefaultClusterRenderer<ServiceCenterMarker> {

    /**
     * Shared by every cluster; its background is set again on each call before an icon is made.
     */
    private final IconGenerator mClusterIconGenerator;
    private final Context mContext;
    /**
     * Picasso holds its targets weakly, so each pending logo target is kept here until its load ends.
     */
    private final Set<Target> mLogoTargets = new HashSet<>();

    /**
     * The generator gets the application context, while mContext keeps the given context for
     * inflating the logo layout and loading drawables.
     */
    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<ServiceCenterMarker> clusterManager) {
        super(context, map, clusterManager);
        this.mContext = context;
        mClusterIconGenerator = new IconGenerator(context.getApplicationContext());
    }

    @Override
    protected void onBeforeClusterItemRendered(final ServiceCenterMarker item, final MarkerOptions markerOptions) {
        final List<BindedCar> cars = item.getBindedCars();
        final BitmapDescriptor markerDescriptor;
        // A null list and an empty list are handled alike and both get the plain pin.
        if (cars == null || cars.isEmpty()) {
            markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin);
        } else {
            if (cars.size() == 1) {
                // A logo already in Picasso's memory cache is set on markerOptions before the
                // marker is added; one downloaded later is set on the marker itself. On failure,
                // no icon is set, so the marker keeps the default icon.
                final Target logoTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        final View finalView = LayoutInflater.from(mContext).inflate(R.layout.w_branded_map_marker, null, false);
                        ((ImageView)finalView.findViewById(R.id.ivCarBrandLogo)).setImageBitmap(bitmap);
                        setupViewMeasure(finalView);
                        final BitmapDescriptor logoDescriptor = BitmapDescriptorFactory.fromBitmap(generateBitmapFromView(finalView));
                        // The snippet is set here too because this path leaves markerDescriptor
                        // null, so the snippet assignment at the end of the method is skipped.
                        markerOptions.icon(logoDescriptor).snippet(item.getTitle());
                        // getMarker gives null when no marker is on the map for this item; the
                        // icon then lives only in markerOptions.
                        final Marker marker = getMarker(item);
                        if (marker != null) {
                            marker.setIcon(logoDescriptor);
                        }
                        // Dropping the strong reference lets the target be collected once its load
                        // is done.
                        mLogoTargets.remove(this);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        mLogoTargets.remove(this);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // Added before the load starts, because a cached logo calls onBitmapLoaded inside
                // into(), and that callback removes the target again.
                mLogoTargets.add(logoTarget);
                Picasso.get().load(cars.get(0).getBrandImageUrl()).into(logoTarget);
                // Null keeps the final check from overwriting an icon the logo callback may
                // already have set.
                markerDescriptor = null;
            } else if (cars.size() == 2) {
                markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin_2);
            } else if (cars.size() == 3) {
                markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin_3);
            } else if (cars.size() == 4) {
                markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin_4);
            } else if (cars.size() == 5) {
                markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin_5);
            } else if (cars.size() == 6) {
                markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin_6);
            } else {
                // Reached for seven or more cars. With eight cars, for example, every check from
                // two to six fails and this pin is used, so counts above seven look the same.
                markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_service_center_map_pin_7);
            }
        }
        if (markerDescriptor != null) {
            markerOptions.icon(markerDescriptor).snippet(item.getTitle());
        }
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ServiceCenterMarker> cluster, MarkerOptions markerOptions) {
        // The text is the cluster's item count, so a cluster of 12 markers shows "12".
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_marker_cluster));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }

    private void setupViewMeasure(View finalView) {
        // UNSPECIFIED specs let the view take its own wanted size, and laying it out at the origin
        // gives it real bounds; without this the view has zero size and there is nothing to draw.
        finalView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        finalView.layout(0, 0, finalView.getMeasuredWidth(), finalView.getMeasuredHeight());
        finalView.buildDrawingCache(true);
    }

    private Bitmap generateBitmapFromView(View view) {
        // Expects a view already measured and laid out by setupViewMeasure; the cache is switched
        // off again once the bitmap is made from it.
        view.setDrawingCacheEnabled(true);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return returnedBitmap;
    }
}
