/*
 * Lists standard-work options in a RecyclerView, drawing every row with either a price holder or a
 * basic holder, picked by a flag fixed at construction. The adapter keeps its own list of chosen
 * options, matched by uid string in the current methods; the toggle methods and showPrice edit
 * that list and then refresh rows. Only price rows are told whether their option's uid is in the
 * chosen list, and both holder kinds get the listener to report clicks back.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.AdditionalOptionsHolder;
import com.melritix.mytts.features.technicalservicingnew.holder.AdditionalOptionsPriceHolder;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;

import java.util.ArrayList;
import java.util.List;

public class AdditionalOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BASIC_HOLDER = 0;
    private static final int PRICE_HOLDER = 1;

    /**
     * Stored as passed, not copied; row count and row contents are read from it on every call.
     */
    private List<GetStandardWorksResponse> mAdditionalOptions;
    private AdditionalOptionsListener mClickListener;
    private List<GetStandardWorksResponse> mFilteredAdditionalOptions = new ArrayList<>();
    /**
     * Starts empty and only the second constructor fills it; entries go into this separate list,
     * so removals here leave the caller's list unchanged.
     */
    private List<GetStandardWorksResponse> mChosenAdditionalOptions = new ArrayList<>();
    private List<Integer> mSelectedItems = new ArrayList<>();
    private boolean isFromMasterChooserScreen = false;

    /**
     * Leaves the chosen list empty and the flag false, so every row uses the basic holder.
     */
    public AdditionalOptionsAdapter(List<GetStandardWorksResponse> additionalOptions, AdditionalOptionsListener clickListener) {
        mAdditionalOptions = additionalOptions;
        mClickListener = clickListener;
    }

    /**
     * The chosen list argument must not be null, because addAll reads it at once.
     */
    public AdditionalOptionsAdapter(List<GetStandardWorksResponse> additionalOptions, List<GetStandardWorksResponse> chosenAdditionalOption, AdditionalOptionsListener clickListener, boolean isFromMasterChooserScreen) {
        mChosenAdditionalOptions.addAll(chosenAdditionalOption);
        mAdditionalOptions = additionalOptions;
        mClickListener = clickListener;
        this.isFromMasterChooserScreen = isFromMasterChooserScreen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PRICE_HOLDER) {
            return AdditionalOptionsPriceHolder.buildForParent(parent, mClickListener);
        } else {
            return AdditionalOptionsHolder.buildForParent(parent, mClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Price rows get -1 and a chosen flag from a uid lookup; basic rows get false and no
        // chosen state.
        if (holder instanceof AdditionalOptionsPriceHolder) {
            ((AdditionalOptionsPriceHolder) holder).bindView(mAdditionalOptions.get(position), -1, containsUid(mChosenAdditionalOptions, mAdditionalOptions.get(position).getUidStandardWork()));
        } else
            ((AdditionalOptionsHolder) holder).bindView(mAdditionalOptions.get(position), false);
    }

    /**
     * Matches by object equality, not uid. In both branches the effect is a toggle, adding when
     * absent and removing when present; isChecked only decides whether the add also passes it as a
     * change payload. Just the one row found by indexOf is notified.
     */
    public void changeSingleAdditionalOptionsSelectionOld(GetStandardWorksResponse chosenAdditionalOption, boolean isChecked) {
        if (!isChecked) {
            if (!mChosenAdditionalOptions.contains(chosenAdditionalOption)) {
                mChosenAdditionalOptions.add(chosenAdditionalOption);
                notifyItemChanged(mAdditionalOptions.indexOf(chosenAdditionalOption));
            } else {
                mChosenAdditionalOptions.remove(chosenAdditionalOption);
                notifyItemChanged(mAdditionalOptions.indexOf(chosenAdditionalOption));
            }
        } else {
            if (mChosenAdditionalOptions.contains(chosenAdditionalOption)) {
                mChosenAdditionalOptions.remove(chosenAdditionalOption);
                notifyItemChanged(mAdditionalOptions.indexOf(chosenAdditionalOption));
            } else {
                mChosenAdditionalOptions.add(chosenAdditionalOption);
                notifyItemChanged(mAdditionalOptions.indexOf(chosenAdditionalOption), isChecked);
            }
        }
    }

    /**
     * With isChecked true this toggles by uid. With isChecked false an absent option is added, but
     * a present one is removed only when its price data holds both an eco and a standard work, so
     * it otherwise stays chosen; that branch reads getAdditionalOptionsWithPrice, which must then
     * be non-null. Every branch rebinds all rows, so price holders see the new chosen flags.
     */
    public void changeSingleAdditionalOptionsSelection(GetStandardWorksResponse chosenAdditionalOption, boolean isChecked) {
        if (!isChecked) {

            if (!containsUid(mChosenAdditionalOptions, chosenAdditionalOption.getUidStandardWork())) {
                mChosenAdditionalOptions.add(chosenAdditionalOption);
                notifyItemRangeChanged(0, mAdditionalOptions.size());
            } else {
                if (chosenAdditionalOption.getAdditionalOptionsWithPrice().getEcoWork() != null && chosenAdditionalOption.getAdditionalOptionsWithPrice().getStandardWork() != null) {
                    removeByUid(mChosenAdditionalOptions, chosenAdditionalOption.getUidStandardWork());
                    notifyItemRangeChanged(0, mAdditionalOptions.size());
                } else {
                    notifyItemRangeChanged(0, mAdditionalOptions.size());
                }
            }
        } else {
            if (containsUid(mChosenAdditionalOptions, chosenAdditionalOption.getUidStandardWork())) {
                removeByUid(mChosenAdditionalOptions, chosenAdditionalOption.getUidStandardWork());
                notifyItemRangeChanged(0, mAdditionalOptions.size());
            } else {
                mChosenAdditionalOptions.add(chosenAdditionalOption);
                notifyItemRangeChanged(0, mAdditionalOptions.size());
            }
        }
    }

    /**
     * Linear scan calling equals on each stored entry's uid, so stored entries need a non-null
     * uid; a null workUid never matches.
     */
    public boolean containsUid(List<GetStandardWorksResponse> chosenWorks, String workUid) {
        for (int i = 0; i < chosenWorks.size(); i++) {
            if (chosenWorks.get(i).getUidStandardWork().equals(workUid))
                return true;
        }
        return false;
    }

    /**
     * Removes every entry with that uid. After a removal i steps back, so an entry right after
     * a removed one is still checked.
     */
    public void removeByUid(List<GetStandardWorksResponse> chosenWorks, String workUid) {
        for (int i = 0; i < chosenWorks.size(); i++) {
            if (chosenWorks.get(i).getUidStandardWork().equals(workUid)) {
                try {
                    chosenWorks.remove(i);
                    // Example: uids [a, a, b] and workUid a. At i 0 the first a goes and i drops
                    // to -1, the loop raises it to 0, the second a goes, and only b is left.
                    i--;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * A chosen work position of -1 means the price choice was cleared, so the option is dropped
     * from the chosen list. Any other case, including a null position, replaces any entry with the
     * same uid by the argument; a null option is not added.
     */
    public void showPrice(GetStandardWorksResponse chosenAdditionalOption) {
        if (this.mChosenAdditionalOptions != null
                && chosenAdditionalOption != null
                && chosenAdditionalOption.getAdditionalOptionsWithPrice() != null
                && chosenAdditionalOption.getAdditionalOptionsWithPrice().getChosenWorkPosition() != null
                && chosenAdditionalOption.getAdditionalOptionsWithPrice().getChosenWorkPosition() == -1) {
            removeByUid(this.mChosenAdditionalOptions, chosenAdditionalOption.getUidStandardWork());
        } else if (this.mChosenAdditionalOptions != null && chosenAdditionalOption != null) {
            removeByUid(this.mChosenAdditionalOptions, chosenAdditionalOption.getUidStandardWork());
            this.mChosenAdditionalOptions.add(chosenAdditionalOption);
        }
        // A refresh runs only when the argument carries a non-null chosen work position, so an
        // option without price data can change the chosen list without any row being redrawn.
        if (chosenAdditionalOption != null
                && chosenAdditionalOption.getAdditionalOptionsWithPrice() != null
                && chosenAdditionalOption.getAdditionalOptionsWithPrice().getChosenWorkPosition() != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mAdditionalOptions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position, so one list never mixes the two holder kinds.
        if (isFromMasterChooserScreen)
            return PRICE_HOLDER;
        else return BASIC_HOLDER;
    }

    /**
     * Handed to each holder at creation; the work type arrives as a plain int.
     */
    public interface AdditionalOptionsListener {
        void onAdditionalOptionClick(GetStandardWorksResponse chosenAdditionalOption, int workType, boolean isRemoved);

        void onShowPriceClick(GetStandardWorksResponse chosenAdditionalOption, int workType);
    }
}
