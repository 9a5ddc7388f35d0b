/*
 * Shows one bill: its status, number, date, organization, sums, any bonus deduction, and separate
 * lists of goods and services. A button either opens a receipt link or starts payment. newInstance
 * stores the bill in the arguments. onCreateView inflates the layout, creates a
 * BillDetailsPresenter, binds the views and then hands the bill to the presenter. The presenter
 * calls back into this fragment through BillDetailsView to fill the fields and show or hide the
 * lists. The host activity must implement BillsHostCallback, because opening the receipt web view
 * and the payment chooser is delegated to it.
 */
package com.melritix.mytts.features.bills.billdetails;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bills.BillsHostCallback;
import com.melritix.mytts.features.bills.billdetails.adapters.BillsDetailsGoodsAdapter;
import com.melritix.mytts.features.bills.billdetails.adapters.BillsDetailsServicesAdapter;
import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.Good;
import com.melritix.mytts.models.Vehicle;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;

import java.util.List;

public class BillDetailsFragment extends Fragment implements BillDetailsView {
    /**
     * Bundle key under which newInstance stores the parcelable bill and from which readExtras
     * reads it back.
     */
    private static final String EXTRA_BILL = "extra_bill";
    /**
     * Set in onAttach and cleared in onDetach; openCheck and openBillDeliveryChooserScreen
     * dereference it, so they only work while the fragment is attached.
     */
    private BillsHostCallback mHostCallback;

    private BillDetailsPresenter mPresenter;

    private TextView mBillStatus;
    private TextView mBillId;
    private TextView mBillDate;
    private TextView mBillSum;
    private TextView mBillSumPrevious;
    private TextView mBillOrganization;

    private TextView mBillGoodsLabel;
    private TextView mBillServicesLabel;

    private RecyclerView mBillGoodsRv;
    private RecyclerView mBillServicesRv;

    private ConstraintLayout mBonusUseLayout;
    private CheckBox mBonusUseCb;

    private TextView mNextBtn;

    private ConstraintLayout mDatePaymentLayout;
    private TextView mDatePaymentValue;

    private ConstraintLayout mBonusUsedLayout;
    private TextView mBonusUsedValue;

    private TextView mTotalPreviousPriceValue;
    private TextView mTotalCurrentPriceValue;

    /**
     * The only way readExtras accepts: a fragment built without these arguments throws as soon as
     * its view is created.
     */
    public static BillDetailsFragment newInstance(Bills bill) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BILL, bill);
        BillDetailsFragment fragment = new BillDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive the web-view and payment-chooser calls,
        // rather than failing later on a button press.
        if (!(context instanceof BillsHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement NotificationsHostCallback");
        }
        mHostCallback = (BillsHostCallback) context;
    }

    @Override
    public void onDetach() {
        if (mHostCallback != null) {
            mHostCallback = null;
        }

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_bill_details_new_design, container, false);

        // A new presenter per view creation also means fresh, empty goods and services lists, so
        // recreating the view does not duplicate list items.
        mPresenter = new BillDetailsPresenter(this);

        // Must run before readExtras, because the presenter calls setDataScreen and
        // showGoods/hideGoods synchronously, and those use the fields bound here.
        setupViews(view);

        readExtras();

        return view;
    }

    @Override
    public void setDataScreen(Bills bill) {
        // The status must be non-null, since equals is called on it. The value "1" takes the
        // branch with the payment date, the receipt button and the used-bonus row; any other value
        // takes the payment branch.
        String status = bill.getStatus();
        if (status.equals("1")) {
            mBillStatus.setText(requireContext().getString(R.string.bills_status_ok));
            mBillStatus.setTextColor(getResources().getColor(R.color.white_ffffff));

            mBonusUseLayout.setVisibility(View.GONE);
            mDatePaymentLayout.setVisibility(View.VISIBLE);
            mDatePaymentValue.setText(bill.getPaymentDate());

            // The receipt button appears only for a non-empty link; otherwise it becomes
            // INVISIBLE, which keeps its space in the layout, unlike GONE.
            String checkLink = bill.getCheckLink();
            if (checkLink != null && !checkLink.isEmpty()) {
                mNextBtn.setText(getString(R.string.bills_check_button));
                mNextBtn.setOnClickListener(view -> {
                    openCheck(bill.getCheckLink());
                });
            } else {
                mNextBtn.setVisibility(View.INVISIBLE);
            }


            // The deduction is shown only when payBonus is "y" and the bonus is non-zero. Example:
            // summ 1000, bonus 150 gives a current and header sum of 850, with 1000 struck through
            // above it.
            if (bill.getPayBonus() != null && bill.getPayBonus().equals("y") && (bill.getBonus() != 0.0d)) {
                mBonusUsedLayout.setVisibility(View.VISIBLE);
                mBonusUsedValue.setText(getString(R.string.rub_pattern, bill.getBonus()));
                //если бонусы использовали, то сумма равна сумма без бонусов - бонусы
                mTotalCurrentPriceValue.setText(getString(R.string.rub_pattern, (bill.getSumm() - bill.getBonus())));
                mBillSum.setText(getString(R.string.rub_pattern, (bill.getSumm() - bill.getBonus())));
                mBillSumPrevious.setVisibility(View.VISIBLE);
                mBillSumPrevious.setText(getString(R.string.rub_pattern, bill.getSumm()));
                mBillSumPrevious.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mBonusUsedLayout.setVisibility(View.GONE);
                mTotalCurrentPriceValue.setText(getString(R.string.rub_pattern, bill.getSumm()));
                mBillSum.setText(getString(R.string.rub_pattern, (bill.getSumm())));
                mBillSumPrevious.setVisibility(View.GONE);
            }
        } else {
            // In this branch the button asks the presenter to build the payment request, which
            // reads the bonus checkbox at click time.
            mNextBtn.setText(getString(R.string.bills_payment_next));
            mNextBtn.setOnClickListener(view -> {
                mPresenter.openBillDeliveryChooserScreen();
            });
            mBillStatus.setText(requireContext().getString(R.string.bills_status_not));


            mDatePaymentLayout.setVisibility(View.GONE);
            // Both totals start at the full sum, matching the checkbox's unchecked state, until
            // the listener below changes them.
            mTotalCurrentPriceValue.setText(getResources().getString(R.string.rub_pattern, bill.getSumm()));
            mBillSum.setText(getResources().getString(R.string.rub_pattern, bill.getSumm()));

            // Only a non-zero bonus reveals the checkbox. Its listener switches the displayed
            // prices between the discounted and full sum each time it is toggled.
            if (bill.getBonus() != 0.0) {
                mBonusUseLayout.setVisibility(View.VISIBLE);
                mBonusUseCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        setSalePrice(bill);
                    } else {
                        setPriceWithoutSale(bill);
                    }
                });
            } else {
                mBonusUseLayout.setVisibility(View.GONE);
            }
        }
        // The number is always set; organization and date are written only when non-empty,
        // otherwise the views keep whatever the layout defines.
        mBillId.setText(getString(R.string.bills_id_details_pattern, bill.getNumber()));
        if (bill.getOrganization() != null && !bill.getOrganization().isEmpty()) {
            mBillOrganization.setText(bill.getOrganization());
        }
        if (bill.getDate() != null && !bill.getDate().isEmpty()) {
            mBillDate.setText(getString(R.string.bills_date_pattern, bill.getDate()));
        }
    }

    private void openCheck(String link) {
        // Throws a NullPointerException if called after onDetach has cleared the host.
        mHostCallback.openWebView(link);
    }

    //значения цены с применением скидки
    private void setSalePrice(Bills bills) {
        // Example: summ 1000, bonus 150 shows 1000 struck through in both the total and header
        // rows, with 850 as the current value in both.
        mTotalPreviousPriceValue.setVisibility(View.VISIBLE);
        mTotalPreviousPriceValue.setText(getResources().getString(R.string.rub_pattern, bills.getSumm()));
        mTotalPreviousPriceValue.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTotalCurrentPriceValue.setText(getResources().getString(R.string.rub_pattern, bills.getSumm() - bills.getBonus()));
        mBillSumPrevious.setVisibility(View.VISIBLE);
        mBillSumPrevious.setText(getResources().getString(R.string.rub_pattern, bills.getSumm()));
        mBillSumPrevious.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mBillSum.setText(getResources().getString(R.string.rub_pattern, bills.getSumm() - bills.getBonus()));
    }

    //значения цены без применения скидки
    private void setPriceWithoutSale(Bills bills) {
        // Hides both struck-through views and restores the full sum. The previous-sum text is
        // still refreshed, so it is correct if the view is shown again.
        mTotalPreviousPriceValue.setVisibility(View.GONE);
        mTotalCurrentPriceValue.setText(getResources().getString(R.string.rub_pattern, bills.getSumm()));
        mBillSumPrevious.setVisibility(View.GONE);
        mBillSumPrevious.setText(getResources().getString(R.string.rub_pattern, bills.getSumm()));
        mBillSum.setText(getResources().getString(R.string.rub_pattern, bills.getSumm()));
    }

    @Override
    public void openBillDeliveryChooserScreen(GetInvoicePayLinkRequest request, Bills bills) {
        // Forwards the request built by the presenter together with the bill, so the host has both
        // amount and bill data.
        mHostCallback.openBillDeliveryChooserScreen(request, bills);
    }

    @Override
    public void showBonusUseLayout() {
        // Only changes visibility; it does not attach the checkbox listener that setDataScreen
        // sets up.
        mBonusUseLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean getUseBonusCbStatus() {
        // Queried by the presenter when the payment button is pressed; an unchecked box means
        // payment of the full sum.
        return mBonusUseCb.isChecked();
    }

    /*методы, отвечающие за отображение услуг/товаров в списке*/
    @Override
    public void hideGoods() {
        // The label and the list are hidden together so no empty heading remains.
        mBillGoodsLabel.setVisibility(View.GONE);
        mBillGoodsRv.setVisibility(View.GONE);
    }

    @Override
    public void hideServices() {
        mBillServicesLabel.setVisibility(View.GONE);
        mBillServicesRv.setVisibility(View.GONE);
    }

    @Override
    public void showGoods(List<Good> goods, List<Vehicle> vehicles) {
        // The goods list may be empty when the bill has only vehicles; the adapter receives both
        // lists as given.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mBillGoodsRv.setLayoutManager(layoutManager);
        BillsDetailsGoodsAdapter adapter = new BillsDetailsGoodsAdapter(goods, vehicles);
        mBillGoodsRv.setAdapter(adapter);

        mBillGoodsRv.setHasFixedSize(true);
    }

    @Override
    public void showServices(List<Good> services) {
        // Called only with a non-empty list; the presenter calls hideServices otherwise.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mBillServicesRv.setLayoutManager(layoutManager);
        BillsDetailsServicesAdapter adapter = new BillsDetailsServicesAdapter(services);
        mBillServicesRv.setAdapter(adapter);

        mBillServicesRv.setHasFixedSize(true);
    }

    private void setupViews(View view) {
        // The IDs must exist in fmt_bill_details_new_design; a missing one leaves its field null
        // and fails at first use.
        mBillGoodsLabel = view.findViewById(R.id.tvBillGoods);
        mBillServicesLabel = view.findViewById(R.id.tvBillServices);

        mBillGoodsRv = view.findViewById(R.id.rvBillGoodsList);
        mBillServicesRv = view.findViewById(R.id.rvBillServicesList);

        mBillId = view.findViewById(R.id.tvBillId);
        mBillStatus = view.findViewById(R.id.tvBillStatus);
        mBillDate = view.findViewById(R.id.tvBillDate);
        mBillSum = view.findViewById(R.id.tvBillSum);
        mBillSumPrevious = view.findViewById(R.id.tvBillSumPrevious);
        mBillOrganization = view.findViewById(R.id.tvBillOrganization);
        mDatePaymentValue = view.findViewById(R.id.tvDatePaymentValue);
        mDatePaymentLayout = view.findViewById(R.id.datePaymentLayout);
        mBonusUseLayout = view.findViewById(R.id.bonusUseLayout);
        mBonusUseCb = view.findViewById(R.id.cbBonusUse);
        mBonusUsedLayout = view.findViewById(R.id.bonusUsedLayout);
        mBonusUsedValue = view.findViewById(R.id.bonusUsedValue);
        mNextBtn = view.findViewById(R.id.btnNext);
        mTotalCurrentPriceValue = view.findViewById(R.id.totalCurrentPriceValue);
        mTotalPreviousPriceValue = view.findViewById(R.id.totalPreviousPriceValue);
    }

    private void readExtras() {
        Bundle args = getArguments();

        // A missing or absent bill argument throws an UnsupportedOperationException, so the screen
        // is never shown without a bill.
        if (args == null || !args.containsKey(EXTRA_BILL)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        Bills bill = args.getParcelable(EXTRA_BILL);
        //проверка счёта, определение статуса оплаты и конфигурация полей, заполнение данными о счете
        mPresenter.saveSelectedScreenData(bill);
    }
}
