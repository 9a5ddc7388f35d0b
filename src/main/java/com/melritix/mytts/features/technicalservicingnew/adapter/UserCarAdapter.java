/*
 * Lists the user's car choice, or a single add-car row when the user has no cars. Row type depends
 * only on whether the car list is empty, and onCreateViewHolder builds an AddCarHolder or
 * UserCarHolder to match. For any non-empty list there are exactly two rows. Both are bound to the
 * car at mChosenCarPosition and differ only by the adapter position each holder receives.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.AddCarHolder;
import com.melritix.mytts.features.technicalservicingnew.holder.UserCarHolder;
import com.melritix.mytts.models.Car;

import java.util.List;

public class UserCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ADD_CAR = 0;
    private static final int CHOOSE_CAR = 1;

    private List<Car> mCars;
    /**
     * Index into mCars; it must be valid whenever the list is non-empty, since binding reads it
     * directly.
     */
    private int mChosenCarPosition;
    private UserCarClickListener mClickListener;

    public UserCarAdapter(List<Car> cars, int chosenCarPosition, UserCarClickListener clickListener) {
        mCars = cars;
        mChosenCarPosition = chosenCarPosition;
        mClickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so every row shares one type.
        if (mCars.isEmpty()) {
            return ADD_CAR;
        }
        return CHOOSE_CAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADD_CAR) {
            return AddCarHolder.buildForParent(parent, mClickListener);
        }
        return UserCarHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case ADD_CAR:
                ((AddCarHolder) holder).bindView();
                break;
            case CHOOSE_CAR:
                ((UserCarHolder) holder).bindView(mCars.get(mChosenCarPosition),
                        holder.getAdapterPosition(), mChosenCarPosition);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mCars.isEmpty()) {
            return 1;
        }
        // Two rows no matter how many cars the list holds.
        return 2;
    }

    public interface UserCarClickListener {
        void onUserCarClick(int position);

        void onServiceCenterClick(int position);

        void onAddCarClick();
    }
}
