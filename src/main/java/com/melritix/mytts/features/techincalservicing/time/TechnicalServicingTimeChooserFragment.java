/*
 * Lets the user pick a date and time slot for technical servicing and confirm it. newInstance
 * packs the car, service center, maintenance and work data into arguments. onCreateView builds the
 * presenter, hands it those arguments through readExtras, wires the views and then calls
 * dispatchCreate. From then on the presenter drives the screen through the view methods here: it
 * fills the slot list, sets the date title, opens the date picker and toggles the empty, network
 * error and more-variants views, while button and menu taps are forwarded back to it. A confirmed
 * slot returns through openTechnicalServicingRecordingScreen and goes to the host activity, which
 * must implement TechnicalServicingHostCallback.
 */
package com.melritix.mytts.features.techincalservicing.time;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.LinearLayoutManagerWithSmoothScroller;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TechnicalServicingTimeChooserFragment extends Fragment implements TechnicalServicingTimeChooserView, DatePickerDialog.OnDateSetListener {
    /**
     * Argument keys; each is written in newInstance and read back in readExtras.
     */
    private static final String EXTRA_CAR_UID = "extra_car_uid";
    private static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
    private static final String EXTRA_MAINTENANCE_NUMBER = "extra_maintenance_number";
    private static final String EXTRA_MAINTENANCE_TYPE = "extra_maintenance_type";
    private static final String EXTRA_STANDARD_OPERATIONS = "extra_standard_operations";
    private static final String EXTRA_STANDARD_WORK = "extra_standard_work";
    private static final String EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS = "extra_technical_servicing_time_variants";
    private static final String EXTRA_MASTER = "extra_master";

    private TechnicalServicingTimeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mDateTv;
    private View mContentContainer;
    private View mEmptyStub;
    private View mMoreVariantsButton;

    private MenuItem mCalendarButton;

    private LoadingView mLoadingView;

    private TechnicalServicingHostCallback mHostCallback;

    private TechnicalServicingTimeChooserPresenter mPresenter;

    private NetworkConnectionStubHelper mConnectionStubHelper;

    public static TechnicalServicingTimeChooserFragment newInstance(String carUid, String serviceCenterUid, Maintenance maintenanceNumber,
                                                                    MaintenanceType maintenanceType, String standardOperations,
                                                                    String standardWorks, GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariants,
                                                                    Master master) {
        // The master is stored like the other values, but readExtras does not require it.
        final Bundle args = new Bundle();
        args.putString(EXTRA_CAR_UID, carUid);
        args.putString(EXTRA_SERVICE_CENTER_UID, serviceCenterUid);
        args.putParcelable(EXTRA_MAINTENANCE_NUMBER, maintenanceNumber);
        args.putParcelable(EXTRA_MAINTENANCE_TYPE, maintenanceType);
        args.putString(EXTRA_STANDARD_OPERATIONS, standardOperations);
        args.putString(EXTRA_STANDARD_WORK, standardWorks);
        args.putParcelable(EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS, technicalServicingTimeVariants);
        args.putParcelable(EXTRA_MASTER, master);
        final TechnicalServicingTimeChooserFragment fragment = new TechnicalServicingTimeChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host here lets later calls through mHostCallback, such as setupToolbar in
        // setupViews, assume it exists; a host without the interface fails at attach time.
        if (!(context instanceof TechnicalServicingHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement " + "TechnicalServicingHostCallback");
        }
        mHostCallback = (TechnicalServicingHostCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no reference to a detached activity is held; updateDateTitle checks for
        // this null.
        mHostCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the options menu and its calendar item would not be created.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fmt_technical_servicing_time_chooser_new_design, container, false);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        // The presenter must exist before the connection stub helper and readExtras, which both
        // use it. The views are set up before dispatchCreate, so they exist if the presenter calls
        // back into this view during creation.
        mPresenter = new TechnicalServicingTimeChooserPresenter(this, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        readExtras();
        setupViews(view);
        mPresenter.dispatchCreate();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before super tears the view down.
        mPresenter.dispatchDestroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.technical_servicing_time_chooser, menu);
        // Kept so that the network error stub can hide the calendar action and show it again.
        mCalendarButton = menu.findItem(R.id.action_calendar);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_calendar) {
            mPresenter.onCalendarClick();
            return true;
        }
        // Returning false leaves other items to the default handling.
        return false;
    }

    @Override
    public void addTimeVariants(List<TechnicalServicingTime> technicalServicingTimeVariants) {
        mAdapter.addDataSet(technicalServicingTimeVariants);
        // After appending, the list scrolls toward its end; with 9 slots, for example, it
        // smooth-scrolls to position 6, the third slot from the end. With three or fewer slots it
        // stays where it is.
        if (mAdapter.getItemCount() > 3) {
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 3);
        }
    }

    @Override
    public void updateTimeVariants(List<TechnicalServicingTime> technicalServicingTimeVariants) {
        mAdapter.changeDataSet(technicalServicingTimeVariants);
    }

    @Override
    public void updateDateTitle(Date date) {
        // May be called after detach, when there is no host whose toolbar can be set.
        if (mHostCallback == null) {
            return;
        }
        // The same "d MMMM" pattern, day then month name, is used for both the toolbar title and
        // the date label.
        mHostCallback.setupToolbar(DateTimeUtils.formatWithPattern(date, "d MMMM"));
        mDateTv.setText(DateTimeUtils.formatWithPattern(date, "d MMMM"));
    }

    @Override
    public void openDatePicker(long startDate, Calendar calendar) {
        final int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed; onDateSet likewise passes the zero-based month on to the presenter.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dialog = new DatePickerDialog(requireContext(), R.style.AppTheme_Dialog, this, year, month, day);
        dialog.getDatePicker().setMinDate(startDate);
        // The picker allows dates from startDate to 30 days later, which is startDate plus
        // 2,592,000,000 ms.
        dialog.getDatePicker().setMaxDate(startDate + TimeUnit.DAYS.toMillis(30));
        dialog.show();
    }

    @Override
    public void showMoreVariantsButton(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        mMoreVariantsButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(int resId) {
        ViewUtils.showShortToast(requireContext(), resId);
    }

    @Override
    public void openTechnicalServicingRecordingScreen(TechnicalServicingTime technicalServicingTime) {
        mHostCallback.onTechnicalServicingTimeChosen(technicalServicingTime);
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
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        mPresenter.onDateSet(year, month, dayOfMonth);
    }

    @Override
    public void showNetworkErrorStub() {
        mContentContainer.setVisibility(View.GONE);
        // The calendar action is hidden together with the content and shown again in
        // hideNetworkErrorStub.
        mCalendarButton.setVisible(false);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mCalendarButton.setVisible(true);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyStub() {
        // The empty stub swaps only the content; the calendar action stays visible, so another
        // date can still be picked while no slots are shown.
        mContentContainer.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void setupViews(View view) {
        // The toolbar starts with an empty title and a back icon; updateDateTitle later puts the
        // date there.
        mHostCallback.setupToolbar("", R.drawable.ic_back);
        mRecyclerView = view.findViewById(R.id.rvTimeVariants);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(requireContext()));
        final TypedValue typedValue = new TypedValue();
        // The theme attribute colorTextMain is resolved, following references, into the color int
        // used to draw every slot row.
        requireContext().getTheme().resolveAttribute(R.attr.colorTextMain, typedValue, true);
        @ColorInt final int color = typedValue.data;
        mAdapter = new TechnicalServicingTimeAdapter(color);
        mRecyclerView.setAdapter(mAdapter);
        mDateTv = view.findViewById(R.id.tvDate);
        mContentContainer = view.findViewById(R.id.contentContainer);
        mEmptyStub = view.findViewById(R.id.emptyStub);
        mMoreVariantsButton = view.findViewById(R.id.btnMoreVariants);
        mMoreVariantsButton.setOnClickListener(v -> mPresenter.onMoreVariantsClick());
        view.findViewById(R.id.btnChooseDate).setOnClickListener(v -> mPresenter.onCalendarClick());
        // The chosen slot is null when nothing is selected, and the presenter receives it as is.
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> mPresenter.onConfirmClick(mAdapter.getChosenDate()));
    }

    private void readExtras() {
        final Bundle args = getArguments();
        // Every key except EXTRA_MASTER is required; when the master is missing, it is read as
        // null.
        if (args == null
                || !args.containsKey(EXTRA_CAR_UID)
                || !args.containsKey(EXTRA_SERVICE_CENTER_UID)
                || !args.containsKey(EXTRA_MAINTENANCE_NUMBER)
                || !args.containsKey(EXTRA_MAINTENANCE_TYPE)
                || !args.containsKey(EXTRA_STANDARD_OPERATIONS)
                || !args.containsKey(EXTRA_STANDARD_WORK)
                || !args.containsKey(EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        // The data is only handed to the presenter; the fragment keeps none of it in fields.
        mPresenter.saveScreenData(args.getString(EXTRA_CAR_UID),
                args.getString(EXTRA_SERVICE_CENTER_UID),
                args.getParcelable(EXTRA_MAINTENANCE_NUMBER),
                args.getParcelable(EXTRA_MAINTENANCE_TYPE),
                args.getString(EXTRA_STANDARD_OPERATIONS),
                args.getString(EXTRA_STANDARD_WORK),
                args.getParcelable(EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS),
                args.getParcelable(EXTRA_MASTER));
    }
}
