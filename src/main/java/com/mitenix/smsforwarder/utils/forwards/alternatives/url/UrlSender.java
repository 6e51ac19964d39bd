/*
 * Sends one prepared forward to a web address through the app's shared Volley queue. send only
 * builds and queues the POST request and returns at once; the outcome arrives later in the
 * callbacks. A success marks the forward's statuses as 1 and counts it toward the daily limit. A
 * failure goes to handleError, which either re-enqueues the forward through ForwardWorker with a
 * raised resend count or reports error 52.
 */
package com.mitenix.smsforwarder.utils.forwards.alternatives.url;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;
import com.mitenix.smsforwarder.utils.forwards.ForwardErrorReporter;
import com.mitenix.smsforwarder.utils.forwards.StatusSaver;
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardWorker;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts one prepared message to its target URL as form fields "subject" and "message". Any 2xx
 * answer counts as sent.
 */
public class UrlSender {
    /**
     * countResend starts at 0, so resends happen at counts 0 to 5 and a forward is tried at most
     * seven times before the error is reported.
     */
    private int maxRetries = 6;

    // Timeouts and lost connections are resent up to maxRetries times, other errors are reported
    private void handleError(PreparedMessageModel preparedMessage, VolleyError error) {
        if ((error instanceof TimeoutError || error instanceof NoConnectionError) && preparedMessage.getCountResend() < maxRetries) {
            preparedMessage.setCountResend(preparedMessage.getCountResend() + 1);
            // ForwardWorker.enqueue sees the raised countResend, so the resend waits for a
            // connected network.
            ForwardWorker.enqueue(preparedMessage);
        } else {
            ForwardErrorReporter.reportError(preparedMessage, 52, error);
        }
    }

    public void send(final PreparedMessageModel preparedMessage) {
        // 2 matches the URL type in ForwardMethodProvider; index 0 is the subject, 1 the body.
        final String[] texts = OptionTextTemplate.buildTexts(preparedMessage, 2);
        // A target saved without a scheme ("example.com/hook") is sent over http.
        String url = preparedMessage.getTarget().matches("(?i)^https?://.*") ? preparedMessage.getTarget() : "http://" + preparedMessage.getTarget();

        App.getInstance().getRequestQueue().add(new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    StatusSaver.getInstance().saveStatuses(preparedMessage.getStatusForwardModels(), 1);
                    App.getInstance().getSettings().incrementLimitDayCount();
                },
                error -> handleError(preparedMessage, error))
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and encodes this map as form
                // fields; texts is the array captured in send.
                Map<String, String> params = new HashMap<>();
                params.put("subject", texts[0]);
                params.put("message", texts[1]);
                return params;
            }
        });
    }
}
