package com.mitenix.smsforwarder.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormats {

    public static DateFormat getDateTimeFormat() {
        // 2 is DateFormat.MEDIUM, giving a short date with a medium time.
        return SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, 2);
    }
}
