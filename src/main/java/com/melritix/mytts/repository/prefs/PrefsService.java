/*
 * Declares the stored user and app settings as save-or-set and get pairs, plus two clear calls,
 * with PrefsRepository as the implementation shown. Keeping each pair in step is up to the
 * implementation.
 */
package com.melritix.mytts.repository.prefs;

import java.util.Set;

public interface PrefsService {
    void saveTempToken(String temp);
    String getTempToken();
    void saveUserNotFormattedPhoneNumber(String phoneNumber);
    String getNotFormattedPhoneNumber();
    void saveName(String userName);
    String getName();
    void saveUserPhone(String phone);
    String getUserPhone();
    void saveAccessToken(String accessToken);
    String getAccessToken();
    void saveExtensionToken(String extensionToken);
    String getExtensionToken();
    /**
     * Integer, not int, so implementations may return null and callers must not unbox it blindly.
     */
    Integer getTheme();
    String getTiresCity();
    void savePushStatus(boolean isAccess);
    void saveTheme(Integer theme);
    void saveTiresCIty(String city);
    boolean getPushStatus();
    Set<String> getUserBrands();
    Set<String> getUserCities();
    String getUserCarsJSON();
    void clearAllPreferencesExcludeFirstLaunch();
    void saveServiceCenterFilterInfo(String serviceCenterFilterInfo);
    void saveUserBrands(Set<String> brandsId);
    void saveUserCities(Set<String> citiesId);
    /**
     * Takes one id per call, not a collection, unlike saveUserBrands and saveUserCities.
     */
    void saveViewedStories(String viewedStoriesId);
    void saveUserCarsJSON(String carsJSON);
    boolean isPrivacyPolicyConfirmed();
    boolean isFirstLaunchedAfterUpdate();
    void setFirstLaunchAfterUpdate(boolean isFirstLaunchedAfterUpdate);
    void setPrivacyPolicyStatus(boolean isConfirmed);
    String getServiceCenterFilterInfo();
    void clearServiceCenterFilterInfo();
}
