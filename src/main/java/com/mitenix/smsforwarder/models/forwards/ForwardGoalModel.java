/*
 * Holds one forwarding destination: an id, the filter it belongs to, a numeric type, a target
 * string and a list of named string options. The typed constructor and changeType both fill the
 * options with defaults chosen by type, and always add a text template option last. findOption and
 * putOption look options up by name, and putOption either overwrites the first match or appends a
 * new one. The model travels between Android components as a Parcelable: writeToParcel and the
 * private Parcel constructor must handle the fields in the same order.
 */
package com.mitenix.smsforwarder.models.forwards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ForwardGoalModel implements Parcelable {

    private int id = 0;
    private int filterId;
    private String target = "";
    private int type;
    /**
     * Options are kept in insertion order, and lookups stop at the first option with a given name,
     * so a later duplicate name is never reached by findOption or putOption.
     */
    private ArrayList<Option> options;

    /**
     * A model built this way gets type -1 and an empty option list, so, unlike the typed
     * constructor, it has no text template until options are put or set.
     */
    public ForwardGoalModel() {
        options = new ArrayList<>();
        this.type = -1;
    }

    public ForwardGoalModel(int type) {
        this.type = type;
        this.options = new ArrayList<>();
        initDefaultOptions();
    }

    /**
     * Resets id to 0 and target to "" as well as adding options; filterId is left alone. Example:
     * type 0 yields three options (dual SIM "0", safe-for-cycle "true", then the template), type 4
     * yields two, and a type with no case, such as 2, yields only the template.
     */
    private void initDefaultOptions() {
        id = 0;
        target = "";
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
                options.add(new Option("OPTION_WI_FI", String.valueOf(false)));
                break;
            case 0:
                options.add(new Option("OPTION_DUAL_SIM", String.valueOf(0)));
                options.add(new Option("OPTION_SAFE_FOR_CYCLE", String.valueOf(true)));
                break;
            case 1:
                options.add(new Option("OPTION_WI_FI", String.valueOf(false)));
                options.add(new Option("OPTION_DELAYING", String.valueOf(true)));
                break;
        }
        options.add(new OptionTextTemplate(""));
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, filterId, type, target,
     * options.
     */
    private ForwardGoalModel(Parcel in) {
        id = in.readInt();
        filterId = in.readInt();
        type = in.readInt();
        target = in.readString();
        options = in.readArrayList(Option.class.getClassLoader());
    }

    public int getFilterId() {
        return filterId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the first option whose name equals the given one, or null when there is none; name
     * must not be null because equals is called on it.
     */
    public Option findOption(String name) {
        for (Option opt : options) {
            if (name.equals(opt.getName())) return opt;
        }
        return null;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    /**
     * Rebuilds the options from scratch, so any values set for the old type are lost, and through
     * initDefaultOptions id also goes back to 0 and target to "".
     */
    public void changeType(int type) {
        this.type = type;
        options.clear();
        initDefaultOptions();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardGoalModel)) return false;

        ForwardGoalModel goal = (ForwardGoalModel) o;

        if (id != goal.id) return false;
        if (type != goal.type) return false;
        if (filterId != goal.filterId) return false;
        if (target != null ? !target.equals(goal.target) : goal.target != null) return false;
        // List equality compares the options pair by pair in order with Option.equals, so the same
        // options in a different order make two models unequal.
        return options != null ? options.equals(goal.options) : goal.options == null;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + type;
        result = 31 * result + filterId;
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (options != null ? options.hashCode() : 0);
        return result;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Overwrites the value of the first option with this name; only if none matches is a plain
     * Option appended, so the list grows by at most one per call.
     */
    public void putOption(String option, String value) {
        for (Option opt : options) {
            if (option.equals(opt.getName())) {
                opt.setValue(value);
                return;
            }
        }

        options.add(new Option(option, value));
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Only changes the number; unlike changeType it keeps the current options.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ForwardGoalModel{" +
                "id=" + id +
                ", type=" + type +
                ", filterId=" + filterId +
                ", target='" + target + '\'' +
                ", options=" + options +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay in step with the Parcel constructor, because fields are read
        // back by position, not by name.
        dest.writeInt(this.id);
        dest.writeInt(this.filterId);
        dest.writeInt(this.type);
        dest.writeString(this.target);
        dest.writeList(this.options);
    }

    public static final Creator<ForwardGoalModel> CREATOR = new Creator<ForwardGoalModel>() {
        @Override
        public ForwardGoalModel createFromParcel(Parcel in) {
            return new ForwardGoalModel(in);
        }

        @Override
        public ForwardGoalModel[] newArray(int size) {
            return new ForwardGoalModel[size];
        }

    };
}
