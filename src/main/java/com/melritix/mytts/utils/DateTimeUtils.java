package com.melritix.mytts.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.TechnicalServicingTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses the dates and durations the screens show, in the device's locale.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static String formatWithPattern(long millis, String pattern) {
        return formatWithPattern(new Date(millis), pattern);
    }

    public static String formatWithPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Epoch milliseconds of the text read with the pattern; text that does not fit throws
     * IllegalArgumentException.
     */
    public static long parseWithPattern(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * "сегодня" or "вчера" for a publication time (epoch milliseconds) of today or yesterday,
     * otherwise its date, e.g. "5 марта 2024".
     */
    public static String formatToYesterdayOrTodayRu(Context context, Long millis) {
        long now = System.currentTimeMillis();
        String day = formatWithPattern(millis, "yyyyMMdd");
        if (day.equals(formatWithPattern(now, "yyyyMMdd"))) {
            return context.getString(R.string.date_today);
        } else if (day.equals(formatWithPattern(now - DateUtils.DAY_IN_MILLIS, "yyyyMMdd"))) {
            return context.getString(R.string.date_yesterday);
        }
        return formatWithPattern(millis, "d MMMM yyyy");
    }

    /**
     * How long the car stays in service, from acceptance to delivery: "2 ч 30 мин", "2 ч" or
     * "45 мин".
     */
    public static String calculateTimeInService(Context context, TechnicalServicingTime time) {
        long minutes = (time.getToDate().getTime() - time.getFromDate().getTime()) / DateUtils.MINUTE_IN_MILLIS;
        long hours = minutes / 60;
        minutes %= 60;
        if (hours > 0 && minutes > 0) {
            return context.getString(R.string.time_in_service_hours_minutes, hours, minutes);
        } else if (hours > 0) {
            return context.getString(R.string.time_in_service_hours, hours);
        }
        return context.getString(R.string.time_in_service_minutes, minutes);
    }
}
