/*
 * Hosts the service-center map screen: a Google map with clustered markers, a button that
 * recenters on the user, and a bottom sheet for a tapped marker. The fragment acts as the view for
 * ServiceMapPresenter, which builds markers from service-center groups and decides when to show
 * them. onMapReady creates the LocationHelper and the cluster manager and then asks the presenter
 * for markers. Methods that use the map, the cluster manager or the location helper depend on that
 * having run. Marker taps reach the presenter as an index, and the presenter calls back to show
 * the sheet or open the details screen.
 */
package com.melritix.mytts.features.servicecenters.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.clustering.ClusterManager;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.servicecenters.BindedCarsAdapter;
import com.melritix.mytts.features.servicecenters.common.ServiceCentersActivity;
import com.melritix.mytts.features.servicecenters.details.ServiceCenterDetailsActivity;
import com.melritix.mytts.features.servicecenters.list.adapters.BrandsLogosAdapter;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.LocationHelper;
import com.melritix.mytts.utils.dividers.EndOffsetItemDecoration;
import com.melritix.mytts.utils.dividers.StartOffsetItemDecoration;

import java.util.List;
import java.util.Map;

public class ServiceMapFragment extends Fragment implements ServiceMapView, OnMapReadyCallback, ServiceCentersActivity.ServicePage, GoogleMap.OnMarkerClickListener {

    /**
     * The camera goes to this point, at zoom 9, when fine location permission is not granted.
     */
    private static final double KAZAN_LATITUDE = 55.810823;
    private static final double KAZAN_LONGITUDE = 49.06704946;

    private ServiceMapPresenter mPresenter;
    private LocationHelper mLocationHelper;

    private BottomSheetDialog mBottomSheetDialog;

    private GoogleMap mMap;
    private ClusterManager<ServiceCenterMarker> mClusterManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fmt_service_map, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onMapReady calls into mPresenter, so the map callback requested in onCreateView relies
        // on this having run first.
        mPresenter = new ServiceMapPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Dismissed here so that a bottom sheet still on screen does not outlive the fragment.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on mLocationHelper, which only onMapReady creates.
        mLocationHelper.processLocationOnRequestPermissionsResult(requestCode, grantResults);
    }

   @Override
    public void onMapReady(final GoogleMap googleMap) {

        mLocationHelper = new LocationHelper(requireContext(), this, googleMap);

        mMap = googleMap;
        MapStyleOptions mapStyleOptions;
        // The night theme setting picks the dark raw map style; any other mode gets the light one.
        if (PrefsUtils.getTheme(requireContext()) == AppCompatDelegate.MODE_NIGHT_YES) {
            mapStyleOptions = MapStyleOptions.loadRawResourceStyle(
                    requireContext(), R.raw.mapstyle);
        } else
        {
            mapStyleOptions = MapStyleOptions.loadRawResourceStyle(
                    requireContext(), R.raw.mapstylelight);
        }
        mMap.setMapStyle(mapStyleOptions);
        // The built-in my-location button is hidden; the fabPosition button wired in setupViews
        // does this job through the location helper.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Cluster manager
        mClusterManager = new ClusterManager<>(requireContext(), mMap);
        mClusterManager.setRenderer(new CustomClusterRenderer(getContext(), mMap, mClusterManager));

        // The cluster manager reclusters whenever the camera stops, so zooming splits or merges
        // groups. Clicks go to this fragment rather than to the cluster manager, so taps on
        // clusters also reach onMarkerClick.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(this);

        // Called last, so that the cluster manager already exists when the presenter calls
        // showMarkers.
        mPresenter.getMarkers();
    }

    @Override
    public void showUserPosition() {
        mLocationHelper.updateUserLocation();
    }

    @Override
    public void setLastPosition(Location location) {
        // Does nothing before the map is ready or when there is no location; otherwise the camera
        // centers closely on the user at zoom 15.
        if (mMap != null && location != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
        }
    }

    @Override
    public void showMarkers(List<ServiceCenterMarker> markers) {
        if (mClusterManager != null) {
            // Clearing first keeps a later data delivery from stacking duplicate items, and
            // cluster() redraws with the new set. The null check covers calls made before
            // onMapReady.
            mClusterManager.clearItems();
            mClusterManager.addItems(markers);
            mClusterManager.cluster();
        }
    }

    @Override
    public void showServiceCenters(List<ServiceCentersGroup> serviceCenters, Map<String, List<BindedCar>> bindedCars) {
        // Data is handed to the presenter, which builds the markers and shows them once the map is
        // ready as well.
        mPresenter.handleServiceCenters(serviceCenters, bindedCars);
    }

    private void setupViews(final View view) {
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The map may still be loading when the button is tapped, and with no location helper yet
        // the tap does nothing.
        view.findViewById(R.id.fabPosition).setOnClickListener(view1 -> {
            if (mLocationHelper != null) {
                mLocationHelper.updateUserLocation();
            }
        });
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // Uses the fragment's own request so that the result comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void showSnackbar(int res) {
        if (getView() != null) {
            ViewUtils.showAppSnackbar(getView(), res);
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The title is the index text the presenter gave the marker, so "4" selects the fifth
        // group; markers without a title are ignored.
        if (marker.getTitle() != null) {
            mPresenter.handleMarkerClick(Integer.parseInt(marker.getTitle()));
        }
        // Returning true consumes the click, so the map neither centers on the marker nor opens
        // its default info window.
        return true;
    }

    @Override
    public void showMarkerInfoWindow(final ServiceCentersGroup group, final List<BindedCar> bindedCars) {
        // A new sheet is built on each tap and the field then points to it; the click handlers
        // dismiss whatever sheet the field holds when they run.
        mBottomSheetDialog = new BottomSheetDialog(requireContext());
        final View view;
        // Without bound cars, the sheet shows the group's service centers as a horizontal row of
        // brand logos. With bound cars, it shows the first center's photo and a vertical list of
        // the cars.
        if (bindedCars == null || bindedCars.isEmpty()) {
            view = getLayoutInflater().inflate(R.layout.w_service_center_marker, null, false);
            final TextView tvServiceCenterAddress = view.findViewById(R.id.tvServiceCenterAddress);
            final RecyclerView rvCarsBrandsLogos = view.findViewById(R.id.rvCarsBrandsLogos);
            tvServiceCenterAddress.setText(group.getAddress());
            rvCarsBrandsLogos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            setupRecyclerViewItemDecorations(requireContext(), rvCarsBrandsLogos);
            final BrandsLogosAdapter adapter = new BrandsLogosAdapter();
            rvCarsBrandsLogos.setAdapter(adapter);
            adapter.changeDataSet(group.getServiceCenters());
            tvServiceCenterAddress.setOnClickListener(view1 -> {
                // Details open for the group's first service center, using its city id and
                // address, and then the sheet closes.
                mPresenter.handleServiceCenterClick(group.getFirstServiceCenter().getCityId(), group.getFirstServiceCenter().getAddress());
                mBottomSheetDialog.dismiss();
            });
        } else {
            view = getLayoutInflater().inflate(R.layout.w_binded_service_center_info, null, false);
            final TextView tvServiceCenterAddress = view.findViewById(R.id.tvServiceCenterAddress);
            final ImageView ivServiceCenter = view.findViewById(R.id.ivServiceCenter);
            final RecyclerView rvBindedCars = view.findViewById(R.id.rvBindedCars);
            tvServiceCenterAddress.setText(group.getAddress());
            Picasso.get().load(group.getFirstServiceCenter().getPhotoUrl()).into(ivServiceCenter);
            rvBindedCars.setLayoutManager(new LinearLayoutManager(getContext()));
            rvBindedCars.setAdapter(new BindedCarsAdapter(bindedCars));
            // In this layout the tap target is the whole address row, not only the text.
            view.findViewById(R.id.llServiceCenterAddress).setOnClickListener(view12 -> {
                mPresenter.handleServiceCenterClick(group.getFirstServiceCenter().getCityId(), group.getFirstServiceCenter().getAddress());
                mBottomSheetDialog.dismiss();
            });
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    @Override
    public void openServiceCentersDetailsScreen(long cityId, String address) {
        ServiceCenterDetailsActivity.start(requireContext(), cityId, address);
    }

    @Override
    public void setMapDefaultLocation() {
        if (mMap != null) {
            // With fine location permission, the helper moves the camera to the user's position;
            // without it, the camera jumps to the fixed fallback point.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationHelper.updateUserLocation();
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(KAZAN_LATITUDE, KAZAN_LONGITUDE), 9));
            }
        }
    }

    private void setupRecyclerViewItemDecorations(Context context, RecyclerView rvCarsBrandsLogos) {
        // The same divider drawable is given to the between-item divider and to both offset
        // decorations.
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.divider_car_brand_logo);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(divider);
        StartOffsetItemDecoration startOffsetItemDecoration = new StartOffsetItemDecoration(divider);
        EndOffsetItemDecoration endOffsetItemDecoration = new EndOffsetItemDecoration(divider);
        rvCarsBrandsLogos.addItemDecoration(dividerItemDecoration);
        rvCarsBrandsLogos.addItemDecoration(startOffsetItemDecoration);
        rvCarsBrandsLogos.addItemDecoration(endOffsetItemDecoration);
    }
}
