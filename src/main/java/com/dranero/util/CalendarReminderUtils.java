/*
 * Writes to the system calendar provider in two inserts: an event on the first calendar found,
 * then an alarm tied to that event's id. A failed step returns false, and the reminder insert's
 * result is the method's answer.
 */
package com.dranero.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * Adds a repeating event (rule e.g. "FREQ=DAILY") to the device's first calendar, at the given
     * hour from today on, with a reminder at its start. False when there is no calendar or no
     * permission.
     */
    public static boolean addEventToCalendar(Activity activity, int hour, String rule, String title, String description) {
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // No calendars, or a null cursor, means there is nowhere to put the event.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            long calendarId = cursor.getLong(0);

            Calendar start = Calendar.getInstance();
            // Today's date at the given hour: hour 20 gives today at 20:00:00, even if that time
            // has already passed.
            start.set(Calendar.HOUR_OF_DAY, hour);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            // Ten minutes long, given as a duration to go with the repeat rule.
            event.put(CalendarContract.Events.DURATION, "PT10M");
            event.put(CalendarContract.Events.RRULE, rule);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }

            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned URI.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // 0 minutes, so the alert fires at the event's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }
}
