/*
 * Shows the user's bills in a RecyclerView with a status filter, as a passive view driven by
 * BillsListPresenter. newInstance packs the bills and an optional invoice id into arguments.
 * onCreateView builds the presenter, binds the views, then hands the arguments over, which fills
 * the adapter and may open one bill at once. A status chosen in the chooser dialog goes to the
 * presenter, which calls back setStatusLabel, updateBillsList and the empty-stub methods. Requests
 * to open bill details and to return to the list screen go to the hosting activity.
 */
package com.melritix.mytts.features.bills.billlist;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bills.BillsHostCallback;
import com.melritix.mytts.features.bills.billlist.adapter.BillsListAdapter;
import com.melritix.mytts.features.bills.billstatuschooser.BillStatusChooserDialogFragment;
import com.melritix.mytts.models.Bills;
import com.melritix.mytts.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;

public class BillsListFragment extends Fragment implements BillsListView, BillStatusChooserDialogFragment.BillStatusChooserListener {

    /**
     * Argument keys: readExtras requires the bills list, and the invoice id is optional.
     */
    private static final String EXTRA_BILLS_LIST = "extra_bills_list";
    private static final String EXTRA_INVOICE_ID = "extra_invoice_id";
    private BillsListPresenter mPresenter;
    private BillsListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private BillsHostCallback mHostCallback;
    /**
     * Turns false after the first onResume, so only later resumes ask the host to reopen the list
     * screen.
     */
    private boolean isFirstTime = true;
    private BillStatusChooserDialogFragment mBillStatusChooserDialog;
    private View mEmptyStub;
    private TextView mStatusLabel;
    private ConstraintLayout mContentContainer;

    public static BillsListFragment newInstance(List<Bills> bills, @Nullable String pendingBillId) {
        Bundle args = new Bundle();
        // The cast needs an ArrayList at run time, so any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(EXTRA_BILLS_LIST, (ArrayList<? extends Parcelable>) bills);
        if (pendingBillId != null) {
            args.putString(EXTRA_INVOICE_ID, pendingBillId);
        }

        BillsListFragment result = new BillsListFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BillsHostCallback, and attaching to any other context
        // fails at once.
        if (context instanceof BillsHostCallback) {
            mHostCallback = (BillsHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement NotificationsHostCallback");
        }
    }

    @Override
    public void onDetach() {
        if (mHostCallback != null) {
            mHostCallback = null;
        }
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_bills_list, container, false);
        // A new presenter is built on every view creation, and it must exist before readExtras
        // pushes data into it.
        mPresenter = new BillsListPresenter(this);

        // Views are bound first because readExtras triggers setBillsList, which needs the
        // RecyclerView.
        setupView(view);
        readExtras();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            // On every resume after the first, for example after returning from bill details, the
            // host is asked to show the list screen again.
            mHostCallback.openBillsListScreen();
        }
    }

    private void readExtras() {
        Bundle data = getArguments();
        if (data == null || !data.containsKey(EXTRA_BILLS_LIST)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }

        // Hands the list to the presenter, which stores it and, when it is not null, creates the
        // adapter through setBillsList.
        mPresenter.saveData(data.getParcelableArrayList(EXTRA_BILLS_LIST));
        if (data.containsKey(EXTRA_INVOICE_ID)) {
            mPresenter.openBillFromPush(data.getString(EXTRA_INVOICE_ID));
            // The id is removed from the fragment's arguments, so a later view recreation reads
            // only the list and does not open the same bill again.
            data.remove(EXTRA_INVOICE_ID);
        }
    }

    @Override
    public void setBillsList(List<Bills> bills) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = requireContext().getTheme();
        // Resolves the theme attribute to a color int that the adapter uses for the status text of
        // paid bills.
        theme.resolveAttribute(R.attr.colorTextNotAvailable, typedValue, true);
        @ColorInt int color = typedValue.data;

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BillsListAdapter(bills, mPresenter, color);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateBillsList(List<Bills> bills) {
        // The old list is taken from the adapter before setData replaces it, so the diff compares
        // what is on screen with the new list.
        BillsDiffUtilCallBack diffUtilCallBack = new BillsDiffUtilCallBack(
                mAdapter.getData(),
                bills
        );
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtilCallBack);
        // The adapter must already hold the new list when updates are dispatched, because
        // RecyclerView then asks it for item counts and binds rows.
        mAdapter.setData(bills);
        diffResult.dispatchUpdatesTo(mAdapter);
    }

    @Override
    public void showEmptyStub() {
        mContentContainer.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);

    }
    @Override
    public void hideEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setStatusLabel(String label) {
        mStatusLabel.setText(label);
    }

    private void setupView(View root) {
        mContentContainer = root.findViewById(R.id.contentContainer);
        mEmptyStub = root.findViewById(R.id.llSearchEmptyStub);
        TextView emptyMessage = root.findViewById(R.id.tvEmptyStub);
        String emptyMessageText = getString(R.string.bills_list_empty_stub);
        emptyMessage.setText(emptyMessageText);

        mStatusLabel = root.findViewById(R.id.statusFilterLabel);
        mRecyclerView = root.findViewById(R.id.rvNotificationsList);

        View statusFilterButton = root.findViewById(R.id.statusFilter);
        statusFilterButton.setOnClickListener(v -> openStatusFilter());

    }

    private void openStatusFilter() {
        // The dialog reports the chosen status back to this fragment through onBillStatusChoose.
        mBillStatusChooserDialog = BillStatusChooserDialogFragment.create(this, RequestCode.BILL_STATUS_CHOOSER);
        mBillStatusChooserDialog.show(getFragmentManager());
    }

    @Override
    public void openBillDetails(Bills bill) {
        mHostCallback.openBillDetails(bill);
    }

    @Override
    public void onDestroy() {
        // Dismisses the chooser before the fragment is destroyed, if one was ever opened.
        if (mBillStatusChooserDialog != null) {
            mBillStatusChooserDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onBillStatusChoose(int status) {
        // The status value goes straight to the presenter: 1 shows paid bills, 2 shows unpaid
        // bills, and any other value shows all bills.
        mPresenter.filterBillsList(status);
    }
}
