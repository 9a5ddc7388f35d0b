/*
 * Hosts the service-centre screen: a toolbar, a map page and a list page in a tabbed ViewPager,
 * and a filter menu item. onCreate builds the views first, then the presenter, with this activity
 * as both its view and its network-error view, then hands the presenter to the connection stub as
 * its retry listener. Only after all that does it call dispatchCreate, so the load starts once
 * every view it may touch exists. The presenter drives the screen back through ServiceCentersView:
 * loading state, error stub and data, which the pager adapter passes on to its pages. Filter
 * choices return through onActivityResult as brand, city and guarantee values.
 */
package com.melritix.mytts.features.servicecenters.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.servicecenters.filter.ServiceCentersFilterActivity;
import com.melritix.mytts.features.servicecenters.list.ServiceCentersListFragment;
import com.melritix.mytts.features.servicecenters.map.ServiceMapFragment;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;
import java.util.Map;

/**
 * Экран сервис центров (карта и список)
 */
public class ServiceCentersActivity extends AppCompatActivity implements ServiceCentersView {

    private Toolbar mToolbar;
    private ActionBar mActionBar;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Owns both pages; every data delivery goes through it, so it must exist before the presenter
     * shows anything.
     */
    private ServiceCentersPagerAdapter mAdapter;

    /**
     * Dialog-backed indicator from the support fragment manager, shown and hidden by the presenter
     * around the network load.
     */
    private LoadingView mLoadingView;

    private ServiceCentersPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Set only when the options menu is inflated, which may come after the presenter has already
     * toggled the error stub; that is why the stub methods check it for null.
     */
    private MenuItem mFilterButton;

    /**
     * Contract for a page that receives the grouped service centres together with the bound cars
     * keyed by group address.
     */
    public interface ServicePage {

        void showServiceCenters(List<ServiceCentersGroup> serviceCenters, Map<String, List<BindedCar>> bindedCars);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_service_centers);

        setupViews();
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        // Built on this activity's LoaderManager; the presenter composes its load request through
        // it with a fixed loader id.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));

        //Соединяем всю бизнес логику с уи
        mPresenter = new ServiceCentersPresenter(
                this,
                lifecycleHandler,
                RxError.view(this),
                this,
                RepositoryProvider.provideDatabaseRepository(this),
                new PrefsRepository(this));

        // The presenter is the retry listener, so pressing repeat on the stub calls its
        // onRepeatClicked and reruns the whole load.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        //Передаем логике что экран заходит в активное состояние
        mPresenter.dispatchCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.service_centers, menu);
        // Kept so the error stub methods can hide or show the filter action later.
        mFilterButton = menu.findItem(R.id.action_filter);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Информируем логику выбора меню фильтра и кнопки назад
        if (item.getItemId() == R.id.action_filter) {
            mPresenter.handleFilterClick();

            //Показываем, что нажание текущее поглащено
            return true;

        } else if (item.getItemId() == android.R.id.home) {

            //Сам обрабатывем метод навигации наверх ( это изменить следует на сообщение логике )
            onBackPressed();

            //Показываем, что нажание текущее поглащено
            return true;

        }

        // Any other item is reported as not handled.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with data applies filters, where a missing extra arrives as 0, and for the
        // guarantee value 0 means not guarantee. A cancelled result from any request restores the
        // unfiltered list. An OK result without data changes nothing.
        if (resultCode == RESULT_OK && data != null) {

            //Обрабатываем выбор в фильтрах
            if (requestCode == RequestCode.SERVICE_CENTER_FILTER) {

                //Информируем логику о параметрах фильтра
                mPresenter.applyFilters(data.getLongExtra("extra_brand_id", 0),
                        data.getLongExtra("extra_city_id", 0),
                        data.getIntExtra("extra_is_garant", 0));
            }

        } else if (resultCode == RESULT_CANCELED) {

            //Сообщаем логике, если фильтр не выбирался или сброшен
            mPresenter.clearFilters();
        }
    }

    @Override
    public void onBackPressed() {

        //Определяем действие кнопки назад
        closeScreenWithSuccessResult();
    }

    /**
     * Передаем логическое завершение сценария
     */
    public void closeScreenWithSuccessResult() {

        // Back and the toolbar up arrow both end here, so the caller always receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Показать уи фильтров списка c/t
     */
    @Override
    public void openFilterScreen() {
        ServiceCentersFilterActivity.start(this);
    }

    /**
     * Показать уи загрузки списка c/t
     */
    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    /**
     * Скрыть уи загрузки списка c/t
     */
    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /**
     * Показать список c/t
     */
    @Override
    public void showServiceCenters(List<ServiceCentersGroup> serviceCenters, Map<String, List<BindedCar>> bindedCars) {
        // One path for the initial load, filtered results and a reset: the adapter hands the
        // groups and the address-keyed cars to its pages.
        mAdapter.sendData(serviceCenters, bindedCars);
    }

    /**
     * Показать уи нет интернет соединения
     */
    @Override
    public void showNetworkErrorStub() {
        mConnectionStubHelper.showErrorStub();
        // Pager and tabs are hidden so only the stub shows, and the filter action is hidden too
        // when the menu already exists.
        mViewPager.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        if (mFilterButton != null) {
            mFilterButton.setVisible(false);
        }
    }

    /**
     * Скрыть уи нет интернет соединения
     */
    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        // Reverse of showNetworkErrorStub: pager, tabs and filter action become visible again.
        mViewPager.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        if (mFilterButton != null) {
            mFilterButton.setVisible(true);
        }
    }

    /**
     * Определение методов UI в разметке activity
     */
    private void setupViews() {

        mToolbar = findViewById(R.id.toolbar);
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it for the up arrow and title.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mActionBar.setTitle(getResources().getString(R.string.service_centers_title));

        mAdapter = new ServiceCentersPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes tab order: the map is tab 0 and the list is tab 1.
        mAdapter.addPage(new ServiceMapFragment(), getString(R.string.service_centers_map));
        mAdapter.addPage(new ServiceCentersListFragment(), getString(R.string.service_centers_list));

        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);

        mTabLayout = findViewById(R.id.tlServiceCenterPages);
        // Tabs are built from the pager adapter and follow the current page in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
    }

}
