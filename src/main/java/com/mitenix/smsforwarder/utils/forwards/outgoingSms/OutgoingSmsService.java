/*
 * A foreground service that watches the SMS content provider and hands each newly sent SMS to
 * ForwardService. onCreate sets the running flag, resets the since time and the forwarded set,
 * enters the foreground and registers a ContentObserver on the main looper. Every change
 * notification runs forwardSent, which rereads all sent SMS from since on and skips those already
 * forwarded. onDestroy undoes the registration and clears the flag. The static since and forwarded
 * are shared with WorkerClearOutgoing through clearForwarded.
 */
package com.mitenix.smsforwarder.utils.forwards.outgoingSms;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Telephony;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.utils.NotificationHelper;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Watches the SMS provider while an outgoing filter exists (App.setOutgoingServiceRunning). Each
 * SMS sent after the service started, and not written by this app, goes to ForwardService once
 * as a type 430 MessageModel.
 */
public class OutgoingSmsService extends Service {
    private static boolean running;
    /**
     * Hashes of the sent SMS already handed to ForwardService, as the provider reports a change
     * several times per SMS. Only SMS dated from {@code since} on are read.
     */
    private static final Set<Integer> forwarded = Collections.synchronizedSet(new HashSet<>());
    private static long since;

    private ContentObserver observer;

    public static boolean isRunning() {
        return running;
    }

    /**
     * Forgets the forwarded SMS; only SMS sent from now on are read.
     */
    public static void clearForwarded() {
        // Moving since to now keeps an emptied set from forwarding older SMS again, because the
        // next query no longer returns them.
        since = System.currentTimeMillis();
        forwarded.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // START_STICKY lets the system recreate the service, and a recreated service resets since
        // here too, so SMS sent while the service was not running are never forwarded.
        clearForwarded();
        startForeground(2, NotificationHelper.createForegroundServiceNotification(this));

        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                forwardSent();
            }
        };
        // true also reports changes to descendant URIs, such as the row of a single message.
        getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        stopForeground(true);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void forwardSent() {
        // type 2 is the provider's sent box; date ASC hands the SMS to ForwardService oldest
        // first.
        Cursor cursor = getContentResolver().query(Telephony.Sms.CONTENT_URI, null,
                "type = 2 AND date >= ?", new String[]{String.valueOf(since)}, "date ASC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                SmsRow sms = new SmsRow(cursor);
                // SMS written by this app (its own forwards) are not forwarded again
                if (getPackageName().equals(sms.getCreator())) continue;

                MessageModel message = new MessageModel();
                message.setType(430);
                message.setNumber(sms.getAddress());
                message.setMessage(sms.getBody());
                message.setDate(sms.getDate());
                message.setSub(sms.getSubId());
                // add returns false when the hash is already present, so a repeated notification
                // that builds the same message stops here.
                if (!forwarded.add(message.hashCode())) continue;

                Intent intentForward = new Intent(this, ForwardService.class);
                intentForward.putExtra("sms_message", message);

                // same rule as SmsBroadcastReceiver and ForwardService.onStartCommand
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && App.getInstance().getSettings().isNotificationService())
                    startForegroundService(intentForward);
                else
                    startService(intentForward);
            }
        } catch (IllegalStateException e) {
            // A cursor error ends the loop for this change, and the remaining rows wait for the
            // next onChange; finally still closes the cursor.
            App.getInstance().getCrashReporter().logException(e);
        } finally {
            cursor.close();
        }
    }
}
