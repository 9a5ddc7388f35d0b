/*
 * Loads bank offers for a credit request, keeps the banks chosen for the order, and sends the
 * order with the chosen offers written into the same request object. getBanks must run first,
 * because it stores the request that sendOrder and handleOnSendOrderClick reuse. isSendOrder
 * records which of the two calls ran last, so a retry from the network error stub repeats that
 * call. Results go to the view, and errors go through RxDecor.error to the error and connection
 * views.
 */
package com.melritix.mytts.features.creditcalculator.bankchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Bank;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class BankChooserPresenter implements NetworkConnectionErrorClickListener {

    private BankChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final SearchEmptyStubView mEmptyStub;

    /**
     * Filled with the preselected banks in getBanks and read when the order is sent.
     */
    private List<Bank> mSelectedBanks = new ArrayList<>();

    private GetCreditCarfinRequest mGetCreditCarfinRequest;

    /**
     * Set to true when sendOrder starts and to false when getBanks starts; only onRepeatClicked
     * reads it.
     */
    private boolean isSendOrder = false;

    public BankChooserPresenter(BankChooserView view,
                                LifecycleHandler lifecycleHandler,
                                ErrorView errorView,
                                NetworkConnectionErrorView connectionErrorView,
                                SearchEmptyStubView emptyStub) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mEmptyStub = emptyStub;
    }

    public void getBanks(GetCreditCarfinRequest getCreditCarfinRequest) {
        isSendOrder = false;
        mGetCreditCarfinRequest = getCreditCarfinRequest;
        // Each request is wrapped with the connection-error stub, the loading indicator and the
        // lifecycle handler, and the two requests use different loader ids: get_carfin here and
        // send_carfin in sendOrder.
        RepositoryProvider.provideCarfinRepository()
                .getBanks(getCreditCarfinRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_carfin))
                .subscribe(banks -> {
                    if (!banks.isEmpty()) {
                        // The first two offers are preselected
                        if (banks.size() >= 2) {
                            mSelectedBanks.add(banks.get(0));
                            mSelectedBanks.add(banks.get(1));
                        }
                        mView.showBanks(banks, mSelectedBanks);
                    } else {
                        mEmptyStub.showSearchEmptyStub();
                    }
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void sendOrder() {
        isSendOrder = true;
        RepositoryProvider.provideCarfinRepository()
                .sendCreditCarfin(mGetCreditCarfinRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.send_carfin))
                .subscribe(baseBody -> mView.closeScreenWithSuccess(),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onRepeatClicked() {
        if (isSendOrder) {
            sendOrder();
        } else {
            getBanks(mGetCreditCarfinRequest);
        }
    }

    public void handleOnSendOrderClick() {
        if (mSelectedBanks == null || mSelectedBanks.isEmpty()) {
            return;
        }
        // Only the info strings are sent, and selected banks with null info are skipped; for
        // example, two selected banks whose infos are "A" and null give a list with one entry.
        List<String> selectedOffers = new ArrayList<>();
        for (Bank bank : mSelectedBanks) {
            if (bank.getInfo() != null) {
                selectedOffers.add(bank.getInfo());
            }
        }

        // Writes the offers into the stored request itself, so a retry of sendOrder sends them
        // again.
        mGetCreditCarfinRequest.setSelectedOffers(selectedOffers);
        sendOrder();
    }
}
