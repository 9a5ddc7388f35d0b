/*
 * Lets the user pick a time slot for tire fitting. onCreateView builds
 * TireFittingTimeChooserPresenter and passes it the car, service center, work, variants response
 * and storage data from the arguments. It sets up the views and only then calls dispatchCreate,
 * since the presenter answers through the view methods here, which use the adapter, text and stub
 * views. The presenter fills or extends the slot list, sets the date title, toggles the network
 * and empty stubs and opens the date picker. The confirm button hands it the adapter's chosen
 * slot, onConfirmClick passes an accepted time on to the host activity, and dispatchDestroy tells
 * the presenter when the view goes.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.timechooser;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.features.techincalservicing.time.TechnicalServicingTimeAdapter;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetVariantsForTireFittingResponse;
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

public class TireFittingTimeChooserFragment extends Fragment implements TireFittingTimeChooserView, DatePickerDialog.OnDateSetListener {

    private static final String EXTRA_CAR_UID = "extra_car_uid";
    private static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
    /**
     * readExtras does not check the comment, tire location and storage status keys, so any of them
     * may be read back as null.
     */
    private static final String EXTRA_STANDARD_WORK_COMMENT = "extra_standard_work_comment";
    private static final String EXTRA_STANDARD_WORK = "extra_standard_work";
    private static final String EXTRA_VARIANTS_FOR_TIRE_FITTING = "extra_variants_for_tire_fitting";
    private static final String EXTRA_TIRE_LOCATION = "extra_tire_location";
    private static final String EXTRA_STORAGE_STATUS = "extra_storage_status";

    private TireFittingTimeChooserPresenter mPresenter;
    private TechnicalServicingHostCallback mHostCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private MenuItem mCalendarButton;
    private LoadingView mLoadingView;
    private TextView mDateTv;
    private TechnicalServicingTimeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mMoreVariantsButton;
    private View mContentContainer;
    private View mEmptyStub;

    /**
     * Packs every value into the argument bundle, with the variants response as a Parcelable, so
     * readExtras can refill the presenter each time the view is created.
     */
    public static TireFittingTimeChooserFragment newInstance(String carUid,
                                                             String serviceCenterUid,
                                                             String standardWorkComment,
                                                             String standardWorks,
                                                             GetVariantsForTireFittingResponse variantsForTireFitting,
                                                             String tireLocation,
                                                             String tireStorageStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CAR_UID, carUid);
        bundle.putString(EXTRA_SERVICE_CENTER_UID, serviceCenterUid);
        bundle.putString(EXTRA_STANDARD_WORK_COMMENT, standardWorkComment);
        bundle.putString(EXTRA_STANDARD_WORK, standardWorks);
        bundle.putParcelable(EXTRA_VARIANTS_FOR_TIRE_FITTING, variantsForTireFitting);
        bundle.putString(EXTRA_TIRE_LOCATION, tireLocation);
        bundle.putString(EXTRA_STORAGE_STATUS, tireStorageStatus);

        TireFittingTimeChooserFragment fragment = new TireFittingTimeChooserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the toolbar and time callbacks.
        if (!(context instanceof TechnicalServicingHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServicingHostCallback");
        }
        mHostCallback = (TechnicalServicingHostCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late presenter callback does not reach a detached activity; only
        // updateDateTitle checks for this null.
        mHostCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the calendar menu item is never inflated, and mCalendarButton stays
        // null.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fmt_technical_servicing_time_chooser_new_design, container, false);

        mLoadingView = LoadingDialog.view(requireFragmentManager());
        mPresenter = new TireFittingTimeChooserPresenter(
                this,
                RxError.view(this),
                this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(rootView, mPresenter);

        // readExtras needs the presenter built above. setupViews must finish before
        // dispatchCreate, because the presenter may call back into the adapter and views at once.
        readExtras();
        setupViews(rootView);
        mPresenter.dispatchCreate();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is told first, before the fragment's own view teardown.
        mPresenter.dispatchDestroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.technical_servicing_time_chooser, menu);
        mCalendarButton = menu.findItem(R.id.action_calendar);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Only the calendar item is handled here; any other item returns false so the host can
            // handle it.
            case R.id.action_calendar:
                mPresenter.onCalendarClick();
                return true;
        }
        return false;
    }

    @Override
    public void addTimeVariants(List<TechnicalServicingTime> timeVariants) {
        mAdapter.addDataSet(timeVariants);
        // After appending, the list scrolls toward its end. With 5 old and 5 new slots the count
        // is 10, so it scrolls to position 7; with three or fewer items it does not scroll.
        if (mAdapter.getItemCount() > 3) {
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 3);
        }
    }

    @Override
    public void updateTimeVariants(List<TechnicalServicingTime> timeVariants) {
        // Replaces the whole list, whereas addTimeVariants appends.
        mAdapter.changeDataSet(timeVariants);
    }

    @Override
    public void updateDateTitle(Date date) {
        // Skips the update while the fragment is detached, because the toolbar belongs to the
        // host.
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.setupToolbar(DateTimeUtils.formatWithPattern(date, "d MMMM"));
        mDateTv.setText(DateTimeUtils.formatWithPattern(date, "d MMMM"));
    }

    @Override
    public void openDatePicker(long startDate, Calendar selectedDate) {
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so the values
        // pass through unchanged.
        int selectedYear = selectedDate.get(Calendar.YEAR);
        int selectedMonth = selectedDate.get(Calendar.MONTH);
        int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(requireContext(), R.style.AppTheme_Dialog,
                this, selectedYear, selectedMonth, selectedDay);
        // Selectable dates run from startDate to 30 days later, that is, startDate plus 30 ×
        // 86,400,000 = 2,592,000,000 ms.
        datePicker.getDatePicker().setMinDate(startDate);
        datePicker.getDatePicker().setMaxDate(startDate + TimeUnit.DAYS.toMillis(30L));
        datePicker.show();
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
    public void showMoreVariantsButton(boolean isVisible) {
        mMoreVariantsButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(int messageId) {
        ViewUtils.showShortToast(requireContext(), messageId);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The month arrives zero-based from the picker, so March is 2, and it is passed on as is.
        mPresenter.onDateSet(year, month, day);
    }

    @Override
    public void showNetworkErrorStub() {
        // The calendar item is hidden along with the content while the network stub is up and
        // shown again on hide. Both steps need the options menu to have been created already.
        mContentContainer.setVisibility(View.GONE);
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
        // Only the content and the empty stub swap here; the calendar item keeps its visibility.
        mContentContainer.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirmClick(TechnicalServicingTime technicalServicingTime) {
        // Forwards the accepted slot to the host activity.
        mHostCallback.onTireFittingTimeChosen(technicalServicingTime);
    }

    private void setupViews(View rootView) {
        // Starts with an empty title and a back icon; updateDateTitle later puts the formatted
        // date there.
        mHostCallback.setupToolbar("", R.drawable.ic_back);
        mRecyclerView = rootView.findViewById(R.id.rvTimeVariants);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(requireContext()));
        // Resolves the theme's colorTextMain attribute, following references, to a raw color int
        // for the adapter.
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = requireContext().getTheme();
        theme.resolveAttribute(R.attr.colorTextMain, typedValue, true);
        @ColorInt int colorTextMain = typedValue.data;
        mAdapter = new TechnicalServicingTimeAdapter(colorTextMain);
        mRecyclerView.setAdapter(mAdapter);

        mDateTv = rootView.findViewById(R.id.tvDate);
        mContentContainer = rootView.findViewById(R.id.contentContainer);
        mEmptyStub = rootView.findViewById(R.id.emptyStub);

        mMoreVariantsButton = rootView.findViewById(R.id.btnMoreVariants);
        mMoreVariantsButton.setOnClickListener(v -> mPresenter.onMoreVariantsClick());

        rootView.findViewById(R.id.btnChooseDate).setOnClickListener(v -> mPresenter.onCalendarClick());
        // The chosen slot is read from the adapter at click time, so it reflects the latest
        // selection.
        rootView.findViewById(R.id.btnConfirm).setOnClickListener(v -> mPresenter.onConfirmClick(mAdapter.getChosenDate()));
    }

    private void readExtras() {
        Bundle arguments = getArguments();
        // If any of these four keys is missing, newInstance was bypassed, and the fragment throws
        // rather than run without a car, service center, work or variants.
        if (arguments != null
                && arguments.containsKey(EXTRA_CAR_UID)
                && arguments.containsKey(EXTRA_SERVICE_CENTER_UID)
                && arguments.containsKey(EXTRA_STANDARD_WORK)
                && arguments.containsKey(EXTRA_VARIANTS_FOR_TIRE_FITTING)) {
            mPresenter.saveScreenData(
                    arguments.getString(EXTRA_CAR_UID),
                    arguments.getString(EXTRA_SERVICE_CENTER_UID),
                    arguments.getString(EXTRA_STANDARD_WORK_COMMENT),
                    arguments.getString(EXTRA_STANDARD_WORK),
                    arguments.getParcelable(EXTRA_VARIANTS_FOR_TIRE_FITTING),
                    arguments.getString(EXTRA_TIRE_LOCATION),
                    arguments.getString(EXTRA_STORAGE_STATUS));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
