/*
 * Parcelable description of a forwarding filter: flags and a name, plus lists of contacts, rules,
 * forward goals and named string options. The public constructor seeds five default options, and
 * getOption and setOption look options up by name in that list, adding entries when a name is
 * absent. equals and hashCode cover every field, and writeToParcel and the private Parcel
 * constructor move the same fields in the same order.
 */
package com.mitenix.smsforwarder.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.forwards.Option;

import java.util.ArrayList;

public class FilterModel implements Parcelable {

    private int id = 0;
    /**
     * Not initialized, so it starts at 0.
     */
    private int dualSim;

    private String name = "";
    private boolean activeRoaming = true;
    private boolean active = true;
    private boolean isSimple = true;
    private boolean isHistory = true;

    /**
     * Declared raw, so any element type is accepted; the getters and setters pass the same list
     * object through without copying.
     */
    private ArrayList contactModels = new ArrayList<ContactModel>();
    private ArrayList ruleModels = new ArrayList<RuleModel>();
    private ArrayList forwardGoalModels = new ArrayList<ForwardGoalModel>();
    /**
     * Stays null only until the public constructor calls initDefaultOptions; the Parcel
     * constructor sets it from the parcel instead.
     */
    private ArrayList<Option> options = null;

    public FilterModel() {
        // Fills options with the five defaults so that getOption and setOption have a list to
        // search.
        initDefaultOptions();
    }

    public ArrayList getContactModels() {
        return contactModels;
    }

    public int getDualSim() {
        return dualSim;
    }

    public ArrayList<ForwardGoalModel> getForwardGoalModels() {
        return forwardGoalModels;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterModel)) return false;

        FilterModel that = (FilterModel) o;

        // Primitive fields are compared first, then name and the four lists null-safely; the lists
        // must match element by element in order.
        if (id != that.id) return false;
        if (dualSim != that.dualSim) return false;
        if (activeRoaming != that.activeRoaming) return false;
        if (active != that.active) return false;
        if (isSimple != that.isSimple) return false;
        if (isHistory != that.isHistory) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (contactModels != null ? !contactModels.equals(that.contactModels) : that.contactModels != null)
            return false;
        if (ruleModels != null ? !ruleModels.equals(that.ruleModels) : that.ruleModels != null)
            return false;
        if (forwardGoalModels != null ? !forwardGoalModels.equals(that.forwardGoalModels) : that.forwardGoalModels != null)
            return false;
        return options != null ? options.equals(that.options) : that.options == null;
    }

    public Option getOption(String name) {
        // Linear search by name that returns the first match, so if a name occurs twice only the
        // earlier entry is seen.
        for (Option option : options) {
            if (name.equals(option.getName())) {
                return option;
            }
        }

        Option option = null;

        // When the name is absent, builds a default for the five names that initDefaultOptions
        // also uses, with the same values; for example, getOption("OPTION_OUTGOING") on a list
        // lacking it yields value "false".
        switch (name) {
            case "OPTION_SCHEDULE_ACTIVE":
                option = new Option("OPTION_SCHEDULE_ACTIVE", "false");
                break;
            case "OPTION_SCHEDULE":
                option = new Option("OPTION_SCHEDULE", "");
                break;
            case "OPTION_INCOMING":
                option = new Option("OPTION_INCOMING", "true");
                break;
            case "OPTION_OUTGOING":
                option = new Option("OPTION_OUTGOING", "false");
                break;
            case "OPTION_CONTACT_INCLUDE":
                option = new Option("OPTION_CONTACT_INCLUDE", "true");
                break;
        }

        // The created option is appended, so the next lookup of the same name finds it in the loop
        // and returns that same object.
        options.add(option);

        return option;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public ArrayList getRuleModels() {
        return ruleModels;
    }

    @Override
    public int hashCode() {
        // Combines the fields that equals compares, booleans as 1 or 0 and nulls as 0, multiplying
        // by 31 at each step.
        int result = id;
        result = 31 * result + dualSim;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (activeRoaming ? 1 : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + (isSimple ? 1 : 0);
        result = 31 * result + (isHistory ? 1 : 0);
        result = 31 * result + (contactModels != null ? contactModels.hashCode() : 0);
        result = 31 * result + (ruleModels != null ? ruleModels.hashCode() : 0);
        result = 31 * result + (forwardGoalModels != null ? forwardGoalModels.hashCode() : 0);
        result = 31 * result + (options != null ? options.hashCode() : 0);
        return result;
    }

    public void initDefaultOptions() {
        // Replaces the whole list rather than clearing it, so any list passed earlier to
        // setOptions is left untouched and option values set earlier on this model are dropped.
        options = new ArrayList<>();

        options.add(new Option("OPTION_SCHEDULE", ""));
        options.add(new Option("OPTION_SCHEDULE_ACTIVE", "false"));
        options.add(new Option("OPTION_INCOMING", "true"));
        options.add(new Option("OPTION_OUTGOING", "false"));
        options.add(new Option("OPTION_CONTACT_INCLUDE", "true"));
    }

    public boolean isActive() {
        return active;
    }

    public boolean isActiveRoaming() {
        return activeRoaming;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public boolean isSimple() {
        return isSimple;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setActiveRoaming(boolean activeRoaming) {
        this.activeRoaming = activeRoaming;
    }

    public void setContactModels(ArrayList contactModels) {
        this.contactModels = contactModels;
    }

    public void setDualSim(int dualSim) {
        this.dualSim = dualSim;
    }

    public void setForwardGoalModels(ArrayList forwardGoalModels) {
        this.forwardGoalModels = forwardGoalModels;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOption(String name, String value) {
        boolean isAdded = false;
        // Updates the first option with a matching name in place; only when none matches is a new
        // entry appended, which keeps names unique if they started unique.
        for (Option option : options) {
            if (name.equals(option.getName())) {
                option.setValue(value);
                isAdded = true;
                break;
            }
        }

        if (!isAdded) {
            options.add(new Option(name, value));
        }
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setRuleModels(ArrayList ruleModels) {
        this.ruleModels = ruleModels;
    }

    public void setSimple(boolean simple) {
        isSimple = simple;
    }

    @Override
    public String toString() {
        return "FilterModel{" +
                "id=" + id +
                ", dualSim=" + dualSim +
                ", name='" + name + '\'' +
                ", activeRoaming=" + activeRoaming +
                ", active=" + active +
                ", isSimple=" + isSimple +
                ", isHistory=" + isHistory +
                ", contactModels=" + contactModels +
                ", ruleModels=" + ruleModels +
                ", forwardGoalModels=" + forwardGoalModels +
                ", options=" + options +
                '}';
    }

    /*
        PARCELABLE
    */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, name, the four flags as bytes, dualSim, then the four lists; the
        // private constructor reads in exactly this order.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (activeRoaming ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (isSimple ? 1 : 0));
        dest.writeByte((byte) (isHistory ? 1 : 0));
        dest.writeInt(dualSim);

        // writeList stores each element together with its type, so readArrayList can rebuild it
        // using the class loader given on the read side.
        dest.writeList(contactModels);
        dest.writeList(ruleModels);
        dest.writeList(forwardGoalModels);
        dest.writeList(options);
    }

    public static final Creator<FilterModel> CREATOR
            = new Creator<FilterModel>() {

        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    /**
     * Does not call initDefaultOptions, so options are exactly what was written, with no defaults
     * added.
     */
    private FilterModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Any nonzero byte is read as true, matching the 1 or 0 written.
        this.activeRoaming = in.readByte() != 0;
        this.active = in.readByte() != 0;
        this.isSimple = in.readByte() != 0;
        this.isHistory = in.readByte() != 0;
        this.dualSim = in.readInt();

        this.contactModels = in.readArrayList(ContactModel.class.getClassLoader());
        this.ruleModels = in.readArrayList(RuleModel.class.getClassLoader());
        this.forwardGoalModels = in.readArrayList(ForwardGoalModel.class.getClassLoader());
        this.options = in.readArrayList(Option.class.getClassLoader());
    }
}
