/*
 * Wraps the appraisal Retrofit service in RxJava observables for the car appraisal flow. The
 * lookup methods form a chain of narrowing queries: brands, then models for a brand, years for a
 * brand and model, generations, and finally modifications, each taking the ids picked in the
 * earlier steps. A separate city list stands apart from that chain. The chosen objects then feed
 * one of three calculation requests, and further methods list appraisals, delete one and send
 * feedback. Every method passes its stream through RxDecor.authenticatedObservableApi, and most
 * also compose RxUtils.async and RxError.checkOnError before unwrapping the response.
 */
package com.melritix.mytts.repository.appraisal;

import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.request.GetGenerationsForAppraisalRequest;
import com.melritix.mytts.models.api.request.GetModelForAppraisalRequest;
import com.melritix.mytts.models.api.request.GetModificationsRequest;
import com.melritix.mytts.models.api.request.GetYearForAppraisalRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetBrandForAppraisalResponse;
import com.melritix.mytts.models.api.response.GetGenerationForAppraisalResponse;
import com.melritix.mytts.models.api.response.GetModelForAppraisalResponse;
import com.melritix.mytts.models.api.response.GetYearForAppraisalResponse;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationByTypedVinRequest;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationByVinRequest;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationRequest;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationResponse;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.models.appraisal.city.AppraisalCityResponse;
import com.melritix.mytts.models.appraisal.feedback.CallFeedBackRequest;
import com.melritix.mytts.models.appraisal.feedback.GarageFeedbackRequest;
import com.melritix.mytts.models.appraisal.modification.AppraisalModificationResponse;
import com.melritix.mytts.models.appraisal.modification.Modification;
import com.melritix.mytts.models.appraisal.startpage.AppraisalDeleteRequest;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;
import com.melritix.mytts.models.appraisal.startpage.GetAppraisalListResponse;
import com.melritix.mytts.models.appraisal.startpage.Params;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

/**
 * Holds no state besides the service, so the single instance kept by RepositoryProvider can serve
 * every caller.
 */
public class AppraisalRepository {

    private final AppraisalService mApi;

    public AppraisalRepository(final AppraisalService Api) {
        mApi = Api;
    }

    /**
     * Pattern shared by the list getters: the raw service Observable is composed with
     * RxUtils.async(), then with RxError.checkOnError typed to the response class. After that,
     * flatMap with Observable.just unwraps the list field, which acts like a map. The built chain
     * is handed to RxDecor.authenticatedObservableApi before anyone subscribes.
     */
    public Observable<List<AppraisalBrand>> getBrandsForAppraisal() {
        return RxDecor.authenticatedObservableApi(
                mApi.getBrandsForAppraisal()
                        .compose(RxUtils.async())
                        .compose(RxError.<GetBrandForAppraisalResponse>checkOnError())
                        .flatMap(response ->
                                Observable.just(response.getBrands()))

        );
    }

    /**
     * Second step of the chain: brand is the id of the chosen brand, sent inside a
     * GetModelForAppraisalRequest. The emitted list is whatever the response's
     * getModelsForAppraisal returns.
     */
    public Observable<List<AppraisalModel>> getModelsForAppraisal(Long brand) {
        return RxDecor.authenticatedObservableApi(
                mApi.getModelsForAppraisal(new GetModelForAppraisalRequest(brand))
                        .compose(RxUtils.async())
                        .compose(RxError.<GetModelForAppraisalResponse>checkOnError())
                        .flatMap(response ->
                                Observable.just(response.getModelsForAppraisal()))

        );
    }

    /**
     * Needs both earlier choices; for example, brand 5 and model 12 are sent as
     * GetYearForAppraisalRequest(5, 12).
     */
    public Observable<List<AppraisalYear>> getYearsForAppraisal(Long brand, Long model) {
        return RxDecor.authenticatedObservableApi(
                mApi.getYearsForAppraisal(new GetYearForAppraisalRequest(brand, model))
                        .compose(RxUtils.async())
                        .compose(RxError.<GetYearForAppraisalResponse>checkOnError())
                        .flatMap(response ->
                                Observable.just(response.getYears()))
        );
    }

    /**
     * brand, model and year go to the request constructor in that order, so swapping the arguments
     * here would send the ids in the wrong fields.
     */
    public Observable<List<AppraisalGeneration>> getGenerationsForAppraisal(Long brand, Long model, Long year) {
        return RxDecor.authenticatedObservableApi(
                mApi.getGenerationsForAppraisal(new GetGenerationsForAppraisalRequest(brand,model, year))
                        .compose(RxUtils.async())
                        .compose(RxError.<GetGenerationForAppraisalResponse>checkOnError())
                        .flatMap(response ->
                                Observable.just(response.getGenerations()))
        );
    }

    /**
     * Last narrowing step, taking all four earlier ids. The Modification items it emits supply the
     * modification argument of getCalculation.
     */
    public Observable<List<Modification>> getModifications(Long brand, Long model, Long year, Long generation) {
        return RxDecor.authenticatedObservableApi(
                mApi.getModifications(new GetModificationsRequest(brand,model,year,generation))
                        .compose(RxUtils.async())
                        .compose(RxError.<AppraisalModificationResponse>checkOnError())
                        .flatMap(response ->
                                        Observable.just(response.getModifications())
                        ));
    }

    /**
     * Takes no arguments and does not depend on the brand chain. Its AppraisalCity items are
     * passed to all three calculation methods.
     */
    public Observable<List<AppraisalCity>> getCitiesForAppraisal(){
        return RxDecor.authenticatedObservableApi(
                mApi.getCitiesForAppraisal()
                        .compose(RxUtils.async())
                        .compose(RxError.<AppraisalCityResponse>checkOnError())
                        .flatMap(response ->
                                Observable.just(response.getCities()))
        );
    }

    /**
     * Calculation from the manual selections plus mileage and city, all packed into one
     * GetCalculationRequest. Here checkOnError is composed before async, the reverse of the list
     * getters, and the whole response object is emitted with no unwrapping.
     */
    public Observable<GetCalculationResponse> getCalculation(AppraisalBrand appraisalBrand, AppraisalModel appraisalModel, AppraisalYear appraisalYear, AppraisalGeneration appraisalGeneration, Modification modification,Integer mileage, AppraisalCity appraisalCity) {
        return RxDecor.<GetCalculationResponse>authenticatedObservableApi(
                mApi.getCalculationForAppraisal(new GetCalculationRequest(appraisalBrand, appraisalModel, appraisalYear, appraisalGeneration, modification, mileage, appraisalCity))
                        .compose(RxError.<GetCalculationResponse>checkOnError())
                        .compose(RxUtils.<GetCalculationResponse>async())

        );
    }

    /**
     * Calculation for a Car object, with sendMail sent in the request body. This chain composes
     * only RxUtils.async, without RxError.checkOnError, so the response is emitted as the service
     * returns it.
     */
    public Observable<GetCalculationResponse> getCalculationByVin(Car car, int mileage, AppraisalCity appraisalCity, boolean sendMail) {
        return RxDecor.<GetCalculationResponse>authenticatedObservableApi(
                mApi.getCalculationByVinForAppraisal(new GetCalculationByVinRequest(car, mileage, appraisalCity, sendMail))
                        .compose(RxUtils.<GetCalculationResponse>async())

        );
    }

    /**
     * Uses the same endpoint path as getCalculationByVin, but builds the body from a VIN string
     * rather than a Car. This chain does compose checkOnError.
     */
    public Observable<GetCalculationResponse> getCalculationByTypedVin(String vin, int mileage,  AppraisalCity appraisalCity) {
        return RxDecor.<GetCalculationResponse>authenticatedObservableApi(
                mApi.getCalculationByTypedVinForAppraisal(new GetCalculationByTypedVinRequest(vin, mileage,appraisalCity))
                        .compose(RxError.<GetCalculationResponse>checkOnError())
                        .compose(RxUtils.<GetCalculationResponse>async())

        );
    }

    /**
     * Emits the list taken from the response's getAppraisalList, after the same async and error
     * steps as the lookup getters.
     */
    public Observable<List<AppraisalListItem>> getAppraisalList() {
        return RxDecor.authenticatedObservableApi(
                mApi.getAppraisalList()
                        .compose(RxUtils.async())
                        .compose(RxError.<GetAppraisalListResponse>checkOnError())
                        .flatMap(response ->
                                Observable.just(response.getAppraisalList()))
        );
    }

    /**
     * Passes all ten values straight into CallFeedBackRequest in the order given. mileage is a
     * primitive int, so it always carries a number, while the object arguments go through
     * unchanged.
     */
    public Observable<BaseBody> createFeedbackRequest(String formType, String city, String vin, String brandOld, String model, int mileage, Params params, Price price, String brandNew, String autoType) {
        return RxDecor.<BaseBody>authenticatedObservableApi(
                mApi.createFeedbackRequest(new CallFeedBackRequest(formType, city, vin, brandOld, model, mileage, params, price, brandNew, autoType))
                .compose(RxError.<BaseBody>checkOnError())
                .compose(RxUtils.<BaseBody>async())
        );
    }
    /**
     * Shares the feedback endpoint with createFeedbackRequest but sends only a VIN and a Price,
     * wrapped in a GarageFeedbackRequest.
     */
    public Observable<BaseBody> garageFeedbackRequest(String vin, Price price) {
        return RxDecor.<BaseBody>authenticatedObservableApi(
                mApi.garageFeedbackRequest(new GarageFeedbackRequest(vin, price))
                        .compose(RxError.<BaseBody>checkOnError())
                        .compose(RxUtils.<BaseBody>async())
        );
    }
    /**
     * Wraps id in an AppraisalDeleteRequest and emits the BaseBody reply once it has passed
     * checkOnError.
     */
    public Observable<BaseBody> deleteAppraisal(Integer id) {
        return RxDecor.<BaseBody>authenticatedObservableApi(
                mApi.deleteAppraisal(new AppraisalDeleteRequest(id))
                        .compose(RxError.<BaseBody>checkOnError())
                        .compose(RxUtils.<BaseBody>async())
        );
    }


}
