/*
 * Shows one work item and its cost in a list. bindView writes the work name and, when a cost
 * string is present, passes it through trimString and then into a ruble pattern string resource. A
 * null or empty cost hides the cost view with INVISIBLE, so the view keeps its space in the layout
 * and the row height stays the same.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.TechServiceWorkWithCost;

import java.text.DecimalFormat;

public class TechServiceOptionsCostHolder extends RecyclerView.ViewHolder {


    private TextView mWorkNameTv;
    private TextView mWorkCostTv;

    public TechServiceOptionsCostHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static TechServiceOptionsCostHolder buildForParent(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_options_cost_items, parent, false);
        return new TechServiceOptionsCostHolder(itemView);

    }

    public void bindView(TechServiceWorkWithCost work) {
        mWorkNameTv.setText(work.getWorkName());
        if (work.getWorkCost() != null && !work.getWorkCost().isEmpty()) {
            mWorkCostTv.setVisibility(View.VISIBLE);
            mWorkCostTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, trimString(work.getWorkCost())));
        } else {
            mWorkCostTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reformats a numeric string to at most two decimals with no trailing zeros: "1500.50" becomes
     * "1500.5" and "99.999" rounds to "100". Null or unparseable text yields "0". The decimal
     * separator follows the default locale.
     */
    private String trimString(String data) {
        String result;
        // An exact "0" returns early, without parsing or formatting.
        if (data != null && data.equals("0")) {
            return "0";
        } else {
            try {
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                result = decimalFormat.format(Double.parseDouble(data));
            } catch (Exception e) {
                result = "0";
            }
        }
        return result;
    }

    private void setupViews(View itemView) {
        mWorkNameTv = itemView.findViewById(R.id.tvWorkName);
        mWorkCostTv = itemView.findViewById(R.id.tvWorkCost);
    }
}
