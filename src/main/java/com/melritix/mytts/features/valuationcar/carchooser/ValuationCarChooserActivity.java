/*
 * Lists the user's cars and opens the valuation form for the tapped one. Callers start it for a
 * result with REQUEST_CODE_VALUATION. When an OK result with that code comes back, the presenter
 * tells the activity to finish with RESULT_OK, which passes success back to whoever started it.
 * The presenter owns the car list and is built in onCreate with a loader-backed lifecycle handler
 * and a prefs repository.
 */
package com.melritix.mytts.features.valuationcar.carchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.valuationcar.ValuationCarActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class ValuationCarChooserActivity extends AppCompatActivity implements ValuationCarChooserView {

    private ValuationCarChooserPresenter mPresenter;
    private RecyclerView mRecyclerView;

    /**
     * Both startForResult variants use this code, and it is the only request code onActivityResult
     * acts on; other codes and results that are not OK are ignored.
     */
    private final static int REQUEST_CODE_VALUATION = 9983;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_VALUATION) {
                mPresenter.onValuationCarRecordSuccess();
            }
        }
    }

    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.requireContext(), ValuationCarChooserActivity.class);
        fragment.startActivityForResult(intent, REQUEST_CODE_VALUATION);
    }

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), ValuationCarChooserActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_VALUATION);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_valuation_car_chooser);

        // The lifecycle handler is built from the support loader manager and handed to the
        // presenter.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new ValuationCarChooserPresenter(this, lifecycleHandler, new PrefsRepository(ValuationCarChooserActivity.this));
        // The views must exist before dispatchCreate, because that call reaches showCarInfo, which
        // sets the adapter on mRecyclerView.
        setupViews();
        mPresenter.dispatchCreate();
    }

    @Override
    public void showCarInfo(List<Car> carList) {
        // A new adapter is built on every call, with the presenter as its click listener, so a tap
        // on a row reaches onCarClick.
        ValuationCarChooserAdapter adapter = new ValuationCarChooserAdapter(mPresenter, carList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void openValuationCar(Car car) {
        ValuationCarActivity.start(this, car);
    }

    @Override
    public void closeScreenWithRecordingSuccess() {
        // Reports success to the caller of startForResult and closes this screen.
        setResult(RESULT_OK);
        finish();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar shows a close icon for navigation; onOptionsItemSelected handles its home
        // click as a back press.
        ToolbarUtils.setupToolbar(ValuationCarChooserActivity.this, toolbar, R.string.valuation_car_title, R.drawable.ic_close);
        mRecyclerView = findViewById(R.id.rvValuationCarList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
