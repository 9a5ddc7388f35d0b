/*
 * Presenter for the booking details screen, holding the booking that the activity stores through
 * saveScreenData. dispatchCreate renders that booking, and cancelling goes through a confirmation
 * dialog before undoMaintenanceRecording calls the server. After a successful cancel it removes
 * the matching device calendar event, shows a message and closes the screen with the record id.
 */
package com.melritix.mytts.features.maintenancerecording;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.CalendarEvent;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;

public class MaintenanceRecordingInfoPresenter  {
    private final MaintenanceRecordingInfoView mView;
    private final ErrorView mErrorView;
    private MaintenanceRecordingInfoDto mRecordingInfo;

    /**
     * Used for the calendar permission check and to get the content resolver.
     */
    private Context mContext;

    public MaintenanceRecordingInfoPresenter(MaintenanceRecordingInfoView view, ErrorView errorView, Context context) {
        mView = view;
        mErrorView = errorView;
        mContext = context;
    }

    public void dispatchCreate() {
        // Does nothing until saveScreenData has stored a non-null booking.
        if (mRecordingInfo != null) {
            mView.showMaintenanceRecordingInfo(mRecordingInfo);
        }
    }

    public void onUndoRecordingClick() {
        mView.showUndoMaintenanceRecordingDialog();
    }

    /**
     * Runs only when WRITE_CALENDAR has been granted; otherwise it returns without doing anything.
     * It selects rows whose start time and title both equal the event's values and deletes each
     * one by appending its _id to the events URI, so several identical events are all removed.
     */
    private void deleteEvent(ContentResolver cr, Uri uri, CalendarEvent event) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) ==
                PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = cr.query(uri, new String[]{CalendarContract.Reminders._ID, CalendarContract.Events.TITLE,
                    CalendarContract.Events.DTSTART}, CalendarContract.Events.DTSTART + "=? AND " +
                    CalendarContract.Events.TITLE + "=?", new String[]{String.valueOf(event.getDateTime()), event.getTitle()}, null);

            // A null cursor means the query returned nothing that can be read, so there is nothing
            // to delete.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    cr.delete(ContentUris.withAppendedId(uri,
                            cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders._ID))), null, null);
                }
                cursor.close();
            }

        }
    }

    /**
     * Requires saveScreenData to have been called with a non-null booking, since its id and start
     * date are read here. Errors go to the error view, and the screen stays open.
     */
    public void undoMaintenanceRecording() {
        RepositoryProvider
                .provideMaintenanceRepository()
                .undoMaintenanceRecording(mRecordingInfo.getId())
                .compose(RxDecor.loading(mView))
                .subscribe(body -> {
                    // Runs only once the server confirms the cancel, so a failed cancel keeps the
                    // calendar entry. The title and start millis must match how the event was created.
                    deleteEvent(mContext.getContentResolver(), Uri.parse("content://com.android.calendar/events"),
                            new CalendarEvent("ЗАЕХАТЬ В СЕРВИС АВТОЦЕНТРА", mRecordingInfo.getFromDate().getTime()));
                    // The message is shown before closeScreen finishes the activity.
                    mView.showMessage(R.string.maintenance_recording_undo_recording_undo_success_message);
                    mView.closeScreen(mRecordingInfo.getId());

                }, RxDecor.error(mErrorView));
    }

    public void saveScreenData(MaintenanceRecordingInfoDto maintenanceRecordingInfoDto) {
        mRecordingInfo = maintenanceRecordingInfoDto;
    }
}
