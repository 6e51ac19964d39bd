/*
 * Builds and posts the app's notifications. createNotificationChannels registers two channels on
 * API 26 and later, an alert channel at default importance and a silent, hidden service channel at
 * minimum importance, and the builders below post to them by id. The premium-end and
 * foreground-service notifications are static, while error notifications go through the singleton
 * from getInstance, whose error list grows with each report and is handed whole to MainActivity
 * when the user taps the notification. Each notification uses its own PendingIntent request code,
 * so their extras do not overwrite one another.
 */
package com.mitenix.smsforwarder.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.utils.errors.ErrorMessages;
import com.mitenix.smsforwarder.utils.errors.ErrorServer;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationHelper {

    Context context;
    /**
     * Errors reported through this instance; the list is per instance, so the shared one from
     * getInstance is the one that accumulates. clearErrors empties it.
     */
    private ArrayList<ErrorServer> errors;


    private static NotificationHelper instance;

    public NotificationHelper(Context context) {
        this.context = context;

        // Create channels
        createNotificationChannels(context);

        errors = new ArrayList<>();
    }

    /**
     * Below API 26 there are no channels and the method returns at once. Registering the same
     * channel ids again on later calls does not add new channels.
     */
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String channelName = context.getString(R.string.notification_channel_title);
        String channelDesc = context.getString(R.string.notification_channel_desc);
        NotificationChannel channel = new NotificationChannel("SmsForwarderGawk",
                channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelDesc);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);


        channelName = context.getString(R.string.notification_channel_service_title);
        channelDesc = context.getString(R.string.notification_channel_service_desc);
        // The service channel is silenced and kept off the lock screen so the persistent service
        // notification stays unobtrusive.
        channel = new NotificationChannel("SmsForwarderGawk Services",
                channelName, NotificationManager.IMPORTANCE_MIN);
        channel.setDescription(channelDesc);
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationManager.createNotificationChannel(channel);

    }


    /**
     * Records the method name in the crash reporter, then posts a notification whose tap and buy
     * action both open MainActivity with the end-of-premium extra. Its id 766 differs from the
     * error notification's 765, so neither replaces the other.
     */
    public static void showPremiumEndNotification(String message) {
        App.getInstance().getCrashReporter().setCustomKey("method", "showMessageEndPremium()");

        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PUT_END_PREMIUM", true);

        // Request code 3 keeps this PendingIntent apart from those of the service (0) and error
        // (2) notifications; with FLAG_UPDATE_CURRENT a later call with the same code replaces the
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(),
                3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder action = new NotificationCompat.Action.Builder(0, App.getInstance().getString(R.string.dialog_buy), pendingIntent);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(App.getInstance(), "SmsForwarderGawk")
                        .setSmallIcon(R.drawable.ic_professional_hexagon_black_36dp)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentText(message)
                        .addAction(action.build())
                        .setContentIntent(pendingIntent);

        NotificationManagerCompat.from(App.getInstance()).notify(766, builder.build());
    }

    /**
     * Creates the shared instance on first call from the application context and throws if App has
     * no instance yet; synchronized so concurrent first calls build only one.
     */
    public static synchronized NotificationHelper getInstance() {
        if (NotificationHelper.instance == null) {
            if (App.getInstance() == null)
                throw new NullPointerException("context == null getInstance");

            NotificationHelper.instance = new NotificationHelper(App.getInstance());
        }
        return NotificationHelper.instance;
    }

    /**
     * Builds, but does not post, the notification for a foreground service, on the silent service
     * channel without a timestamp; its tap opens MainActivity with the outgoing_sms extra.
     */
    public static Notification createForegroundServiceNotification(Context context) {
        Log.d("SMS_FORWARDER", "createForegroundServiceNotification(Context context)");

        App.getInstance().getCrashReporter().setCustomKey("method", "createForegroundServiceNotification()");

        Intent intent = new Intent(context, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("outgoing_sms", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder action = new NotificationCompat.Action.Builder(0, context.getString(R.string.dialog_buy), pendingIntent);



        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "SmsForwarderGawk Services")
                        .setSound(null)
                        .setSmallIcon(R.drawable.baseline_notifications_none_24)
                        .setShowWhen(false)
                        .setPriority(Notification.PRIORITY_MIN)
                        .setContentTitle(context.getString(R.string.message_outsms_notification_title))
                        .setContentText(context.getString(R.string.message_outsms_notification_text))
                        .addAction(action.build())
                        .setContentIntent(pendingIntent);


        return builder.build();
    }

    public void clearErrors() {
        errors.clear();
    }

    /**
     * Adds a timestamped error entry and reposts the error notification under id 765, so repeated
     * errors update one notification whose title carries the current count.
     */
    public void showErrorNotification(int errorCode, MessageModel smsMessage, String address, String detail) {
        App.getInstance().getCrashReporter().setCustomKey("method", "showMessage()");

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);



        ErrorServer error = new ErrorServer(
                ErrorMessages.getErrorMessage(context, errorCode, smsMessage, address),
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date())
                        + "\n" + detail,
                errorCode);

        App.getInstance().getCrashReporter().setCustomKey("errors size", String.valueOf(errors.size()));
        // Caps the list: with 21 entries the oldest is dropped before the new one is added, so the
        // list never exceeds 21 entries.
        if (errors.size() > 20) {
            errors.remove(0);
        }
        errors.add(error);

        // The whole list, not just the new error, goes into the extra; request code 2 with
        // FLAG_UPDATE_CURRENT makes the existing PendingIntent carry the latest list.
        intent.putParcelableArrayListExtra("PUT_MESSAGE", errors);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "SmsForwarderGawk")
                        .setSmallIcon(R.drawable.baseline_error_white_36)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentTitle(context.getString(R.string.notification_title, errors.size()))
                        .setContentText(context.getString(R.string.notification_text, context.getString(R.string.app_name)))
                        .setContentIntent(pendingIntent);



        NotificationManagerCompat.from(context).notify(765, builder.build());
    }
}
