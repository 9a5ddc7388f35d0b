/*
 * Shows the details of one service history record. The record id arrives in the launching intent.
 * The presenter loads the record and pushes it back through the view callbacks, which fill the
 * header fields, the rating and the list of works and parts. The presenter also drives the loading
 * indicator and the network error stub through these callbacks, and the stub's retry goes back to
 * the presenter. Views must be bound before the presenter is asked to load, because results land
 * straight in those fields.
 */
package com.melritix.mytts.features.servicehistory.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceHistory;
import com.melritix.mytts.models.ServiceWorks;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

public class ServiceHistoryDetailsActivity extends AppCompatActivity implements ServiceHistoryDetailsView {

    /**
     * Intent key for the record id; start writes it and onCreate reads it back, so both must use
     * this same key.
     */
    private static final String SERVICE_HISTORY_ID_EXTRA = "service_history_id_extra";

    private Toolbar mToolbar;
    private ImageView mCarPhoto;
    private TextView mOrderNumber;
    private TextView mOrderSum;
    private TextView mCarModel;
    /**
     * Holds the service center photo and address; fillServiceHistoryDetails shows or hides it for
     * each record.
     */
    private View mServiceCenterInfoContainer;
    private ImageView mServiceCenterPhoto;
    private TextView mServiceCenterAddress;
    private TextView mMasterName;
    private ImageView mMasterPhoto;
    private TextView mServiceDate;
    private TextView mCarMileage;
    private TextView mComment;
    private View mCommentContainer;
    private ProperRatingBar mRatingBar;
    private ServiceWorksAdapter mAdapter;

    private LoadingView mLoadingView;
    private ServiceHistoryDetailsPresenter mPresenter;
    /**
     * Traded with the network error stub: hidden while the stub shows, visible again once it is
     * hidden.
     */
    private View mScrollView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Opens this screen for the given record id, which is passed as a string extra and is the only
     * input the screen reads.
     */
    public static void start(Context context, String serviceHistoryId) {
        Intent intent = new Intent(context, ServiceHistoryDetailsActivity.class);
        intent.putExtra(SERVICE_HISTORY_ID_EXTRA, serviceHistoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, since every findViewById there resolves
        // against it.
        setContentView(R.layout.ac_service_history_details);

        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        LifecycleHandler lifecycleHandler =
                LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity serves as both the details view and the network error view; getStringExtra
        // gives null if the screen was started without the id.
        mPresenter = new ServiceHistoryDetailsPresenter(
                this,
                lifecycleHandler,
                RxError.view(this),
                this,
                getIntent().getStringExtra(SERVICE_HISTORY_ID_EXTRA));

        // Built before the first request so a network failure can show the stub over the content
        // root; repeat clicks from the stub go to the presenter.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        mPresenter.getServiceHistoryDetails();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow goes through the presenter, which calls back closeScreen.
        if (item.getItemId() == android.R.id.home) {
            mPresenter.handleBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void fillServiceHistoryDetails(ServiceHistory serviceHistory) {
        mOrderNumber.setText(
                getString(R.string.service_history_details_order_number_pattern, serviceHistory.getOrderNumber()));
        mOrderSum.setText(
                getString(R.string.service_history_details_order_sum_pattern, serviceHistory.getSum()));

        Car car = serviceHistory.getCar();
        // With no car, the photo and model views keep whatever they held before.
        if (car != null) {
            Picasso.get().load(car.getImageUrl()).into(mCarPhoto);
            mCarModel.setText(car.getBrandWithModel());
        }

        ServiceCenter serviceCenter = serviceHistory.getServiceCenter();
        // Visibility is set both ways, so a record without a center hides the block even if an
        // earlier fill showed it.
        if (serviceCenter != null) {
            mServiceCenterInfoContainer.setVisibility(View.VISIBLE);
            Picasso.get().load(serviceCenter.getPhotoUrl()).into(mServiceCenterPhoto);
            mServiceCenterAddress.setText(serviceCenter.getFullAddress());
        } else {
            mServiceCenterInfoContainer.setVisibility(View.GONE);
        }

        Picasso.get().load(serviceHistory.getMasterPhoto()).into(mMasterPhoto);
        mMasterName.setText(serviceHistory.getMasterName());
        mCarMileage.setText(String.valueOf(serviceHistory.getMileage()));
        // A null reason and an empty reason are handled alike and hide the comment block.
        if (serviceHistory.getReason() != null && !serviceHistory.getReason().isEmpty()) {
            mComment.setText(serviceHistory.getReason());
        } else {
            mCommentContainer.setVisibility(View.GONE);
        }

        mRatingBar.setRating(serviceHistory.getRating());

        // Formatted once and reused, so the date text and the toolbar title match.
        String serviceDate = DateTimeUtils.formatWithPattern(
                serviceHistory.getDate(), "dd MMMM yyyy");
        mServiceDate.setText(serviceDate);
        mToolbar.setTitle(serviceDate);
    }

    @Override
    public void setServiceHistoryCheck(
            List<ServiceWorks> serviceHistoryList, List<ServiceWorks> serviceNomenclatureList, double servicesSum,
            double nomenclatureSum) {
        // Lists and totals go straight to the adapter, which lays out both sections and the three
        // total rows.
        mAdapter.changeDataSet(serviceHistoryList, serviceNomenclatureList, servicesSum, nomenclatureSum);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, mToolbar, 0);

        mScrollView = findViewById(R.id.scrollView);
        mOrderNumber = findViewById(R.id.tvOrderNumber);
        mOrderSum = findViewById(R.id.tvOrderSum);
        mCarModel = findViewById(R.id.tvCarModel);
        mCarPhoto = findViewById(R.id.ivCarPhoto);
        mServiceCenterInfoContainer = findViewById(R.id.llServiceCenterAddress);
        mServiceCenterPhoto = findViewById(R.id.ivServiceCenter);
        mServiceCenterAddress = findViewById(R.id.tvServiceCenterAddress);
        mMasterName = findViewById(R.id.tvMasterName);
        mMasterPhoto = findViewById(R.id.ivMasterPhoto);
        mServiceDate = findViewById(R.id.tvServiceDate);
        mCarMileage = findViewById(R.id.tvCarMileage);
        mComment = findViewById(R.id.tvComment);
        mCommentContainer = findViewById(R.id.commentContainer);
        mRatingBar = findViewById(R.id.ratingView);

        RecyclerView rvServiceHistoryList = findViewById(R.id.rvServiceWorksList);
        rvServiceHistoryList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the list moves with the surrounding scrolling container
        // instead of scrolling on its own.
        rvServiceHistoryList.setNestedScrollingEnabled(false);
        mAdapter = new ServiceWorksAdapter();
        rvServiceHistoryList.setAdapter(mAdapter);
    }

    @Override
    public void showNetworkErrorStub() {
        // Content is hidden before the stub shows; hideNetworkErrorStub undoes the two steps in
        // reverse order.
        mScrollView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mScrollView.setVisibility(View.VISIBLE);
    }
}
