/*
 * Shows at most the first three top buttons. Every row is bound with the theme, its button, the
 * whole car list and the bonus balance, and holder clicks go to the given listener.
 */
package com.melritix.mytts.features.garage.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garage.adapters.holders.TopButtonsHolder;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.TopButton;

import java.util.List;

public class TopButtonsAdapter extends RecyclerView.Adapter<TopButtonsHolder> {

  /**
   * Cap on the visible rows. Buttons past this index in the list are never bound.
   */
  private static final int TOP_BUTTONS_LIMIT = 3;

  private List<TopButton> mButtons;

  private TopButtonsClickListener mClickListener;

  private String mCurrentBonuses;

  private List<Car> mCarList;

  private String mTheme;

  public TopButtonsAdapter(
      String theme,
      List<TopButton> buttons,
      TopButtonsClickListener clickListener,
      List<Car> carList,
      String currentBonuses
  ) {
    mTheme = theme;
    mClickListener = clickListener;
    mButtons = buttons;
    mCurrentBonuses = currentBonuses;
    mCarList = carList;
  }

  @Override
  public TopButtonsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return TopButtonsHolder.buildForParent(parent, mClickListener);
  }

  @Override
  public void onBindViewHolder(TopButtonsHolder holder, int position) {
    holder.bindView(mTheme, mButtons.get(position), mCarList, mCurrentBonuses);
  }

  @Override
  public int getItemCount() {
    // For example, 5 buttons give 3 rows (indices 0 to 2), while 2 buttons give 2 rows, so
    // onBindViewHolder never indexes past the list.
    return Math.min(mButtons.size(), TOP_BUTTONS_LIMIT);
  }

  public interface TopButtonsClickListener {
    void onGarageButtonClick(String action);
  }
}
