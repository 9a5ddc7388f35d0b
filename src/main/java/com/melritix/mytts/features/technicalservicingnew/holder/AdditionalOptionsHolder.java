/*
 * Binds one standard-work row of the additional-options list: the work name with a checkbox and,
 * below it, one of three bottom panels, which are a no-price panel, a single-price panel, or
 * standard and eco prices shown together. buildForParent inflates the row, and the constructor
 * caches its views through setupViews. The adapter calls one of two bindView overloads: the short
 * one hides every bottom panel, while the longer one picks a panel from the work's
 * AdditionalOptionsWithPrice. Click handlers either record a chosen work type and the adapter
 * position in that shared options object or reset its selection, then report the tap to the
 * adapter's listener.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.AdditionalOptionsAdapter;
import com.melritix.mytts.features.technicalservicingnew.masterchooser.MasterChooserPresenter;
import com.melritix.mytts.models.AdditionalOptionsWithPrice;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;

/**
 * RecyclerView reuses one instance for many works, so each bind has to set again every background,
 * icon, click handler and panel visibility the row depends on.
 */
public class AdditionalOptionsHolder  extends RecyclerView.ViewHolder {

    private FrameLayout mWorkDescriptionContainerFl;
    private TextView mWorkDescriptionTv;
    private FrameLayout mMainPriceInfoContainerFl;
    private TextView mMainPriceInfoBtnTv;
    private ConstraintLayout mWorkWithoutPriceContainerCl;
    private TextView mWorkWithoutPriceLabelTv;
    private ConstraintLayout mWorkWithPriceContainerCl;
    private TextView mWorkWithPriceValueTv, mWorkWithPriceDescriptionTv;
    private ConstraintLayout mStandardWorkContainerCl;
    private TextView mStandardWorkPriceTv;
    private ConstraintLayout mEcoWorkContainerCl;
    private TextView mEcoWorkPriceTv;
    /**
     * Receives every tap from the handlers this holder installs; it is set once in the
     * constructor.
     */
    private final AdditionalOptionsAdapter.AdditionalOptionsListener mClickListener;
    /**
     * Views are cached right away, so either bindView overload can run on a fresh holder.
     */
    public AdditionalOptionsHolder(View itemView, AdditionalOptionsAdapter.AdditionalOptionsListener clickListener) {
            super(itemView);
            this.mClickListener = clickListener;
            setupViews(itemView);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent is
     * passed only so the root's layout params are resolved.
     */
    public static AdditionalOptionsHolder buildForParent(ViewGroup parent, AdditionalOptionsAdapter.AdditionalOptionsListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_additional_options, parent, false);

        return new AdditionalOptionsHolder(view, clickListener);
    }

    /**
     * Compact binding: every bottom panel is set GONE, so the row collapses to the name line, and
     * full-radius frames are used because nothing sits below it.
     */
    public void bindView(GetStandardWorksResponse work, boolean isChecked) {

        mWorkDescriptionTv.setText(work.getNameStandardWork());
        hideAllBottomContainers();

        // Checked rows get the checkbox icon and the light-blue frame; unchecked rows get the
        // empty icon and the white frame.
        if (isChecked) {
            mWorkDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mWorkDescriptionTv.getContext(), R.drawable.icon_checkbox_24), null);
            mWorkDescriptionContainerFl.setBackgroundResource(R.drawable.bg_frame_light_blue_round_border_radius_20);
        } else {
            mWorkDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mWorkDescriptionTv.getContext(), R.drawable.ic_tech_service_uncheck), null);
            mWorkDescriptionContainerFl.setBackgroundResource(R.drawable.bg_frame_white_round_border_radius_20);
        }

        // Here the whole row is the tap target, unlike the longer overload, which wires the name
        // text and the price views. getAdapterPosition is read inside the lambda at tap time, so a
        // row that moved after binding reports its current position.
        itemView.setOnClickListener(v -> {
            // Makes sure the work carries an options object before the position is stored,
            // creating an empty one on the first tap.
            if (work.getAdditionalOptionsWithPrice() != null) {
                work.getAdditionalOptionsWithPrice().setChosenWorkPosition(getAdapterPosition());
            } else {
                work.setAdditionalOptionsWithPrice(new AdditionalOptionsWithPrice());
                work.getAdditionalOptionsWithPrice().setChosenWorkPosition(getAdapterPosition());
            }
            // isChecked is the value captured at bind time, so the listener receives the state the
            // row had before this tap.
            mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
        });
    }

    /**
     * Expanded binding: the name line gets top-only rounding and one bottom panel is chosen from
     * the work's options. When isChecked is true, the stored price choice is drawn highlighted and
     * taps clear it. When it is false, the selection is reset and taps choose a work type.
     * Example: an unchecked work whose options hold both an eco and a standard total shows both
     * prices in white frames, and tapping the eco price stores ADDITIONAL_OPTION_ECO_WORK with the
     * row position.
     */
    public void bindView(GetStandardWorksResponse work, int prevSelectedPosition, boolean isChecked) {
        mWorkDescriptionTv.setText(work.getNameStandardWork());

        getAdapterPosition();
        if (isChecked) {
            // Checked rows use the light-blue frame rounded only at the top, so it joins the
            // bottom panel drawn below it.
            mWorkDescriptionContainerFl.setBackgroundResource(R.drawable.bg_frame_light_blue_top_border_radius_20);
            mWorkDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mWorkDescriptionTv.getContext(), R.drawable.icon_checkbox_24), null);

            // Priced and checked: tapping the name clears the stored choice and reports the tap,
            // so the listener sees the work with its selection removed.
            if (work.getAdditionalOptionsWithPrice() != null && work.getAdditionalOptionsWithPrice().isWorkContainsPrice()) {
                AdditionalOptionsWithPrice options = work.getAdditionalOptionsWithPrice();
                mWorkDescriptionTv.setOnClickListener(v -> {
                    options.resetSelection();
                    mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                });
                // With both variants present, both totals are shown, and the one matching
                // getChosenWorkType gets the checkbox. A tap on either price clears the choice
                // rather than switching to the other variant.
                if (options.getEcoWork() != null && options.getStandardWork() != null) {
                    mStandardWorkPriceTv.setText(String.valueOf(options.getStandardWork().getTotal()));
                    mEcoWorkPriceTv.setText(String.valueOf(options.getEcoWork().getTotal()));

                    // The null check comes first because getChosenWorkType is compared with ==
                    // against an int constant, and unboxing a null result would throw.
                    if (options.getChosenWorkType() != null && options.getChosenWorkType() == MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK) {
                        showEcoAndStandardWorksLayout(true);

                        mStandardWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mStandardWorkPriceTv.getContext(), R.drawable.icon_checkbox_24), null);
                        mStandardWorkPriceTv.setOnClickListener(v -> {
                            options.resetSelection();
                            mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), true);
                        });

                        mEcoWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mEcoWorkPriceTv.getContext(), R.drawable.ic_tech_service_uncheck), null);
                        mEcoWorkPriceTv.setOnClickListener(v -> {
                            options.resetSelection();
                            mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), true);
                        });

                    } else if (options.getChosenWorkType() != null && options.getChosenWorkType() == MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK) {
                        showEcoAndStandardWorksLayout(true);

                        mStandardWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mStandardWorkPriceTv.getContext(), R.drawable.ic_tech_service_uncheck), null);
                        mStandardWorkPriceTv.setOnClickListener(v -> {
                            options.resetSelection();
                            mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                        });
                        mEcoWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mEcoWorkPriceTv.getContext(), R.drawable.icon_checkbox_24), null);
                        mEcoWorkPriceTv.setOnClickListener(v -> {
                            options.resetSelection();
                            mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                        });
                    }
                } else if (options.getEcoWork() != null && options.getEcoWork().getTotal() != 0) {
                    mWorkWithPriceValueTv.setText(String.valueOf(options.getEcoWork().getTotal()));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_econom));

                    showEcoOrStandardWorkOnlyLayout(true);
                } else if (options.getStandardWork() != null && options.getStandardWork().getTotal() != 0) {
                    mWorkWithPriceValueTv.setText(String.valueOf(options.getStandardWork().getTotal()));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_standard));

                    showEcoOrStandardWorkOnlyLayout(true);
                } else if (options.getOnlyWork() != null) {
                    mWorkWithPriceValueTv.setText(String.valueOf(options.getOnlyWork().getTotal()));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_work_without_details_hint));

                    showEcoOrStandardWorkOnlyLayout(true);
                } else {
                    showWorkWithoutPriceLayout(true);
                }

            } else {
                // Unpriced and checked: the fresh options object is attached only when the work
                // has none. When the work already has one, the handler writes to the work's own
                // object instead. In both cases a tap marks ADDITIONAL_OPTION_WORK_WITHOUT_PRICE
                // together with the tap-time position.
                AdditionalOptionsWithPrice options = new AdditionalOptionsWithPrice();
                if (work.getAdditionalOptionsWithPrice() == null) {
                    work.setAdditionalOptionsWithPrice(options);
                    mWorkDescriptionTv.setOnClickListener(v -> {
                        options.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITHOUT_PRICE);
                        options.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                } else {
                    mWorkDescriptionTv.setOnClickListener(v -> {
                        work.getAdditionalOptionsWithPrice().setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITHOUT_PRICE);
                        work.getAdditionalOptionsWithPrice().setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                }
                showWorkWithoutPriceLayout(true);
            }

        } else {
            // Unchecked rows use the white frame rounded only at the top, matching the white
            // bottom panels chosen below.
            mWorkDescriptionContainerFl.setBackgroundResource(R.drawable.bg_frame_white_top_border_radius_20);
            mWorkDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mWorkDescriptionTv.getContext(), R.drawable.ic_tech_service_uncheck), null);

            if (work.getAdditionalOptionsWithPrice() != null && work.getAdditionalOptionsWithPrice().isWorkContainsPrice()) {
                AdditionalOptionsWithPrice options = work.getAdditionalOptionsWithPrice();
                // The stored choice is reset before any handler is wired, so each handler below
                // starts from no selection and sets one work type plus the tap-time position.
                options.resetSelection();
                // With both variants present, tapping the name defaults to the standard work,
                // while tapping a price picks that price's variant.
                if (options.getEcoWork() != null && options.getStandardWork() != null) {
                    mWorkDescriptionTv.setOnClickListener(v -> {
                        options.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
                        options.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                    mStandardWorkPriceTv.setText(String.valueOf(options.getStandardWork().getTotal()));
                    mStandardWorkPriceTv.setOnClickListener(v -> {
                        options.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
                        options.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                    mEcoWorkPriceTv.setText(String.valueOf(options.getEcoWork().getTotal()));
                    mEcoWorkPriceTv.setOnClickListener(v -> {
                        options.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK);
                        options.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });

                    showEcoAndStandardWorksLayout(false);
                } else if (options.getEcoWork() != null) {
                    mWorkDescriptionTv.setOnClickListener(v -> {
                        options.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK);
                        options.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                    mWorkWithPriceValueTv.setText(String.valueOf(options.getEcoWork().getTotal()));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_econom));

                    showEcoOrStandardWorkOnlyLayout(false);
                } else if (options.isWorkContainsPrice() && options.getStandardWork() != null) {
                    mWorkDescriptionTv.setOnClickListener(v -> {
                        options.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
                        options.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                    mWorkWithPriceValueTv.setText(String.valueOf(options.getStandardWork().getTotal()));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_standard));

                    showEcoOrStandardWorkOnlyLayout(false);
                } else if (options.getOnlyWork() != null) {
                    mWorkWithPriceValueTv.setText(String.valueOf(options.getOnlyWork().getTotal()));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_work_without_details_hint));

                    mWorkDescriptionTv.setOnClickListener(v -> {
                        options.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITH_PRICE);
                        options.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_work_without_details_hint));
                    showEcoOrStandardWorkOnlyLayout(false);
                }
            } else {
                // The options exist but carry no price: tapping the name marks the work as without
                // price, and the price-info button passes the work and its tap-time position to
                // onShowPriceClick.
                if (work.getAdditionalOptionsWithPrice() != null && !work.getAdditionalOptionsWithPrice().isWorkContainsPrice()) {
                    mWorkDescriptionTv.setOnClickListener(v -> {
                        work.getAdditionalOptionsWithPrice().setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITHOUT_PRICE);
                        work.getAdditionalOptionsWithPrice().setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked);
                    });
                    showWorkWithoutPriceLayout(false);
                    mMainPriceInfoBtnTv.setOnClickListener(v -> mClickListener.onShowPriceClick(work, getAdapterPosition()));
                } else {
                    // The work has no options object at all: the tap is reported without touching
                    // any selection state.
                    mWorkDescriptionTv.setOnClickListener(v -> mClickListener.onAdditionalOptionClick(work, getAdapterPosition(), isChecked));
                    showWorkWithoutPriceLayout(false);
                }
            }
        }
    }
    /**
     * Shows only the no-price panel. The flag picks the light-blue frame for the selected look or
     * the white one otherwise. The other panels are set INVISIBLE rather than GONE, so they still
     * take part in layout; only hideAllBottomContainers removes them from it.
     */
    public void showWorkWithoutPriceLayout(boolean bottomFlIsOptionSelected) {
        if (bottomFlIsOptionSelected) {
            mWorkWithoutPriceContainerCl.setBackgroundResource(R.drawable.bg_frame_light_blue_with_white_bg_bot_border_20);
        } else {
            mWorkWithoutPriceContainerCl.setBackgroundResource(R.drawable.bg_frame_white_with_white_bg_bot_border_20);
        }
        mMainPriceInfoContainerFl.setVisibility(View.INVISIBLE);
        mWorkWithoutPriceContainerCl.setVisibility(View.VISIBLE);
        mWorkWithPriceContainerCl.setVisibility(View.INVISIBLE);
        mStandardWorkContainerCl.setVisibility(View.INVISIBLE);
        mEcoWorkContainerCl.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows only the single-price panel used for one eco, standard or only-work total; its framing
     * and the handling of the other panels match showWorkWithoutPriceLayout.
     */
    public void showEcoOrStandardWorkOnlyLayout(boolean bottomFlIsOptionSelected) {
        if (bottomFlIsOptionSelected) {
            mWorkWithPriceContainerCl.setBackgroundResource(R.drawable.bg_frame_light_blue_with_white_bg_bot_border_20);
        } else {
            mWorkWithPriceContainerCl.setBackgroundResource(R.drawable.bg_frame_white_with_white_bg_bot_border_20);
        }
        mMainPriceInfoContainerFl.setVisibility(View.INVISIBLE);
        mWorkWithoutPriceContainerCl.setVisibility(View.INVISIBLE);
        mWorkWithPriceContainerCl.setVisibility(View.VISIBLE);
        mStandardWorkContainerCl.setVisibility(View.INVISIBLE);
        mEcoWorkContainerCl.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the standard and eco panels together, each with its own selected or white drawable,
     * and makes the three other bottom panels INVISIBLE.
     */
    public void showEcoAndStandardWorksLayout(boolean bottomFlIsOptionSelected) {
        if (bottomFlIsOptionSelected) {
            mStandardWorkContainerCl.setBackgroundResource(R.drawable.bg_frame_light_blue_with_white_bg_bot_right_border_20);
            mEcoWorkContainerCl.setBackgroundResource(R.drawable.bg_frame_light_blue_with_white_bg_bot_left_border_20);
        } else {
            mStandardWorkContainerCl.setBackgroundResource(R.drawable.bg_frame_white_with_white_bg_bot_right_border_20);
            mEcoWorkContainerCl.setBackgroundResource(R.drawable.bg_frame_white_with_white_bg_bot_left_border_20);
        }

        mMainPriceInfoContainerFl.setVisibility(View.INVISIBLE);
        mWorkWithoutPriceContainerCl.setVisibility(View.INVISIBLE);
        mWorkWithPriceContainerCl.setVisibility(View.INVISIBLE);
        mStandardWorkContainerCl.setVisibility(View.VISIBLE);
        mEcoWorkContainerCl.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE, unlike the show helpers, so the bottom area takes no space; the compact bindView
     * relies on this to shrink the row to its name line.
     */
    public void hideAllBottomContainers() {
        mMainPriceInfoContainerFl.setVisibility(View.GONE);
        mWorkWithoutPriceContainerCl.setVisibility(View.GONE);
        mWorkWithPriceContainerCl.setVisibility(View.GONE);
        mStandardWorkContainerCl.setVisibility(View.GONE);
        mEcoWorkContainerCl.setVisibility(View.GONE);
    }

    /**
     * Looks up each child view once per holder, so later binds reuse the cached references instead
     * of searching the view tree.
     */
    private void setupViews(View itemView) {
        mWorkDescriptionContainerFl = itemView.findViewById(R.id.flWorkDescriptionContainer);
        mWorkDescriptionTv = itemView.findViewById(R.id.tvWorkDescription);
        mMainPriceInfoContainerFl = itemView.findViewById(R.id.flMainPriceInfoContainer);
        mMainPriceInfoBtnTv = itemView.findViewById(R.id.tvMainPriceInfoBtn);
        mWorkWithoutPriceContainerCl = itemView.findViewById(R.id.clWorkWithoutPriceContainer);
        mWorkWithoutPriceLabelTv = itemView.findViewById(R.id.tvWorkWithoutPriceLabel);
        mWorkWithPriceContainerCl = itemView.findViewById(R.id.clWorkWithPriceContainer);
        mWorkWithPriceValueTv = itemView.findViewById(R.id.tvWorkWithPriceValue);
        mWorkWithPriceDescriptionTv = itemView.findViewById(R.id.tvWorkWithPriceDescription);
        mStandardWorkContainerCl = itemView.findViewById(R.id.clStandardWorkContainer);
        mStandardWorkPriceTv = itemView.findViewById(R.id.tvStandardWorkPrice);
        mEcoWorkContainerCl = itemView.findViewById(R.id.clEcoWorkContainer);
        mEcoWorkPriceTv = itemView.findViewById(R.id.tvEcoWorkPrice);
    }
}
