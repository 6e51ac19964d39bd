/*
 * Text template option that turns a received message into a subject and body. Its value is a JSON
 * string whose BODY and SUBJECT keys are loaded on construction; an empty or unparsable value
 * gives empty texts. applyType must run before formatMessage: it records the forwarding type and
 * fills in default texts chosen by type, and formatMessage then reads that type to decide whether
 * an unknown contact is blanked. buildTexts runs the whole path for a prepared message and returns
 * the subject at index 0 and the body at index 1.
 */
package com.mitenix.smsforwarder.models.forwards;

import android.content.Context;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.PreparedMessageModel;
import com.mitenix.smsforwarder.models.SimSettingModel;
import com.mitenix.smsforwarder.utils.SimUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionTextTemplate extends Option {

    /**
     * Set only by applyType and 0 until then; because 0 is in formatMessage's list of types that
     * blank an unknown contact, skipping applyType behaves like type 0 there.
     */
    private int typeMethod;
    private String subject;
    private String body;

    /**
     * Keeps the parsed object itself, so keys other than BODY and SUBJECT survive into
     * toJsonString.
     */
    private JSONObject json;

    /**
     * The raw string passed to super stays as getValue; later setBody and setSubject calls update
     * only the JSON object, which toJsonString returns.
     */
    public OptionTextTemplate(String value) {
        super("OPTION_PATTERN_TEXT", value);
        try {
            if (value != null && !value.isEmpty()) {
                JSONObject jsonObject = new JSONObject(value);
                loadFromJson(jsonObject);
            } else {
                this.subject = "";
                this.body = "";
                json = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.subject = "";
            this.body = "";
            json = new JSONObject();
        }
    }

    private void loadFromJson(JSONObject json) {
        this.body = json.optString("BODY", "");
        this.subject = json.optString("SUBJECT", "");
        this.json = json;
    }

    /**
     * Builds a template from the message's pattern option, or an empty one when the option is
     * absent, so the type's default texts apply in that case.
     */
    public static String[] buildTexts(PreparedMessageModel preparedMessage, int detectedType) {
        OptionTextTemplate option = null;
        Option optionSource = preparedMessage.getOption("OPTION_PATTERN_TEXT");
        if (optionSource == null) {
            option = new OptionTextTemplate("");
        } else {
            option = new OptionTextTemplate(optionSource.getValue());
        }
        option.applyType(App.getInstance(), detectedType);
        return option.formatMessage(preparedMessage.getMessageModel(), App.getInstance());
    }

    // replace placeholders in the template
    private String replacePlaceholders(String template, String sim, String from, String message, String contact, String date, String type) {
        // Each replace runs on the previous result, so the message goes in last: codes inside its
        // text, such as "50%s", stay as received.
        return template
                .replace("%i", sim)
                .replace("%s", from)
                .replace("%c", contact)
                .replace("%d", date)
                .replace("%t", type)
                .replace("%m", message);
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Gathers the values for each placeholder and fills both subject and body with them; the date
     * uses a short date and short time pattern in the device locale.
     */
    public String[] formatMessage(MessageModel message, Context context) {
        String from = message.getNumber();
        String text = message.getMessage();
        String contact = message.getContactName();
        String date = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(message.getDate());
        String sim = "";
        SimSettingModel simSetting = App.getInstance().getSettings().getSimIdentifications();
        // The SIM label follows the slot: a slot index of 1 picks the second label, and any other
        // index, including -1 when no slot matches, picks the first, as does the case where
        // hasSimCards is false.
        if (SimUtils.hasSimCards(context)) {
            int slotId = SimUtils.getSimSlotIndex(context, message.getSub());
            if (slotId != 1) {
                sim = simSetting.getSim1();
            } else {
                sim = simSetting.getSim2();
            }
        } else {
            sim = simSetting.getSim1();
        }
        // get message type string; 430 marks an outgoing message
        String type = "";
        if (message.getType() != 430) {
            // get in message
            type = context.getString(R.string.message_type_in);
        } else {
            // get out message
            type = context.getString(R.string.message_type_out);
        }

        // For types 0 and 3 to 6, a contact equal to the app's "undefined" text is replaced by an
        // empty string, so the default body "%m (%t - %s %c)" ends with a space before the closing
        // bracket instead of that word.
        if (context.getString(R.string.undefined).equals(contact)
                && (typeMethod == 0
                || typeMethod == 3
                || typeMethod == 4
                || typeMethod == 5
                || typeMethod == 6)) {
            contact = "";
        }

        // Both texts are built from the same values, so a placeholder gives the same text in
        // subject and body.
        String[] result = new String[2];
        result[0] = replacePlaceholders(subject, sim, from, text, contact, date, type);
        result[1] = replacePlaceholders(body, sim, from, text, contact, date, type);

        return result;
    }

    public String getSubject() {
        return this.subject;
    }

    /**
     * Only empty texts are replaced, so a template loaded with its own body or subject keeps it.
     * These defaults are assigned directly, not through setBody or setSubject, so they never reach
     * the JSON object.
     */
    public void applyType(Context context, int detectedType) {
        this.typeMethod = detectedType;
        if (detectedType == 0
                || detectedType == 3
                || detectedType == 4
                || detectedType == 5
                || detectedType == 6) {
            // Example: message "hi" from 555 with contact "Home" and type text T becomes "hi (T -
            // 555 Home)".
            if (body.isEmpty()) body = "%m (%t - %s %c)";
        } else {
            // Other types get a resource-built body with type, sender, contact, message and date
            // placeholders, plus a subject with the SIM label and app name.
            if (body.isEmpty()) body = context.getString(R.string.message_message, "%t", "%s", "%c", "%m", "%d");
            if (subject.isEmpty()) subject = context.getString(R.string.subject, "%i", context.getString(R.string.app_name));
        }
    }

    /**
     * Updates the field and the BODY key of the JSON object together, so toJsonString reflects the
     * new body; a JSON error is only printed.
     */
    public void setBody(String body) {
        this.body = body;
        try {
            json.put("BODY", this.body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSubject(String subject) {
        this.subject = subject;
        try {
            json.put("SUBJECT", this.subject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJsonString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return "OptionTextTemplate{" +
                "subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", typeMethod=" + typeMethod +
                '}';
    }
}
