/*
 * Lets the user pick a service date on a month calendar and then a time slot for that day, with
 * TimeChooserPresenter driving the flow through the TimeChooserView methods. onAttach takes the
 * host, and onViewCreated builds the presenter, binds the views, hands the presenter the pending
 * cart from the arguments and then calls dispatchCreate. The presenter fills the calendar with
 * initiateCalendar or changeCalendarSelectedMonth, each a 42-day grid starting on a Monday. A day
 * tap asks the presenter for that day's slots, which come back through showVariantsForDay. A slot
 * tap goes back to the presenter, which can mark the slot with setChosenVariant, and Continue is
 * routed through the presenter, which can hand the cart to the host's next screen. Network errors
 * swap the content for a stub whose repeat button is wired to the presenter.
 */
package com.melritix.mytts.features.technicalservicingnew.timechooser;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostView;
import com.melritix.mytts.features.technicalservicingnew.adapter.TechServiceCalendarAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.TimeVariantsAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetVariantsForDayResponse;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeChooserFragment extends Fragment implements NetworkConnectionErrorView, TimeChooserView, TechServiceCalendarAdapter.TechServiceCalendarClickListener, TimeVariantsAdapter.TimeVariantClickListener {

    private static final String EXTRA_USER_TECH_SERVICE_CART = "extra_user_tech_service_cart";

    private NetworkConnectionStubHelper mConnectionStubHelper;

    private TechnicalServiceHostView mHostCallback;

    private TimeChooserPresenter mPresenter;

    private TextView mDayMonthYearValueTv;
    private TextView mMonthAndYearValueTv;
    private TextView mDayOfWeekValueTv;
    private Button mContinueBtn;
    private ImageView mCalendarPreviousMonthBtnIv;
    private ImageView mCalendarNextMonthBtnIv;

    private GridView mCalendarDaysGv;
    private RecyclerView mTimeVariantsRv;

    private LinearLayout mContentContainer;

    private TechServiceCalendarAdapter mTechServiceCalendarAdapter;
    private TimeVariantsAdapter mTimeVariantsAdapter;

    //No time variants for month dialog
    private AlertDialog mNoVariantsForMonthDialog;

    private CallHelper mCallHelper;

    public TimeChooserFragment() {
        // Required empty public constructor
    }

    /**
     * The cart travels in the arguments and is handed to the presenter by readExtras once the
     * presenter exists.
     */
    public static TimeChooserFragment newInstance(UserTechServiceCart pendingCart) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_USER_TECH_SERVICE_CART, pendingCart);

        TimeChooserFragment fragment = new TimeChooserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tech_service_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ties the presenter's loaders to this fragment's LoaderManager.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(),
                LoaderManager.getInstance(this));

        mCallHelper = new CallHelper(requireContext(), this);
        // The presenter is created in onViewCreated, not in onCreate, so each new view gets its
        // own presenter.
        mPresenter = new TimeChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter is passed both as the stub's constructor argument and as the listener for
        // its repeat button.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);

        // Order matters: setupViews binds the views that the presenter's callbacks write into,
        // readExtras needs mPresenter and must hand over the cart before dispatchCreate starts the
        // presenter.
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof TechnicalServiceHostView) {
            // The host is taken from the attaching context, and setupViews calls it, so a context
            // that is not a TechnicalServiceHostView throws here instead.
            mHostCallback = (TechnicalServiceHostView) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServiceHostView");
        }
    }

    @Override
    public void onDestroy() {
        // Cleared here; hideLoadingIndicator ignores a response that arrives after this.
        mHostCallback = null;
        // The dialog is created lazily in showNoVariantsError, so it may not exist yet; dismissing
        // it keeps its window from outliving the fragment.
        if (mNoVariantsForMonthDialog != null) {
            mNoVariantsForMonthDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showLoadingIndicator() {
        this.mHostCallback.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        if (mHostCallback == null) {
            return;
        }
        this.mHostCallback.hideLoadingIndicator();
    }

    @Override
    public void hideNetworkErrorStub() {
        // Content and error stub are always toggled together, so only one of them is visible.
        mContentContainer.setVisibility(View.VISIBLE);
        this.mConnectionStubHelper.hideErrorStub();
    }

    @Override
    public void showNetworkErrorStub() {
        // Activate network error block
        mContentContainer.setVisibility(View.GONE);
        this.mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // Requested on the activity, so ActivityCompat delivers the result to the activity's
        // onRequestPermissionsResult, not to this fragment.
        ActivityCompat.requestPermissions(requireActivity(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public void showSnackbar(int stringResId) {
        // Anchored to the activity's content root, so the snackbar does not depend on this
        // fragment's view.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), stringResId, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Initiate calendar.
     */
    @Override
    public void initiateCalendar(List<Date> timeVariants) {
        // Builds the grid for the current month in the default time zone and passes the
        // presenter's dates to the adapter as the days that have slots.
        List<Date> dateRecords = new ArrayList<>();
        Calendar selectedCalendar = Calendar.getInstance(TimeZone.getDefault());
        selectedCalendar.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());

        //Set current year and month at the top
        this.mMonthAndYearValueTv.setText(DateTimeUtils.formatWithPattern(selectedCalendar.getTime(), "MMMM yyyy"));

        // determine the cell for first day of month
        selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting (dayOfWeek + 5) % 7 steps back
        // to the Monday of the first week. Example: if the 1st is a Wednesday (4), the grid starts
        // 2 days earlier. If the 1st is a Sunday (1), the grid starts 6 days earlier.
        int dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);
        // When the 1st is a Monday (2), (2 + 5) % 7 = 0, so the grid starts on the 1st itself.
        selectedCalendar.add(Calendar.DAY_OF_MONTH, -((dayOfWeek + 5) % 7));
        // 42 cells always cover the month: the start shifts back at most 6 days, and 6 + 31 = 37
        // is no more than 42, so trailing cells come from the next month.
        while (dateRecords.size() < 6 * 7) { // 6 weeks, 7 days
            dateRecords.add(selectedCalendar.getTime());
            selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        mTechServiceCalendarAdapter = new TechServiceCalendarAdapter(requireContext(), dateRecords, timeVariants, this);
        mCalendarDaysGv.setAdapter(mTechServiceCalendarAdapter);
    }

    @Override
    public void updateCalendarSelectedDate(Date timeVariant) {
        // Before any calendar exists the call is ignored, so neither the header nor the highlight
        // changes.
        if (mTechServiceCalendarAdapter != null) {
            Calendar selectedCalendar = Calendar.getInstance(TimeZone.getDefault());
            selectedCalendar.setTime(timeVariant);

            // show the selected date
            this.mDayMonthYearValueTv.setText(DateTimeUtils.formatWithPattern(selectedCalendar.getTime(), "dd MMMM yyyy"));
            this.mTechServiceCalendarAdapter.updateSelection(timeVariant);
        }
    }

    @Override
    public void changeCalendarSelectedMonth(List<Date> timeVariants, Date selectedMonth) {
        if (mTechServiceCalendarAdapter != null) {
            List<Date> dateRecords = new ArrayList<>();
            Calendar selectedCalendar = Calendar.getInstance(TimeZone.getDefault());
            selectedCalendar.setTime(selectedMonth);
            selectedCalendar.setTime(selectedMonth);

            //UI month names
            String[] monthNames = new String[]{"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
                    "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

            // set header with a current month
            String currentMonth = monthNames[selectedCalendar.get(Calendar.MONTH)];
            this.mMonthAndYearValueTv.setText(String.format("%s %s", currentMonth, DateTimeUtils.formatWithPattern(selectedCalendar.getTime(), "yyyy")));

            // determine the cell for current month's beginning
            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            int dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);
            selectedCalendar.add(Calendar.DAY_OF_MONTH, -((dayOfWeek + 5) % 7));
            while (dateRecords.size() < 6 * 7) { // 6 weeks, 7 days
                dateRecords.add(selectedCalendar.getTime());
                selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // The old 42 dates are removed first, the new event dates are set and the day
            // highlight is cleared, so the new dates are added against this month's events with no
            // selected day.
            this.mTechServiceCalendarAdapter.clear();
            this.mTechServiceCalendarAdapter.setEvents(timeVariants);
            this.mTechServiceCalendarAdapter.updateSelection(null);
            this.mTechServiceCalendarAdapter.addAll(dateRecords);
        } else {
            //mTechServiceCalendarAdapter is null
            List<Date> dateRecords = new ArrayList<>();
            Calendar selectedCalendar = Calendar.getInstance(TimeZone.getDefault());
            selectedCalendar.setTime(selectedMonth);

            //UI month names
            String[] monthNames = new String[]{"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
                    "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

            // set header with a current month
            String currentMonth = monthNames[selectedCalendar.get(Calendar.MONTH)];
            this.mMonthAndYearValueTv.setText(String.format("%s %s", currentMonth, DateTimeUtils.formatWithPattern(selectedCalendar.getTime(), "yyyy")));

            // determine the cell for current month's beginning
            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            int dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);
            selectedCalendar.add(Calendar.DAY_OF_MONTH, -((dayOfWeek + 5) % 7));
            while (dateRecords.size() < 6 * 7) { // 6 weeks, 7 days
                dateRecords.add(selectedCalendar.getTime());
                selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            mTechServiceCalendarAdapter = new TechServiceCalendarAdapter(requireContext(), dateRecords, timeVariants, this);
            mCalendarDaysGv.setAdapter(mTechServiceCalendarAdapter);
        }
    }

    @Override
    public void onDaySelectedClick(Date timeVariant) {
        // Shows the tapped date and asks the presenter for that day's slots; the answer comes back
        // through showVariantsForDay.
        Calendar selectedCalendar = Calendar.getInstance(TimeZone.getDefault());
        selectedCalendar.setTime(timeVariant);

        //Set Date
        this.mDayMonthYearValueTv.setText(DateTimeUtils.formatWithPattern(selectedCalendar.getTime(), "dd MMMM yyyy"));
        // Made visible here because this is the first point at which a concrete day is known.
        mDayMonthYearValueTv.setVisibility(View.VISIBLE);

        //Load time variants for the selected day
        mPresenter.getVariantsForDay(timeVariant);
    }

    @Override
    public void showVariantsForDay(GetVariantsForDayResponse response) {
        // A new adapter per day replaces the previous day's slots, together with any slot
        // highlighted in them.
        mTimeVariantsAdapter = new TimeVariantsAdapter(this, response.getTimeVariants());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTimeVariantsRv.setLayoutManager(layoutManager);
        mTimeVariantsRv.setAdapter(mTimeVariantsAdapter);
    }

    @Override
    public void showMissingTimeMessage() {
        String missingTimeMessage = requireContext().getResources().getString(R.string.tech_service_time_chooser_no_chosen_variants_error);
        Toast.makeText(requireContext(), missingTimeMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setChosenVariant(TechnicalServicingTime chosenVariant) {
        // Ignored until a day's slots have been shown, since before that there is no list to mark.
        if (mTimeVariantsAdapter != null) {
            mTimeVariantsAdapter.setChosenVariant(chosenVariant);
        }
    }

    @Override
    public void openRecordingInfoFragment(UserTechServiceCart pendingCart) {
        mHostCallback.openRecordingInfoFragment(pendingCart);
    }

    @Override
    public void onTimeVariantClick(TechnicalServicingTime variant) {
        this.mPresenter.setTimeVariantSelection(variant);
    }

    @Override
    public void showNoVariantsError() {
        // Built once and reused on later errors; onDestroy dismisses it.
        if (mNoVariantsForMonthDialog == null) {
            mNoVariantsForMonthDialog = new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.tech_service_time_chooser_no_variants_error))
                    .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                        dialog.dismiss();
                    }).create();
        }

        mNoVariantsForMonthDialog.show();
    }

    public void onCallClick() {
        Car usersCar = this.mPresenter.getChosenCar();
        // Calls only when the presenter has a chosen car whose service center has a phone number;
        // otherwise the tap does nothing.
        if (usersCar != null && usersCar.getServiceCenter() != null && usersCar.getServiceCenter().getPhone() != null) {
            callPhoneNumber(usersCar.getServiceCenter().getPhone());
        }
    }

    public void callPhoneNumber(String phoneNumber) {
        // The number is stored in the helper before the permission check, so it is set even on the
        // path that only requests permission and returns.
        mCallHelper.setPhoneNumber(phoneNumber);
        // When the permission is denied, this call only asks for it and returns; no call is placed
        // from this invocation.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
            return;
        }
        mCallHelper.call(phoneNumber);
    }

    private void setupViews(View parentView) {
        mContentContainer = parentView.findViewById(R.id.contentContainer);

        mCalendarPreviousMonthBtnIv = parentView.findViewById(R.id.ivCalendarLeftBtn);
        mCalendarPreviousMonthBtnIv.setOnClickListener(view -> {
            mPresenter.onPreviousMonthClick();
        });

        mCalendarNextMonthBtnIv = parentView.findViewById(R.id.ivCalendarRightBtn);
        mCalendarNextMonthBtnIv.setOnClickListener(view -> this.mPresenter.onNextMonthClick());

        mDayMonthYearValueTv = parentView.findViewById(R.id.tvDayValue);
        mMonthAndYearValueTv = parentView.findViewById(R.id.tvMonthAndYearValue);
        mDayOfWeekValueTv = parentView.findViewById(R.id.tvDayOfWeekValue);

        mCalendarDaysGv = parentView.findViewById(R.id.gvCalendarDays);
        mTimeVariantsRv = parentView.findViewById(R.id.rvTimeVariants);

        mContinueBtn = parentView.findViewById(R.id.btnContinue);
        mContinueBtn.setOnClickListener(view -> {
            mPresenter.onContinueClick();
        });

        parentView.findViewById(R.id.ivCall).setOnClickListener(view -> {
            onCallClick();
        });

        // This uses mHostCallback, which onAttach has already set before onViewCreated runs.
        mHostCallback.removeSubtitle();
        mHostCallback.changeTitle("Дата и время");
    }

    private void readExtras() {
        Bundle arguments = getArguments();
        // Without arguments or without the cart key, the presenter receives no cart here.
        if (arguments != null) {
            if (arguments.containsKey(EXTRA_USER_TECH_SERVICE_CART)) {
                this.mPresenter.saveUserTechServiceCart(arguments.getParcelable(EXTRA_USER_TECH_SERVICE_CART));
            }
        }
    }
}
