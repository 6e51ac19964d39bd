/*
 * send builds the subject and body from OptionTextTemplate, then picks SMTP or the app's server
 * from the send-server setting. Both paths end the same way. Success goes through onSent, which
 * marks every status as 1 through StatusSaver and raises the day-limit count. Failures go through
 * handleError or straight to ForwardErrorReporter. handleError re-enqueues the message on
 * ForwardWorker with a raised resend count, so one message can come back here several times, and
 * the count carried on PreparedMessageModel bounds this.
 */
package com.mitenix.smsforwarder.utils.forwards.alternatives.email;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.SmtpSettingModel;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;
import com.mitenix.smsforwarder.utils.forwards.ForwardErrorReporter;
import com.mitenix.smsforwarder.utils.forwards.StatusSaver;
import com.mitenix.smsforwarder.utils.forwards.workers.ForwardWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLException;

import com.sun.mail.util.MailConnectException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one prepared message to its e-mail targets (joined with ", ") the way the settings choose:
 * 291 over the user's SMTP server, anything else (290 by default) through the app's server.
 * Records the outcome.
 */
public class EmailSender {
    /**
     * This is compared with the resend count before that count is raised. If the count starts at
     * 0, a message gets at most 7 attempts: the first one plus resends at counts 0 through 5.
     */
    private int maxRetries = 6;

    // Timeouts and lost connections are resent up to maxRetries times, other errors are reported
    private void handleError(PreparedMessageModel preparedMessage, Exception error, int code) {
        // MailConnectException comes from the SMTP path and the two Volley errors from the server
        // path. For example, a Volley timeout at count 6 is reported with the passed code instead
        // of resent.
        if ((error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof MailConnectException) && preparedMessage.getCountResend() < maxRetries) {
            preparedMessage.setCountResend(preparedMessage.getCountResend() + 1);
            // The raised count travels with the message into ForwardWorker.enqueue, and no status
            // is written on this path.
            ForwardWorker.enqueue(preparedMessage);
        } else {
            ForwardErrorReporter.reportError(preparedMessage, code, error);
        }
    }

    private void onSent(PreparedMessageModel preparedMessage) {
        StatusSaver.getInstance().saveStatuses(preparedMessage.getStatusForwardModels(), 1);
        // This counts one sent message per call, however many targets were joined into it.
        App.getInstance().getSettings().incrementLimitDayCount();
    }

    public void send(final PreparedMessageModel preparedMessage) {
        // 1 matches the e-mail type in ForwardMethodProvider; index 0 is the subject, 1 the body.
        String[] texts = OptionTextTemplate.buildTexts(preparedMessage, 1);

        // The setting is read on every send, so a change applies to the next message.
        switch (App.getInstance().getSettings().getSettingsSendServer()) {
            case 291:
                sendSmtp(preparedMessage, texts[0], texts[1]);
                break;
            default:
                sendServer(preparedMessage, texts[0], texts[1]);
                break;
        }
    }

    /**
     * Blocks until the SMTP server answers, so it runs on the worker's thread. A refused login
     * gives 1001, an SSL failure 57, another mail error 51 and anything else 54.
     */
    private void sendSmtp(PreparedMessageModel preparedMessage, String subject, String body) {
        try {
            // A malformed target makes InternetAddress.parse throw AddressException, which is a
            // MessagingException, so it ends as code 51 below.
            SmtpSettingModel smtp = App.getInstance().getSettings().getSmtpSettings();

            Properties properties = new Properties();
            properties.put("mail.smtp.host", smtp.getHost());
            properties.put("mail.smtp.port", String.valueOf(smtp.getPort()));
            properties.put("mail.smtp.auth", String.valueOf(smtp.isAuthorization()));
            properties.put("mail.smtp.ssl.enable", String.valueOf(smtp.isSsl()));
            // Both timeouts are in milliseconds, so connecting and each read wait at most 30
            // seconds.
            properties.put("mail.smtp.connectiontimeout", "30000");
            properties.put("mail.smtp.timeout", "30000");

            // A new Session is built for each message, so changed SMTP settings are picked up
            // every time.
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(new InternetAddress(smtp.getLogin()));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(preparedMessage.getTarget()));
            message.setSubject(subject, "utf-8");
            // The body is sent as HTML text in UTF-8.
            message.setText(body, "utf-8", "html");

            if (smtp.isAuthorization())
                Transport.send(message, smtp.getLogin(), smtp.getPassword());
            else
                Transport.send(message);

            onSent(preparedMessage);
        } catch (AuthenticationFailedException e) {
            // This is caught before MessagingException, its parent type, so a refused login is
            // never resent.
            ForwardErrorReporter.reportError(preparedMessage, 1001, e);
        } catch (MessagingException e) {
            // MailConnectException is also a MessagingException, so it reaches handleError and is
            // resent while retries remain. Other mail errors are reported at once.
            handleError(preparedMessage, e, isSslError(e) ? 57 : 51);
        } catch (Exception e) {
            ForwardErrorReporter.reportError(preparedMessage, 54, e);
        }
    }

    private static boolean isSslError(Throwable e) {
        // Walks the whole cause chain, so an SSLException wrapped at any depth counts.
        for (Throwable cause = e; cause != null; cause = cause.getCause())
            if (cause instanceof SSLException)
                return true;
        return false;
    }

    private void sendServer(final PreparedMessageModel preparedMessage, String subject, String body) {
        JSONObject param = new JSONObject();
        // Volley runs the request off this thread and calls the listeners back later, so
        // sendServer returns before the outcome is known.
        RequestQueue queue = App.getInstance().getRequestQueue();

        try {
            param.put("pro_version", App.getInstance().getSettings().isPremiumOrFree());
            param.put("app_version", 152);
            param.put("protected_code", "PROTECTED_CODE_PLACEHOLDER");
            param.put("to", preparedMessage.getTarget());
            param.put("subject", subject);
            param.put("message", body);
            param.put("messageHash", preparedMessage.getMessageModel().hashCode());
            param.put("appGallery", App.getInstance().getSettings().isAppGallery());
        } catch (JSONException e) {
            // A JSON failure is logged, and the request still goes out with whatever fields were
            // put before it.
            e.printStackTrace();
            App.getInstance().getCrashReporter().logException(e);
        }

        // Any non-zero error_code is reported with the server's own code and its response text.
        // Network errors go to handleError with code 52.
        queue.add(new JsonObjectRequest(
                Request.Method.POST,
                "https://sms-api.example/api/smsforwarder//send_mail.php",
                param,
                response -> {
                    // The server answers 56 when the day limit of the app's mail is used up.
                    try {
                        // A response without error_code throws JSONException, which is only
                        // printed, so neither success nor an error is recorded for that message.
                        int errorCode = response.getInt("error_code");
                        if (errorCode != 0) {
                            ForwardErrorReporter.reportError(preparedMessage, errorCode, new Exception(response.optString("response")));
                        } else {
                            onSent(preparedMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> handleError(preparedMessage, error, 52))
        {
            @Override
            public Map<String, String> getHeaders() {
                // Replaces Volley's headers for this request so that it sends a JSON content type
                // in UTF-8.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        });
    }
}
