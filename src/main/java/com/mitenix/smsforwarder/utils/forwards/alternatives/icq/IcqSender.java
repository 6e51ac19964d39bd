/*
 * Delivers one prepared message to ICQ by posting a JSON body to a remote endpoint on the shared
 * Volley queue from App. send fills the body from the message and app settings, and the
 * asynchronous response either records success through StatusSaver and the daily counter or
 * reports the server's error code. Timeouts and dropped connections go to handleError, which puts
 * the same message back on ForwardWorker with its resend counter raised, so retries are limited
 * per message.
 */
package com.mitenix.smsforwarder.utils.forwards.alternatives.icq;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;
import com.mitenix.smsforwarder.utils.forwards.ForwardErrorReporter;
import com.mitenix.smsforwarder.utils.forwards.StatusSaver;
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardWorker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IcqSender {
    /**
     * Compared with the message's counter: with 6, counts 0 to 5 trigger another resend and a
     * count of 6 ends in a report.
     */
    private int maxRetries = 6;

    // Timeouts and lost connections are resent up to maxRetries times, other errors are reported
    private void handleError(PreparedMessageModel preparedMessage, VolleyError error) {
        if ((error instanceof TimeoutError || error instanceof NoConnectionError) && preparedMessage.getCountResend() < maxRetries) {
            // The increment must happen before enqueueing, or every timeout would resend again at
            // the same count and never reach the cap.
            preparedMessage.setCountResend(preparedMessage.getCountResend() + 1);
            ForwardWorker.enqueue(preparedMessage);
        } else {
            // Code 52 marks transport failures, as distinct from codes returned by the server.
            ForwardErrorReporter.reportError(preparedMessage, 52, error);
        }
    }


    public void send(final PreparedMessageModel preparedMessage) {
        JSONObject param = new JSONObject();
        RequestQueue queue = App.getInstance().getRequestQueue();

        // Type code 3 selects this method's template, and only the second string of the result
        // becomes the message.
        String messageText = OptionTextTemplate.buildTexts(preparedMessage, 3)[1];
        // A failure while filling the body is logged only, and the request below still goes out
        // with a partial body.
        try {
            param.put("pro_version", App.getInstance().getSettings().isPremiumOrFree());
            param.put("app_version", 152);
            param.put("protected_code", "PROTECTED_CODE_PLACEHOLDER");
            param.put("to", preparedMessage.getTarget());
            param.put("message", messageText);
            param.put("messageHash", preparedMessage.getMessageModel().hashCode());
            param.put("appGallery", App.getInstance().getSettings().isAppGallery());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashReporter().logException(e);
        }

        queue.add(new JsonObjectRequest(
                Request.Method.POST,
                "https://sms-api.example/api/smsforwarder//send_icq.php",
                param,
                response -> {
                    try {
                        // A missing or non-numeric error_code throws into the catch below, which
                        // just prints the trace and leaves the message without a status or an
                        // error report.
                        int errorCode = response.getInt("error_code");
                        if(errorCode != 0) {
                            ForwardErrorReporter.reportError(preparedMessage, errorCode, new Exception(response.optString("response")));
                        } else {
                            // Only a zero code saves status 1 for every status entry of the
                            // message and increments the daily limit count.
                            StatusSaver.getInstance().saveStatuses(preparedMessage.getStatusForwardModels(), 1);
                            App.getInstance().getSettings().incrementLimitDayCount();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> handleError(preparedMessage, error))
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        });
    }
}
