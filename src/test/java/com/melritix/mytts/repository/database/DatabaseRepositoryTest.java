package com.melritix.mytts.repository.database;

import static com.melritix.mytts.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melritix.mytts.TestSupport;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TiresInCart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The local database as the screens use it through DatabaseRepository (AppDatabase and its DAOs).
 * Background work runs on one thread, so a read queued after a write sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRepositoryTest {

    @Rule
    public final TestRule mSerialBackground = TestSupport.serialBackground();

    private DatabaseRepository mRepository;

    @Before
    public void setUp() {
        mRepository = new DatabaseRepository(RuntimeEnvironment.getApplication());
    }

    @Test
    public void favouriteCarAndTyreAreSavedLikedAndRemoved() {
        mRepository.saveFavoriteCar(new ShowcaseFavoriteCars(501L, true, "Взять в кредит"));
        mRepository.saveFavoriteTire(new ShowcaseFavoriteTires(77L, true, "Казань", "bu"));

        ShowcaseFavoriteCars car = await(mRepository.getFavoriteCarById(501L));
        assertTrue(car.isLike());
        assertEquals("Взять в кредит", car.getComment());
        assertEquals("Казань", await(mRepository.getFavoriteTireByIdAndCategory(77L, "bu")).getTireCity());
        assertNull(await(mRepository.getFavoriteTireByIdAndCategory(77L, "new")));

        mRepository.updateLikeFavoriteCar(501L, false);
        assertFalse(await(mRepository.getFavoriteCarById(501L)).isLike());
        mRepository.deleteLikeFavoriteCar(501L);
        assertNull(await(mRepository.getFavoriteCarById(501L)));
    }

    @Test
    public void cartKeepsOneRowPerTyreWithItsQuantity() {
        mRepository.deleteAllTiresFromCart();
        mRepository.saveTireInCart(new TiresInCart(10, 2, "bu"));
        mRepository.saveTireInCart(new TiresInCart(11, 4, "new"));
        mRepository.saveTireInCart(new TiresInCart(10, 1, "bu"));
        mRepository.upgradeQuantityInCart(11, 3);

        List<TiresInCart> bu = await(mRepository.getTiresInCartByCategory("bu"));
        assertEquals(1, bu.size());
        assertEquals(1, bu.get(0).getQuantity());
        assertEquals(3, await(mRepository.getTiresInCartByCategory("new")).get(0).getQuantity());

        mRepository.deleteTireInCart(10);
        assertEquals(1, await(mRepository.getTiresInCart()).size());
    }

    @Test
    public void serviceCentresAreFoundByBrandAndCityAndGroupedByAddress() {
        ServiceCenter first = centre(1, 905, 9016, "ул. Ленина, 1");
        first.setWorkingTime(Arrays.asList("Пн-Пт 9-18", "Сб 10-16"));
        mRepository.saveServiceCenters(Arrays.asList(
                new ServiceCentersGroup(Arrays.asList(first, centre(2, 905, 9016, "ул. Ленина, 1"))),
                new ServiceCentersGroup(Collections.singletonList(centre(3, 906, 9016, "пр. Мира, 2"))),
                new ServiceCentersGroup(Collections.singletonList(centre(4, 905, 9002, "ул. Тверская, 3")))));

        List<ServiceCentersGroup> groups = await(mRepository.getServiceCenterGroupedByBrandAndCity(905, 9016, true));
        assertEquals(1, groups.size());
        assertEquals("ул. Ленина, 1", groups.get(0).getAddress());
        assertEquals(2, groups.get(0).getServiceCenters().size());
        ServiceCenter read = groups.get(0).getServiceCenters().get(0).getId() == 1
                ? groups.get(0).getServiceCenters().get(0) : groups.get(0).getServiceCenters().get(1);
        assertEquals("Пн-Пт 9-18\nСб 10-16", read.workingTimeToText());
        assertEquals(2, await(mRepository.getServiceCenterGroupedByCityAndGarant(9016, true)).size());
        assertTrue(await(mRepository.getServiceCenterGroupedByBrandAndCity(906, 9002, true)).isEmpty());
    }

    private static ServiceCenter centre(long id, long brandId, long cityId, String address) {
        ServiceCenter centre = new ServiceCenter();
        centre.setId(id);
        centre.setName("Сервис " + id);
        centre.setBrandId(brandId);
        centre.setCityId(cityId);
        centre.setAddress(address);
        centre.setIsGarant(true);
        return centre;
    }
}
