/*
 * Collects the user's filter choices for the used-tire showcase and turns them into one list
 * request that it hands to the view. getParamsList loads the available option lists into
 * mTireOptions. The click handlers read that field to open chooser screens, so a response has to
 * have arrived before them. Each chooser reports back through a handle...Result method, which
 * stores the choice and sends display text to the view. Brands and models are linked: a city
 * result clears the brands, and a brand result clears the models. handleOnTireShowcaseListClick
 * builds a GetTiresListBuRequest from the stored state, and clearAllFilters resets that state.
 */
package com.melritix.mytts.features.tireshowcase.butires;

import android.text.TextUtils;
import android.view.View;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.TiresBuOptions;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.models.api.response.GetTiresParamsListBuResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class TireBuShowcaseFilterPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Every request built by handleOnTireShowcaseListClick uses these three constants, so the list
     * always starts at the first page, sorted by the "price_asc" key, asking for 30 results.
     */
    private static final String SORT = "price_asc";
    private static final int PAGE = 1;
    private static final int COUNT_RESULT = 30;

    private final TireBuShowcaseFilterView mView;
    private final LifecycleHandler mLifecycleHandler;

    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * Single-choice selections. Each is null until its chooser returns and becomes null again
     * after clearAllFilters. The with-disk value is also written by the switch handler.
     */
    private String mSelectedCity;
    private String mSelectedSeason;
    private String mSelectedSpine;
    private String mSelectedWidth;
    private String mSelectedHeight;
    private String mSelectedDiameter;
    private String mSelectedWithDisk;
    private String mSelectedHolesQuantity;
    private String mSelectedPcd;

    /**
     * Multi-choice selections. Click handlers create an empty list lazily and pass that same
     * instance to the chooser screen. Result handlers replace the reference with whatever list
     * comes back.
     */
    private List<String> mSelectedBrands;
    private List<String> mSelectedModels;
    private List<String> mSelectedSpeedIndexes;
    private List<String> mSelectedLoadIndexes;
    private List<String> mSelectedTiresCondition;
    private List<String> mSelectedDiskType;
    private List<String> mSelectedDiskCondition;
    private List<String> mSelectedEt;
    private List<String> mSelectedHubDiameter;
    private List<String> mSelectedDiskWidth;

    /**
     * mTireOptions is filled only by getParamsList. mRequest keeps the last request built, and
     * clearAllFilters sets it back to null.
     */
    private TiresBuOptions mTireOptions;
    private GetTiresListBuRequest mRequest;

    /**
     * Zero means no bound: empty input maps to 0, and the request leaves out any bound equal to 0.
     */
    private int mCostLimitFrom;
    private int mCostLimitTo;

    public TireBuShowcaseFilterPresenter(TireBuShowcaseFilterView view,
                                         LifecycleHandler lifecycleHandler,
                                         ErrorView errorView,
                                         NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // The retry action of the connection error view reruns the same options request.
        getParamsList();
    }

    public void getParamsList() {
        // The repository call first passes the connection-error stub decor, then the loading decor
        // on the view, then the lifecycle handler keyed by R.id.get_params_list. A success
        // replaces mTireOptions, and errors go to errorWithReturnOption with both error views.
        RepositoryProvider.provideTiresRepository()
                .getParamsListBu()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_params_list))
                .subscribe((GetTiresParamsListBuResponse response) -> {
                           mTireOptions = response.getTiresBuOptions();
                       }
                        , RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void handleOnTireShowcaseListClick() {
        // A fresh request is built on every call from the current fields, and null selections are
        // passed to the setters unchanged.
        mRequest = new GetTiresListBuRequest();
        mRequest.setCity(mSelectedCity);
        mRequest.setSeason(mSelectedSeason);
        mRequest.setLoadIndex(mSelectedLoadIndexes);
        mRequest.setConditionTyres(mSelectedTiresCondition);
        mRequest.setSpines(mSelectedSpine);
        mRequest.setWidth(mSelectedWidth);
        mRequest.setHeight(mSelectedHeight);
        mRequest.setDiameter(mSelectedDiameter);
        mRequest.setBrand(mSelectedBrands);
        mRequest.setModel(mSelectedModels);
        mRequest.setDisk(mSelectedWithDisk);
        // The disk fields are added whenever mSelectedWithDisk differs from the string stored for
        // an unchecked switch, and that includes null. On a fresh presenter, for example, the disk
        // setters still run, with null values.
        if (!"Нет".equals(mSelectedWithDisk)) {
            mRequest.setDiskType(mSelectedDiskType);
            mRequest.setConditionDisks(mSelectedDiskCondition);
            mRequest.setNumHoles(mSelectedHolesQuantity);
            mRequest.setPcd(mSelectedPcd);
            mRequest.setEt(mSelectedEt);
            mRequest.setHubDiameter(mSelectedHubDiameter);
            mRequest.setDiskWidth(mSelectedDiskWidth);
        }
        mRequest.setSpeedIndex(mSelectedSpeedIndexes);
        // A bound of 0 is skipped. With from = 0 and to = 5000, only setPriceTo(5000) is called.
        if (mCostLimitFrom != 0) mRequest.setPriceFrom(mCostLimitFrom);
        if (mCostLimitTo != 0) mRequest.setPriceTo(mCostLimitTo);
        mRequest.setSort(SORT);
        mRequest.setPage(PAGE);
        mRequest.setCountReturnResult(COUNT_RESULT);
        mView.showTireShowcaseList(mRequest);
    }

    public void handleOnCityClick() {
        if (mTireOptions.getCity() != null) {
            mView.showCityChooserScreen(mTireOptions.getCity());
        }
    }

    public void handleOnBrandClick() {
        // Creating the list before opening the chooser means the screen always gets a non-null
        // current selection.
        if (mSelectedBrands == null) {
            mSelectedBrands = new ArrayList<>();
        }
        if (mTireOptions.getBrand() != null) {
            mView.showBrandChooserScreen(mTireOptions.getBrand(), mSelectedBrands);
        }
    }

    public void handleOnModelClick() {
        // Models depend on the chosen brands. With no brand, the view shows an error and no model
        // list is created.
        if (mSelectedBrands == null || mSelectedBrands.isEmpty()) {
            mView.showModelChooserError();
            return;
        }
        if (mSelectedModels == null) {
            mSelectedModels = new ArrayList<>();
        }
        mView.showModelChooserScreen(mSelectedModels, mSelectedBrands);
    }

    public void handleOnSeasonClick() {
        if (mTireOptions.getSeason() != null) {
            mView.showSeasonChooserScreen(mTireOptions.getSeason());
        }
    }

    public void handleOnTiresConditionClick() {
        if (mTireOptions.getConditionTires() != null) {
            if (mSelectedTiresCondition == null) {
                mSelectedTiresCondition = new ArrayList<>();
            }
            mView.showTiresConditionChooserScreen(mTireOptions.getConditionTires(), mSelectedTiresCondition);
        }
    }

    /**
     * The switch and the disk property block change together: unchecked hides the disk fields. The
     * fields themselves are not cleared, but the request leaves them out while the switch is off.
     */
    public void handleOnWithDiskClick(boolean isChecked) {
        // The stored string is what handleOnTireShowcaseListClick compares against to decide
        // whether the disk fields go into the request.
        if (isChecked) {
            mSelectedWithDisk = "Да";
            mView.setDiskPropertiesVisible(View.VISIBLE);
        } else {
            mSelectedWithDisk = "Нет";
            mView.setDiskPropertiesVisible(View.GONE);
        }
    }

    public void handleOnSpinesClick() {
        if (mTireOptions.getSpines() != null) {
            mView.showSpinesChooserScreen(mTireOptions.getSpines());
        }
    }

    public void handleOnWidthClick() {
        if (mTireOptions.getWidth() != null) {
            mView.showWidthChooserScreen(mTireOptions.getWidth());
        }
    }

    public void handleOnHeightClick() {
        if (mTireOptions.getHeight() != null) {
            mView.showHeightChooserScreen(mTireOptions.getHeight());
        }
    }

    public void handleOnDiameterClick() {
        if (mTireOptions.getDiameter() != null) {
            mView.showDiameterChooserScreen(mTireOptions.getDiameter());
        }
    }

    /**
     * Same pattern as the brand handler. The lazily created list is shared with the chooser screen
     * as the current selection.
     */
    public void handleOnSpeedIndexClick() {
        if (mSelectedSpeedIndexes == null) {
            mSelectedSpeedIndexes = new ArrayList<>();
        }
        mView.showSpeedIndexChooserScreen(mTireOptions.getSpeedIndex(), mSelectedSpeedIndexes);
    }

    public void handleOnLoadIndexClick() {
        if (mTireOptions.getLoadIndex() != null) {
            if (mSelectedLoadIndexes == null) {
                mSelectedLoadIndexes = new ArrayList<>();
            }
            mView.showLoadIndexChooserScreen(mTireOptions.getLoadIndex(), mSelectedLoadIndexes);
        }
    }

    /**
     * The cost chooser needs no server option list, so it opens without reading mTireOptions.
     */
    public void handleOnCostLimitClick() {
        mView.showCostChooserFragment();
    }

    public void handleOnDiskTypeClick() {
        if (mTireOptions.getDiskType() != null) {
            if (mSelectedDiskType == null) {
                mSelectedDiskType = new ArrayList<>();
            }
            mView.showDiskTypeChooserScreen(mTireOptions.getDiskType(), mSelectedDiskType);
        }
    }

    public void handleOnDiskConditionClick() {
        if (mTireOptions.getConditionDisk() != null) {
            if (mSelectedDiskCondition == null) {
                mSelectedDiskCondition = new ArrayList<>();
            }
            mView.showDiskConditionChooserScreen(mTireOptions.getConditionDisk(), mSelectedDiskCondition);
        }
    }

    public void handleOnHolesQuantityClick() {
        if (mTireOptions.getNumHoles() != null) {
            mView.showHolesQuantityChooserScreen(mTireOptions.getNumHoles());
        }
    }

    public void handleOnPcdClick() {
        if (mTireOptions.getPcd() != null) {
            mView.showPcdChooserScreen(mTireOptions.getPcd());
        }
    }

    public void handleOnEtClick() {
        if (mTireOptions.getEt() != null) {
            if (mSelectedEt == null) {
                mSelectedEt = new ArrayList<>();
            }
            mView.showEtChooserScreen(mTireOptions.getEt(), mSelectedEt);
        }
    }

    public void handleOnHubDiameterClick() {
        if (mTireOptions.getHubDiameter() != null) {
            if (mSelectedHubDiameter == null) {
                mSelectedHubDiameter = new ArrayList<>();
            }
            mView.showHubDiameterChooserScreen(mTireOptions.getHubDiameter(), mSelectedHubDiameter);
        }
    }

    public void handleOnDiskWidthLimitClick() {
        if (mTireOptions.getDiskWidth() != null) {
            if (mSelectedDiskWidth == null) {
                mSelectedDiskWidth = new ArrayList<>();
            }
            mView.showDiskWidthChooserScreen(mTireOptions.getDiskWidth(), mSelectedDiskWidth);
        }
    }

    /**
     * Cancelling puts both bounds back to 0, meaning unbounded, and clears both labels with null.
     */
    public void handleCostLimitCancel() {
        mCostLimitFrom = 0;
        mCostLimitTo = 0;
        mView.setModelsCostFrom(null);
        mView.setModelsCostTo(null);
    }

    public void handleResultCostLimit(String costFrom, String costTo) {
        // Null or empty text becomes 0. For example, costFrom "1000" and costTo "" give from =
        // 1000 and to = 0, so only priceFrom is sent. Integer.parseInt throws on non-numeric text,
        // and then the view labels below are not updated. The raw strings, not the parsed numbers,
        // go to the view.
        if (costFrom != null && !costFrom.isEmpty()) {
            mCostLimitFrom = Integer.parseInt(costFrom);
        } else {
            mCostLimitFrom = 0;
        }
        if (costTo != null && !costTo.isEmpty()) {
            mCostLimitTo = Integer.parseInt(costTo);
        } else {
            mCostLimitTo = 0;
        }
        mView.setModelsCostFrom(costFrom);
        mView.setModelsCostTo(costTo);
    }

    public void handleCityChooserResult(String city) {
        mSelectedCity = city;
        mView.setCityName(city);
        // Brands belong to the previous city, so the list is cleared in place. It is then run
        // through handleBrandChooserResult, which also clears the models and sets the brand label
        // to the empty string that joining an empty list gives.
        if (mSelectedBrands != null && !mSelectedBrands.isEmpty()) {
            mSelectedBrands.clear();
            handleBrandChooserResult(mSelectedBrands);
        }
    }

    public void handleSeasonChooserResult(String season) {
        mSelectedSeason = season;
        mView.setSeasonName(season);
    }

    public void handleTiresConditionChooserResult(List<String> condition) {
        mSelectedTiresCondition = condition;
        // The list is joined directly, so it must be non-null. For example, ["A", "B"] shows as
        // "A, B".
        String text = TextUtils.join(", ", condition);
        mView.setTiresConditionName(text);
    }

    public void handleWithDiskChooserResult(String value) {
        // The stored string is compared exactly against the unchecked-switch value when the
        // request is built.
        mSelectedWithDisk = value;
        mView.setWithDiskName(value);
    }

    public void handleSpinesChooserResult(String spines) {
        mSelectedSpine = spines;
        mView.setSpineName(spines);
    }

    public void handleWidthChooserResult(String width) {
        mSelectedWidth = width;
        mView.setWidthName(width);
    }

    public void handleHeightChooserResult(String height) {
        mSelectedHeight = height;
        mView.setHeightName(height);
    }

    public void handleDiameterChooserResult(String diameter) {
        mSelectedDiameter = diameter;
        mView.setDiameterName(diameter);
    }

    public void handleDiskTypeChooserResult(List<String> diskType) {
        mSelectedDiskType = diskType;
        // Same join-and-store pattern as the tire condition result. An empty list leaves an empty
        // label and an empty, non-null selection.
        String text = TextUtils.join(", ", diskType);
        mView.setDiskTypeName(text);
    }

    public void handleDiskConditionChooserResult(List<String> diskCondition) {
        mSelectedDiskCondition = diskCondition;
        String text = TextUtils.join(", ", diskCondition);
        mView.setDiskConditionName(text);
    }

    public void handleHolesQuantityChooserResult(String holesQuantity) {
        mSelectedHolesQuantity = holesQuantity;
        mView.setHolesQuantityName(holesQuantity);
    }

    public void handlePcdChooserResult(String pcd) {
        mSelectedPcd = pcd;
        mView.setPcdName(pcd);
    }

    public void handleEtChooserResult(List<String> et) {
        mSelectedEt = et;
        String text = TextUtils.join(", ", et);
        mView.setEtName(text);
    }

    public void handleHubDiameterChooserResult(List<String> hubDiameter) {
        mSelectedHubDiameter = hubDiameter;
        String text = TextUtils.join(", ", hubDiameter);
        mView.setHubDiameterName(text);
    }

    public void handleDiskWidthChooserResult(List<String> diskWidth) {
        mSelectedDiskWidth = diskWidth;
        String text = TextUtils.join(", ", diskWidth);
        mView.setDiskWidthName(text);
    }

    public void handleBrandChooserResult(List<String> brand) {
        mSelectedBrands = brand;
        // A brand change clears any chosen models in place. Passing the emptied list on sets
        // mSelectedModels to null and the model label to null.
        if (mSelectedModels != null && !mSelectedModels.isEmpty()) {
            mSelectedModels.clear();
            handleModelChooserResult(mSelectedModels);
        }
        // Joined after the model reset, so brand must be non-null. When the city handler passes in
        // the emptied brand list, the label becomes "".
        String text = TextUtils.join(", ", brand);
        mView.setBrandName(text);
    }

    public void handleModelChooserResult(List<String> model) {
        // Null and empty results end the same way: a null field and a null label. The request then
        // carries a null model, and the next model click creates a new empty list.
        if (model != null) {
            if (!model.isEmpty()) {
                mSelectedModels = model;
                String text = TextUtils.join(", ", model);
                mView.setModelNames(text);
            } else {
                mSelectedModels = null;
                mView.setModelNames(null);
            }
        } else {
            mSelectedModels = null;
            mView.setModelNames(null);
        }
    }

    public void handleSpeedIndexChooserResult(List<String> speedIndex) {
        // Same normalization as the model result: null or empty clears both the field and the
        // label.
        if (speedIndex != null) {
            if (!speedIndex.isEmpty()) {
                mSelectedSpeedIndexes = speedIndex;
                String text = TextUtils.join(", ", speedIndex);
                mView.setSpeedIndexNames(text);
            } else {
                mSelectedSpeedIndexes = null;
                mView.setSpeedIndexNames(null);
            }
        } else {
            mSelectedSpeedIndexes = null;
            mView.setSpeedIndexNames(null);
        }
    }

    public void handleLoadIndexChooserResult(List<String> loadIndex) {
        // Unlike the speed index result, an empty list is stored as it is, and the label becomes
        // "".
        mSelectedLoadIndexes = loadIndex;
        String text = TextUtils.join(", ", loadIndex);
        mView.setLoadIndexName(text);
    }

    public void handleOnClearClick() {
        // Only asks the view for confirmation. The reset itself is done in clearAllFilters.
        mView.openClearFiltersDialog();
    }

    public void clearAllFilters() {
        // All selections return to their initial null or 0 state. That includes the with-disk
        // value, so disk fields go back into the next request. mTireOptions is kept, so the
        // choosers work without a reload.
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
        mSelectedTiresCondition = null;
        mSelectedWithDisk = null;
        mSelectedDiskType = null;
        mSelectedDiskCondition = null;
        mSelectedHolesQuantity = null;
        mSelectedPcd = null;
        mSelectedEt = null;
        mSelectedHubDiameter = null;
        mSelectedDiskWidth = null;

        // The view is told only after the presenter state has been reset.
        mView.clearAllFilters();

    }
}
