package com.melritix.mytts.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateUtils;

import com.melritix.mytts.models.api.TechnicalServicingTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.GregorianCalendar;

/** The dates, times and durations the booking, history and showcase screens show, in Russian. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class DateTimeUtilsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Date mDate = new GregorianCalendar(2024, 2, 5, 9, 30).getTime();

    @Test
    public void formatsAndParsesThePatternsTheScreensUse() {
        assertEquals("5 марта", DateTimeUtils.formatWithPattern(mDate, "d MMMM"));
        assertEquals("05 марта 2024", DateTimeUtils.formatWithPattern(mDate, "dd MMMM yyyy"));
        assertEquals("05.03.2024", DateTimeUtils.formatWithPattern(mDate.getTime(), "dd.MM.yyyy"));
        assertEquals("09:30", DateTimeUtils.formatWithPattern(mDate.getTime(), "HH:mm"));
        assertEquals(new GregorianCalendar(2024, 2, 5).getTimeInMillis(),
                DateTimeUtils.parseWithPattern("2024-03-05", "yyyy-MM-dd"));
    }

    @Test
    public void publicationIsTodayYesterdayOrItsDate() {
        long now = System.currentTimeMillis();
        assertEquals("сегодня", DateTimeUtils.formatToYesterdayOrTodayRu(mContext, now));
        assertEquals("вчера", DateTimeUtils.formatToYesterdayOrTodayRu(mContext, now - DateUtils.DAY_IN_MILLIS));
        assertEquals("5 марта 2024", DateTimeUtils.formatToYesterdayOrTodayRu(mContext, mDate.getTime()));
    }

    @Test
    public void timeInServiceInHoursAndMinutes() {
        assertEquals("2 ч 30 мин", inService(150));
        assertEquals("2 ч", inService(120));
        assertEquals("45 мин", inService(45));
    }

    private String inService(int minutes) {
        Date end = new Date(mDate.getTime() + minutes * DateUtils.MINUTE_IN_MILLIS);
        return DateTimeUtils.calculateTimeInService(mContext, new TechnicalServicingTime(mDate, end));
    }
}
