/*
 * Holds a section header row whose inflated root is itself the TextView; bindView sets its title
 * from a string resource id chosen by the list adapter.
 */
package com.melritix.mytts.features.servicecenters.list.adapters.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import org.jetbrains.annotations.NotNull;

public class ServiceCentersHeaderHolder extends RecyclerView.ViewHolder {

    private TextView mHeader;

    public ServiceCentersHeaderHolder(View itemView) {
        super(itemView);

        setupViews(itemView);
    }

    public static ServiceCentersHeaderHolder buildForParent(@NotNull ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_centers_header, parent, false);
        return new ServiceCentersHeaderHolder(root);
    }

    /**
     * Takes a resource id rather than text, so setText resolves it against the view's context.
     */
    public void bindView(@StringRes final int headerTitleRes) {
        mHeader.setText(headerTitleRes);
    }

    private void setupViews(View itemView) {
        // The cast requires the root of li_service_centers_header to be a TextView, else
        // construction fails with ClassCastException.
        mHeader = ((TextView) itemView);
    }

}
