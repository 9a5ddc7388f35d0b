/*
 * Draws each date of a list as a day-of-month cell, grey and not clickable unless the date matches
 * an event day. Event days get blue text and a rounded background, and a click on one stores it as
 * the selected date, reports it to the listener and redraws every cell. The selected date, whether
 * set by a click or by updateSelection, is styled last with white text on a blue background, so it
 * overrides event styling. setEvents swaps the event list without redrawing.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melritix.mytts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TechServiceCalendarAdapter extends ArrayAdapter<Date> {

    private LayoutInflater mLayoutInflater;
    /**
     * Dates that can be picked; null or empty leaves every cell inactive.
     */
    private List<Date> mEventDays;
    private int mSelectedItemPosition;
    private TechServiceCalendarClickListener mClickListener;
    /**
     * Null means nothing is selected.
     */
    private Date mSelectedDate;

    public TechServiceCalendarAdapter(
            Context context,
            List<Date> dayList,
            List<Date> mEventDays,
            TechServiceCalendarClickListener clickListener) {
        super(context, R.layout.li_calendar_days, dayList);
        this.mClickListener = clickListener;
        this.mEventDays = mEventDays;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can read this cell's date later.
        final Calendar dayCal = Calendar.getInstance();
        dayCal.setTime(getItem(position));
        int displayMonth = dayCal.get(Calendar.MONTH);
        int displayDay = dayCal.get(Calendar.DAY_OF_MONTH);
        int displayYear = dayCal.get(Calendar.YEAR);

        Date today = new Date();
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);
        Calendar eventCal = Calendar.getInstance();

        // Holds the current time when nothing is selected, but it is only read under the non-null
        // check further down.
        Calendar selectedCal = Calendar.getInstance();
        if (this.mSelectedDate != null) {
            selectedCal.setTime(this.mSelectedDate);
        }
        TextView view;
        if (convertView == null) {
            view = (TextView) mLayoutInflater.inflate(R.layout.li_calendar_days, parent, false);
            // Keeps the layout's own background in the tag, so each bind can restore it after an
            // event or selected background was set.
            view.setTag(view.getBackground());
            view.setTypeface(null, Typeface.NORMAL);
            view.setTextColor(Color.BLACK);
        } else {
            view = (TextView) convertView;
        }
        //inactive days
        view.setTextColor(Color.parseColor("#E0E0E0"));
        view.setBackground((Drawable) view.getTag());
        view.setOnClickListener(null);
        view.setClickable(false);

        //mark eventDays
        if (mEventDays != null && !mEventDays.isEmpty()) {
            for (int i = 0; i < mEventDays.size(); i++) {
                eventCal.setTime(mEventDays.get(i));
                // Matches on day, month and year, so the same date in another year
                // does not count as an event.
                if (displayDay == eventCal.get(Calendar.DATE) &&
                        displayMonth == eventCal.get(Calendar.MONTH) &&
                        displayYear == eventCal.get(Calendar.YEAR)) {
                    view.setTextColor(Color.BLUE);
                    view.setBackgroundResource(R.drawable.bg_round_corners_3);
                    // Background, clickability and listener are set here and reset above for
                    // every row, so a recycled view does not keep them.
                    view.setClickable(true);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the cell's own date, time of day included; later matches
                            // compare only day, month and year.
                            mSelectedDate = dayCal.getTime();
                            mClickListener.onDaySelectedClick(mSelectedDate);
                            // Redraws all cells so the previous selection loses its styling and
                            // this one gains it.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }


        if (mSelectedDate != null) {
            // Like the event match, this compares day, month and year.
            if (displayDay == selectedCal.get(Calendar.DATE) &&
                    displayMonth == selectedCal.get(Calendar.MONTH) &&
                    displayYear == selectedCal.get(Calendar.YEAR)) {
                // Changes text and background only; a selected event day keeps its click listener.
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.bg_blue_rounded);
            }
        }

        view.setText(String.valueOf(dayCal.get(Calendar.DATE)));
        return view;
    }

    /**
     * Unlike a click, this does not call the listener.
     */
    public void updateSelection(Date date) {
        this.mSelectedDate = date;
        notifyDataSetChanged();
    }

    public void setEvents(List<Date> eventDays) {
        // No redraw is requested here, so the new events show only once cells are drawn again, for
        // instance after updateSelection or a click.
        this.mEventDays = eventDays;
    }

    public interface TechServiceCalendarClickListener {

        void onDaySelectedClick(Date daySelected);
    }
}
