/*
 * Screen that lets the user pick one of the passed cars to bind to a service center.
 * startForResult packs the center uid and car list into the intent. onCreate builds the presenter
 * and grid, then hands both extras to the presenter, which shows the cars. Tapping a car binds it
 * directly, or for an already bound car opens a yes/no dialog whose yes button asks the presenter
 * to bind. A successful bind returns RESULT_OK and finishes.
 */
package com.melritix.mytts.features.servicecenters.bindcartoservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;

import java.util.ArrayList;
import java.util.List;

public class BindCarToServiceActivity extends AppCompatActivity implements BindCarToServiceView {

	/**
	 * Extra keys shared by startForResult, which writes them, and onCreate, which reads them back.
	 */
	private static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
	private static final String EXTRA_CARS_LIST = "extra_cars_list";

	private BindCarToServicePresenter mPresenter;
	private LoadingView mLoadingView;
	private BindCarToServiceAdapter mAdapter;
	private Dialog mBindCarToServiceCenterConfirmationDialog;

	/**
	 * The caller gets the outcome in its onActivityResult under request code
	 * BIND_CAR_TO_SERVICE_CENTER.
	 */
	public static void startForResult (Activity context, String serviceCenterUid, ArrayList<Car> cars) {
		Intent intent = new Intent(context, BindCarToServiceActivity.class);
		intent.putExtra(EXTRA_SERVICE_CENTER_UID, serviceCenterUid);
		intent.putParcelableArrayListExtra(EXTRA_CARS_LIST, cars);
		context.startActivityForResult(intent, RequestCode.BIND_CAR_TO_SERVICE_CENTER);
	}

	@Override
	public boolean onOptionsItemSelected (@NonNull MenuItem item) {
		// The toolbar up arrow behaves like back, so the screen closes without setting a result
		// and the caller sees RESULT_CANCELED.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_recycler_view_with_network_stub);
		mLoadingView = LoadingDialog.view(getSupportFragmentManager());
		mPresenter = new BindCarToServicePresenter(this, RxError.view(this));
		// setupViews must run before dispatchCreate. dispatchCreate calls showCars, which uses
		// mAdapter, created in setupViews.
		setupViews();
		mPresenter.dispatchCreate(getIntent().getStringExtra(EXTRA_SERVICE_CENTER_UID),
				getIntent().getParcelableArrayListExtra(EXTRA_CARS_LIST));
	}

	@Override
	protected void onDestroy () {
		// Dismissing the dialog here keeps its window from staying attached to a destroyed
		// activity.
		if (mBindCarToServiceCenterConfirmationDialog != null) {
			mBindCarToServiceCenterConfirmationDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void showLoadingIndicator () {
		mLoadingView.showLoadingIndicator();
	}

	@Override
	public void hideLoadingIndicator () {
		mLoadingView.hideLoadingIndicator();
	}

	@Override
	public void showCars (List<Car> cars) {
		mAdapter.changeDataSet(cars);
	}

	@Override
	public void closeScreenWithSuccessResult () {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void showBindToServiceCenterConfirmationDialog (String vin) {
		// The field keeps the latest dialog so onDestroy can dismiss it. The vin is captured by
		// the yes-button lambda, and the null no-button listener just closes the dialog.
		mBindCarToServiceCenterConfirmationDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
				.setTitle(R.string.bind_car_to_service_confirmation_dialog_title)
				.setMessage(R.string.bind_car_to_service_confirmation_dialog_content)
				.setPositiveButton(R.string.button_yes, ((dialog, which) ->
						mPresenter.bindCarToServiceCenter(vin)))
				.setNegativeButton(R.string.button_no, null)
				.create();
		mBindCarToServiceCenterConfirmationDialog.show();
	}

	private void setupViews () {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setupToolbar(toolbar);
		mAdapter = new BindCarToServiceAdapter(mPresenter);
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		// Cars are laid out in a two-column grid.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerView.setAdapter(mAdapter);
	}

	private void setupToolbar (Toolbar toolbar) {
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.bind_car_to_service_title);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
