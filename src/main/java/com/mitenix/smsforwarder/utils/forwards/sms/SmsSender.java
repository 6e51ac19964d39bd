/*
 * Sends one forward as a multipart SMS. It checks the permission, takes the body text, picks an
 * SmsManager for the chosen SIM and sends; when the send returns, it saves statuses 1 and counts
 * the send toward the daily limit. Every step after the permission check is inside one try, so any
 * exception there becomes error 53.
 */
package com.mitenix.smsforwarder.utils.forwards.sms;

import android.content.Context;
import android.telephony.SmsManager;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.forwards.Option;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;
import com.mitenix.smsforwarder.utils.SimUtils;
import com.mitenix.smsforwarder.utils.forwards.ForwardErrorReporter;
import com.mitenix.smsforwarder.utils.forwards.StatusSaver;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;

import java.util.ArrayList;

/**
 * Sends a type 0 forward as SMS to its target, on the SIM chosen by OPTION_DUAL_SIM ("1" SIM 1,
 * "2" SIM 2, anything else the default SIM). Without SEND_SMS the forward ends in error 55, a
 * failed send in 53.
 */
public class SmsSender {
    private final PreparedMessageModel forward;

    public SmsSender(PreparedMessageModel forward) {
        this.forward = forward;
    }

    public void send() {
        Context context = App.getInstance();

        if (!PermissionChecker.isGranted(context, 1009)) {
            ForwardErrorReporter.reportError(forward, 55, new SecurityException("SEND_SMS is not granted"));
            return;
        }

        try {
            // Only the body at index 1 is sent; the subject at index 0 is not used.
            String text = OptionTextTemplate.buildTexts(forward, 0)[1];
            SmsManager smsManager = getSmsManager(context);
            ArrayList<String> parts = smsManager.divideMessage(text);
            // With null sent and delivery intents no radio result comes back, so success here
            // means only that the call returned without throwing.
            smsManager.sendMultipartTextMessage(forward.getTarget(), null, parts, null, null);

            StatusSaver.getInstance().saveStatuses(forward.getStatusForwardModels(), 1);
            App.getInstance().getSettings().incrementLimitDayCount();
        } catch (Exception e) {
            ForwardErrorReporter.reportError(forward, 53, e);
        }
    }

    private SmsManager getSmsManager(Context context) {
        Option dualSim = forward.getOption("OPTION_DUAL_SIM");
        if (dualSim != null && ("1".equals(dualSim.getValue()) || "2".equals(dualSim.getValue()))) {
            // Only "1" or "2" get this far, so parseInt cannot fail; "2" becomes slot 1. A
            // negative id from SimUtils falls through to the default SIM.
            int subscriptionId = SimUtils.getSubscriptionId(context, Integer.parseInt(dualSim.getValue()) - 1);
            if (subscriptionId >= 0)
                return SmsManager.getSmsManagerForSubscriptionId(subscriptionId);
        }
        return SmsManager.getDefault();
    }
}
