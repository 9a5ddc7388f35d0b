/*
 * Plain value pairing an event title with a long date-time, with equality and hashing over both
 * fields so events can be compared or deduplicated in hash collections.
 */
package com.melritix.mytts.models;

import java.util.Objects;

public class CalendarEvent {
    private String title;
    private long dateTime = 0;

    public CalendarEvent(String title, long dateTime) {
        this.title = title;
        this.dateTime = dateTime;
    }

    /**
     * Leaves the title null and dateTime at 0.
     */
    public CalendarEvent() {
    }

    /**
     * Two events are equal only when both the date-time and the title match, and two null titles
     * count as equal. A subclass instance never equals a plain CalendarEvent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CalendarEvent that = (CalendarEvent) o;
        return dateTime == that.dateTime &&
                Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, dateTime);
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getTitle() {
        return title;
    }
}
