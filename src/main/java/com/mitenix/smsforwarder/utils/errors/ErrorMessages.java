/*
 * Maps a numeric error code to a localized, user-facing message from the string resources of the
 * given context. Where a resource takes format arguments, it fills in the receiver, the message
 * text or other resource labels. Any code without its own case gets the generic unknown-error
 * text.
 */
package com.mitenix.smsforwarder.utils.errors;

import android.content.Context;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.MessageModel;

/**
 * Класс для обработки ошибок
 */
public class ErrorMessages {

    /**
     * The message argument is dereferenced only for codes 51, 52, 53 and 54, so a null message
     * does not fail for any other code. The receiver is substituted into the Telegram bot, ICQ,
     * mail, phone, self-send, black-list and unsubscribe strings.
     */
    public static String getErrorMessage(Context context, int errorCode, MessageModel message, String receiver) {
        String errorMessage = context.getString(R.string.error_unspecified);

        switch (errorCode) {
            case 200:
                errorMessage = context
                        .getString(R.string.send_gmail_error);
                break;
            case 201:
                // Code 201 passes two other localized strings as format arguments, so the
                // authentication error names both sending ways by their translated labels.
                errorMessage = context
                        .getString(R.string.send_gmail_error_auth,
                                context.getString(R.string.settings_way_send_self),
                                context.getString(R.string.settings_way_send_gmail));
                break;
            case 1001:
                errorMessage = context.getString(R.string.settings_smtp_error_auth);
                break;
            // Codes 302, 401 and 501 share one bot error text naming the receiver, and 303 and 502
            // share the unknown-error variant below.
            case 302:
            case 401:
            case 501:
                errorMessage = context
                        .getString(R.string.filter_forward_telegram_error_bot, receiver);
                break;
            case 303:
            case 502:
                errorMessage = context
                        .getString(R.string.filter_forward_telegram_error_unknown);
                break;
            case 301:
                errorMessage = context
                        .getString(R.string.filter_forward_icq_error, receiver);
                break;
            // Codes 51, 52 and 54 share one mail error that embeds the message text and the
            // receiver, so message must be non-null for them.
            case 51:
            case 52:
            case 54:
                errorMessage = context.getString(R.string.error_send_mail, message.getMessage(), receiver);
                break;
            case 53:
                errorMessage = context.getString(R.string.error_send_phone, message.getMessage(), receiver);
                break;
            case 55:
                errorMessage = context.getString(R.string.error_send_phone_permission);
                break;
            case 503:
                errorMessage = context
                        .getString(R.string.filter_forward_facebook_error_limit);
                break;
            case 56:
                errorMessage = context.getString(R.string.error_send_mail_limit);
                break;
            case 57:
                errorMessage = context.getString(R.string.error_send_mail_ssl);
                break;
            case 58:
                errorMessage = context.getString(R.string.error_send_phone_self, receiver);
                break;
            case 59:
                errorMessage = context.getString(R.string.error_send_black_list, receiver);
                break;
            case 3000:
                errorMessage = context.getString(R.string.filter_forward_method_disable);
                break;
            case 5004:
                errorMessage = context.getString(R.string.error_unsubscribe, receiver);
                break;
            case 5002:
                errorMessage = context.getString(R.string.error_update_app);
                break;
            case 5003:
                errorMessage = context.getString(R.string.error_protected_code);
                break;
            case 5001:
                errorMessage = context.getString(R.string.undefined);
                break;
            case 60:
                errorMessage = context.getString(R.string.error_disable_notification);
                break;
            // Any unlisted code, for example 0 or 404, ends here with the unknown-error text, not
            // the unspecified one used as the initial value.
            default:
                errorMessage = context.getString(R.string.unknown_error);
                break;
        }

        return errorMessage;
    }
}
