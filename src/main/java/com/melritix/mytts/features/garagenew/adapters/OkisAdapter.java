/*
 * Lists city entries in a RecyclerView and keeps two pieces of state that every holder reads when
 * it binds: whether a city has been picked, and which row is selected. Choosing a city or
 * resetting swaps in a new list and clears the selection. setSelection only moves the highlight.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garagenew.holders.OkisHolder;
import com.melritix.mytts.models.CityOkis;

import java.util.List;

public class OkisAdapter extends RecyclerView.Adapter<OkisHolder> {

  private boolean isCityIsPicked = false;
  private final OkisClickListener mClickListener;
  private List<CityOkis> mCityOkisList;
  /**
   * -1 means no row is selected, and both list swaps set it back to -1.
   */
  private int mSelectedPosition = -1;


  public OkisAdapter(List<CityOkis> okisList,OkisClickListener mClickListener) {
    this.mCityOkisList = okisList;
    this.mClickListener = mClickListener;
  }

  @NonNull
  @Override
  public OkisHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return OkisHolder.buildForParent(parent,mClickListener);
  }

  @Override
  public void onBindViewHolder(@NonNull OkisHolder holder, int position) {
    holder.bindView(isCityIsPicked, mCityOkisList.get(position),mSelectedPosition);
  }

  @Override
  public int getItemCount() {
    return mCityOkisList.size();
  }

  public void onCityChosen(List<CityOkis> cityOkisList){
    isCityIsPicked =true;
    mCityOkisList = cityOkisList;
    mSelectedPosition = -1;
    notifyDataSetChanged();
  }

  public void setSelection(int selectedPosition){
    mSelectedPosition = selectedPosition;
    // Rebinds every row so the previous highlight is cleared as well as the new one drawn.
    notifyItemRangeChanged(0,mCityOkisList.size());
  }

  public void onResetClick(List<CityOkis> cityOkisList){
    isCityIsPicked =false;
    mSelectedPosition = -1;
    mCityOkisList = cityOkisList;
    notifyDataSetChanged();
  }




  public interface OkisClickListener {
    void onOkisCityClick(CityOkis city, int position);
    void onOkisCenterClick(CityOkis center, int position);
  }
}
