/*
 * Drives the booking host. It opens the first screen, keeps the order request and car handed over
 * from the personal info step, and turns a Google Pay result into a payment token sent with the
 * order to the payment repository. The pay status response then selects either the success screen
 * with the car's address or the failure screen with the response's error message.
 * saveUserAndCarData must run before getPaymentToken, because the token is written into the stored
 * request and the address is read from the stored car.
 */
package com.melritix.mytts.features.bookcar;

import android.util.Base64;
import android.util.Log;

import com.google.android.gms.wallet.PaymentData;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.UserOrderInformationRequest;
import com.melritix.mytts.models.api.response.GetPayStatusResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCarHostPresenter implements NetworkConnectionErrorClickListener {

    private final BookCarHostView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private UserOrderInformationRequest mRequest;
    private PaymentCarInfo mAuto;

    private GetPayStatusResponse mResponse = new GetPayStatusResponse();



    BookCarHostPresenter(BookCarHostView bookCarHostView, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = bookCarHostView;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        mView.openPersonalInfoScreen();
    }

    public void getPaymentToken(PaymentData pd) {
        String token = null;

        // Extract the Google Pay token, encode it and request the payment status
        final String paymentInfo = pd.toJson();
        if (paymentInfo == null) {
            return;
        }
        try {
            JSONObject tokenizationData = new JSONObject(paymentInfo)
                    .getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData");
            // The type value is read and discarded, so a payment JSON without it still fails with
            // a JSONException.
            tokenizationData.getString("type");
            String tempToken = tokenizationData.getString("token");
            // The raw token is Base64 encoded on one line (NO_WRAP) before it goes into the
            // request, and getBytes uses the platform default charset.
            token = Base64.encodeToString(tempToken.getBytes(), Base64.NO_WRAP);
            if (token != null && !token.isEmpty()) {
                mRequest.setPaymentToken(token);
                getPayStatus(mRequest);
            }
        } catch (JSONException e) {
            // Any missing object or field along the JSON path ends here as an unchecked exception.
            throw new RuntimeException("The selected garment cannot be parsed from the list of elements");
        }
    }

    public void getPayStatus(UserOrderInformationRequest request) {
        RepositoryProvider.providePaymentRepository().getPayStatus(request)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_pay_status))
                .subscribe(getPayStatusResponse -> {
                    Log.e("RESPONSE", getPayStatusResponse.toString());
                    mResponse = getPayStatusResponse;
                    checkPayStatus(mResponse);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void checkPayStatus(GetPayStatusResponse response) {
        if (response.getSuccess()) {
            mView.openSuccess(mAuto.getAddress());
        } else {
            mView.openFailedScreen(response.getErrorMessage());
        }
    }

    @Override
    public void onRepeatClicked() {
        // A retry from the network stub resends the last stored request, token included.
        getPayStatus(mRequest);
    }

    public void saveUserAndCarData(UserOrderInformationRequest request, PaymentCarInfo auto) {
        // Both arguments must be non-null; otherwise the previously stored values are kept.
        final boolean resultCheckData = (request != null) & (auto != null);

        if (resultCheckData) {
            mRequest = request;
            mAuto = auto;
        }
    }
}
