/*
 * Gives a date-time formatter with short date and medium time styles in the default locale, made
 * anew on every call.
 */
package com.mitenix.smsforwarder.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormats {

    public static DateFormat getDateTimeFormat() {
        return SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    }
}
