/*
 * Shows a list of Maintenance entries handed over by a fragment and returns the tapped one as this
 * screen's result. startForResult packs the list into the intent, and onCreate reads it back,
 * builds the presenter and gives both to a MaintenanceAdapter. A row tap goes through the
 * presenter to saveChosenMaintenance, which sets RESULT_OK with the chosen entry and finishes the
 * activity.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.recommended.numberchooser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for choosing maintenance number.
 */
public class MaintenanceNumberChooserActivity extends AppCompatActivity implements MaintenanceNumberChooserView {

    /**
     * Key under which the chosen Maintenance is placed in the result intent, so the caller reads
     * the result with this same key.
     */
    public static final String EXTRA_CHOSEN_MAINTENANCE = "extra_chosen_maintenance";
    private static final String EXTRA_MAINTENANCE_LIST = "extra_maintenance_list";

    private MaintenanceNumberChooserPresenter mPresenter;
    private List<Maintenance> mMaintenanceList;

    /**
     * Start for the result.
     *
     * @param fragment          fragment that starts this screen and receives the result
     * @param maintenanceList   list of {@link Maintenance}
     */
    public static void startForResult(Fragment fragment, List<Maintenance> maintenanceList) {
        Intent intent = new Intent(fragment.getActivity(), MaintenanceNumberChooserActivity.class);
        // Because of this cast, the list passed in must be an ArrayList, otherwise a
        // ClassCastException is thrown here.
        intent.putParcelableArrayListExtra(EXTRA_MAINTENANCE_LIST, (ArrayList<? extends Parcelable>) maintenanceList);
        // The result comes back to this fragment's onActivityResult, tagged with
        // RequestCode.MAINTENANCE_NUMBER_CHOOSER.
        fragment.startActivityForResult(intent, RequestCode.MAINTENANCE_NUMBER_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycler_view);
        // The presenter and the list must both exist before setupViews runs, because the adapter
        // takes the list as its data and the presenter as its click listener.
        mPresenter = new MaintenanceNumberChooserPresenter(this);
        readExtras();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Marks the screen as cancelled, so the caller gets no chosen maintenance when the
            // toolbar home arrow is used.
            setResult(RESULT_CANCELED);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void saveChosenMaintenance(Maintenance maintenance) {
        Intent result = new Intent().putExtra(EXTRA_CHOSEN_MAINTENANCE, maintenance);
        setResult(RESULT_OK, result);
        finish();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, toolbar, R.string.recommended_maintenance_title);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MaintenanceAdapter(mMaintenanceList, mPresenter));
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the list extra the adapter would have no data, so a start that bypassed
        // startForResult fails at once here.
        if (extras == null || !extras.containsKey(EXTRA_MAINTENANCE_LIST)) {
            throw new UnsupportedOperationException("Activity should be started using the static start method");
        }
        mMaintenanceList = extras.getParcelableArrayList(EXTRA_MAINTENANCE_LIST);
    }
}
