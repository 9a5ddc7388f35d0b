/*
 * Holds the tire-search filter state for one screen and turns it into a list request.
 * getParamsList loads the option lists into mTireOptions. Each chooser-opening handler passes one
 * of those lists to the view, and each handle...Result method stores the user's pick and pushes
 * display text back to the view. Selections depend on each other in one direction: a new city
 * empties the brands, and a brand result empties the models. handleOnTireShowcaseListClick copies
 * every selection into a new GetTiresListRequest, and clearAllFilters resets them. The
 * chooser-opening handlers read mTireOptions, so getParamsList must have delivered its result
 * before they run.
 */
package com.melritix.mytts.features.tireshowcase.newtires;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.TiresOptions;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class TireShowcaseFilterPresenter implements NetworkConnectionErrorClickListener {

    /**
     * These three values are put into every request built here: the first page, 30 results per
     * page, sorted by ascending price.
     */
    private static final int PAGE = 1;
    private static final int COUNT_RESULT = 30;
    private static final String SORT = "price_asc";

    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final TireShowcaseFilterView mView;

    /**
     * Stays null until getParamsList's subscriber runs; the chooser handlers read it without a
     * check.
     */
    private TiresOptions mTireOptions;

    private GetTiresListRequest mRequest;

    private String mSelectedCity;
    private String mSelectedSeason;
    private String mSelectedSpine;
    private String mSelectedWidth;
    private String mSelectedHeight;
    private String mSelectedDiameter;
    /**
     * Each multi-select filter is null when nothing is chosen. The open handlers create an empty
     * list first, so the chooser gets a non-null instance as its initial selection.
     */
    private List<String> mSelectedBrands;
    private List<String> mSelectedModels;
    private List<String> mSelectedSpeedIndexes;
    private List<String> mSelectedLoadIndexes;
    /**
     * A value of 0 means no price bound; such a bound is left out of the request.
     */
    private int mCostLimitTo;
    private int mCostLimitFrom;


    public TireShowcaseFilterPresenter(TireShowcaseFilterView view,
                                       LifecycleHandler lifecycleHandler,
                                       ErrorView errorView,
                                       NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void handleOnCityClick() {
        mView.showCityChooserScreen(mTireOptions.getCity());
    }

    /**
     * Creating the list here gives the brand chooser a real list to start from even before any
     * brand was picked.
     */
    public void handleOnBrandClick() {
        if (mSelectedBrands == null) {
            mSelectedBrands = new ArrayList<>();
        }
        mView.showBrandChooserScreen(mTireOptions.getBrand(), mSelectedBrands);
    }

    public void handleOnModelClick() {
        // The model chooser gets the selected brands instead of an option list, so it needs at
        // least one brand; with none, the view shows an error.
        if (mSelectedBrands != null && !mSelectedBrands.isEmpty()) {

            if (mSelectedModels == null) {
                mSelectedModels = new ArrayList<>();
            }

            mView.showModelChooserScreen(mSelectedModels, mSelectedBrands);
        } else {
            mView.showModelChooserError();
        }
    }

    public void handleOnSeasonClick() {
        mView.showSeasonChooserScreen(mTireOptions.getSeason());
    }

    public void handleOnSpinesClick() {
        mView.showSpinesChooserScreen(mTireOptions.getSpines());
    }

    public void handleOnWidthClick() {
        mView.showWidthChooserScreen(mTireOptions.getWidth());
    }

    public void handleOnHeightClick() {
        mView.showHeightChooserScreen(mTireOptions.getHeight());
    }

    public void handleOnDiameterClick() {
        mView.showDiameterChooserScreen(mTireOptions.getDiameter());
    }

    public void handleOnSpeedIndexClick() {

        if (mSelectedSpeedIndexes == null) {
            mSelectedSpeedIndexes = new ArrayList<>();
        }

        mView.showSpeedIndexChooserScreen(mTireOptions.getSpeedIndex(), mSelectedSpeedIndexes);
    }

    /**
     * The network error stub's repeat button retries the option load.
     */
    @Override
    public void onRepeatClicked() {
        getParamsList();
    }

    public void getParamsList() {
        // The loader sits in order behind the connection-error stub, the loading indicator and the
        // lifecycle handler keyed by R.id.get_params_list. On success it only stores the options,
        // and errors go to RxDecor.error.
        RepositoryProvider.provideTiresRepository()
                .getParamsList()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_params_list))
                .subscribe(
                        tiresOptionsResponse -> {
                            mTireOptions = tiresOptionsResponse.getTiresOptions();
                        },
                        RxDecor.error(mErrorView, mConnectionErrorView)
                );

    }

    public void handleOnTireShowcaseListClick() {

        // A city is required; without one no request is built and the view shows a city error.
        if (mSelectedCity != null) {
            // A new request object is built on every tap, so a request already handed to the view
            // is not changed later.
            mRequest = new GetTiresListRequest();
            mRequest.setCity(mSelectedCity);
            mRequest.setSeason(mSelectedSeason);
            mRequest.setSpines(mSelectedSpine);
            mRequest.setWidth(mSelectedWidth);
            mRequest.setHeight(mSelectedHeight);
            mRequest.setDiameter(mSelectedDiameter);
            mRequest.setBrand(mSelectedBrands);
            mRequest.setModel(mSelectedModels);
            mRequest.setSpeedIndex(mSelectedSpeedIndexes);
            mRequest.setLoadIndex(mSelectedLoadIndexes);
            // Only nonzero bounds are set. For example, from 0 and to 5000 gives a request with
            // priceTo 5000 and no priceFrom.
            if (mCostLimitFrom != 0) {
                mRequest.setPriceFrom(mCostLimitFrom);
            }
            if (mCostLimitTo != 0) {
                mRequest.setPriceTo(mCostLimitTo);
            }
            mRequest.setSort(SORT);
            mRequest.setPage(PAGE);
            mRequest.setCountReturnResult(COUNT_RESULT);

            mView.showTireShowcaseList(mRequest);
        } else {
            mView.showCityError();
        }
    }

    public void handleOnLoadIndexClick() {

        // If the loaded options have no load-index list, the tap does nothing.
        if (mTireOptions.getLoadIndex() != null) {

            if (mSelectedLoadIndexes == null) {
                mSelectedLoadIndexes = new ArrayList<>();
            }

            mView.showLoadIndexChooserScreen(mTireOptions.getLoadIndex(), mSelectedLoadIndexes);
        }
    }

    public void handleOnCostLimitClick() {
        mView.showCostChooserFragment();
    }

    /**
     * Cancel drops both bounds and clears both displayed values by passing null.
     */
    public void handleCostLimitCancel() {
        mCostLimitFrom = 0;
        mCostLimitTo = 0;
        mView.setModelsCostFrom(null);
        mView.setModelsCostTo(null);
    }

    public void handleResultCostLimit(String costFrom, String costTo) {

        // A null or empty string maps to 0 (no bound); otherwise the text goes through
        // Integer.parseInt, so "2500" becomes 2500. The input must therefore be plain digits.
        if (costFrom != null && !costFrom.isEmpty()) {
            mCostLimitFrom = Integer.parseInt(costFrom);
        } else {
            mCostLimitFrom = 0;
        }

        if (costTo != null && !costTo.isEmpty()) {
            mCostLimitTo= Integer.parseInt(costTo);
        } else {
            mCostLimitTo = 0;
        }
        // The view gets the raw strings, not the parsed numbers.
        mView.setModelsCostFrom(costFrom);
        mView.setModelsCostTo(costTo);
    }

    public void handleCityChooserResult(@Nullable String city) {
        mSelectedCity = city;
        mView.setCityName(city);
        // Changing the city empties the brand list in place, the same instance the brand chooser
        // was given. It then replays the list through handleBrandChooserResult, which also clears
        // the models and resets the brand label.
        if (mSelectedBrands != null && !mSelectedBrands.isEmpty()) {
            mSelectedBrands.clear();
            handleBrandChooserResult(mSelectedBrands);
        }
    }

    public void handleSeasonChooserResult(@Nullable String season) {
        mSelectedSeason = season;
        mView.setSeasonName(season);
    }

    public void handleSpinesChooserResult(@Nullable String spines) {
        mSelectedSpine = spines;
        mView.setSpineName(spines);
    }

    public void handleWidthChooserResult(@Nullable String width) {
        mSelectedWidth = width;
        mView.setWidthName(width);
    }

    public void handleHeightChooserResult(@Nullable String height) {
        mSelectedHeight = height;
        mView.setHeightName(height);
    }

    public void handleDiameterChooserResult(@Nullable String diameter) {
        mSelectedDiameter = diameter;
        mView.setDiameterName(diameter);
    }

    /**
     * Any brand result resets the models, even if the brands are unchanged. The model list is
     * cleared in place and replayed so that the model label becomes null.
     */
    public void handleBrandChooserResult(@Nullable List<String> brand) {

        mSelectedBrands = brand;

        if (mSelectedModels != null && !mSelectedModels.isEmpty()) {
            mSelectedModels.clear();
            handleModelChooserResult(mSelectedModels);
        }
        // Brands are joined with ", ", so ["A", "B"] shows as "A, B"; an empty list gives an empty
        // string.
        mView.setBrandName(TextUtils.join(", ", brand).toString());
    }

    public void handleModelChooserResult(@Nullable List<String> models) {

        mSelectedModels = models;

        // An empty model list sets a null label instead of an empty string.
        if (!models.isEmpty()) {
            mView.setModelNames(TextUtils.join(", ", models).toString());
        } else {
            mView.setModelNames(null);
        }
    }

    public void handleSpeedIndexChooserResult(@Nullable List<String> speedIndexes) {

        // Both null and empty store null, so the request gets null instead of an empty list.
        if (speedIndexes != null) {

            if (!speedIndexes.isEmpty()) {
                mSelectedSpeedIndexes = speedIndexes;
                mView.setSpeedIndexNames(TextUtils.join(", ", speedIndexes).toString());
            } else {
                mSelectedSpeedIndexes = null;
                mView.setSpeedIndexNames(null);
            }
        } else {
            mSelectedSpeedIndexes = null;
            mView.setSpeedIndexNames(null);
        }
    }

    /**
     * Follows the same rule as speed indexes: a null or empty result stores null and clears the
     * label.
     */
    public void handleLoadIndexChooserResult(@Nullable List<String> loadIndex) {
        if (loadIndex != null) {

            if (!loadIndex.isEmpty()) {
                mSelectedLoadIndexes = loadIndex;
                mView.setLoadIndex(TextUtils.join(", ", loadIndex).toString());
            } else {
                mSelectedLoadIndexes = null;
                mView.setLoadIndex(null);
            }
        } else {
            mSelectedLoadIndexes = null;
            mView.setLoadIndex(null);
        }

    }

    /**
     * Only opens the confirmation dialog; the state itself is reset in clearAllFilters.
     */
    public void handleOnClearClick() {
        mView.openClearFiltersDialog();
    }

    /**
     * Drops every selection and the last request. mTireOptions is kept, so the choosers still work
     * without a reload.
     */
    public void clearAllFilters() {

        mRequest = null;
        mSelectedCity = null;
        mSelectedSeason = null;
        mSelectedSpine = null;
        mSelectedWidth = null;
        mSelectedHeight = null;
        mSelectedDiameter = null;
        mSelectedBrands = null;
        mSelectedModels = null;
        mSelectedSpeedIndexes = null;
        mCostLimitTo = 0;
        mCostLimitFrom = 0;
        mSelectedLoadIndexes = null;

        mView.clearAllFilters();
    }
}
