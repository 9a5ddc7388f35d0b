/*
 * Exposes the payment endpoints of PaymentService as Observables for orders, invoices and pay
 * links. Each method forwards a request to the service, either built here from plain arguments or
 * passed in by the caller. It then composes RxUtils.async() and, in most methods,
 * RxError.checkOnError(), and wraps the chain with RxDecor.authenticatedObservableApi. Only
 * getInvoiceDetail unwraps a field; every other method returns the response envelope whole. The
 * injected service is the only state.
 */
package com.melritix.mytts.repository.payment;

import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.api.request.GetInvoiceDetailRequest;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.models.api.request.GetInvoicePayStatusRequest;
import com.melritix.mytts.models.api.request.GetSberInvoicePayLinkRequest;
import com.melritix.mytts.models.api.request.PayInvoiceMobileRequest;
import com.melritix.mytts.models.api.request.UserOrderInformationBankCardRequest;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;
import com.melritix.mytts.models.api.response.GetInvoiceListResponse;
import com.melritix.mytts.models.api.response.GetInvoicePayLinkResponse;
import com.melritix.mytts.models.api.response.GetInvoicePayStatusResponse;
import com.melritix.mytts.models.api.response.GetOrderListResponse;
import com.melritix.mytts.models.api.response.GetPayStatusResponse;
import com.melritix.mytts.models.api.response.GetPaymentUrlResponse;
import com.melritix.mytts.models.api.response.GetSberInvoicePayLinkResponse;
import com.melritix.mytts.models.api.response.PayInvoiceMobileResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import rx.Observable;

public class PaymentRepository {
    /**
     * Service through which every call in this class goes; it is set once in the constructor.
     */
    private final PaymentService mApi;

    public PaymentRepository(PaymentService api) {
        mApi = api;
    }

    /**
     * Composes only async, with no checkOnError step, so the response reaches the caller without
     * that check.
     */
    public Observable<GetPayStatusResponse> getPayStatus(UserOrderInformationRequest userOrderInformationRequest) {
        return RxDecor.authenticatedObservableApi(mApi.getPayStatus(userOrderInformationRequest).compose(RxUtils.async()));
    }

    /**
     * Like getPayStatus, it has no checkOnError step and hands back the payment URL response as it
     * arrives.
     */
    public Observable<GetPaymentUrlResponse> getPaymentUrl(UserOrderInformationBankCardRequest userOrderInformationBankCardRequest) {
        return RxDecor.authenticatedObservableApi(mApi.getPaymentUrl(userOrderInformationBankCardRequest)
                .compose(RxUtils.async()));
    }

    /**
     * Takes no arguments and posts with no body; here and in every method below, checkOnError is
     * composed before async.
     */
    public Observable<GetOrderListResponse> getOrderList() {
        return RxDecor.authenticatedObservableApi(mApi.getOrderList()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<GetInvoiceListResponse> getInvoiceList() {
        return RxDecor.authenticatedObservableApi(mApi
                .getInvoiceList()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Wraps the invoice id in a request. After the RxDecor wrapper, it maps the response to its
     * Bills invoice, so the unwrapping step lies outside the wrapped chain.
     */
    public Observable<Bills> getInvoiceDetail(String invoiceId) {
        return RxDecor.authenticatedObservableApi(mApi
                .getInvoiceDetail(new GetInvoiceDetailRequest(invoiceId)).compose(RxError.checkOnError())
                .compose(RxUtils.async())).flatMap(response -> Observable.just(response.getInvoice()));
    }

    /**
     * Packs the five strings into one request in the order given, with payBonus passed as a
     * String.
     */
    public Observable<PayInvoiceMobileResponse> payInvoiceMobile(String invoiceId, String paymentToken, String deviceType, String email, String payBonus) {
        return RxDecor.authenticatedObservableApi(mApi
                .payInvoiceMobile(new PayInvoiceMobileRequest(invoiceId, paymentToken, deviceType, email, payBonus))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Forwards the request the caller built without changing it.
     */
    public Observable<GetInvoicePayLinkResponse> getInvoicePayLink(GetInvoicePayLinkRequest payInvoicePayLinkRequest) {
        return RxDecor.authenticatedObservableApi(mApi
                .getInvoicePayLink(payInvoicePayLinkRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Posts to the same path as getInvoicePayLink but with its own request and response types, so
     * the two differ only in the body sent and how the reply is parsed.
     */
    public Observable<GetSberInvoicePayLinkResponse> getSberInvoicePayLink(GetSberInvoicePayLinkRequest payInvoicePayLinkRequest) {
        return RxDecor.authenticatedObservableApi(mApi
                .getSberInvoicePayLink(payInvoicePayLinkRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Builds a status request from the order id alone and posts it to the invoice pay-status
     * endpoint, not the one used by getPayStatus.
     */
    public Observable<GetInvoicePayStatusResponse> getInvoicePayStatus(String orderId) {
        return RxDecor.authenticatedObservableApi(mApi
                .getInvoicePayStatus(new GetInvoicePayStatusRequest(orderId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }
}
