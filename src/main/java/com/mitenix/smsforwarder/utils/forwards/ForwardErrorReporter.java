/*
 * Records a failed forward by saving errorCode onto the forward's status entries, then shows an
 * error notification that carries the exception's stack trace as text.
 */
package com.mitenix.smsforwarder.utils.forwards;

import android.util.Log;

import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.utils.NotificationHelper;

public class ForwardErrorReporter {

    public static void reportError(PreparedMessageModel forward, int errorCode, Exception e) {
        StatusSaver.getInstance().saveStatuses(forward.getStatusForwardModels(), errorCode);

        NotificationHelper.getInstance().showErrorNotification(errorCode, forward.getMessageModel(), forward.getTarget(), Log.getStackTraceString(e));
    }
}
