/*
 * Calls the garant screen takes: dialling a car's service centre and showing the user name.
 */
package com.melritix.mytts.features.garagenew.profilegarant;

import com.melritix.mytts.models.Car;

public interface ProfileGarantView {

    void onCallClick(Car carInfo);
    void showUserName(String userName);

}
