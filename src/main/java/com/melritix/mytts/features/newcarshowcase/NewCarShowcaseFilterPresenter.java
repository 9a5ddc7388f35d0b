/*
 * Collects the filter choices for a new-car showcase search (city, brands, models, additional
 * options, cost and year ranges) and turns them into a GetNewShowcaseCarsListRequest. Click
 * handlers ask the view to open a chooser, and the matching result handler stores the choice and
 * pushes label text back to the view. Choices cascade: a new city empties the selected brands, and
 * new brands empty the selected models, each through the same result handler so the labels reset
 * too. The finished request is either handed to the view for the results list or saved to the
 * database with a comment.
 */
package com.melritix.mytts.features.newcarshowcase;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.NewAdditionalOptions;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.models.modelcallback.GetIdCallback;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class NewCarShowcaseFilterPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Every request built here, whether saved or shown, asks for page 1 with 30 results.
     */
    private static final int COUNT_RESULT = 30;
    private static final int PAGE = 1;
    private final NewCarShowcaseFilterView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private DatabaseRepository mDatabase;

    private City mSelectedCity;
    /**
     * These lists stay null until a chooser is opened or returns a result; the click handlers pass
     * these same list instances to the chooser screens, and the cascade empties them in place.
     */
    private List<ShowcaseModel> mSelectedModels;
    private List<ShowcaseCarBrand> mSelectedCarBrands;

    /**
     * A null bound means no limit on that side; the result handlers set these, and the cancel
     * handlers and clearAllFilters reset them.
     */
    private Long mCostLimitFrom;
    private Long mCostLimitTo;
    private Long mYearFrom;
    private Long mYearTo;

    /**
     * Holds the last request built; each save or list click overwrites it, and clearAllFilters
     * sets it to null.
     */
    private GetNewShowcaseCarsListRequest mRequest;
    private NewAdditionalOptions mSelectedAdditionalOptions;

    public NewCarShowcaseFilterPresenter(NewCarShowcaseFilterView view
            , LifecycleHandler lifecycleHandler
            , ErrorView errorView
            , NetworkConnectionErrorView connectionErrorView
            , DatabaseRepository databaseRepository) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabase = databaseRepository;
    }

    /**
     * Builds the same filter set as handleOnCarShowcaseListClick, but through the constructor,
     * with the comment first and null in the slot between year-to and page, and stores it instead
     * of showing it.
     */
    public void saveFavoriteFilter(String comment) {
        // An empty options object is created so the getter calls below have something to read when
        // the user never opened additional options.
        if (mSelectedAdditionalOptions == null)
            mSelectedAdditionalOptions = new NewAdditionalOptions();
        mRequest = new GetNewShowcaseCarsListRequest(
                comment,
                getCityId(mSelectedCity),
                getIds(mSelectedModels),
                getIds(mSelectedCarBrands),
                getIds(mSelectedAdditionalOptions.getBodyType()),
                mSelectedAdditionalOptions.getCountry(),
                getIds(mSelectedAdditionalOptions.getGearBox()),
                mSelectedAdditionalOptions.getDriveType(),
                mSelectedAdditionalOptions.getEngineType(),
                mCostLimitFrom,
                mCostLimitTo,
                mYearFrom,
                mYearTo,
                null,
                PAGE,
                COUNT_RESULT
        );
        mDatabase.saveNewShowcaseCarsListRequest(mRequest);
    }

    public void handleOnCityClick() {
        mView.showCityChooserScreen();
    }

    public void handleOnBrandClick() {
        // The brand chooser always receives a non-null list, even before any brand was picked.
        if (mSelectedCarBrands == null) {
            mSelectedCarBrands = new ArrayList<>();
        }
        mView.showBrandChooserScreen(mSelectedCity, mSelectedCarBrands);
    }

    public void handleOnModelClick() {
        // Models can only be picked for already chosen brands, so with no brands the view is told
        // to show an error instead.
        if (mSelectedCarBrands != null && !mSelectedCarBrands.isEmpty()) {
            if (mSelectedModels == null)
                mSelectedModels = new ArrayList<>();
            mView.showModelChooserScreen(mSelectedModels, mSelectedCity, mSelectedCarBrands);
        } else {
            mView.showModelChooserError();
        }
    }

    public void handleOnYearLimitClick() {
        mView.showYearChooserFragment();
    }


    public void handleOnCostLimitClick() {
        mView.showCostChooserFragment();
    }

    /**
     * Fills the request field by field from the current state, without a comment, and hands it to
     * the view for the results list.
     */
    public void handleOnCarShowcaseListClick() {
        if (mSelectedAdditionalOptions == null)
            mSelectedAdditionalOptions = new NewAdditionalOptions();
        mRequest = new GetNewShowcaseCarsListRequest();
        mRequest.setCityId(getCityId(mSelectedCity));
        mRequest.setModelsId(getIds(mSelectedModels));
        mRequest.setBrandsId(getIds(mSelectedCarBrands));
        mRequest.setBodyId(getIds(mSelectedAdditionalOptions.getBodyType()));
        mRequest.setCountry(mSelectedAdditionalOptions.getCountry());
        mRequest.setGearBox(getIds(mSelectedAdditionalOptions.getGearBox()));
        mRequest.setDrive(mSelectedAdditionalOptions.getDriveType());
        mRequest.setEngine(mSelectedAdditionalOptions.getEngineType());
        mRequest.setCostFrom(mCostLimitFrom);
        mRequest.setCostTo(mCostLimitTo);
        mRequest.setYearFrom(mYearFrom);
        mRequest.setYearTo(mYearTo);
        mRequest.setPage(PAGE);
        mRequest.setCountReturnResult(COUNT_RESULT);
        mView.showCarShowcaseListScreen(mRequest);
    }

    /**
     * Returns null when no city is chosen or the city has no id, so the request then carries no
     * city filter.
     */
    private Long getCityId(City selectedCity) {
        if (selectedCity == null || selectedCity.getId() == null) {
            return null;
        }
        return selectedCity.getId();
    }

    /**
     * Maps each item to its id in list order, for example brands with ids 5 and 9 give [5, 9];
     * null or empty input gives null rather than an empty list, so unset filters reach the request
     * as null.
     */
    private List<Long> getIds(List<? extends GetIdCallback> list) {
        List<Long> result = new ArrayList<>();
        if (list == null || list.isEmpty())
            return null;
        for (int i = 0; i < list.size(); i++) {
            result.add(list.get(i).getId());
        }
        return result;
    }

    public void handleOnSearchHistoryClick() {
        mView.showSearchHistoryScreen();
    }

    /**
     * Stores the options and flattens them into display strings in this order: body type names,
     * engine types, drive types, countries, gearbox names. Each of the five lists must be
     * non-null, since size or addAll is called on every one.
     */
    public void handleAdditionalOptionsResult(NewAdditionalOptions selectedAdditionalOptions) {
        mSelectedAdditionalOptions = selectedAdditionalOptions;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < selectedAdditionalOptions.getBodyType().size(); i++) {
            list.add(selectedAdditionalOptions.getBodyType().get(i).getName());
        }
        for (int i = 0; i < selectedAdditionalOptions.getEngineType().size(); i++) {
            list.add(selectedAdditionalOptions.getEngineType().get(i));
        }
        for (int i = 0; i < selectedAdditionalOptions.getDriveType().size(); i++) {
            list.add(selectedAdditionalOptions.getDriveType().get(i));
        }
        list.addAll(selectedAdditionalOptions.getCountry());
        for (int i = 0; i < selectedAdditionalOptions.getGearBox().size(); i++) {
            list.add(selectedAdditionalOptions.getGearBox().get(i).getName());
        }
        mView.showAdditionalOptions(list);
    }

    /**
     * Brands depend on the city passed to the brand chooser, so existing brands are emptied in
     * place and handleBrandChooserResult is re-run to clear the brand label and, through it, the
     * models.
     */
    public void handleCityChooserResult(City city) {
        mSelectedCity = city;
        mView.setCityName(city.getName());
        if(mSelectedCarBrands != null && !mSelectedCarBrands.isEmpty()){
            mSelectedCarBrands.clear();
            handleBrandChooserResult(mSelectedCarBrands);
        }
    }

    /**
     * selectedBrands must be non-null. Names are joined with ", ", so brands A and B give "A, B";
     * an empty list sets the label to null.
     */
    public void handleBrandChooserResult(List<ShowcaseCarBrand> selectedBrands) {
        mSelectedCarBrands = selectedBrands;
        // Models were picked for the previous brands, so they are emptied and their label is reset
        // through handleModelChooserResult.
        if(mSelectedModels != null && !mSelectedModels.isEmpty()){
            mSelectedModels.clear();
            handleModelChooserResult(mSelectedModels);
        }
        if (!selectedBrands.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < selectedBrands.size(); i++) {
                if (i == 0) {
                    names = new StringBuilder((selectedBrands.get(i).getName()));
                } else {
                    names.append(", ");
                    names.append(selectedBrands.get(i).getName());
                }
            }
            mView.setBrandNames(names);
        } else {
            mView.setBrandNames(null);
        }
    }

    /**
     * Same joining as for brands: models X and Y give "X, Y", and an empty list clears the label.
     * selectedModels must be non-null.
     */
    public void handleModelChooserResult(List<ShowcaseModel> selectedModels) {
        mSelectedModels = selectedModels;
        if (!selectedModels.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < selectedModels.size(); i++) {
                if (i == 0) {
                    names = new StringBuilder(selectedModels.get(i).getName());
                } else {
                    names.append(", ");
                    names.append(selectedModels.get(i).getName());
                }
            }
            mView.setModelNames(names);
        } else {
            mView.setModelNames(null);
        }
    }

    /**
     * A 0 means that side was not given and leaves the previous value and label as they were; for
     * example (2015, 0) changes only the lower bound.
     */
    public void handleResultModelYear(int startYear, int endYear) {
        if (startYear != 0) {
            mYearFrom = (long) startYear;
            mView.setModelYearFrom(String.valueOf(startYear));
        }
        if (endYear != 0) {
            mYearTo = (long) endYear;
            mView.setModelYearTo(String.valueOf(endYear));
        }

    }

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
     * The option lists are emptied in place rather than the object dropped, so the instance
     * already given to openAdditionalOptions sees the cleared state.
     */
    public void clearAllFilters() {
        mRequest = null;
        mSelectedCity = null;
        mSelectedModels = null;
        mSelectedCarBrands = null;
        mCostLimitFrom = null;
        mCostLimitTo = null;
        mYearFrom = null;
        mYearTo = null;
        if (mSelectedAdditionalOptions != null) {
            mSelectedAdditionalOptions.getBodyType().clear();
            mSelectedAdditionalOptions.getCountry().clear();
            mSelectedAdditionalOptions.getGearBox().clear();
            mSelectedAdditionalOptions.getDriveType().clear();
            mSelectedAdditionalOptions.getEngineType().clear();
        }
        mView.clearAllFilters();
    }

    /**
     * Unlike the year handler, a null or empty string here clears that bound, so ("500000", "")
     * gives from 500000 and no upper limit. Text that is not a whole number makes Long.valueOf
     * throw NumberFormatException. The raw strings go to the view unchanged.
     */
    public void handleResultCostLimit(String startCostLimit, String endCostLimit) {
        if (startCostLimit != null && !startCostLimit.isEmpty()) {
            mCostLimitFrom = Long.valueOf(startCostLimit);
        } else {
            mCostLimitFrom = null;
        }
        if (endCostLimit != null && !endCostLimit.isEmpty()) {
            mCostLimitTo = Long.valueOf(endCostLimit);
        } else {
            mCostLimitTo = null;
        }
        mView.setModelsCostFrom(startCostLimit);
        mView.setModelsCostTo(endCostLimit);
    }

    public void handleCostLimitCancel() {
        mCostLimitFrom = null;
        mCostLimitTo = null;
        mView.setModelsCostFrom(null);
        mView.setModelsCostTo(null);
    }

    @Override
    public void onRepeatClicked() {

    }

    /**
     * The additional options screen gets the current options object, created empty on first open
     * so later edits build on earlier ones.
     */
    public void handleOnAdditionalOptionsClick() {
        if (mSelectedAdditionalOptions == null)
            mSelectedAdditionalOptions = new NewAdditionalOptions();
        mView.openAdditionalOptions(mSelectedAdditionalOptions);
    }
}
