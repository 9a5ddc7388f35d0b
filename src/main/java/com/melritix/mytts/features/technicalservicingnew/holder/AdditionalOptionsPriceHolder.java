/*
 * Binds one standard-work row of the additional-options list: a title row with a checkbox, plus a
 * bottom panel chosen from the prices held in the work's AdditionalOptionsWithPrice. bindView
 * picks the panel from whether the row is checked and which prices exist: both eco and standard,
 * one of them, an only-work price, or none. Its click listeners first change that shared
 * AdditionalOptionsWithPrice (chosen type and position, or resetSelection) and then call the
 * adapter listener's onAdditionalOptionClick with the work, the adapter position and a flag. Each
 * show* helper makes its own panel set visible and the others INVISIBLE. Views are looked up once
 * in setupViews from the constructor, before any bindView.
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

public class AdditionalOptionsPriceHolder extends RecyclerView.ViewHolder {
    /**
     * Receives every tap on this row; the holder itself never changes which row is checked.
     */
    private final AdditionalOptionsAdapter.AdditionalOptionsListener mClickListener;

    /**
     * The title row; its background and end-side drawable show whether the row is checked.
     */
    private FrameLayout mWorkDescriptionContainerFl;
    private TextView mWorkDescriptionTv;

    /**
     * Five bottom containers follow: price-request, without-price, single-price, and the
     * standard/eco pair. The show* helpers switch between them.
     */
    private FrameLayout mMainPriceInfoContainerFl;
    private TextView mMainPriceInfoBtnTv;

    private ConstraintLayout mWorkWithoutPriceContainerCl;
    private TextView mWorkWithoutPriceLabelTv;

    private ConstraintLayout mWorkWithPriceContainerCl;
    private TextView mWorkWithPriceValueTv;
    private TextView mWorkWithPriceDescriptionTv;

    private ConstraintLayout mStandardWorkContainerCl;
    private TextView mStandardWorkPriceTv;

    private ConstraintLayout mEcoWorkContainerCl;
    private TextView mEcoWorkPriceTv;

    public AdditionalOptionsPriceHolder(View itemView, AdditionalOptionsAdapter.AdditionalOptionsListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the item view itself.
     */
    public static AdditionalOptionsPriceHolder buildForParent(ViewGroup parent, AdditionalOptionsAdapter.AdditionalOptionsListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_additional_options, parent, false);
        return new AdditionalOptionsPriceHolder(view, clickListener);
    }

    /**
     * Each bind resets the title background, the checkbox drawable and, in most branches, the
     * listeners of the views it shows. Panels a branch does not touch keep whatever the last bind
     * left on them.
     */
    public void bindView(GetStandardWorksResponse standardWork, int selectedItemPosition, boolean isChecked) {
        mWorkDescriptionTv.setText(standardWork.getNameStandardWork());

        // Checked row: light-blue title background and a checked checkbox at the end of the title
        // text.
        if (isChecked) {
            mWorkDescriptionContainerFl.setBackgroundResource(R.drawable.bg_frame_light_blue_top_border_radius_20);
            mWorkDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mWorkDescriptionTv.getContext(), R.drawable.icon_checkbox_24), null);

            // The null check comes first because a work may arrive with no
            // AdditionalOptionsWithPrice at all.
            if (standardWork.getAdditionalOptionsWithPrice() != null && standardWork.getAdditionalOptionsWithPrice().isWorkContainsPrice()) {
                AdditionalOptionsWithPrice additionalOptionsWithPrice = standardWork.getAdditionalOptionsWithPrice();
                // Tapping the title of a checked, priced work clears the chosen price and reports
                // isChecked, which is true here.
                mWorkDescriptionTv.setOnClickListener(view -> {
                    additionalOptionsWithPrice.resetSelection();
                    mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                });

                // Both eco and standard prices exist, so both cells are shown side by side.
                // chosenWorkType decides which cell carries the checkbox.
                if (additionalOptionsWithPrice.getEcoWork() != null && additionalOptionsWithPrice.getStandardWork() != null) {
                    // Totals are turned into text with String.valueOf and inserted into the
                    // rub_pattern_string resource.
                    mStandardWorkPriceTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getStandardWork().getTotal())));
                    mEcoWorkPriceTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getEcoWork().getTotal())));

                    // Standard is chosen. Tapping the standard cell clears the choice, and tapping
                    // eco switches the type to eco and stores this position. Both taps report
                    // false.
                    if (additionalOptionsWithPrice.getChosenWorkType() == MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK) {
                        showEcoAndStandardWorksLayout(true);

                        mStandardWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mStandardWorkPriceTv.getContext(), R.drawable.icon_checkbox_24), null);
                        mStandardWorkPriceTv.setOnClickListener(view -> {
                            additionalOptionsWithPrice.resetSelection();
                            mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), false);
                        });

                        mEcoWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mEcoWorkPriceTv.getContext(), R.drawable.ic_tech_service_uncheck), null);
                        mEcoWorkPriceTv.setOnClickListener(view -> {
                            additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK);
                            additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                            mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), false);
                        });
                    } else if (additionalOptionsWithPrice.getChosenWorkType() == MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK) {
                        showEcoAndStandardWorksLayout(true);

                        mStandardWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mStandardWorkPriceTv.getContext(), R.drawable.ic_tech_service_uncheck), null);
                        mStandardWorkPriceTv.setOnClickListener(view -> {
                            additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
                            additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                            mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), false);
                        });

                        mEcoWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mEcoWorkPriceTv.getContext(), R.drawable.icon_checkbox_24), null);
                        mEcoWorkPriceTv.setOnClickListener(view -> {
                            additionalOptionsWithPrice.resetSelection();
                            mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), false);
                        });
                    }
                } else if (additionalOptionsWithPrice.getEcoWork() != null && additionalOptionsWithPrice.getEcoWork().getTotal() != 0) {
                    mWorkWithPriceValueTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getEcoWork().getTotal())));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_econom));
                    showEcoOrStandardWorkOnlyLayout(true);
                } else if (additionalOptionsWithPrice.getStandardWork() != null && additionalOptionsWithPrice.getStandardWork().getTotal() != 0) {
                    mWorkWithPriceValueTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getStandardWork().getTotal())));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_standard));
                    showEcoOrStandardWorkOnlyLayout(true);
                } else if (additionalOptionsWithPrice.getOnlyWork() != null) {
                    mWorkWithPriceValueTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getOnlyWork().getTotal())));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_work_without_details_hint));
                    showEcoOrStandardWorkOnlyLayout(true);
                } else {
                    // A work that claims prices but has no usable total falls back to the
                    // without-price panel, marked as selected.
                    showWorkWithoutPriceLayout(true);
                }
            } else {
                // The new object is attached only when the work has none. Later binds then find it
                // non-null and take the other path.
                AdditionalOptionsWithPrice additionalOptionsWithPrice = new AdditionalOptionsWithPrice();
                if (standardWork.getAdditionalOptionsWithPrice() == null) {
                    standardWork.setAdditionalOptionsWithPrice(additionalOptionsWithPrice);
                    mWorkDescriptionTv.setOnClickListener(view -> mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked));
                } else {
                    mWorkDescriptionTv.setOnClickListener(view -> {
                        standardWork.getAdditionalOptionsWithPrice().resetSelection();
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                    });
                }
                // With no price to show, a checked row always shows the selected without-price
                // panel.
                showWorkWithoutPriceLayout(true);
            }
        } else {
            // Unchecked row: white title background and an empty checkbox.
            mWorkDescriptionContainerFl.setBackgroundResource(R.drawable.bg_frame_white_top_border_radius_20);
            mWorkDescriptionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mWorkDescriptionTv.getContext(), R.drawable.ic_tech_service_uncheck), null);

            if (standardWork.getAdditionalOptionsWithPrice() != null && standardWork.getAdditionalOptionsWithPrice().isWorkContainsPrice()) {
                AdditionalOptionsWithPrice additionalOptionsWithPrice = standardWork.getAdditionalOptionsWithPrice();
                // An unchecked priced row keeps no choice. Its selection is cleared each time it
                // is bound, and a tap then sets a fresh type and position.
                additionalOptionsWithPrice.resetSelection();

                if (additionalOptionsWithPrice.getEcoWork() != null && additionalOptionsWithPrice.getStandardWork() != null) {
                    // With both prices present, tapping the title selects standard by default. For
                    // example, a row at position 3 stores standard and 3 before the listener runs.
                    mWorkDescriptionTv.setOnClickListener(view -> {
                        additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
                        additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                    });

                    // Both cells start unchecked. A tap on either stores that type and this
                    // position, then reports isChecked, which is false here.
                    mStandardWorkPriceTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getStandardWork().getTotal())));
                    mStandardWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mStandardWorkPriceTv.getContext(), R.drawable.ic_tech_service_uncheck), null);
                    mStandardWorkPriceTv.setOnClickListener(view -> {
                        additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
                        additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                    });

                    mEcoWorkPriceTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getEcoWork().getTotal())));
                    mEcoWorkPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mEcoWorkPriceTv.getContext(), R.drawable.ic_tech_service_uncheck), null);
                    mEcoWorkPriceTv.setOnClickListener(view -> {
                        additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK);
                        additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                    });

                    // false gives both cells white backgrounds, matching the unchecked title.
                    showEcoAndStandardWorksLayout(false);
                } else if (additionalOptionsWithPrice.getEcoWork() != null) {
                    mWorkDescriptionTv.setOnClickListener(view -> {
                        additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK);
                        additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                    });

                    mWorkWithPriceValueTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getEcoWork().getTotal())));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_econom));
                    showEcoOrStandardWorkOnlyLayout(false);
                } else if (additionalOptionsWithPrice.isWorkContainsPrice() && additionalOptionsWithPrice.getStandardWork() != null) {
                    mWorkDescriptionTv.setOnClickListener(view -> {
                        additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK);
                        additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                    });

                    mWorkWithPriceValueTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getStandardWork().getTotal())));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_standard));
                    showEcoOrStandardWorkOnlyLayout(false);
                } else if (additionalOptionsWithPrice.getOnlyWork() != null) {
                    mWorkWithPriceValueTv.setText(itemView.getContext().getString(R.string.rub_pattern_string, String.valueOf(additionalOptionsWithPrice.getOnlyWork().getTotal())));
                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_work_without_details_hint));
                    mWorkDescriptionTv.setOnClickListener(view -> {
                        additionalOptionsWithPrice.setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITH_PRICE);
                        additionalOptionsWithPrice.setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), isChecked);
                    });

                    mWorkWithPriceDescriptionTv.setText(mWorkWithPriceDescriptionTv.getContext().getString(R.string.standard_operations_work_without_details_hint));
                    showEcoOrStandardWorkOnlyLayout(false);
                }
            } else {
                // The work has no prices and none have been requested yet. The title and the
                // price-info button both choose type 3 and report false. Only the price-request
                // container is made visible here.
                if (standardWork.getAdditionalOptionsWithPrice() != null && !standardWork.getAdditionalOptionsWithPrice().isWorkContainsPrice() && !standardWork.getAdditionalOptionsWithPrice().isWorksPriceRequestedAlready()) {
                    // These listeners look up getAdditionalOptionsWithPrice again on each tap
                    // rather than capturing it at bind time.
                    mWorkDescriptionTv.setOnClickListener(view -> {
                        standardWork.getAdditionalOptionsWithPrice().setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITHOUT_PRICE);
                        standardWork.getAdditionalOptionsWithPrice().setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), false);
                    });

                    mMainPriceInfoBtnTv.setOnClickListener(view -> {
                        standardWork.getAdditionalOptionsWithPrice().setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITHOUT_PRICE);
                        standardWork.getAdditionalOptionsWithPrice().setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), false);
                    });

                    mMainPriceInfoContainerFl.setVisibility(View.VISIBLE);
                    mWorkWithoutPriceContainerCl.setVisibility(View.INVISIBLE);
                    mWorkWithPriceContainerCl.setVisibility(View.INVISIBLE);
                    mStandardWorkContainerCl.setVisibility(View.INVISIBLE);
                    mEcoWorkContainerCl.setVisibility(View.INVISIBLE);
                } else {
                    // Reached when prices were already requested; getAdditionalOptionsWithPrice
                    // never returns null.
                    showWorkWithoutPriceLayout(false);
                    standardWork.getAdditionalOptionsWithPrice().resetSelection();
                    // After a price request, a title tap still chooses the without-price type and
                    // reports false, as before the request.
                    mWorkDescriptionTv.setOnClickListener(view -> {
                        standardWork.getAdditionalOptionsWithPrice().setChosenWorkType(MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITHOUT_PRICE);
                        standardWork.getAdditionalOptionsWithPrice().setChosenWorkPosition(getAdapterPosition());
                        mClickListener.onAdditionalOptionClick(standardWork, getAdapterPosition(), false);
                    });
                }
            }
        }
    }

    /**
     * isOptionSelected picks light-blue for a checked row or white for an unchecked one. INVISIBLE
     * keeps the hidden containers' space, so the row height does not change between panels.
     */
    public void showWorkWithoutPriceLayout(boolean isOptionSelected) {
        if (isOptionSelected) {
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
     * Shows the single-price container, which carries one total and its description, in the same
     * selected or unselected style.
     */
    public void showEcoOrStandardWorkOnlyLayout(boolean isOptionSelected) {
        if (isOptionSelected) {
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
     * Shows the standard and eco cells together. The standard cell uses the bottom-right-border
     * background and the eco cell the bottom-left one.
     */
    public void showEcoAndStandardWorksLayout(boolean isOptionSelected) {
        if (isOptionSelected) {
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
     * GONE removes the containers from the layout, unlike the INVISIBLE used by the show* methods.
     * The eco container is hidden together with the others.
     */
    public void hideAllBottomContainers() {
        mMainPriceInfoContainerFl.setVisibility(View.GONE);
        mWorkWithoutPriceContainerCl.setVisibility(View.GONE);
        mWorkWithPriceContainerCl.setVisibility(View.GONE);
        mStandardWorkContainerCl.setVisibility(View.GONE);
        mEcoWorkContainerCl.setVisibility(View.GONE);
    }

    /**
     * Runs once per holder from the constructor. Every later bindView then reuses these references
     * instead of calling findViewById again.
     */
    private void setupViews(View view) {
        mWorkDescriptionContainerFl = view.findViewById(R.id.flWorkDescriptionContainer);
        mWorkDescriptionTv = view.findViewById(R.id.tvWorkDescription);

        mMainPriceInfoContainerFl = view.findViewById(R.id.flMainPriceInfoContainer);
        mMainPriceInfoBtnTv = view.findViewById(R.id.tvMainPriceInfoBtn);

        mWorkWithoutPriceContainerCl = view.findViewById(R.id.clWorkWithoutPriceContainer);
        mWorkWithoutPriceLabelTv = view.findViewById(R.id.tvWorkWithoutPriceLabel);

        mWorkWithPriceContainerCl = view.findViewById(R.id.clWorkWithPriceContainer);
        mWorkWithPriceValueTv = view.findViewById(R.id.tvWorkWithPriceValue);
        mWorkWithPriceDescriptionTv = view.findViewById(R.id.tvWorkWithPriceDescription);

        mStandardWorkContainerCl = view.findViewById(R.id.clStandardWorkContainer);
        mStandardWorkPriceTv = view.findViewById(R.id.tvStandardWorkPrice);

        mEcoWorkContainerCl = view.findViewById(R.id.clEcoWorkContainer);
        mEcoWorkPriceTv = view.findViewById(R.id.tvEcoWorkPrice);
    }
}
