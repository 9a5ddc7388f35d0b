/*
 * Retrofit declarations for the payment endpoints, each posted under the payment/ path prefix
 * relative to the client's base URL. PaymentRepository is the caller: it supplies the request
 * bodies, which the configured converter serializes, and it receives each typed response as an
 * RxJava 1 Observable. The two list calls carry no body.
 */
package com.melritix.mytts.repository.payment;

import com.melritix.mytts.models.api.request.GetInvoiceDetailRequest;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.models.api.request.GetInvoicePayStatusRequest;
import com.melritix.mytts.models.api.request.GetSberInvoicePayLinkRequest;
import com.melritix.mytts.models.api.request.PayInvoiceMobileRequest;
import com.melritix.mytts.models.api.request.UserOrderInformationBankCardRequest;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;
import com.melritix.mytts.models.api.response.GetInvoiceDetailResponse;
import com.melritix.mytts.models.api.response.GetInvoiceListResponse;
import com.melritix.mytts.models.api.response.GetInvoicePayLinkResponse;
import com.melritix.mytts.models.api.response.GetInvoicePayStatusResponse;
import com.melritix.mytts.models.api.response.GetOrderListResponse;
import com.melritix.mytts.models.api.response.GetPayStatusResponse;
import com.melritix.mytts.models.api.response.GetPaymentUrlResponse;
import com.melritix.mytts.models.api.response.GetSberInvoicePayLinkResponse;
import com.melritix.mytts.models.api.response.PayInvoiceMobileResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PaymentService {

    /**
     * Posts without a body; the repository returns the response whole.
     */
    @POST("payment/getInvoiceList")
    Observable<GetInvoiceListResponse> getInvoiceList();

    @POST("payment/getOrderList")
    Observable<GetOrderListResponse> getOrderList();

    @POST("payment/getInvoiceDetail")
    Observable<GetInvoiceDetailResponse> getInvoiceDetail(@Body GetInvoiceDetailRequest getInvoiceDetailRequest);

    /**
     * Takes the caller's order information request; the repository composes no error check on this
     * call or on getPaymentUrl.
     */
    @POST("payment/getPayStatus")
    Observable<GetPayStatusResponse> getPayStatus(@Body UserOrderInformationRequest userOrderInformationRequest);

    @POST("payment/getPaymentUrl")
    Observable<GetPaymentUrlResponse> getPaymentUrl(@Body UserOrderInformationBankCardRequest userOrderInformationBankCardRequest);

    @POST("payment/payInvoiceMobile")
    Observable<PayInvoiceMobileResponse> payInvoiceMobile(@Body PayInvoiceMobileRequest payInvoiceMobileRequest);

    @POST("payment/getInvoicePayLink")
    Observable<GetInvoicePayLinkResponse> getInvoicePayLink(@Body GetInvoicePayLinkRequest payInvoicePayLinkRequest);

    /**
     * Uses the same path as getInvoicePayLink; only the request and response classes differ, so
     * the server receives whichever body the caller built.
     */
    @POST("payment/getInvoicePayLink")
    Observable<GetSberInvoicePayLinkResponse> getSberInvoicePayLink(@Body GetSberInvoicePayLinkRequest payInvoicePayLinkRequest);

    /**
     * Unlike payment/getPayStatus, this takes a request built from an order id alone.
     */
    @POST("payment/getInvoicePayStatus")
    Observable<GetInvoicePayStatusResponse> getInvoicePayStatus(@Body GetInvoicePayStatusRequest getInvoicePayStatusRequest);
}
