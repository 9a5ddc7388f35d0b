/*
 * Loads grouped service centres from the network, saves them to the local database and builds a
 * map from each group address to the cars bound there, then gives both to the view. On every
 * successful load the groups are written to the database first. The raw list is then stored for
 * resets, and only after that are the groups split up to collect bound cars. Filtering queries the
 * database into a separate bound-car map, so the unfiltered list and map stay ready for
 * clearFilters without a reload. The same view also gets network-error stub callbacks, whose retry
 * comes back through onRepeatClicked.
 */
package com.melritix.mytts.features.servicecenters.common;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Логика обработки экрана "Сервис центры"
 */
public class ServiceCentersPresenter implements NetworkConnectionErrorClickListener {

    private final ServiceCentersView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final DatabaseRepository mDatabaseRepository;
    private final PrefsService mPrefs;

    /**
     * Список сервис центров
     */
    private List<ServiceCentersGroup> mServiceCentersGroups;

    /**
     * Сервис центры для Гаранта, включая фильтр
     */
    private  boolean isGarant ;


    //Построение листа привязанных авто к сервис центрам
    private Map<String, List<BindedCar>> mBindedCars = new HashMap<>();
    /**
     * Filled only by applyFilters and cleared on every call, so results from an earlier filter
     * never mix in.
     */
    private Map<String, List<BindedCar>> mFilteredBindedCars = new HashMap<>();

    public ServiceCentersPresenter(
            ServiceCentersView view,
            LifecycleHandler lifecycleHandler,
            ErrorView errorView,
            NetworkConnectionErrorView connectionErrorView,
            DatabaseRepository databaseRepository,
            PrefsService prefs) {

        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
        mPrefs = prefs;
    }

    /**
     * Обработка старта экрана сервис центров
     */
    public void dispatchCreate() {

        // Filter info kept in preferences is cleared before the first load starts.
        mPrefs.clearServiceCenterFilterInfo();
        getServiceCenters();
    }

    /**
     * Обработчик клика по кнопке фильтр
     */
    public void handleFilterClick() {

        mView.openFilterScreen();
    }

    /**
     * Применим фильтры
     *
     * @param brandId  бренд
     * @param cityId   город
     * @param garantId гарант
     */
    public void applyFilters(long brandId, long cityId, int garantId) {

        //Установим значение не Гарант
        if (garantId == 0) {
            // isGarant is a field starting at false, so its value carries over between calls when
            // garantId is neither 0 nor 1.
            isGarant = false;

            //Прочие значения оставляют прежний выбор
        } else if (garantId == 1) {
            isGarant = true;
        }

        //В случае нескольких вызовов метода очистим фильтр
        mFilteredBindedCars.clear();

        //Если не Гарант, или значения гарант не выбрано
        if (!isGarant) {

            // Brand-and-city query: each group passes through saveBindedCars as it streams by, and
            // toList waits for the stream to end, so the view gets the list and the fully built
            // map together.
            mDatabaseRepository.getServiceCenterGroupedByBrandAndCity(brandId, cityId, false).flatMap(Observable::from)
                    .doOnNext((ServiceCentersGroup serviceCentersGroup) -> this.saveBindedCars(serviceCentersGroup, mFilteredBindedCars))
                    .toList()
                    .subscribe(this::filteredServiceCenters);
        } else {

            // Guarantee query: only cityId is used here and brandId is ignored.
            mDatabaseRepository.getServiceCenterGroupedByCityAndGarant(cityId, true).flatMap(Observable::from)
                    .doOnNext((ServiceCentersGroup serviceCentersGroup) -> this.saveBindedCars(serviceCentersGroup, mFilteredBindedCars))
                    .toList()
                    .subscribe(this::filteredServiceCenters);
        }
    }

    /**
     * заполнить адаптер с цт после фильтра
     */
    private void filteredServiceCenters(List<ServiceCentersGroup> serviceCentersGroup) {

        // The filtered map is complete by this point, because every doOnNext ran before toList
        // emitted.
        mView.showServiceCenters(serviceCentersGroup, mFilteredBindedCars);
    }

    /**
     * Обработчик сброса фильтра
     */
    public void clearFilters() {

        //Заполнить адаптер с цт без фильтра
        mView.showServiceCenters(mServiceCentersGroups, mBindedCars);
    }

    /**
     * Метод загрузки списка c/t с сервера
     */

    private void getServiceCenters() {

        //Загрузка списка сервис центров с сервера
        RepositoryProvider.provideServiceCentersRepository().getServiceCentersGroupedByAddress()

                //Показз уи загрузки на время получения списка
                .compose(RxDecor.<List<ServiceCentersGroup>>loading(mView))

                //Обработка начальной отсутствия подключения к сети
                .compose(RxDecor.<List<ServiceCentersGroup>>networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.<List<ServiceCentersGroup>>reload(R.id.get_service_centers))

                //Сохраняем списка сервис центров в базу данных
                .doOnNext(mDatabaseRepository::saveServiceCenters)

                // Список сервис центров используется в случае, если после клика на кнопку Фильтр не был выбран ни один параметр
                .doOnNext((List<ServiceCentersGroup> serviceCentersGroups) -> {
                    // This runs after the database save and before the list is flattened, so the
                    // field holds the exact list the server returned for clearFilters to show
                    // again.
                    mServiceCentersGroups = serviceCentersGroups;
                })

                //Разворачиваем список групп в отдельные элементы
                .flatMap(Observable::from)

                //Сохранение списка привязанных авто к сервис центрам
                .doOnNext((ServiceCentersGroup serviceCentersGroup) -> this.saveBindedCars(serviceCentersGroup, mBindedCars))
                .toList()

                // Показ заполнения списка с/т
                .subscribe(this::fillServiceCenters, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    //Сохранение списка привязанных авто к сервис центрам
    private void saveBindedCars(ServiceCentersGroup serviceCentersGroup, Map<String, List<BindedCar>> bindedCars) {

        //Перебор c/t группы по адресу
        for (ServiceCenter serviceCenter : serviceCentersGroup.getServiceCenters()) {

            //Если есть привязанные авто
            if (serviceCenter.isBind()) {

                // Cars add up per address: two bound centres at address A with 1 and 2 cars give A
                // mapped to 3 cars, because the second centre finds and extends the first one's
                // list.
                List<BindedCar> cars = bindedCars.get(serviceCentersGroup.getAddress());

                //Если по этому адресу ещё нет списка привязанных авто
                if (cars == null) {
                    // A new list enters the map only if it ends up non-empty, so an address whose
                    // bound centres have no cars gets no entry.
                    cars = new ArrayList<>();
                }

                //Включаем в запрос загрузку бренда привязанного авто
                for (BindedCar bindedCar : serviceCenter.getBindedCars()) {

                    // Each bound car starts a Picasso prefetch of its centre's brand image and
                    // takes that URL, so the same image may be requested once per car.
                    Picasso.get().load(serviceCenter.getBrandImageUrl()).fetch();
                    bindedCar.setBrandImageUrl(serviceCenter.getBrandImageUrl());
                }

                cars.addAll(serviceCenter.getBindedCars());

                //Добавим автомобили, если они существуют
                if (!cars.isEmpty()) {
                    // For an address already present this puts back the same list object already
                    // stored.
                    bindedCars.put(serviceCentersGroup.getAddress(), cars);
                }
            }
        }
    }

    //Заполнение списка с/т
    private void fillServiceCenters(List<ServiceCentersGroup> serviceCentersGroups) {

        // The initial load always pairs the groups with the unfiltered map.
        mView.showServiceCenters(serviceCentersGroups, mBindedCars);
    }


    @Override
    public void onRepeatClicked() {

        // Repeat from the network stub reruns the full chain, including the loading indicator and
        // the database save.
        getServiceCenters();
    }
}
