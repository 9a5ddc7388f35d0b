/*
 * Keeps the variant list, the selected list and the chooser type for the multiple-chooser screen
 * and answers its button taps. saveVariantsAndShow must run before either button handler, since
 * both use the stored selection. The selected list is the same object the view's adapter was
 * given, so clearing it here and clearing the adapter act on shared state. OK hands that list and
 * the type back to the view to close with a result.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers;

import com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers.adapters.MultipleChooserAdapter;

import java.util.List;

public class MultipleChooserPresenter implements MultipleChooserAdapter.VariantChooserClickListener {
    private final MultipleChooserView mView;
    private List<String> mVariants;
    private List<String> mSelectedVariants;
    private String mType;

    public MultipleChooserPresenter(MultipleChooserView view) {
        mView = view;
    }

    public void saveVariantsAndShow(List<String> variants, List<String> selectedVariants, String type) {
        mVariants = variants;
        mSelectedVariants = selectedVariants;
        mType = type;
        mView.showVariants(variants, selectedVariants);
    }

    public void onClickCancel() {
        // Empties the shared list itself, then asks the view to refresh its adapter.
        mSelectedVariants.clear();
        mView.clearSelectedVariants();
    }

    public void onClickOk() {
        // Returns whatever the selected list holds now, after any changes made through the
        // adapter.
        mView.closeScreen(mSelectedVariants, mType);
    }

    @Override
    public void onVariantChosen(String variant) {

    }

    public void saveSelectedScreenData(List<String> selectedVariants) {
        mSelectedVariants = selectedVariants;
    }
}
