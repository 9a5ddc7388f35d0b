/*
 * Binds a list of bottom buttons to rows, with every row getting the theme, its button, the bonus
 * balance and the notification count. While binding, it records where the notifications button
 * sits so that a later count change redraws only that row.
 */
package com.melritix.mytts.features.garage.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garage.adapters.holders.BottomButtonsHolder;
import com.melritix.mytts.models.BottomButton;

import java.util.List;

public class BottomButtonsAdapter extends RecyclerView.Adapter<BottomButtonsHolder> {

  private List<BottomButton> mButtons;

  private BottomButtonsClickListener mClickListener;

  private String mCurrentBonuses;

  private String mNotificationCount;

  private String mTheme;

  /**
   * Adapter position of the row whose action is "notifications". It stays -1 until such a row has
   * been bound, and if several rows match, the last one bound wins.
   */
  private int mNotificationBtnPosition = -1;

  public BottomButtonsAdapter(
      String theme,
      List<BottomButton> buttons,
      BottomButtonsClickListener clickListener,
      String currentBonuses,
      String notificationCount
  ) {
    mTheme = theme;
    mClickListener = clickListener;
    mButtons = buttons;
    mCurrentBonuses = currentBonuses;
    mNotificationCount = notificationCount;
  }

  @Override
  public BottomButtonsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return BottomButtonsHolder.buildForParent(parent, mClickListener);
  }

  @Override
  public void onBindViewHolder(BottomButtonsHolder holder, int position) {
    // The null check comes first, so a button with no action is skipped instead of throwing on
    // equals.
    if (mButtons.get(position).getAction() != null && mButtons.get(position).getAction().equals("notifications")) {
      mNotificationBtnPosition = holder.getAdapterPosition();
    }
    holder.bindView(mTheme, mButtons.get(position), mCurrentBonuses, mNotificationCount);
  }

  @Override
  public int getItemCount() {
    return mButtons.size();
  }

  /**
   * Only the remembered notifications row is redrawn. Other rows keep the count they were bound
   * with until they are bound again.
   */
  public void setNotificationCount(String count) {
    mNotificationCount = count;
    notifyItemChanged(mNotificationBtnPosition);
  }

  public int getNotificationBtnPosition() {
    return mNotificationBtnPosition;
  }

  public interface BottomButtonsClickListener {
    void onGarageButtonClick(String action);

    void onAboutBonusButtonClick();
  }
}
