/*
 * Joins loading, empty-stub and network-error display with the two actions of this screen, so the
 * fragment can fill every view role its presenter needs.
 */
package com.melritix.mytts.features.creditcalculator.bankchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Bank;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface BankChooserView extends LoadingView, SearchEmptyStubView, NetworkConnectionErrorView {

    void showBanks(List<Bank> banks, List<Bank> selectedBanks);

    void closeScreenWithSuccess();
}
