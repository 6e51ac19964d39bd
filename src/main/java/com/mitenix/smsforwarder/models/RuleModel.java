/*
 * Parcelable rule with an id, a filter id, a group id, an including flag and match text. equals
 * and hashCode cover all five fields, and groupByGroupId splits a rule list into lists keyed by
 * group id.
 */
package com.mitenix.smsforwarder.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class RuleModel implements Parcelable {

    private int id = 0;
    private int filterId = 0;
    private int groupId = 0;

    private boolean including = true;

    private String text = "";

    /**
     * For example, rules with group ids 1, 2, 1 give {1: [first, third], 2: [second]}; order
     * inside each group follows the input list, while HashMap key order is unspecified.
     */
    public static HashMap<Integer, ArrayList<RuleModel>> groupByGroupId(ArrayList<RuleModel> rules) {
        HashMap<Integer, ArrayList<RuleModel>> rulesGroup = new HashMap<>();

        // An empty input still yields one empty group under key 0, so callers always get at least
        // one entry; a null input throws at size().
        if (rules.size() == 0) {
            rulesGroup.put(0, new ArrayList<>());
        }

        for (RuleModel rule : rules) {
            int groupId = rule.getGroupId();
            ArrayList<RuleModel> rulesInner = rulesGroup.get(groupId);

            if (rulesInner == null) {
                rulesInner = new ArrayList<>();
            }

            rulesInner.add(rule);
            // The put is needed for a newly created list; for an existing one it simply stores the
            // same list again.
            rulesGroup.put(groupId, rulesInner);
        }

        return rulesGroup;
    }

    public RuleModel() {
    }

    public int getFilterId() {
        return filterId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RuleModel)) return false;

        RuleModel ruleModel = (RuleModel) o;

        // All five fields must match, with text compared null-safely; hashCode below combines the
        // same fields.
        if (id != ruleModel.id) return false;
        if (filterId != ruleModel.filterId) return false;
        if (groupId != ruleModel.groupId) return false;
        if (including != ruleModel.including) return false;
        return text != null ? text.equals(ruleModel.text) : ruleModel.text == null;
    }

    public boolean isIncluding() {
        return including;
    }

    public void setFilterId(int filter_id) {
        this.filterId = filter_id;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + filterId;
        result = 31 * result + groupId;
        result = 31 * result + (including ? 1 : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncluding(boolean including) {
        this.including = including;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "RuleModel{" +
                "id=" + id +
                ", filter_id=" + filterId +
                ", group_id=" + groupId +
                ", including=" + including +
                ", text='" + text + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, filterId, groupId, including as a byte, then text; the Parcel constructor
        // reads in this exact order.
        dest.writeInt(id);
        dest.writeInt(filterId);
        dest.writeInt(groupId);
        dest.writeByte((byte) (including ? 1 : 0));
        dest.writeString(text);
    }

    private RuleModel(Parcel in) {
        this.id = in.readInt();
        this.filterId = in.readInt();
        this.groupId = in.readInt();
        // Any nonzero byte means true, matching the 1 or 0 written.
        this.including = in.readByte() != 0;
        this.text = in.readString();
    }

    public static final Parcelable.Creator<RuleModel> CREATOR = new Parcelable.Creator<RuleModel>() {
        @Override
        public RuleModel createFromParcel(Parcel source) {
            return new RuleModel(source);
        }

        @Override
        public RuleModel[] newArray(int size) {
            return new RuleModel[size];
        }
    };
}
