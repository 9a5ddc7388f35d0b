/*
 * Screen that shows one maintenance booking passed in by the caller and lets the user cancel it.
 * onCreate builds the loading dialog and the presenter, hands the extra to the presenter, finds
 * the views, and then asks the presenter to render, which calls back into
 * showMaintenanceRecordingInfo. Cancelling goes from the button to the presenter, then to a
 * confirmation dialog, then back to the presenter's server call. On success the presenter calls
 * closeScreen, which returns the record id to the caller as the result.
 */
package com.melritix.mytts.features.maintenancerecording;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.adapters.MaintenanceOperationsAdapter;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.widgets.RussianLicensePlateGarageView;

import pro.userx.UserX;

public class MaintenanceRecordingInfoActivity extends AppCompatActivity implements MaintenanceRecordingInfoView {

    /**
     * One key serves two purposes: the input extra holds the whole parcelable booking, and the
     * result intent holds only the record's id as a String.
     */
    public static final String EXTRA_MAINTENANCE_RECORD = "extra_maintenance_record";
    /**
     * Both start methods use this code, so the caller's result callback has to check for it.
     */
    private static final int REQUEST_CODE = 9989;

    private LoadingView mLoadingView;
    private MaintenanceRecordingInfoPresenter mPresenter;
    /**
     * Created on first use and kept, so repeated clicks show the same dialog instead of building a
     * new one each time.
     */
    @SuppressWarnings("FieldCanBeLocal") private AlertDialog mUndoRecordingDialog;

    private ImageView mCarBrandImage;
    private TextView mCarModel;
    private RussianLicensePlateGarageView mLicensePlate;
    private TextView mServiceCenterName;
    private TextView mServiceCenterAddress;
    private View mMasterContainer;
    private TextView mMasterName;
    private TextView mTechnicalServicingDate;
    private TextView mAcceptanceTime;
    private TextView mDeliveryTime;
    private TextView mTechnicalServicingTime;

    private View mTotalPriceContainer;
    private TextView mTotalPrice;
    private View mWorksListContainer;

    private MaintenanceOperationsAdapter mAdapter;

    /**
     * The fragment overload sends the result to the fragment instead of to its activity.
     */
    public static void startForResult(Fragment from, MaintenanceRecordingInfoDto maintenanceRecord) {
        Intent intent = new Intent(from.requireContext(), MaintenanceRecordingInfoActivity.class)
                .putExtra(EXTRA_MAINTENANCE_RECORD, maintenanceRecord);
        from.startActivityForResult(intent, REQUEST_CODE);
    }
    public static void startForResult(MaintenanceRecordingInfoDto maintenanceRecord, Activity from){
        Intent intent = new Intent(from, MaintenanceRecordingInfoActivity.class)
                .putExtra(EXTRA_MAINTENANCE_RECORD, maintenanceRecord);
        from.startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_maintenance_recording_info_new_design);

        // The presenter must exist before readExtras, which hands it the booking. setupViews must
        // run before dispatchCreate, because rendering writes to the views it finds.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mPresenter = new MaintenanceRecordingInfoPresenter(this, RxError.view(this), this);
        readExtras();
        setupViews();
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's close icon arrives as the home item and acts like back, so no result is
        // set and the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that may still be showing, so its window does not outlive the
        // activity.
        if (mUndoRecordingDialog != null) {
            mUndoRecordingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showMaintenanceRecordingInfo(MaintenanceRecordingInfoDto recordingInfo) {
        // With a null booking, the screen keeps its layout defaults.
        if (recordingInfo != null) {

            Picasso.get()
                    .load(recordingInfo.getCarBrandImage())
                    .into(mCarBrandImage);
            mCarModel.setText(recordingInfo.getCarModel());
            // INVISIBLE rather than GONE keeps the plate's space in the layout, so nothing around
            // it moves when there is no plate.
            if (recordingInfo.getLicensePlate() != null && !recordingInfo.getLicensePlate().isEmpty()) {
                mLicensePlate.setVisibility(View.VISIBLE);
                mLicensePlate.setLicensePlateText(recordingInfo.getLicensePlate());
            } else {
                mLicensePlate.setVisibility(View.INVISIBLE);
            }
            mServiceCenterName.setText(getString(R.string.garage_service_name_pattern,
                    recordingInfo.getServiceCenterBrand()));
            mServiceCenterAddress.setText(recordingInfo.getServiceCenterFullAddress());
            // The container is only ever shown here, never hidden, so without a master it keeps
            // whatever visibility the layout gives it.
            if (recordingInfo.getMaster() != null) {
                mMasterContainer.setVisibility(View.VISIBLE);
                mMasterName.setText(recordingInfo.getMaster());
            }
            // The start date gives both the service date and the acceptance time, the end date
            // gives the delivery time, and the duration is worked out from the two together.
            mTechnicalServicingDate.setText(DateTimeUtils.formatWithPattern(recordingInfo.getFromDate(), "dd MMMM yyyy"));
            mAcceptanceTime.setText(DateTimeUtils.formatWithPattern(recordingInfo.getFromDate(), "HH:mm"));
            mDeliveryTime.setText(DateTimeUtils.formatWithPattern(recordingInfo.getToDate(), "HH:mm"));
            mTechnicalServicingTime.setText(DateTimeUtils.calculateTimeInService(this, new TechnicalServicingTime(recordingInfo.getFromDate(), recordingInfo.getToDate())));
        }
    }

    @Override
    public void showUndoMaintenanceRecordingDialog() {
        // The positive button runs the server cancel; the negative button only closes the dialog.
        if (mUndoRecordingDialog == null) {
            mUndoRecordingDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(R.string.maintenance_recording_undo_recording_message)
                    .setPositiveButton(R.string.maintenance_recording_undo_recording_positive, (di, i) -> mPresenter.undoMaintenanceRecording())
                    .setNegativeButton(R.string.button_no, null)
                    .create();
        }
        mUndoRecordingDialog.show();
    }

    @Override
    public void showMessage(int messageRes) {
        ViewUtils.showLongToast(this, messageRes);
    }

    @Override
    public void closeScreen(String recordId) {
        // The caller gets back the id of the cancelled record, not the whole booking.
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_MAINTENANCE_RECORD, recordId));
        finish();
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarUtils.setupToolbar(this, toolbar,
                R.string.maintenance_recording_title,
                R.drawable.ic_close);

        mCarBrandImage = findViewById(R.id.ivCarBrandLogo);
        mCarModel = findViewById(R.id.tvCarModel);
        mLicensePlate = findViewById(R.id.tvLicensePlate);
        mServiceCenterName = findViewById(R.id.tvServiceCenterName);
        mServiceCenterAddress = findViewById(R.id.tvServiceCenterAddress);
        mMasterContainer = findViewById(R.id.masterContainer);
        mMasterName = findViewById(R.id.tvMasterName);
        mTechnicalServicingDate = findViewById(R.id.tvDate);
        mAcceptanceTime = findViewById(R.id.tvAcceptanceTime);
        mDeliveryTime = findViewById(R.id.tvDeliveryTime);
        mTechnicalServicingTime = findViewById(R.id.tvTechnicalServicingTime);

        // The click does not cancel anything directly; the presenter first shows the confirmation
        // dialog.
        findViewById(R.id.btnUndoRecording).setOnClickListener(v -> mPresenter.onUndoRecordingClick());

        // Registers the plate view with the UserX library as sensitive.
        UserX.addSensitiveView(mLicensePlate);
    }


    private void readExtras() {
        // Failing fast here means the presenter never runs without a booking having been set.
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey(EXTRA_MAINTENANCE_RECORD)) {
            throw new IllegalArgumentException("Activity should be started using the static start() method");
        }

        // The value may still be null if the key maps to null; dispatchCreate and
        // showMaintenanceRecordingInfo both skip a null booking.
        MaintenanceRecordingInfoDto maintenanceRecordingInfoDto = extras.getParcelable(EXTRA_MAINTENANCE_RECORD);
        mPresenter.saveScreenData(maintenanceRecordingInfoDto);
    }
}
