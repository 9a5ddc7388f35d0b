/*
 * Stores and reads app settings and session data as key/value pairs in the default
 * SharedPreferences. Every public method reaches them through the application context. Each
 * setting has a getter with its own default for a missing key and a setter that writes through an
 * editor with apply(), so the in-memory value changes at once while the disk write happens
 * asynchronously. Two clear methods wipe everything, one of them writing the first-launch flags
 * back as false. The class keeps no state of its own; all shared state lives in the preferences
 * file.
 */
package com.melritix.mytts.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.HashSet;
import java.util.Set;

public final class PrefsUtils {

    /**
     * These strings are the stored key names; changing one makes values saved under the old name
     * unreachable, and the getter defaults take over.
     */
    private static final String PREF_ACCESS_TOKEN = "pref_access_token";
    private static final String PREF_TEMP_TOKEN = "pref_temp_token";
    private static final String PREF_PUSH_STATUS = "pref_push_status";
    private static final String PREF_FIRST_LAUNCH = "pref_first_launch";
    private static final String PREF_FIRST_LAUNCH_AFTER_UPDATE = "pref_first_launch_after_update";
    private static final String PREF_USER_NAME = "pref_user_name";
    private static final String PREF_USER_PHONE = "pref_user_phone";
    private static final String PREF_SERVICE_CENTERS_FILTER_INFO = "pref_service_center_filter_info";
    private static final String PREF_NOT_FORMATTED_PHONE_NUMBER = "pref_not_formatted_phone_number";
    private static final String PREF_EXTENSION_TOKEN = "pref_extension_token";
    private static final String PREF_THEME = "pref_theme";
    private static final String PREF_TIRES_CITY = "pref_tires_city";
    private static final String PREF_USER_BRANDS = "pref_user_brands";
    private static final String PREF_USER_CITIES = "pref_user_cities";
    private static final String PREF_USER_CARS = "pref_user_cars";
    private static final String PREF_VIEWED_STORIES = "pref_viewed_stories";
    private static final String PREF_VIEWED_POLL_DIALOG_DATE = "pref_viewed_poll_dialog_date";
    private static final String PREF_VIEWED_NOTIFICATION_DIALOG_COUNTER =
            "pref_viewed_notification_dialog_counter";
    private static final String PREF_VIEWED_NOTIFICATION_DIALOG_DATE =
            "pref_viewed_notification_dialog_date";
    private static final String PREF_UPDATE_WINDOW = "pref_update_window";
    private static final String PREF_IS_PRIVACY_POLICY_CONFIRMED = "pref_is_privacy_policy_confirmed";

    /**
     * Throws so that even reflection cannot create an instance; every member is static.
     */
    private PrefsUtils() {
        throw new IllegalStateException("Final class can not be instantiated");
    }

    /**
     * Checks only whether the key exists, not its value, so any saved access token counts as
     * signed in until a clear method removes the key.
     */
    public static boolean isSignedIn(final Context context) {
        return getApplicationPreferences(context).contains(PREF_ACCESS_TOKEN);
    }

    /**
     * Missing string values fall back to an empty string here and for the other tokens, phone
     * numbers and user name, while cars, tires city and filter info fall back to null, so callers
     * must handle both forms.
     */
    public static String getTempToken(final Context context) {
        return getApplicationPreferences(context).getString(PREF_TEMP_TOKEN, "");
    }

    public static void saveTempToken(final Context context, final String tempToken) {
        getApplicationEditor(context).putString(PREF_TEMP_TOKEN, tempToken).apply();
    }

    public static String getAccessToken(final Context context) {
        return getApplicationPreferences(context).getString(PREF_ACCESS_TOKEN, "");
    }

    public static void saveAccessToken(final Context context, final String accessToken) {
        getApplicationEditor(context).putString(PREF_ACCESS_TOKEN, accessToken).apply();
    }

    public static String getExtensionToken(final Context context) {
        return getApplicationPreferences(context).getString(PREF_EXTENSION_TOKEN, "");
    }

    public static void saveExtensionToken(final Context context, final String extensionToken) {
        getApplicationEditor(context).putString(PREF_EXTENSION_TOKEN, extensionToken).apply();
    }

    public static String getNotFormattedPhoneNumber(final Context context) {
        return getApplicationPreferences(context).getString(PREF_NOT_FORMATTED_PHONE_NUMBER, "");
    }

    public static void saveNotFormattedPhoneNumber(final Context context,
                                                   final String phoneNumber) {
        getApplicationEditor(context).putString(PREF_NOT_FORMATTED_PHONE_NUMBER, phoneNumber).apply();
    }

    public static void setUserName(final Context context, final String name) {
        getApplicationEditor(context).putString(PREF_USER_NAME, name).apply();
    }

    public static String getUserName(final Context context) {
        return getApplicationPreferences(context).getString(PREF_USER_NAME, "");
    }

    public static void setUserPhone(final Context context, final String phone) {
        getApplicationEditor(context).putString(PREF_USER_PHONE, phone).apply();
    }

    public static String getUserPhone(final Context context) {
        return getApplicationPreferences(context).getString(PREF_USER_PHONE, "");
    }

    /**
     * With nothing saved, pushes count as enabled.
     */
    public static boolean getPushStatus(final Context context) {
        return getApplicationPreferences(context).getBoolean(PREF_PUSH_STATUS, true);
    }

    /**
     * Returns null, not an empty set, when nothing was saved; the same holds for cities and viewed
     * stories.
     */
    public static Set<String> getUserBrands(final Context context) {
        return getApplicationPreferences(context).getStringSet(PREF_USER_BRANDS, null);
    }

    public static Set<String> getUserCities(final Context context) {
        return getApplicationPreferences(context).getStringSet(PREF_USER_CITIES, null);
    }

    public static String getUserCarsJSON(final Context context) {
        return getApplicationPreferences(context).getString(PREF_USER_CARS, null);
    }

    public static Set<String> getViewedStories(final Context context) {
        return getApplicationPreferences(context).getStringSet(PREF_VIEWED_STORIES, null);
    }

    /**
     * Copies the stored set into a new HashSet before adding, since the set returned by
     * getStringSet must not be modified in place. For example, stored {a} with storyName b writes
     * {a, b}; saving a again writes the same one-element set.
     */
    public static void saveViewedStories(final Context context, final String storyName) {
        final Set<String> stories = getViewedStories(context);
        final Set<String> storiesToSave = new HashSet<>();

        // Null means no story was saved yet, so the new set starts empty.
        if (stories != null) {
            storiesToSave.addAll(stories);
        }

        storiesToSave.add(storyName);
        getApplicationEditor(context).putStringSet(PREF_VIEWED_STORIES, storiesToSave).apply();
    }

    /**
     * Both dialog dates read 0 when never saved; the unit is whatever the caller passes to the
     * matching setter.
     */
    public static long getViewedPollDialogDate(final Context context) {
        return getApplicationPreferences(context).getLong(PREF_VIEWED_POLL_DIALOG_DATE, 0L);
    }

    public static void setViewedPollDialogDate(final Context context, final long date) {
        getApplicationEditor(context).putLong(PREF_VIEWED_POLL_DIALOG_DATE, date).apply();
    }

    public static long getViewedNotificationDialogDate(final Context context) {
        return getApplicationPreferences(context).getLong(PREF_VIEWED_NOTIFICATION_DIALOG_DATE, 0L);
    }

    public static void setViewedNotificationDialogDate(final Context context, final long date) {
        getApplicationEditor(context).putLong(PREF_VIEWED_NOTIFICATION_DIALOG_DATE, date).apply();
    }

    /**
     * Starts at 0 and only changes when a caller writes a new value; nothing here increments it.
     */
    public static int getViewedNotificationDialogCounter(final Context context) {
        return getApplicationPreferences(context).getInt(PREF_VIEWED_NOTIFICATION_DIALOG_COUNTER, 0);
    }

    public static void setViewedNotificationDialogCounter(final Context context, final int counter) {
        getApplicationEditor(context).putInt(PREF_VIEWED_NOTIFICATION_DIALOG_COUNTER, counter)
                .apply();
    }

    /**
     * With nothing saved, the theme defaults to night (MODE_NIGHT_YES).
     */
    public static Integer getTheme(final Context context) {
        return getApplicationPreferences(context).getInt(PREF_THEME, AppCompatDelegate.MODE_NIGHT_YES);
    }

    public static String getTiresCity(final Context context) {
        return getApplicationPreferences(context).getString(PREF_TIRES_CITY, null);
    }

    public static void savePushStatus(final Context context, final boolean isAccess) {
        getApplicationEditor(context).putBoolean(PREF_PUSH_STATUS, isAccess).apply();
    }

    /**
     * Reads true until setFirstLaunch writes false; clearPreferences removes the key, so
     * afterwards this reads true again.
     */
    public static boolean isFirstLaunch(final Context context) {
        return getApplicationPreferences(context).getBoolean(PREF_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(final Context context) {
        getApplicationEditor(context).putBoolean(PREF_FIRST_LAUNCH, false).apply();
    }

    /**
     * An editor applies clear() before its puts regardless of call order, so both first-launch
     * flags end as false while every other key, the tokens included, is removed.
     */
    public static void clearAllPreferencesExcludeFirstLaunch(final Context context) {
        getApplicationEditor(context).clear()
                .putBoolean(PREF_FIRST_LAUNCH, false)
                .putBoolean(PREF_FIRST_LAUNCH_AFTER_UPDATE, false)
                .apply();
    }

    /**
     * Removes every key, so all getters fall back to their defaults: isFirstLaunch becomes true
     * and isSignedIn false.
     */
    public static void clearPreferences(final Context context) {
        getApplicationEditor(context).clear().apply();
    }

    public static String getServiceCenterFilterInfo(final Context context) {
        return getApplicationPreferences(context).getString(PREF_SERVICE_CENTERS_FILTER_INFO, null);
    }

    public static void saveServiceCenterFilterInfo(final Context context,
                                                   final String serviceCenterFilterInfo) {
        getApplicationEditor(context).putString(PREF_SERVICE_CENTERS_FILTER_INFO,
                serviceCenterFilterInfo).apply();
    }

    private static SharedPreferences.Editor getEditor(final Context context) {
        return getPreferences(context).edit();
    }

    private static SharedPreferences getPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Resolves through the application context, so the preferences lookup does not keep hold of
     * the activity or service that was passed in.
     */
    private static SharedPreferences getApplicationPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static SharedPreferences.Editor getApplicationEditor(final Context context) {
        return getApplicationPreferences(context).edit();
    }

    /**
     * Passing null removes the key, as putStringSet treats a null set like remove.
     */
    public static void saveUserBrands(final Context context, final Set<String> brandsId) {
        getApplicationEditor(context).putStringSet(PREF_USER_BRANDS, brandsId).apply();
    }

    public static void saveUserCities(final Context context, final Set<String> citiesId) {
        getApplicationEditor(context).putStringSet(PREF_USER_CITIES, citiesId).apply();
    }

    public static void saveUserCars(final Context context, final String userCars) {
        getApplicationEditor(context).putString(PREF_USER_CARS, userCars).apply();
    }

    /**
     * The Integer is unboxed for putInt, so a null theme throws NullPointerException.
     */
    public static void saveTheme(final Context context, final Integer theme) {
        getApplicationEditor(context).putInt(PREF_THEME, theme).apply();
    }

    public static void saveTiresCity(final Context context, final String city) {
        getApplicationEditor(context).putString(PREF_TIRES_CITY, city).apply();
    }

    /**
     * Removes only the filter key, so getServiceCenterFilterInfo returns null afterwards.
     */
    public static void clearServiceCenterFilterInfo(final Context context) {
        getApplicationEditor(context).remove(PREF_SERVICE_CENTERS_FILTER_INFO).apply();
    }

    /**
     * Unconfirmed until setPrivacyPolicyStatus stores true.
     */
    public static boolean isPrivacyPolicyConfirmed(final Context context) {
        return getApplicationPreferences(context).getBoolean(PREF_IS_PRIVACY_POLICY_CONFIRMED, false);
    }

    public static void setPrivacyPolicyStatus(final Context context,
                                              final boolean isPrivacyPolicyConfirmed) {
        getApplicationEditor(context)
                .putBoolean(PREF_IS_PRIVACY_POLICY_CONFIRMED, isPrivacyPolicyConfirmed)
                .apply();
    }

    public static void setFirstLaunchAfterUpdate(final Context context,
                                                 final boolean isFirstLaunchAfterUpdate) {
        getApplicationEditor(context)
                .putBoolean(PREF_FIRST_LAUNCH_AFTER_UPDATE, isFirstLaunchAfterUpdate).apply();
    }

    /**
     * Defaults to true, so a fresh install also reads as a first launch after update until the
     * flag is written.
     */
    public static boolean isFirstLaunchAfterUpdate(final Context context) {
        return getApplicationPreferences(context).getBoolean(PREF_FIRST_LAUNCH_AFTER_UPDATE, true);
    }

    public static void setLastUpdateRequestDate(final Context context, final long lastUpdate) {
        getApplicationEditor(context).putLong(PREF_UPDATE_WINDOW, lastUpdate).apply();
    }

    /**
     * Returns the stored long boxed as a Long, or 0 if no request date was saved.
     */
    public static Long getLastUpdateRequestDate(final Context context) {
        return getApplicationPreferences(context).getLong(PREF_UPDATE_WINDOW, 0L);
    }
}
