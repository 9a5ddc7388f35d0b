/*
 * Describes the screens the booking presenter can open, one method per step of the maintenance and
 * tire-fitting flows. The presenter keeps the collected state and calls at most one of these per
 * user action, passing everything the step needs as arguments. An implementation therefore only
 * has to show the requested step with the given values.
 */
package com.melritix.mytts.features.techincalservicing.host;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.GetVariantsForTireFittingResponse;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

import java.util.HashMap;
import java.util.List;

public interface TechnicalServicingHostView {

    /**
     * Single-car entry to the cart, with no promotion data or car position.
     */
    void openTechnicalServicingCartScreen(final Car car);

    /**
     * Promotion cart: commentTotal receives the presenter's standard operation, and contactsItem
     * is the preselected service center, which may be null when no contact's brand matched the
     * car.
     */
    void openTechnicalServicingCartScreen(final Car car, final String commentTotal, boolean isFromPromotions
            , final List<ContactsItem> contactsItems, final ContactsItem contactsItem, final String promotionType);

    /**
     * Plain start from dispatchCreate; cars may be null and chosenCarPosition 0 if the presenter
     * was never given a car list.
     */
    void openTechnicalServicingCartScreen(List<Car> cars, int chosenCarPosition);

    /**
     * Used when a service center was chosen in a promotion; standardWorkList is the map captured
     * at the cart step.
     */
    void openTechnicalServicingRecordingResults(final Car car,
                                                final Maintenance maintenanceNumber,
                                                final MaintenanceType maintenanceType,
                                                final TechnicalServicingTime technicalServicingTime,
                                                final String standardOperation,
                                                final String standardWorks,
                                                HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                                final Master master, final ContactsItem chosenServiceCenter);

    /**
     * Used when the booking goes to the car's own service center.
     */
    void openTechnicalServicingRecordingResults(final Car car, final Maintenance maintenanceNumber, final MaintenanceType maintenanceType,
                                                final TechnicalServicingTime technicalServicingTime,
                                                final String standardOperation,
                                                final String standardWorks,
                                                HashMap<String, WorkSpecificationsResponse> standardWorkList,
                                                final Master master);

    /**
     * idServiceCenter is either the promoted center's uid or the uid of the car's own service
     * center.
     */
    void openTechnicalServicingTimeChooserScreen(final String carId,
                                                 final String idServiceCenter,
                                                 final Maintenance maintenanceNumber,
                                                 final MaintenanceType maintenanceType,
                                                 final String standardOperation,
                                                 final String standardWorks,
                                                 final GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                                                 final Master master);

    /**
     * Opened from the cart step; the master chosen here, with its time variants response, comes
     * back through onTechnicalServicingMasterChosen.
     */
    void openTechnicalServicingMasterChooserScreen(final String carId,
                                                   final String idServiceCenter,
                                                   final Maintenance maintenanceNumber,
                                                   final MaintenanceType maintenanceType,
                                                   final String standardOperation,
                                                   final String standardWorks,
                                                   final GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse);

    /**
     * Entry to the tire-fitting path; the presenter makes this car current before calling it.
     */
    void openTireFittingWorkListScreen(final Car car);

    /**
     * Reached after either a standard work is confirmed or a free-text comment is entered.
     */
    void openTireStorageChooserScreen(Car car);

    /**
     * At most one of standardOperation and standardWorkRequestArg is non-empty, depending on
     * whether a comment or a standard work was chosen; the variants response is always a new empty
     * object.
     */
    void openTireFittingTimeChooserScreen(final Car car,
                                          final String standardOperation,
                                          final String standardWorkRequestArg,
                                          final GetVariantsForTireFittingResponse getVariantsForTireFittingResponse,
                                          final String locationUid,
                                          final String storageStatus);

    /**
     * workSpecificationsResponse is null when the comment path was taken and set when a standard
     * work was confirmed.
     */
    void openTireFittingResultScreen(final Car car, final TechnicalServicingTime technicalServicingTime,
            final String standardOperation, final String standardWorkRequestArg,
            WorkSpecificationsResponse workSpecificationsResponse);

    /**
     * position is the tapped index in the work list, passed on unchanged from
     * onTireFittingWorkClick.
     */
    void openTireWorkDetailsScreen(final String workRequestUid, final String workSpecsName, Car carInfo, int position);
}
