/*
 * Implements PrefsService by forwarding every call, together with the Context given at
 * construction, to one static PrefsUtils method of matching purpose. That Context is the only
 * state it holds. Storage format, defaults and what clearing keeps are all decided inside
 * PrefsUtils, so changes to stored values belong there rather than here. Several method names here
 * differ from the PrefsUtils names they call, so a search by one name will not find the other.
 */
package com.melritix.mytts.repository.prefs;

import android.content.Context;

import com.melritix.mytts.utils.PrefsUtils;

import java.util.Set;

public class PrefsRepository implements PrefsService {

    /**
     * Passed to every PrefsUtils call and kept for the whole life of the repository, so the caller
     * decides which Context it is.
     */
    private final Context mContext;

    public PrefsRepository(Context context) {
        this.mContext = context;
    }

    @Override
    public void saveTempToken(String tempToken) {
        PrefsUtils.saveTempToken(mContext, tempToken);
    }

    @Override
    public String getTempToken() {
        return PrefsUtils.getTempToken(mContext);
    }

    @Override
    public void saveUserNotFormattedPhoneNumber(String phoneNumber) {
        // Forwards to saveNotFormattedPhoneNumber, whose name drops the User prefix used here.
        PrefsUtils.saveNotFormattedPhoneNumber(mContext, phoneNumber);
    }

    @Override
    public String getNotFormattedPhoneNumber() {
        return PrefsUtils.getNotFormattedPhoneNumber(mContext);
    }

    @Override
    public void saveName(String name) {
        // Forwards to PrefsUtils.setUserName; the value is read back through getName via
        // getUserName.
        PrefsUtils.setUserName(mContext, name);
    }

    @Override
    public String getName() {
        return PrefsUtils.getUserName(mContext);
    }

    @Override
    public void saveUserPhone(String phone) {
        PrefsUtils.setUserPhone(mContext, phone);
    }

    @Override
    public String getUserPhone() {
        return PrefsUtils.getUserPhone(mContext);
    }

    @Override
    public void saveAccessToken(String accessToken) {
        PrefsUtils.saveAccessToken(mContext, accessToken);
    }

    @Override
    public String getAccessToken() {
        return PrefsUtils.getAccessToken(mContext);
    }

    @Override
    public void saveExtensionToken(String extensionToken) {
        PrefsUtils.saveExtensionToken(mContext, extensionToken);
    }

    @Override
    public String getExtensionToken() {
        return PrefsUtils.getExtensionToken(mContext);
    }

    @Override
    public Integer getTheme() {
        // Returned as Integer, so a caller that unboxes it to int throws NullPointerException if
        // the value is null.
        return PrefsUtils.getTheme(mContext);
    }

    @Override
    public String getTiresCity() {
        return PrefsUtils.getTiresCity(mContext);
    }

    @Override
    public void savePushStatus(boolean isAccess) {
        PrefsUtils.savePushStatus(mContext, isAccess);
    }

    @Override
    public void saveTheme(Integer theme) {
        PrefsUtils.saveTheme(mContext, theme);
    }

    @Override
    public void saveTiresCIty(String city) {
        // Callers use the interface spelling saveTiresCIty; the value is read back through
        // getTiresCity.
        PrefsUtils.saveTiresCity(mContext, city);
    }

    @Override
    public boolean getPushStatus() {
        return PrefsUtils.getPushStatus(mContext);
    }

    @Override
    public Set<String> getUserBrands() {
        return PrefsUtils.getUserBrands(mContext);
    }

    @Override
    public Set<String> getUserCities() {
        return PrefsUtils.getUserCities(mContext);
    }

    @Override
    public String getUserCarsJSON() {
        return PrefsUtils.getUserCarsJSON(mContext);
    }

    @Override
    public void clearAllPreferencesExcludeFirstLaunch() {
        // Only the Context is passed, and which entries survive is decided entirely inside
        // PrefsUtils.
        PrefsUtils.clearAllPreferencesExcludeFirstLaunch(mContext);
    }

    @Override
    public void saveServiceCenterFilterInfo(String filterInfo) {
        PrefsUtils.saveServiceCenterFilterInfo(mContext, filterInfo);
    }

    @Override
    public void saveUserBrands(Set<String> brandsId) {
        PrefsUtils.saveUserBrands(mContext, brandsId);
    }

    @Override
    public void saveUserCities(Set<String> citiesId) {
        PrefsUtils.saveUserCities(mContext, citiesId);
    }

    @Override
    public void saveViewedStories(String storyId) {
        // Takes one story id per call; whether it adds to or replaces earlier ids is up to
        // PrefsUtils.
        PrefsUtils.saveViewedStories(mContext, storyId);
    }

    @Override
    public void saveUserCarsJSON(String carsJSON) {
        // Forwards to saveUserCars; the value is read back as a JSON string through
        // getUserCarsJSON.
        PrefsUtils.saveUserCars(mContext, carsJSON);
    }
    
    @Override
    public boolean isPrivacyPolicyConfirmed() {
        return PrefsUtils.isPrivacyPolicyConfirmed(mContext);
    }

    @Override
    public boolean isFirstLaunchedAfterUpdate() {
        return PrefsUtils.isFirstLaunchAfterUpdate(mContext);
    }

    @Override
    public void setFirstLaunchAfterUpdate(boolean isFirstLaunchedAfterUpdate) {
        PrefsUtils.setFirstLaunchAfterUpdate(mContext, isFirstLaunchedAfterUpdate);
    }

    @Override
    public void setPrivacyPolicyStatus(boolean isConfirmed) {
        PrefsUtils.setPrivacyPolicyStatus(mContext, isConfirmed);
    }

    @Override
    public String getServiceCenterFilterInfo() {
        return PrefsUtils.getServiceCenterFilterInfo(mContext);
    }

    @Override
    public void clearServiceCenterFilterInfo() {
        // A separate call from clearAllPreferencesExcludeFirstLaunch, aimed at the value stored by
        // saveServiceCenterFilterInfo.
        PrefsUtils.clearServiceCenterFilterInfo(mContext);
    }
}
