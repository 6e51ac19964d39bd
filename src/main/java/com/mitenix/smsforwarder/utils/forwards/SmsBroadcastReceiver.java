/*
 * Reacts to the system's SMS-received broadcast by decoding its PDUs into SmsMessage objects and
 * packing them into one MessageModel with the subscription id. It then starts ForwardService with
 * that model under "sms_message". Other actions are ignored, and any exception during this work is
 * swallowed.
 */
package com.mitenix.smsforwarder.utils.forwards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.MessageModel;

/**
 * Класс для отлова Intent о получении SMS в приемнике
 */
public class SmsBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The action is compared ignoring case. A null intent or a null action stops here
            // before any extra is read.
            if (intent != null
                    && intent.getAction() != null
                    && Telephony.Sms.Intents.SMS_RECEIVED_ACTION.compareToIgnoreCase(intent.getAction()) == 0) {
                Object[] pduArray = (Object[]) intent.getExtras().get("pdus");

                int slot = intent.getExtras().getInt("slot", -1);
                // The subscription defaults to -1 when the extra is absent. It becomes the
                // message's sub, from which ForwardFilter derives the SIM slot.
                int subscription = intent.getExtras().getInt("subscription", -1);

                Log.d("GAWK", "SmsBroadcastReceive: creator - " + intent.getExtras().getString("creator"));

                SmsMessage[] sms = new SmsMessage[pduArray.length];

                // Each PDU is decoded into one SmsMessage, and the whole array is handed to
                // setFromSmsMessages together.
                for (int i = 0; i < pduArray.length; i++) {
                    sms[i] = SmsMessage.createFromPdu((byte[]) pduArray[i]);
                }

                MessageModel message = new MessageModel();
                message.setFromSmsMessages(sms);
                message.setSub(subscription);

                Log.d("GAWK", message.toString());

                Intent intentForward = new Intent(context, ForwardService.class);
                intentForward.putExtra("sms_message", message);

                // This mirrors the check in ForwardService.onStartCommand. On Android O and later
                // with the notification setting on, startForegroundService is used, which obliges
                // the service to call startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && App.getInstance().getSettings().isNotificationService())
                    context.startForegroundService(intentForward);
                else
                    context.startService(intentForward);
            }
        } catch (Exception e) { }
    }
}
