/*
 * Writes debug messages either to logcat under the tag "GAWK" or, when fileLoggingEnabled is true,
 * to log.txt in the app's internal files directory with a timestamp in front. getLogFile builds
 * that same path without opening it.
 */
package com.mitenix.smsforwarder.utils.diagnostics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    public static final Boolean fileLoggingEnabled = false;

    public static void log(Context context, String message) {
        if (fileLoggingEnabled) {
            try {
                // Short date and medium time in the root locale, so every line uses the same
                // format whatever the device language.
                DateFormat df = SimpleDateFormat.getDateTimeInstance(
                        SimpleDateFormat.SHORT,
                        SimpleDateFormat.MEDIUM,
                        Locale.ROOT);
                // Each call opens the file in append mode and closes it after one line, so no
                // writer stays open between calls; on IOException the message is only printed, not
                // retried.
                FileWriter logHandler = openLogWriter(context);
                logHandler.append(df.format(new Date()))
                        .append(": ")
                        .append(message)
                        .append("\n");
                logHandler.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("GAWK", message);
        }
    }

    private static FileWriter openLogWriter(Context context) throws IOException {
        File dir = context.getFilesDir();
        File logFile = new File(dir,  "log.txt");
        return new FileWriter(logFile, true);
    }

    public static File getLogFile(Context context) {
        File dir = context.getFilesDir();
        return new File(dir,  "log.txt");
    }
}
