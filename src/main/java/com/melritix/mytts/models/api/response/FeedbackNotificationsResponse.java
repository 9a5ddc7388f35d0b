/*
 * Holds one notification's date, icon, description and name as plain strings, with a getter and
 * setter for each.
 */
package com.melritix.mytts.models.api.response;

public class FeedbackNotificationsResponse extends BaseBody {

    private String mDateNotifications;

    private String mIconNotifications;

    private String mNotificationsDescription;

    private String mNotificationsName;


    public String getmDateNotifications() {
        return mDateNotifications;
    }

    public String getmIconNotifications() {
        return mIconNotifications;
    }

    public String getmNotificationsDescription() {
        return mNotificationsDescription;
    }

    public String getmNotificationsName() {
        return mNotificationsName;
    }

    public void setmDateNotifications(String mDateNotifications) {
        this.mDateNotifications = mDateNotifications;
    }

    public void setmIconNotifications(String mIconNotifications) {
        this.mIconNotifications = mIconNotifications;
    }

    public void setmNotificationsDescription(String mNotificationsDescription) {
        this.mNotificationsDescription = mNotificationsDescription;
    }

    public void setmNotificationsName(String mNotificationsName) {
        this.mNotificationsName = mNotificationsName;
    }

}
