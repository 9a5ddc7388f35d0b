/*
 * Lays out one flat list from two lists, works and parts. Each list appears as a header plus its
 * items, but only when it is non-empty. Three total rows always follow: works total, parts total
 * and their combined sum. changeDataSet stores the lists and totals and computes each section's
 * size, and getItemViewType, onBindViewHolder and getPositionType all use those sizes to map a
 * position to a row kind and a list index.
 */
package com.melritix.mytts.features.servicehistory.details;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.servicehistory.details.holders.ServiceWorkHeaderHolder;
import com.melritix.mytts.features.servicehistory.details.holders.ServiceWorkItemHolder;
import com.melritix.mytts.models.ServiceWorks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

public class ServiceWorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_JOBS_HEADER = 0;
    private static final int TYPE_NOMENCLATURES_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_JOBS_SUM = 3;
    private static final int TYPE_NOMENCLATURES_SUM = 4;
    private static final int TYPE_ALL_SUM = 5;

    /**
     * Marks int values as one of the TYPE_ constants above; kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemViewType {}

    private List<ServiceWorks> mServiceWorksList = Collections.emptyList();
    private List<ServiceWorks> mNomenclatures = Collections.emptyList();
    /**
     * Items plus one header, or 0 for an empty list; set only in changeDataSet.
     */
    private int mServiceWorksSectionSize;
    private int mNomenclaturesSectionSize;
    private double mServiceWorksSum;
    private double mNomenclatureSum;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_JOBS_HEADER:
                return ServiceWorkHeaderHolder.buildForParent(parent);

            case TYPE_NOMENCLATURES_HEADER:
                return ServiceWorkHeaderHolder.buildForParent(parent);

            // Item rows and all three total rows use the item holder; the total types fall through
            // to default.
            case TYPE_ITEM:
            default:
                return ServiceWorkItemHolder.buildForParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceWorks serviceWorks;
        switch (getItemViewType(position)) {
            case TYPE_JOBS_HEADER:
                ((ServiceWorkHeaderHolder) holder).bindView(R.string.service_history_details_jobs);
                break;

            case TYPE_NOMENCLATURES_HEADER:
                ((ServiceWorkHeaderHolder) holder).bindView(R.string.service_history_details_nomenclature);
                break;

            case TYPE_ITEM:
                // Items start one position after their header, so a works item's index is its
                // position minus one, and a parts item also skips the whole works section. With 2
                // works and 3 parts the works section is 3, so position 4 maps to parts index 0.
                if (position < mServiceWorksSectionSize) {
                    serviceWorks = mServiceWorksList.get(position - 1);
                } else {
                    serviceWorks = mNomenclatures.get(position - mServiceWorksSectionSize - 1);
                }
                ((ServiceWorkItemHolder) holder).bindView(
                        serviceWorks.getName(),
                        serviceWorks.getSum(),
                        getPositionType(position)
                );
                break;

            case TYPE_JOBS_SUM:
                ((ServiceWorkItemHolder) holder).bindView(
                        R.string.service_history_details_jobs,
                        mServiceWorksSum,
                        ServiceWorkItemHolder.PositionType.TOP_POSITION
                );
                break;

            case TYPE_NOMENCLATURES_SUM:
                ((ServiceWorkItemHolder) holder).bindView(
                        R.string.service_history_details_nomenclature,
                        mNomenclatureSum,
                        ServiceWorkItemHolder.PositionType.BOTTOM_POSITION
                );
                break;

            case TYPE_ALL_SUM:
                ((ServiceWorkItemHolder) holder).bindView(
                        R.string.service_history_details_all,
                        mServiceWorksSum + mNomenclatureSum,
                        ServiceWorkItemHolder.PositionType.ALL_POSITION
                );
                break;
        }
    }

    /**
     * Picks the row shape. A section with one item gets ALL, the first item after each header gets
     * TOP, the last item of each section gets BOTTOM, and the rest get MIDDLE. With 2 works and 3
     * parts, positions 1 and 4 are TOP, 2 and 6 are BOTTOM, and 5 is MIDDLE.
     */
    private ServiceWorkItemHolder.PositionType getPositionType(int position) {
        if (mServiceWorksSectionSize == 2 && position < mServiceWorksSectionSize) {
            return ServiceWorkItemHolder.PositionType.ALL_POSITION;
        } else if (mNomenclaturesSectionSize == 2
                && position >= mServiceWorksSectionSize && position < (mServiceWorksSectionSize + mNomenclaturesSectionSize)) {
            return ServiceWorkItemHolder.PositionType.ALL_POSITION;
        } else if (position == 1 || position == (mServiceWorksSectionSize + 1)) {
            return ServiceWorkItemHolder.PositionType.TOP_POSITION;
        } else if (position == mServiceWorksList.size()
                || position == (mServiceWorksSectionSize + mNomenclaturesSectionSize) - 1) {
            return ServiceWorkItemHolder.PositionType.BOTTOM_POSITION;
        } else {
            return ServiceWorkItemHolder.PositionType.MIDDLE_POSITION;
        }
    }

    public void changeDataSet(List<ServiceWorks> list, List<ServiceWorks> nomenclature, double servicesSum, double nomenclatureSum) {
        mServiceWorksList = list;
        mNomenclatures = nomenclature;
        mServiceWorksSum = servicesSum;
        mNomenclatureSum = nomenclatureSum;
        // Sizes are recomputed along with each new pair of lists, and notifyDataSetChanged then
        // rebinds every row.
        mServiceWorksSectionSize = mServiceWorksList.size() + (mServiceWorksList.isEmpty() ? 0 : 1);
        mNomenclaturesSectionSize = mNomenclatures.size() + (mNomenclatures.isEmpty() ? 0 : 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The three total rows are counted even when both lists are empty, which gives 3 rows.
        return mServiceWorksSectionSize + mNomenclaturesSectionSize + 3;
    }

    @ItemViewType
    @Override
    public int getItemViewType(int position) {
        // When the works list is empty its section size is 0, so position 0 falls through to the
        // parts header check.
        if (position == 0 && mServiceWorksSectionSize != 0) {
            return TYPE_JOBS_HEADER;
        } else if (position < mServiceWorksSectionSize) {
            return TYPE_ITEM;
        } else if (position == mServiceWorksSectionSize && mNomenclaturesSectionSize != 0) {
            return TYPE_NOMENCLATURES_HEADER;
        } else if (position < mServiceWorksSectionSize + mNomenclaturesSectionSize) {
            return TYPE_ITEM;
        } else if (position == mServiceWorksSectionSize + mNomenclaturesSectionSize) {
            return TYPE_JOBS_SUM;
        } else if (position == mServiceWorksSectionSize + mNomenclaturesSectionSize + 1) {
            return TYPE_NOMENCLATURES_SUM;
        } else {
            return TYPE_ALL_SUM;
        }
    }
}
