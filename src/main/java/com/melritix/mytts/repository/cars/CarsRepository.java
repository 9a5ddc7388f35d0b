/*
 * Wraps the CarsService endpoints for the car catalogue, the user's garage and archive, the
 * Privileges service, OKIS and deposit calls. Each method builds or forwards a request body,
 * applies RxError.checkOnError() and then RxUtils.async() to the service Observable, and passes
 * the chain to RxDecor.authenticatedObservableApi. Some methods also reduce the reply to a single
 * list. The methods share only the injected service and do not depend on being called in any
 * order.
 */
package com.melritix.mytts.repository.cars;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.CarBrand;
import com.melritix.mytts.models.CarEquipment;
import com.melritix.mytts.models.CityOkis;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.models.api.request.AddCarRequestBodyWrapper;
import com.melritix.mytts.models.api.request.BindCarToServiceCenterRequestBody;
import com.melritix.mytts.models.api.request.CarDepositRequest;
import com.melritix.mytts.models.api.request.CheckAutoByVinRequest;
import com.melritix.mytts.models.api.request.GarantFeedbackRequest;
import com.melritix.mytts.models.api.request.GetEquipmentsRequest;
import com.melritix.mytts.models.api.request.GetModelsByBrandRequest;
import com.melritix.mytts.models.api.request.MoveCarToArchiveBody;
import com.melritix.mytts.models.api.request.PrivilegesServiceRequest;
import com.melritix.mytts.models.api.request.ProfilePolicyRequest;
import com.melritix.mytts.models.api.request.RestoreCarFromArchiveRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.CarDepositResponse;
import com.melritix.mytts.models.api.response.CheckAutoByVinResponse;
import com.melritix.mytts.models.api.response.GetModelsByBrandResponse;
import com.melritix.mytts.models.api.response.GetUserCarsArchiveResponse;
import com.melritix.mytts.models.api.response.GetUserCarsResponse;
import com.melritix.mytts.models.api.response.garage.GetOkisResponse;
import com.melritix.mytts.models.api.response.garage.UserPrivilegesAutoResponse;
import com.melritix.mytts.models.garage.UserPrivilegesAuto;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class CarsRepository {

    /**
     * The service every method calls. It is final and set once by the constructor.
     */
    private final CarsService mApi;

    public CarsRepository(CarsService api) {
        mApi = api;
    }

    /**
     * Sends the brand, model and year ids in one GetEquipmentsRequest and emits only
     * getEquipments(). The unwrap runs after async, whereas getUserCars maps before async.
     */
    public Observable<List<CarEquipment>> getEquipments(long brandId, long modelId, long year) {
        return RxDecor.authenticatedObservableApi(mApi.getEquipments(new GetEquipmentsRequest(brandId, modelId, year))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(response -> Observable.just(response.getEquipments())));
    }

    /**
     * Sends no request body and emits only the brand list from GetBrandsResponse.
     */
    public Observable<List<CarBrand>> getBrands() {
        return RxDecor.authenticatedObservableApi(mApi.getBrands()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(response -> Observable.just(response.getBrands())));
    }

    /**
     * Unlike getBrands, returns the whole GetModelsByBrandResponse and leaves extraction to the
     * caller.
     */
    public Observable<GetModelsByBrandResponse> getModelsByBrand(long brandId) {
        return RxDecor.authenticatedObservableApi(mApi.getModelsByBrand(new GetModelsByBrandRequest(brandId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Posts to "getUserAuto" and maps to getCars() between checkOnError and async, so the error
     * check sees the full response before it is reduced.
     */
    public Observable<List<Car>> getUserCars() {
        return RxDecor.authenticatedObservableApi(mApi.getUserCars()
                .compose(RxError.checkOnError())
                .map(GetUserCarsResponse::getCars)
                .compose(RxUtils.async()));
    }

    public Observable<GetUserCarsArchiveResponse> getUserCarsArchive() {
        return RxDecor.authenticatedObservableApi(mApi.getUserCarsArchive()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * The service expects the car body wrapped in AddCarRequestBodyWrapper, so the body is wrapped
     * here before it is posted to "addUserAuto".
     */
    public Observable<BaseBody> addUserCar(AddCarRequestBody addCarRequestBody) {
        return RxDecor.authenticatedObservableApi(mApi.addUserCar(new AddCarRequestBodyWrapper(addCarRequestBody))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Posts the VIN to "removeFromArchive". moveCarToArchive below does the reverse through
     * "moveToArchive".
     */
    public Observable<BaseBody> restoreCarFromArchive(String vin) {
        return RxDecor.authenticatedObservableApi(mApi.restoreCarFromArchive(new RestoreCarFromArchiveRequest(vin))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<BaseBody> moveCarToArchive(String vin) {
        return RxDecor.authenticatedObservableApi(mApi.moveCarToArchive(new MoveCarToArchiveBody(vin))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Takes the service center uid first and the VIN second, in the same order as the
     * BindCarToServiceCenterRequestBody constructor.
     */
    public Observable<BaseBody> bindCarToServiceCenter(String serviceCenterUid, String vin) {
        return RxDecor.authenticatedObservableApi(mApi.bindCarToServiceCenter(new BindCarToServiceCenterRequestBody(serviceCenterUid, vin))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Unlike the calls that return BaseBody, emits the full CheckAutoByVinResponse from
     * "checkAutoByVin".
     */
    public Observable<CheckAutoByVinResponse> checkAutoByVin(String vin) {
        return RxDecor.authenticatedObservableApi(mApi.checkAutoByVin(new CheckAutoByVinRequest(vin))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Sends the type string inside a CarDepositRequest to "payment/getAmount".
     */
    public Observable<CarDepositResponse> getCarDeposit(String type) {
        return RxDecor.authenticatedObservableApi(mApi.getCarDeposit(new CarDepositRequest(type))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Sends the user name and phone together in one GarantFeedbackRequest to "callGarantFeedback".
     */
    public Observable<BaseBody> callGarantFeedback(String userName, String userPhone) {
        return RxDecor.authenticatedObservableApi(mApi.callGarantFeedback(new GarantFeedbackRequest(userName, userPhone))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }


    /**
     * setPrivilegesService and removePrivilegesService send the same PrivilegesServiceRequest of
     * auto uid and VIN. They differ only in the endpoint, "setPrivilegesService" or
     * "removePrivilegesService".
     */
    public Observable<BaseBody> setPrivilegesService(String autoUid, String vin) {
        return RxDecor.authenticatedObservableApi(mApi.setPrivilegesService(new PrivilegesServiceRequest(autoUid, vin))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }


    public Observable<BaseBody> removePrivilegesService(String autoUid, String vin) {
        return RxDecor.authenticatedObservableApi(mApi.removePrivilegesService(new PrivilegesServiceRequest(autoUid, vin))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }


    /**
     * Reduces UserPrivilegesAutoResponse to its list before async, as getUserCars does.
     */
    public Observable<List<UserPrivilegesAuto>> getUserPrivilegesAuto() {
        return RxDecor.authenticatedObservableApi(mApi.getUserPrivilegesAuto()
                .compose(RxError.checkOnError())
                .map(UserPrivilegesAutoResponse::getUserPrivilegesAutoList)
                .compose(RxUtils.async()));
    }

    /**
     * Takes no arguments and maps GetOkisResponse to getCityOkisList().
     */
    public Observable<List<CityOkis>> getOkis() {
        return RxDecor.authenticatedObservableApi(mApi.getOkis()
                .compose(RxError.checkOnError())
                .map(GetOkisResponse::getCityOkisList)
                .compose(RxUtils.async()));
    }


    /**
     * Posts a ProfilePolicyRequest built from the auto uid, the int prolongation type and the OKIS
     * subdivision uid to "sendPolicyRequest". None of these values is checked here.
     */
    public Observable<BaseBody> sentOkisRequest(String autoUid, int prolongationType, String okisSubdivisionUid) {
        return RxDecor.authenticatedObservableApi(mApi.sendPolicyRequest(new ProfilePolicyRequest(autoUid, prolongationType, okisSubdivisionUid))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }


}
