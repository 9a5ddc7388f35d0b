/*
 * Runs a multi-step maintenance recording flow inside one fragment container and returns the
 * outcome to the fragment that started it. Fragments report user choices through
 * MaintenanceHostCallback. The activity forwards these to MaintenanceHostPresenter, which keeps
 * the car and the chosen maintenance. The presenter then calls back through MaintenanceHostView to
 * open the next screen or to finish with a result. The order of steps in onCreate matters: the
 * presenter must exist before readExtras stores the car in it, and the car must be stored before
 * dispatchCreate reads its id.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.host;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.techincalservicing.maintenace.mileage.MileageInputFragment;
import com.melritix.mytts.features.techincalservicing.maintenace.recommended.RecommendedMaintenanceFragment;
import com.melritix.mytts.features.techincalservicing.maintenace.type.MaintenanceTypeChooserFragment;
import com.melritix.mytts.features.techincalservicing.maintenace.typedetails.MaintenanceTypeDetailsFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.utils.RequestCode;

import java.util.List;

public class MaintenanceHostActivity extends AppCompatActivity implements MaintenanceHostView, MaintenanceHostCallback {

    /**
     * Private, so only startForResult can put the car here. readExtras throws when it is absent.
     */
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    /**
     * Result extra key holding the chosen Maintenance object. It is set by both closeScreen and
     * closeScreenWithoutType.
     */
    public static final String EXTRA_MAINTENANCE_NUMBER = "extra_maintenance_number";
    /**
     * Result extra key for the chosen type. It is present only when the flow ends through
     * closeScreen, so the caller must handle its absence.
     */
    public static final String EXTRA_MAINTENANCE_TYPE = "extra_maintenance_type";

    private MaintenanceHostPresenter mPresenter;
    private ActionBar mActionBar;

    /**
     * Launches from a fragment, so the result comes back to that fragment's onActivityResult under
     * RequestCode.MAINTENANCE_RECORDING.
     */
    public static void startForResult(Fragment from, Car car) {
        Intent intent = new Intent(from.requireContext(), MaintenanceHostActivity.class);
        intent.putExtra(EXTRA_CAR_INFO, car);
        from.startActivityForResult(intent, RequestCode.MAINTENANCE_RECORDING);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupViews goes through onBackPressed, so it follows the same
        // back-stack rules as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fragments_host);

        // Created before readExtras, because readExtras hands the car to this presenter.
        mPresenter = new MaintenanceHostPresenter(this);

        readExtras();
        setupViews();
        // Skipped on recreation, where the fragment manager restores the shown screen and its back
        // stack.
        if (savedInstanceState == null) {
            mPresenter.dispatchCreate();
        }
    }

    /**
     * Every screen is committed with addToBackStack, so the entry count equals the number of steps
     * shown. For example, with mileage input then recommended maintenance, the count is 2 and back
     * returns to mileage input. At count 1 the activity finishes instead of popping, which would
     * leave an empty container.
     */
    @Override
    public void onBackPressed() {
        int fragmentsPreviousCount = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentsPreviousCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (fragmentsPreviousCount == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void openMileageInputScreen(String carUid) {
        replaceFragment(MileageInputFragment.newInstance(carUid), "MileageInputFragment");
    }

    @Override
    public void openRecommendedMaintenanceScreen(String carUid, ServiceCenter serviceCenter, List<Maintenance> maintenanceList,
                                                 Maintenance recommendedMaintenance) {
        replaceFragment(RecommendedMaintenanceFragment.newInstance(carUid, serviceCenter, maintenanceList, recommendedMaintenance),
                "RecommendedMaintenanceFragment");
    }

    @Override
    public void openMaintenanceTypeChooserScreen(MaintenanceType standardType, MaintenanceType economyType) {
        replaceFragment(MaintenanceTypeChooserFragment.newInstance(standardType, economyType), "MaintenanceTypeChooserFragment");
    }

    /**
     * Finishes with RESULT_OK carrying both the maintenance and its type.
     */
    @Override
    public void closeScreen(Maintenance maintenance, MaintenanceType maintenanceType) {
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_MAINTENANCE_NUMBER, maintenance)
                .putExtra(EXTRA_MAINTENANCE_TYPE, maintenanceType));
        finish();
    }

    /**
     * Finishes with RESULT_OK carrying only the maintenance, for the path where no type or cost is
     * chosen.
     */
    @Override
    public void closeScreenWithoutType(Maintenance maintenance) {
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_MAINTENANCE_NUMBER, maintenance));
        finish();
    }

    @Override
    public void onMileageEntered(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance) {
        mPresenter.onMileageEntered(maintenanceList, recommendedMaintenance);
    }

    @Override
    public void onMaintenanceNumberChosen(Maintenance recommendedMaintenance, MaintenanceType mainMaintenanceType,
                                          MaintenanceType minimumMaintenanceType) {
        mPresenter.onMaintenanceNumberChosen(recommendedMaintenance, mainMaintenanceType, minimumMaintenanceType);
    }

    @Override
    public void openMaintenanceTypeDetailsScreen(MaintenanceType maintenanceType) {
        replaceFragment(MaintenanceTypeDetailsFragment.newInstance(maintenanceType), "MaintenanceTypeDetailsFragment");
    }

    @Override
    public void onMaintenanceTypeChosen(MaintenanceType maintenanceType) {
        mPresenter.onMaintenanceTypeChosen(maintenanceType);
    }

    @Override
    public void onMaintenanceWithoutCostChosen(Maintenance maintenance) {
        mPresenter.onMaintenanceChosenWithoutCoast(maintenance);
    }

    /**
     * Fragments call these overloads from their own view setup to set the shared toolbar title for
     * their step.
     */
    @Override
    public void setupToolbar(int titleRes) {
        mActionBar.setTitle(titleRes);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);
    }

    private void setupViews() {
        // The toolbar comes from ac_fragments_host. mActionBar stays unset if the support action
        // bar is null.
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Showing the same fragment class twice is ignored, so repeated clicks add no duplicate
     * entries. If a fragment with this tag already exists, its back-stack entry is popped
     * inclusively first, since each entry is named by its tag. The popped entries include every
     * step above it. For example, a stack of mileage, recommended and type chooser, when
     * recommended is opened again, becomes mileage and then a new recommended.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        Fragment currentDisplayedFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currentDisplayedFragment != null && currentDisplayedFragment.getClass() == fragment.getClass()) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

    /**
     * Reads the car as a Parcelable from the launch intent. Missing extras or a missing car key
     * throw before any screen is shown.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey(EXTRA_CAR_INFO)) {
            throw new IllegalArgumentException("Activity should be started using the static start() method");
        }
        mPresenter.saveScreenInfo(extras.getParcelable(EXTRA_CAR_INFO));
    }
}
