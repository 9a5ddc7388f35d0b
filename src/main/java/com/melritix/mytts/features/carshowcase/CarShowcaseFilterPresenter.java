/*
 * Holds the car showcase filter choices and turns them into a GetShowcaseCarsListRequest. That
 * request is either handed to the view to open the results list or saved through
 * DatabaseRepository under a name. Click handlers ask the view to open a chooser, and the matching
 * result handlers store the choice, push label text back and clear the choices that depend on it:
 * a new city clears brands, new brands clear models and complectations, and new models clear
 * complectations. Models can only be picked once a brand is chosen, and complectations once a
 * model is. All choices live in this presenter's fields.
 */
package com.melritix.mytts.features.carshowcase;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseComplectations;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.models.modelcallback.GetIdCallback;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class CarShowcaseFilterPresenter implements NetworkConnectionErrorClickListener {

    private final CarShowcaseFilterView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Used only by saveFavoriteFilter.
     */
    private DatabaseRepository mDatabase;
    /**
     * Last request built; rebuilt on every list click or save and set to null by clearAllFilters.
     */
    private GetShowcaseCarsListRequest mRequest;
    /**
     * Null until the options screen, list click or save first needs it, then replaced wholesale by
     * handleAdditionalOptionsResult.
     */
    private AdditionalOptions mSelectedAdditionalOptions;

    private City mSelectedCity;
    /**
     * The same list instance is handed to the brand chooser, and the result handlers clear it in
     * place, so anyone still holding that reference sees it emptied.
     */
    private List<ShowcaseCarBrand> mSelectedCarBrands;
    private List<ShowcaseModel> mSelectedModels;
    private List<ShowcaseComplectations> mSelectedComplectations;

    /**
     * Range bounds; null means the bound is unset and the request field stays null.
     */
    private Long mYearFrom;
    private Long mYearTo;
    private Long mCostLimitFrom;
    private Long mCostLimitTo;
    private Long mMileageFrom;
    private Long mMileageTo;
    /**
     * Every request built here asks for page 1 with a count of 30.
     */
    private static final int COUNT_RESULT = 30;
    private static final int PAGE = 1;

    public CarShowcaseFilterPresenter(CarShowcaseFilterView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView, DatabaseRepository databaseRepository) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabase = databaseRepository;
    }

    /**
     * Builds the same filter fields as handleOnCarShowcaseListClick, plus the given name, through
     * the all-arguments constructor, then stores it.
     */
    public void saveFavoriteFilter(String favoriteFilterName) {
        // Options may never have been opened; an empty AdditionalOptions lets the getters below be
        // called, and getIds turns null or empty lists into null.
        if (mSelectedAdditionalOptions == null) {
            mSelectedAdditionalOptions = new AdditionalOptions();
        }
        mRequest = new GetShowcaseCarsListRequest(favoriteFilterName, getCityId(mSelectedCity),
                getIds(mSelectedModels), getIds(mSelectedCarBrands), getIds(mSelectedComplectations),
                getIds(mSelectedAdditionalOptions.getBodyType()), mSelectedAdditionalOptions.getCountry(),
                getIds(mSelectedAdditionalOptions.getGearBox()), getIds(mSelectedAdditionalOptions.getDriveType()),
                getIds(mSelectedAdditionalOptions.getEngineType()), mCostLimitFrom, mCostLimitTo,
                mYearFrom, mYearTo, mMileageFrom, mMileageTo, null, PAGE, COUNT_RESULT);
        mDatabase.saveShowcaseCarsListRequest(mRequest);
    }

    public void handleOnCityClick() {
        mView.showCityChooserScreen();
    }

    /**
     * Creating the list here means the brand chooser never receives null, and its later result is
     * stored by reference.
     */
    public void handleOnBrandClick() {
        if (mSelectedCarBrands == null) {
            mSelectedCarBrands = new ArrayList<>();
        }
        mView.showBrandChooserScreen(mSelectedCity, mSelectedCarBrands);
    }

    public void handleOnModelClick() {
        // Models depend on brands; with no brand chosen the view shows an error instead of a
        // chooser.
        if (mSelectedCarBrands == null || mSelectedCarBrands.isEmpty()) {
            mView.showModelChooserError();
        } else {
            if (mSelectedModels == null) {
                mSelectedModels = new ArrayList<>();
            }
            mView.showModelChooserScreen(mSelectedModels, mSelectedCity, mSelectedCarBrands);
        }
    }

    public void handleOnComplectationClick() {
        // Complectations are listed per selected model, so at least one model is required.
        if (mSelectedModels == null || mSelectedModels.isEmpty()) {
            mView.showComplectationChooserError();
        } else {
            if (mSelectedComplectations == null) {
                mSelectedComplectations = new ArrayList<>();
            }
            mView.showComplectationScreen(mSelectedModels, mSelectedCity, mSelectedComplectations);
        }
    }

    public void handleOnYearLimitClick() {
        mView.showYearChooserFragment();
    }

    public void handleOnCostLimitClick() {
        mView.showCostChooserFragment();
    }

    public void handleOnMileageClick() {
        mView.showMileageChooserFragment();
    }

    /**
     * Unset selections end up as null fields rather than empty lists, because getIds returns null
     * for them; country strings are copied as they are.
     */
    public void handleOnCarShowcaseListClick() {
        if (mSelectedAdditionalOptions == null) {
            mSelectedAdditionalOptions = new AdditionalOptions();
        }
        mRequest = new GetShowcaseCarsListRequest();
        mRequest.setCityId(getCityId(mSelectedCity));
        mRequest.setModelsId(getIds(mSelectedModels));
        mRequest.setBrandsId(getIds(mSelectedCarBrands));
        mRequest.setComplectationsId(getIds(mSelectedComplectations));
        mRequest.setBodyId(getIds(mSelectedAdditionalOptions.getBodyType()));
        mRequest.setCountry(mSelectedAdditionalOptions.getCountry());
        mRequest.setGearBox(getIds(mSelectedAdditionalOptions.getGearBox()));
        mRequest.setDrive(getIds(mSelectedAdditionalOptions.getDriveType()));
        mRequest.setEngine(getIds(mSelectedAdditionalOptions.getEngineType()));
        mRequest.setCostFrom(mCostLimitFrom);
        mRequest.setCostTo(mCostLimitTo);
        mRequest.setYearFrom(mYearFrom);
        mRequest.setYearTo(mYearTo);
        mRequest.setMileageFrom(mMileageFrom);
        mRequest.setMileageTo(mMileageTo);
        mRequest.setPage(PAGE);
        mRequest.setCountReturnResult(COUNT_RESULT);
        mView.showCarShowcaseListScreen(mRequest);
    }

    /**
     * No city, or a city without an id, yields a null city filter.
     */
    private Long getCityId(City city) {
        if (city == null || city.getId() == null) {
            return null;
        }
        return city.getId();
    }

    /**
     * Returns the ids in list order, e.g. items with ids 5 and 9 give [5, 9]; a null or empty list
     * gives null so the request carries no filter for it.
     */
    private List<Long> getIds(List<? extends GetIdCallback> callbackList) {
        List<Long> ids = new ArrayList<>();
        if (callbackList == null || callbackList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < callbackList.size(); i++) {
            ids.add(callbackList.get(i).getId());
        }
        return ids;
    }

    public void handleOnSearchHistoryClick() {
        mView.showSearchHistoryScreen();
    }

    /**
     * Flattens every selected option into one list of display labels, in this order: body, engine,
     * drive, country, gear box.
     */
    public void handleAdditionalOptionsResult(AdditionalOptions additionalOptions) {
        // Stored by reference, so later request builds and the next options screen use this
        // object.
        mSelectedAdditionalOptions = additionalOptions;
        List<String> selectedAdditionalOptions = new ArrayList<>();

        for (int i = 0; i < additionalOptions.getBodyType().size(); i++) {
            selectedAdditionalOptions.add(additionalOptions.getBodyType().get(i).getName());
        }
        for (int i = 0; i < additionalOptions.getEngineType().size(); i++) {
            selectedAdditionalOptions.add(additionalOptions.getEngineType().get(i).getName());
        }
        for (int i = 0; i < additionalOptions.getDriveType().size(); i++) {
            selectedAdditionalOptions.add(additionalOptions.getDriveType().get(i).getName());
        }
        // Country values are already strings, so they go in directly, after the drive labels and
        // before the gear box labels.
        selectedAdditionalOptions.addAll(additionalOptions.getCountry());

        for (int i = 0; i < additionalOptions.getGearBox().size(); i++) {
            selectedAdditionalOptions.add(additionalOptions.getGearBox().get(i).getName());
        }
        mView.showAdditionalOptions(selectedAdditionalOptions);
    }

    /**
     * selectedCity must be non-null because its name is read at once.
     */
    public void handleCityChooserResult(City selectedCity) {
        mSelectedCity = selectedCity;
        mView.setCityName(mSelectedCity.getName());
        // A new city invalidates brands: the list is emptied in place and the brand result is
        // rerun, which blanks the brand label and cascades to models and complectations.
        if (mSelectedCarBrands != null && !mSelectedCarBrands.isEmpty()) {
            mSelectedCarBrands.clear();
            handleBrandChooserResult(mSelectedCarBrands);
        }
    }

    public void handleBrandChooserResult(List<ShowcaseCarBrand> selectedBrands) {
        mSelectedCarBrands = selectedBrands;
        // Clearing models through handleModelChooserResult also clears complectations, so the next
        // check usually finds them empty already.
        if (mSelectedModels != null && !mSelectedModels.isEmpty()) {
            mSelectedModels.clear();
            handleModelChooserResult(mSelectedModels);
        }
        if (mSelectedComplectations != null && !mSelectedComplectations.isEmpty()) {
            mSelectedComplectations.clear();
            handleComplectationChooserResult(mSelectedComplectations);
        }
        // Names are joined with ", ", e.g. N1 and N2 give "N1, N2"; an empty selection sends null
        // to clear the label.
        if (!selectedBrands.isEmpty()) {
            StringBuilder brandName = new StringBuilder();
            for (int i = 0; i < selectedBrands.size(); i++) {
                // The first name replaces the empty builder so the label has no leading separator.
                if (i == 0) {
                    brandName = new StringBuilder(selectedBrands.get(i).getName());
                } else {
                    brandName.append(", ");
                    brandName.append(selectedBrands.get(i).getName());
                }
            }
            mView.setBrandNames(brandName);
        } else {
            mView.setBrandNames(null);
        }
    }

    public void handleModelChooserResult(List<ShowcaseModel> selectedModels) {
        mSelectedModels = selectedModels;
        // A model change makes the chosen complectations stale, so they are emptied and their
        // label reset.
        if (mSelectedComplectations != null && !mSelectedComplectations.isEmpty()) {
            mSelectedComplectations.clear();
            handleComplectationChooserResult(mSelectedComplectations);
        }
        if (!selectedModels.isEmpty()) {
            StringBuilder modelName = new StringBuilder();
            for (int i = 0; i < selectedModels.size(); i++) {
                if (i == 0) {
                    modelName = new StringBuilder(selectedModels.get(i).getName());
                } else {
                    modelName.append(", ");
                    modelName.append(selectedModels.get(i).getName());
                }
            }
            mView.setModelNames(modelName);
        } else {
            mView.setModelNames(null);
        }
    }

    public void handleComplectationChooserResult(List<ShowcaseComplectations> complectationsList) {
        mSelectedComplectations = complectationsList;
        // Same joining rule as for brands: comma-separated names, or null when nothing is chosen.
        if (!complectationsList.isEmpty()) {
            StringBuilder complectationName = new StringBuilder();
            for (int i = 0; i < complectationsList.size(); i++) {
                if (i == 0) {
                    complectationName = new StringBuilder(complectationsList.get(i).getName());
                } else {
                    complectationName.append(", ");
                    complectationName.append(complectationsList.get(i).getName());
                }
            }
            mView.setComplectationNames(complectationName);
        } else {
            mView.setComplectationNames(null);
        }
    }

    /**
     * Zero means that end was not picked and leaves its previous value and label unchanged; from=0
     * with a nonzero to updates only the upper year.
     */
    public void handleResultModelYear(int from, int to) {
        if (from != 0) {
            mYearFrom = Long.valueOf(from);
            mView.setModelYearFrom(String.valueOf(from));
        }
        if (to != 0) {
            mYearTo = Long.valueOf(to);
            mView.setModelYearTo(String.valueOf(to));
        }
    }

    /**
     * Unlike a zero result, cancel clears both bounds and both labels.
     */
    public void handleYearCancel() {
        mYearFrom = null;
        mView.setModelYearFrom(null);
        mYearTo = null;
        mView.setModelYearTo(null);
    }

    public void handleOnClearClick() {
        mView.openClearFiltersDialog();
    }

    /**
     * Selections become null so the next chooser click creates fresh lists; additional options are
     * emptied in place instead, so the same object keeps reaching the options screen.
     */
    public void clearAllFilters() {
        mRequest = null;
        mSelectedCity = null;
        mSelectedModels = null;
        mSelectedCarBrands = null;
        mSelectedComplectations = null;
        mCostLimitFrom = null;
        mCostLimitTo = null;
        mYearFrom = null;
        mYearTo = null;
        mMileageFrom = null;
        mMileageTo = null;
        if (mSelectedAdditionalOptions != null) {
            mSelectedAdditionalOptions.getBodyType().clear();
            mSelectedAdditionalOptions.getCountry().clear();
            mSelectedAdditionalOptions.getGearBox().clear();
            mSelectedAdditionalOptions.getDriveType().clear();
            mSelectedAdditionalOptions.getEngineType().clear();
        }
        mView.clearAllFilters();
    }

    public void handleResultCostLimit(String costFrom, String costTo) {
        // Null or empty text clears the bound; otherwise Long.valueOf parses it, e.g. "150000"
        // gives 150000, and throws NumberFormatException on non-numeric text.
        if (costFrom != null && !costFrom.isEmpty()) {
            mCostLimitFrom = Long.valueOf(costFrom);
        } else {
            mCostLimitFrom = null;
        }
        if (costTo != null && !costTo.isEmpty()) {
            mCostLimitTo = Long.valueOf(costTo);
        } else {
            mCostLimitTo = null;
        }
        // The view gets the raw strings, not the parsed values.
        mView.setModelsCostFrom(costFrom);
        mView.setModelsCostTo(costTo);
    }

    public void handleCostLimitCancel() {
        mCostLimitFrom = null;
        mCostLimitTo = null;
        mView.setModelsCostFrom(null);
        mView.setModelsCostTo(null);
    }

    /**
     * Parsed like the cost limits, but the view receives the parsed Long values, null where a
     * bound was cleared.
     */
    public void handleResultMileage(String mileageFrom, String milageUpTo) {
        if (mileageFrom != null && !mileageFrom.isEmpty()) {
            mMileageFrom = Long.valueOf(mileageFrom);
        } else {
            mMileageFrom = null;
        }
        if (milageUpTo != null && !milageUpTo.isEmpty()) {
            mMileageTo = Long.valueOf(milageUpTo);
        } else {
            mMileageTo = null;
        }
        mView.setModelsMileageFrom(mMileageFrom);
        mView.setModelsMileageTo(mMileageTo);
    }

    public void handleMileageCancel() {
        mMileageFrom = null;
        mMileageTo = null;
        mView.setModelsMileageFrom(null);
        mView.setModelsMileageTo(null);
    }

    public void handleOnAdditionalOptionsClick() {
        // Ensures the options screen always receives an object it can fill in.
        if (mSelectedAdditionalOptions == null) {
            mSelectedAdditionalOptions = new AdditionalOptions();
        }
        mView.openAdditionalOptions(mSelectedAdditionalOptions);
    }

    @Override
    public void onRepeatClicked() {

    }
}
