/*
 * Holds one message that is ready to forward, along with the targets it goes to, its per-target
 * status records and its options, and converts all of it to and from a WorkManager Data map. A
 * caller builds it from a type and a message, then adds targets one at a time. toStorage flattens
 * the fields, the message's own data and the status arrays into one Data, and the Data constructor
 * reads the same keys back, so the key names on both sides must stay in step. setMessageModel
 * later ties each status record to the message id and to the ids of stored status records.
 */
package com.mitenix.smsforwarder.models;

import androidx.work.Data;

import com.mitenix.smsforwarder.models.forwards.Option;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;

import java.util.ArrayList;

public class PreparedMessageModel {

    private int type;
    private MessageModel messageModel;
    private String target;
    private ArrayList<Option> options;
    private ArrayList<StatusForwardModel> statusForwardModels;
    /**
     * Starts at 0 for an instance built from a type and a message; the Data constructor falls back
     * to 6 instead when the key is absent.
     */
    private int countResend = 0;
    private int forwardGoalId;
    private int filterId;
    private String schedule;
    private boolean scheduleActive;

    public PreparedMessageModel(int type, MessageModel messageModel) {
        this.type = type;
        this.messageModel = messageModel;
        this.target = "";
        this.options = new ArrayList<>();
        this.statusForwardModels = new ArrayList<>();
    }

    /**
     * Appends to a comma-separated target string: adding "a" and then "b" gives "a, b", and the
     * first call simply replaces the empty string. A null status record is skipped, so the status
     * list can hold fewer entries than there are targets.
     */
    public void addTarget(String target, StatusForwardModel statusForwardModel) {

        if (statusForwardModel != null) {
            statusForwardModels.add(statusForwardModel);
        }

        if (this.target.isEmpty()) {
            this.target = target;
        } else {
            this.target += ", " + target;
        }

    }

    public int getCountResend() {
        return countResend;
    }

    public Data toStorage(){
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putInt("type", type);
        dataBuilder.putString("target", target);
        dataBuilder.putInt("countResend", countResend);

        dataBuilder.putInt("forwardGoalId", forwardGoalId);
        dataBuilder.putInt("filterId", filterId);

        dataBuilder.putString("schedule", schedule);
        dataBuilder.putBoolean("schedule_active", scheduleActive);
        // Merges the message's keys and the parallel status arrays into the same builder; a key
        // written again here replaces the value put earlier.
        dataBuilder.putAll(messageModel.toData());
        dataBuilder.putAll(StatusForwardModel.toStorage(statusForwardModels));

        // Only the text-pattern option is written; other options are not stored, and pattern_text
        // is left out when no such option exists.
        Option option = getOption("OPTION_PATTERN_TEXT");
        if(option != null){
            dataBuilder.putString("pattern_text", option.getValue());
        }
        return dataBuilder.build();
    }

    public int getFilterId() {
        return filterId;
    }

    public int getForwardGoalId() {
        return forwardGoalId;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    /**
     * Linear search returning the first option with that name, or null; optionName must not be
     * null because equals is called on it.
     */
    public Option getOption(String optionName) {
        for (Option option : options) {
            if (optionName.equals(option.getName())) {
                return option;
            }
        }
        return null;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getSchedule() {
        return schedule;
    }

    public ArrayList<StatusForwardModel> getStatusForwardModels() {
        return statusForwardModels;
    }

    public String getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public void setCountResend(int countResend) {
        this.countResend = countResend;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setForwardGoalId(int forwardGoalId) {
        this.forwardGoalId = forwardGoalId;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setScheduleActive(boolean scheduleActive) {
        this.scheduleActive = scheduleActive;
    }

    public void setStatusForwardModels(ArrayList<StatusForwardModel> statusForwardModels) {
        this.statusForwardModels = statusForwardModels;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "PreparedMessageModel{" +
                "type=" + type +
                ", messageModel=" + messageModel +
                ", target='" + target + '\'' +
                ", options=" + options +
                ", statusForwardModels=" + statusForwardModels +
                ", countResend=" + countResend +
                '}';
    }

    public void setMessageModel(MessageModel messageModel) {
        this.messageModel = messageModel;

        ArrayList<StatusForwardModel> statusForwardModels = messageModel.getStatusForwardModels();

        // Link each status to the message and take the id of the matching stored status
        for (StatusForwardModel statusForwardModel : this.statusForwardModels) {
            // Every held status record gets this message's id, whether or not a matching stored
            // record is found below.
            statusForwardModel.setIdMessage((int) messageModel.getId());

            // When several stored records share the same forward and filter ids, the last one in
            // the list decides the id.
            for (StatusForwardModel statusModel : statusForwardModels) {
                if ((statusForwardModel.getIdForward() == statusModel.getIdForward()) &&
                        (statusForwardModel.getIdFilter() == statusModel.getIdFilter())) {
                    statusForwardModel.setId(statusModel.getId());
                }
            }
        }
    }

    /**
     * Rebuilds an instance from a map written by toStorage. Missing keys fall back to -1 for type,
     * 0 for the goal and filter ids, false for schedule_active and 6 for countResend, while target
     * and schedule become null.
     */
    public PreparedMessageModel(Data storage){
        messageModel = new MessageModel(storage);
        type = storage.getInt("type", -1);
        target = storage.getString("target");
        countResend = storage.getInt("countResend", 6);

        forwardGoalId = storage.getInt("forwardGoalId", 0);
        filterId = storage.getInt("filterId", 0);

        schedule = storage.getString("schedule");
        scheduleActive = storage.getBoolean("schedule_active", false);
        statusForwardModels = StatusForwardModel.fromStorage(storage);

        // options has no field initializer, so it is null at this point and a fresh list is made.
        if(options == null){
            options = new ArrayList<>();
        }
        // Exactly one text-template option is added; it holds the stored pattern, or null when
        // pattern_text was never written.
        options.add(new OptionTextTemplate(storage.getString("pattern_text")));
    }
}
