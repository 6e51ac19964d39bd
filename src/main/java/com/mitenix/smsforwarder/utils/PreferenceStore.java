/*
 * Wraps one private SharedPreferences file with typed getters and setters and builds JSON
 * snapshots of the app's settings. Each put opens its own editor and calls commit, so writes
 * happen synchronously and return whether they were stored. getSettingsJson reads values from the
 * app's settings object, and getSettingsJsonMasked builds on it, replacing the mail settings with
 * a copy whose password is masked.
 */
package com.mitenix.smsforwarder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.SmtpSettingModel;
import com.mitenix.smsforwarder.utils.stores.DeviceCodes;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    /**
     * Collects the settings in one pass; if any put throws, the remaining keys are skipped and the
     * partly filled object is still returned.
     */
    public JSONObject getSettingsJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("PREF_SYNC_CONTACTS", App.getInstance().getSettings().isSyncContacts());
            json.put("PREF_NOTIFICATION_SERVICE", App.getInstance().getSettings().isNotificationService());
            int sendServer = App.getInstance().getSettings().getSettingsSendServer();
            json.put("PREF_SETTINGS_SEND_SERVER", sendServer);
            // The mail settings are included only when the send-server setting equals 291.
            if (sendServer == 291) {
                json.put("PREF_SETTINGS_SEND_SMTP", App.getInstance().getSettings().getSmtpSettings().toJson());
            }
            json.put("PREF_PREMIUM",App.getInstance().getSettings().isPremiumPurchased());
            json.put("free time", App.getInstance().getSettings().isFreeTime());
            json.put("last time", App.getInstance().getSettings().getFreeTimeLast());
            json.put("Device code", DeviceCodes.getDeviceCode(App.getInstance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Starts from the full snapshot and, when this store's send-server value is 291 (defaulting to
     * 290 when unset), overwrites the mail entry. The password is masked on a new model filled
     * from the JSON, not on the app's own settings object, and only when a password is present.
     */
    public JSONObject getSettingsJsonMasked() {
        JSONObject json = getSettingsJson();
        try {
            int sendServer = getInt("PREF_SETTINGS_SEND_SERVER", 290);
            if (sendServer == 291) {
                JSONObject jsonMail = App.getInstance().getSettings().getSmtpSettings().toJson();
                SmtpSettingModel settings = new SmtpSettingModel();
                settings.fromJson(jsonMail);
                if (settings.getPassword() != null) settings.setPassword("*******");
                json.put("PREF_SETTINGS_SEND_SMTP", settings.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /**
     * commit blocks until the value is written and returns false on failure; the other put methods
     * behave the same way.
     */
    public boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
