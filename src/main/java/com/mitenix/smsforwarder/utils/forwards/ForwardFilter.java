/*
 * Decides whether a message passes a filter by checking, in order, its direction, schedule,
 * roaming, SIM slot, text rules and contacts, and the first failed check rejects it. Along the way
 * it writes a matched contact's name into the message, so callers see that name after the call.
 * Option values are read as strings and parsed with Boolean.parseBoolean, so any value other than
 * "true" (in any letter case) counts as false.
 */
package com.mitenix.smsforwarder.utils.forwards;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.schedule.Schedule;
import com.mitenix.smsforwarder.models.schedule.ScheduleSerializer;
import com.mitenix.smsforwarder.utils.SimUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ForwardFilter {
    public static boolean matchesFilter(FilterModel filter, MessageModel message, ArrayList<ContactModel> contacts) {
        // Only the two direction reads below are wrapped in try blocks. An exception from this
        // read, or from the schedule reads, propagates to the caller.
        boolean includeContacts = Boolean.parseBoolean(filter.getOption("OPTION_CONTACT_INCLUDE").getValue());

        boolean outgoing = false;

        try { outgoing = Boolean.parseBoolean(filter.getOption("OPTION_OUTGOING").getValue()); }
        catch (Exception e) {
            App.getInstance().getCrashReporter().setCustomKey("filter", filter.toString());
            App.getInstance().getCrashReporter().logException(e);
        }

        // Incoming defaults to true and outgoing to false. If reading either option fails, the
        // filter therefore still passes incoming messages and rejects outgoing ones.
        boolean incoming = Boolean.parseBoolean(Boolean.TRUE.toString());

        try {
            incoming = Boolean.parseBoolean(filter.getOption("OPTION_INCOMING").getValue());
        } catch (Exception e) {
            App.getInstance().getCrashReporter().setCustomKey("filter", filter.toString());
            App.getInstance().getCrashReporter().logException(e);
        }

        // Type 429 is gated by the incoming flag and type 430 by the outgoing flag. Any other type
        // skips this check.
        switch (message.getType()) {
            case 429:
                if (!incoming) return false;
                break;
            case 430:
                if (!outgoing) return false;
                break;
        }

        Log.d("GAWK", "ForwardService: Schedule is active!!");

        Schedule schedule = ScheduleSerializer.fromJson(filter.getOption("OPTION_SCHEDULE").getValue());
        // The schedule JSON is parsed even when the schedule is inactive, and it is tested against
        // the message's own date, not the current time.
        if (Boolean.parseBoolean(filter.getOption("OPTION_SCHEDULE_ACTIVE").getValue()) && !schedule.isActiveAt(new Date(message.getDate())))
            return false;

        if (Objects.requireNonNull((TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming())
            if (!filter.isActiveRoaming())
                return false;

        // A negative slot index skips the dual-SIM check. Otherwise setting 1 keeps only slot 0,
        // setting 2 keeps only slot 1, and any other setting accepts both. For example, setting 2
        // with slotIndex 0 returns false.
        int slotIndex = SimUtils.getSimSlotIndex(App.getInstance(), message.getSub());

        if (slotIndex >= 0)
            switch (filter.getDualSim()) {
                case 1:
                    if (slotIndex != 0)
                        return false;
                    break;
                case 2:
                    if (slotIndex != 1)
                        return false;
                    break;
            }

        if (!matchesRules(filter, message))
            return false;

        ArrayList<ContactModel> filterContacts = filter.getContactModels();

        // When the filter lists contacts, the result is whether a match equals includeContacts. A
        // sender found in the list passes only when including, and a sender not found passes only
        // when excluding.
        if (filterContacts.size() > 0)
            return matchesContacts(message, filterContacts) == includeContacts;

        // With no filter contacts the message passes. The full contact list is searched only to
        // set the sender's display name, stopping at the first number match.
        for (ContactModel contactModel : contacts)
            if (PhoneNumberUtils.compare(App.getInstance(), contactModel.getNumber(), message.getNumber())) {
                message.setContactName(contactModel.getName());
                break;
            }

        return true;
    }

    /**
     * Returns true as soon as one rule group fully matches. If the grouped map is empty, no group
     * can match and the result is false.
     */
    private static boolean matchesRules(FilterModel filter, MessageModel message) {
        HashMap<Integer, ArrayList<RuleModel>> rules = RuleModel.groupByGroupId(filter.getRuleModels());

        String text = message.getMessage();

        // A group matches when every rule in it holds: including rules need the text, excluding ones its absence
        for (Map.Entry<Integer, ArrayList<RuleModel>> group : rules.entrySet()) {
            boolean matchesGroup = true;

            for (RuleModel rule : group.getValue())
                if (rule.isIncluding() != text.toLowerCase().contains(rule.getText().toLowerCase())) {
                    matchesGroup = false;
                    break;
                }

            if (matchesGroup)
                return true;
        }

        return false;
    }

    /**
     * A contact of type 1 with a non-null member list is searched member by member, and every
     * other contact is compared by its own number. The first hit sets the message's contact name
     * and returns true.
     */
    private static boolean matchesContacts(MessageModel message, ArrayList<ContactModel> contacts) {
        for (ContactModel contact : contacts)
            if (contact.getType() == 1 && contact.getContactModels() != null) {
                for (ContactModel groupContact : contact.getContactModels())
                    if (PhoneNumberUtils.compare(App.getInstance(), groupContact.getNumber(), message.getNumber())) {
                        message.setContactName(groupContact.getName());
                        return true;
                    }
            } else if (PhoneNumberUtils.compare(App.getInstance(), contact.getNumber(), message.getNumber())) {
                message.setContactName(contact.getName());
                return true;
            }

        return false;
    }

}
