/*
 * Renders one bill row: item text built from vehicles and goods, organization, date, number,
 * payment status and sum, with a discounted sum and a struck-through original for paid bills with
 * a bonus. buildForParent inflates the row layout, and the constructor looks up the text views
 * once. bindView then fills them on each bind and installs a click listener that passes the bill
 * and its current position to the adapter's listener.
 */
package com.melritix.mytts.features.bills.billlist.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.Good;
import com.melritix.mytts.models.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class BillsListHolder extends RecyclerView.ViewHolder {
    private BillsListAdapter.BillCallbackListener mClickListener;
    private TextView mStatus;
    private TextView mBillId;
    private TextView mBillOrganization;
    private TextView mBillDate;
    private TextView mBillText;
    private TextView mBillSum;
    private TextView mBillSumPrevious;

    public BillsListHolder(@NonNull View itemView, BillsListAdapter.BillCallbackListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    public static BillsListHolder buildForParent(ViewGroup parent, BillsListAdapter.BillCallbackListener clickListener) {
        // The view is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_bills_list_new_design, parent, false);
        return
                new BillsListHolder(view, clickListener);
    }

    private void setupViews(View root) {
        mStatus = root.findViewById(R.id.tvBillStatus);
        mBillId = root.findViewById(R.id.tvBillId);
        mBillOrganization = root.findViewById(R.id.tvBillOrganization);
        mBillDate = root.findViewById(R.id.tvBillDate);
        mBillText = root.findViewById(R.id.tvBillText);
        mBillSum = root.findViewById(R.id.tvBillSum);
        mBillSumPrevious = root.findViewById(R.id.tvBillSumPrevious);
    }

    /**
     * Takes the adapter's whole list. When the bill is present, every text view is set in each
     * branch, so a recycled holder shows nothing from its previous bill.
     */
    public void bindView(List<Bills> bills, @ColorInt int color) {

        // The item is looked up by the position this holder is being bound to.
        if(bills.get(getAdapterPosition()) != null) {
            Bills bill = bills.get(getAdapterPosition());

            // Текст счёта: автомобили и товары
            if(bill.getGoods() != null && bill.getVehicles() != null) {
                List<String> proposedTexts = new ArrayList<>();
                // Vehicles come first, then goods; for example, vehicles A and B with good C give
                // "A, B, C". With no vehicles only the goods are joined, and empty lists give an
                // empty string.
                if(!bill.getVehicles().isEmpty()) {
                    for (Vehicle vehicle : bill.getVehicles())
                        proposedTexts.add(vehicle.getVehicle());
                    for (Good good : bill.getGoods())
                        proposedTexts.add(good.getItem());
                    String billText = TextUtils.join(", ", proposedTexts);
                    mBillText.setText(billText);
                } else {
                    for (Good good : bill.getGoods())
                        proposedTexts.add(good.getItem());
                    String billText = TextUtils.join(", ", proposedTexts);
                    mBillText.setText(billText);
                }
            } else {
                // Unless both lists are present, the text is cleared rather than left over from a
                // recycled bill.
                mBillText.setText("");
            }

            // Организация
            if (bill.getOrganization() != null && !bill.getOrganization().isEmpty()) {
                mBillOrganization.setText(bill.getOrganization());
            } else {
                mBillOrganization.setText("");
            }

            if(bill.getDate() != null && !bill.getDate().isEmpty()) {
                // The date is inserted into a string resource pattern, and a null or empty date
                // clears the field.
                mBillDate.setText(itemView.getContext().getString(R.string.bills_date_pattern, bill.getDate()));
            } else {
                mBillDate.setText("");
            }

            mBillId.setText(itemView.getContext().getString(R.string.bills_id_pattern, bill.getNumber()));

            // Устанавливаем статус
            if (bill.getStatus().equals("0")) {
                // Only status "0" is unpaid, and any other value takes the paid branch. Alpha is
                // reset to full here because the paid branch dims the reused view.
                mStatus.setText(itemView.getContext().getString(R.string.bills_status_not));
                mStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.red_ED1A3B));
                mStatus.setAlpha(1);
                mBillSum.setText(itemView.getContext().getString(R.string.rub_pattern, bill.getSumm()));
                mBillSumPrevious.setVisibility(View.GONE);
            } else {
                mStatus.setText(itemView.getContext().getString(R.string.bills_status_ok));
                // The theme color resolved by the fragment is applied to the status text of paid
                // bills, shown at 60% opacity.
                mStatus.setTextColor(color);
                mStatus.setAlpha((float) 0.6);
                // A bonus applies only when payBonus is "y" and the bonus is non-zero. For
                // example, a sum of 1000 with a bonus of 150 shows 850 above a struck-through
                // 1000.
                if(bill.getPayBonus() != null && bill.getPayBonus().equals("y") && bill.getBonus() != 0.0) {
                    mBillSum.setText(itemView.getContext().getString(R.string.rub_pattern, bill.getSumm() - bill.getBonus()));
                    mBillSumPrevious.setVisibility(View.VISIBLE);
                    mBillSumPrevious.setText(itemView.getContext().getString(R.string.rub_pattern, bill.getSumm()));
                    // Replaces the view's paint flags with strike-through only. The view is hidden
                    // in the other branches, so the flag is not reset there.
                    mBillSumPrevious.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }else {
                    mBillSum.setText(itemView.getContext().getString(R.string.rub_pattern, bill.getSumm()));
                    mBillSumPrevious.setVisibility(View.GONE);
                }
            }
            // The position is read at click time, so it reflects any moves since this bind.
            itemView.setOnClickListener(v -> mClickListener.onBillClick(bill, getAdapterPosition()));
        }
    }
}
