/*
 * Wraps a PreferenceStore with typed getters and setters for the app's persistent settings:
 * licence and trial flags, rate-dialog and version counters, a per-day send counter, the password,
 * and the SMTP and SIM settings kept as JSON strings. Each accessor maps to one key constant and
 * supplies its own default, so a value never written reads as that default. A few members return
 * fixed values or an in-memory flag instead of reading the store. The daily counter needs
 * getLimitDayCount to run before incrementLimitDayCount so that the day rolls over first.
 */
package com.mitenix.smsforwarder.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.mitenix.smsforwarder.models.SimSettingModel;
import com.mitenix.smsforwarder.models.SmtpSettingModel;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;

public class AppPreferences {
    /**
     * These are the key names under which each value is stored; renaming one leaves earlier saved
     * values under the old key, so reads fall back to the default.
     */
    private static final String PREF_SYNC_CONTACTS = "PREF_SYNC_CONTACTS";
    private static final String PREF_CHECK_MISSED_SMS = "PREF_CHECK_MISSED_SMS";
    private static final String PREF_SHOW_RATE_DIALOG = "PREF_SHOW_RATE_DIALOG";
    private static final String PREF_SHOW_RATE_COUNT = "PREF_SHOW_RATE_COUNT";
    private static final String PREF_P_END_WINDOW = "PREF_P_END_WINDOW";
    private static final String PREF_PRO_END_NOTIFIED = "PREF_PRO_END_NOTIFIED";
    private static final String PREF_PREMIUM = "PREF_PREMIUM";
    private static final String PREF_FREE_TIME_LAST_SUCCESS = "PREF_FREE_TIME_LAST_SUCCESS";
    private static final String PREF_FREE_TIME_LAST = "PREF_FREE_TIME_LAST";
    private static final String PREF_FREE_TIME = "PREF_FREE_TIME";
    private static final String PREF_FREE_TYPE_USER = "PREF_FREE_TYPE_USER";
    private static final String PREF_LAST_SEND_SMS = "PREF_LAST_SEND_SMS";
    private static final String PREF_ABOUT_NEW_VERSION = "PREF_ABOUT_NEW_VERSION";
    private static final String PREF_NOTIFICATION_SERVICE = "PREF_NOTIFICATION_SERVICE";
    private static final String PREF_PASSWORD = "PREF_PASSWORD";
    private static final String PREF_PRIVACY_POLICY = "PREF_PRIVACY_POLICY";
    private static final String PREF_SETTINGS_SEND_SMTP = "PREF_SETTINGS_SEND_SMTP";
    private static final String PREF_SIM_IDENTIFICATIONS = "PREF_SIM_IDENTIFICATIONS";
    private static final String PREF_SYNC = "PREF_SYNC";
    private static final String PREF_SETTINGS_SEND_SERVER = "PREF_SETTINGS_SEND_SERVER";
    private static final String PREF_LIMIT_DAY_COUNT = "PREF_LIMIT_DAY_COUNT";
    private static final String PREF_LIMIT_DAY_LAST = "PREF_LIMIT_DAY_LAST";

    /**
     * Used only for the permission check that supplies the default in isSyncContacts.
     */
    private Context context;
    private PreferenceStore prefs;
    /**
     * Held in memory only and never written to the store, so each new instance starts as true
     * whatever was set on another instance.
     */
    private boolean enabled = true;

    public AppPreferences(Context context) {
        prefs = new PreferenceStore(context);
        this.context = context;
    }

    public String getStoreName() {
        return "AppGallery";
    }

    /**
     * getStoreName returns a fixed string, so this is true for every instance.
     */
    public boolean isAppGallery() {
        return "AppGallery".equals(getStoreName());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isServiceAvailable() {
        return true;
    }

    public boolean isGmailHidden() {
        return true;
    }

    public boolean isReloadNeeded() {
        return false;
    }

    public void setFreeTimeLastSuccess(long freeTimeLast) {
        prefs.putLong(PREF_FREE_TIME_LAST_SUCCESS, freeTimeLast);
    }

    public void setFreeTimeLast(long freeTimeLast) {
        prefs.putLong(PREF_FREE_TIME_LAST, freeTimeLast);
    }

    public long getFreeTimeLastSuccess() {
        return prefs.getLong(PREF_FREE_TIME_LAST_SUCCESS, 0L);
    }

    public long getFreeTimeLast() {
        return prefs.getLong(PREF_FREE_TIME_LAST, 0L);
    }

    public void setFreeTime(boolean b) {
        prefs.putBoolean(PREF_FREE_TIME, b);
    }

    /**
     * Defaults to true, so before anything is stored the free period counts as active.
     */
    public boolean isFreeTime() {
        return prefs.getBoolean(PREF_FREE_TIME, true);
    }

    public void setFreeTypeUser(int type) {
        prefs.putInt(PREF_FREE_TYPE_USER, type);
    }

    public int getFreeTypeUser() {
        return prefs.getInt(PREF_FREE_TYPE_USER, 0);
    }

    /**
     * With nothing stored, isPremiumPurchased reads false but isFreeTime reads true, so this
     * returns true until setFreeTime(false) is written or a purchase is recorded.
     */
    public boolean isPremiumOrFree() {
        return isPremiumPurchased() || isFreeTime();
    }

    public void setPremium(boolean b) {
        prefs.putBoolean(PREF_PREMIUM, b);
    }

    public boolean isPremiumPurchased() {
        return prefs.getBoolean(PREF_PREMIUM, false);
    }

    public boolean isPEndWindow() {
        return prefs.getBoolean(PREF_P_END_WINDOW, false);
    }

    /**
     * Passes back whatever PreferenceStore.putBoolean returns.
     */
    public boolean setPEndWindow(boolean res) {
        return prefs.putBoolean(PREF_P_END_WINDOW, res);
    }

    public boolean isProEndNotified() {
        return prefs.getBoolean(PREF_PRO_END_NOTIFIED, false);
    }

    public void setProEndNotified(boolean notified) {
        prefs.putBoolean(PREF_PRO_END_NOTIFIED, notified);
    }

    public void setSync(boolean sync) {
        prefs.putBoolean(PREF_SYNC, sync);
    }

    public boolean isSync() {
        return prefs.getBoolean(PREF_SYNC, false);
    }

    public void setAboutNewVersion(int newVersionCode) {
        prefs.putInt(PREF_ABOUT_NEW_VERSION, newVersionCode);
    }

    public int getAboutNewVersion() {
        return prefs.getInt(PREF_ABOUT_NEW_VERSION, 0);
    }

    /**
     * The parameter is a Boolean, so passing null throws NullPointerException when it is unboxed
     * for putBoolean.
     */
    public void setCheckMissedSms(Boolean isCheckMissedSms) {
        prefs.putBoolean(PREF_CHECK_MISSED_SMS, isCheckMissedSms);
    }

    public boolean isCheckMissedSms() {
        return prefs.getBoolean(PREF_CHECK_MISSED_SMS, true);
    }

    public void setNotificationService(boolean isNotificationService) {
        prefs.putBoolean(PREF_NOTIFICATION_SERVICE, isNotificationService);
    }

    public boolean isNotificationService() {
        return prefs.getBoolean(PREF_NOTIFICATION_SERVICE, true);
    }

    public void setSyncContacts(boolean syncContacts) {
        prefs.putBoolean(PREF_SYNC_CONTACTS, syncContacts);
    }

    public boolean isSyncContacts() {
        // The default is computed from the permission check on every read, so until a value is
        // stored the result follows the current grant state.
        return prefs.getBoolean(PREF_SYNC_CONTACTS, PermissionChecker.isGranted(context, 1007));
    }

    public void setShowRateDialog(boolean isShowRateDialog) {
        prefs.putBoolean(PREF_SHOW_RATE_DIALOG, isShowRateDialog);
    }

    public boolean isShowRateDialog() {
        return prefs.getBoolean(PREF_SHOW_RATE_DIALOG, true);
    }

    public int getShowRateCount() {
        return prefs.getInt(PREF_SHOW_RATE_COUNT, 0);
    }

    public void incrementShowRateCount() {
        // Reads the stored count, adds one and writes it back; with nothing stored the first call
        // leaves 1.
        int count = getShowRateCount();
        count = count + 1;
        prefs.putInt(PREF_SHOW_RATE_COUNT, count);
    }

    public void incrementLimitDayCount(){
        // Adds to the stored count without checking the date; on a new day getLimitDayCount must
        // run first, or this increment lands on the old day and the next getLimitDayCount resets
        // it to 0.
        int count = prefs.getInt(PREF_LIMIT_DAY_COUNT, 0);
        count = count + 1;
        prefs.putInt(PREF_LIMIT_DAY_COUNT, count);
    }

    // Returns today's counter; when the stored day is not today the counter is reset
    public int getLimitDayCount(){
        // Both Calendars use the default time zone, so the day boundary is local midnight.
        Calendar nowDate = Calendar.getInstance();
        Calendar lastDate = Calendar.getInstance();
        // With no day stored the 0L default is the epoch, which never matches today, so the first
        // call always takes the reset branch.
        lastDate.setTime(new Date(prefs.getLong(PREF_LIMIT_DAY_LAST, 0L)));

        // Comparing year, month and day of month compares calendar dates only; 23:59 yesterday and
        // 00:01 today differ on the day field and cause a reset.
        if (lastDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR)
                && lastDate.get(Calendar.MONTH) == nowDate.get(Calendar.MONTH)
                && lastDate.get(Calendar.DAY_OF_MONTH) == nowDate.get(Calendar.DAY_OF_MONTH)) {
            return prefs.getInt(PREF_LIMIT_DAY_COUNT, 0);
        } else {
            // Stamps today so that later calls on the same day take the first branch and return
            // the accumulated count.
            prefs.putLong(PREF_LIMIT_DAY_LAST, nowDate.getTimeInMillis());
            prefs.putInt(PREF_LIMIT_DAY_COUNT, 0);
            return 0;
        }
    }

    public boolean isPrivacyPolicy() {
        return prefs.getBoolean(PREF_PRIVACY_POLICY, false);
    }

    public void setPrivacyPolicy(boolean isPrivacyPolicy) {
        prefs.putBoolean(PREF_PRIVACY_POLICY, isPrivacyPolicy);
    }

    public void setLastSmsHash(int lastSmsHash) {
        prefs.putInt(PREF_LAST_SEND_SMS, lastSmsHash);
    }

    public int getLastSmsHash() {
        return prefs.getInt(PREF_LAST_SEND_SMS, 0);
    }

    public void setPassword(String password) {
        prefs.putString(PREF_PASSWORD, password);
    }

    public String getPassword() {
        return prefs.getString(PREF_PASSWORD, "");
    }

    public void setSmtpSettings(SmtpSettingModel smtpSettings) {
        // Serialises through toJson; a null model throws NullPointerException here.
        prefs.putString(PREF_SETTINGS_SEND_SMTP, smtpSettings.toJson().toString());
    }

    public SmtpSettingModel getSmtpSettings() throws JSONException {
        SmtpSettingModel smtpSettings = new SmtpSettingModel();
        // Reads "{}" when no settings were saved, so fromJson gets an empty object; a stored value
        // that is not valid JSON makes the JSONObject constructor throw JSONException.
        smtpSettings.fromJson(new JSONObject(prefs.getString(PREF_SETTINGS_SEND_SMTP, "{}")));
        return smtpSettings;
    }

    public void setSimIdentifications(SimSettingModel simSettings) {
        prefs.putString(PREF_SIM_IDENTIFICATIONS, simSettings.toJson());
    }

    public SimSettingModel getSimIdentifications() {
        // With nothing stored, the model is built from the string "{}".
        return new SimSettingModel(prefs.getString(PREF_SIM_IDENTIFICATIONS, "{}"));
    }

    public int getSettingsSendServer() {
        return prefs.getInt(PREF_SETTINGS_SEND_SERVER, 290);
    }

    public void setSettingsSendServer(int serverId) {
        prefs.putInt(PREF_SETTINGS_SEND_SERVER, serverId);
    }
}
