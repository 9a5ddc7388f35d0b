/*
 * Binds one garage service button with a label, a theme-specific icon and a tap target. bindView
 * formats the name, loads the icon returned for the given theme with Picasso, and forwards taps to
 * the adapter's listener. The listener receives the button's action and auth values.
 */
package com.melritix.mytts.features.garagenew.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garagenew.adapters.ServiceButtonsAdapter;
import com.melritix.mytts.models.ServiceButton;

public class ServiceButtonsHolder extends RecyclerView.ViewHolder {
    private TextView mButtonNameTv;
    private ImageView mButtonIconIv;
    private ConstraintLayout mContentContainer;
    private final ServiceButtonsAdapter.ServiceButtonsClickListener mClickListener;

    public ServiceButtonsHolder(View itemView, ServiceButtonsAdapter.ServiceButtonsClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static ServiceButtonsHolder buildForParent(ViewGroup parent,
                                                      ServiceButtonsAdapter.ServiceButtonsClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_garage_service_button, parent, false);
        return new ServiceButtonsHolder(itemView, clickListener);
    }

    public void bindView(String theme, ServiceButton button) {
        String name = formatName(button);
        mButtonNameTv.setText(name);

        Picasso.get()
                .load(button.getIcon(theme))
                .into(mButtonIconIv);

        // The listener is replaced on every bind, so a recycled button reports its current action
        // and auth values, not those of an earlier button.
        mContentContainer.setOnClickListener(view -> mClickListener.onGarageButtonClick(button.getAction(), button.getAuth()));
    }

    private void setupViews(View itemView) {
        mButtonNameTv = itemView.findViewById(R.id.tvButtonName);
        mButtonIconIv = itemView.findViewById(R.id.ivButtonIcon);
        mContentContainer = itemView.findViewById(R.id.contentContainer);
    }

    /**
     * Splits a multi-word name onto two lines at its first space only: "Car wash booking" becomes
     * "Car\nwash booking". A single word stays as it is, and a null name gives an empty label.
     * Because split drops trailing empty strings, "Wash " counts as one word and is left
     * unchanged.
     */
    private String formatName(ServiceButton button) {
        String name = "";
        if (button.getName() != null) {
            if (button.getName().split(" ").length > 1) {
                name = button.getName().replaceFirst(" ", "\n");
            } else {
                name = button.getName();
            }
        }
        return name;
    }
}
