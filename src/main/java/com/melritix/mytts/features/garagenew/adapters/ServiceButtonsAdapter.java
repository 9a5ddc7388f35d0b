/*
 * Shows service buttons in a RecyclerView. Each holder is built with the shared click listener and
 * bound with one button plus the theme given at construction.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garagenew.holders.ServiceButtonsHolder;
import com.melritix.mytts.models.ServiceButton;

import java.util.List;

/**
 * Adapter for themed service buttons; the same theme string is applied to every button. Clicks go
 * to the listener with an action and auth flag.
 */
public class ServiceButtonsAdapter extends RecyclerView.Adapter<ServiceButtonsHolder> {

  /**
   * Kept by reference; later changes to the caller's list show only after a notify call, and this
   * adapter makes none.
   */
  private List<ServiceButton> mButtons;
  private String mTheme;
  private ServiceButtonsClickListener mClickListener;

  public ServiceButtonsAdapter(String mTheme, List<ServiceButton> mButtons, ServiceButtonsClickListener mClickListener) {
    this.mTheme = mTheme;
    this.mClickListener = mClickListener;
    this.mButtons = mButtons;
  }

  @NonNull
  @Override
  public ServiceButtonsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every holder gets the same listener instance, so one implementation handles clicks for all
    // the buttons.
    return ServiceButtonsHolder.buildForParent(parent,mClickListener);
  }

  @Override
  public void onBindViewHolder(@NonNull ServiceButtonsHolder holder, int position) {
      holder.bindView(mTheme,mButtons.get(position));
  }

  @Override
  public int getItemCount() {
    return mButtons.size();
  }

  public interface ServiceButtonsClickListener {
    void onGarageButtonClick(String action, String checkAuth);
  }
}
