/*
 * Stored filter settings: a name, four switches that start true and a dualSim value. Equality and
 * hashing cover every field, so two copies match only when all settings agree.
 */
package com.mitenix.smsforwarder.data.entity;

public class Filter {

    public long id;

    /**
     * Starts empty rather than null because equals and hashCode call name methods without a null
     * check; anything assigned here must stay non-null.
     */
    public String name = "";

    public boolean activeRoaming;

    public boolean active;

    public boolean simple;

    public boolean history;

    public int dualSim = 0;

    /**
     * A new filter starts with all four flags true, dualSim 0, id 0 and empty name.
     */
    public Filter() {
        activeRoaming = true;
        active = true;
        simple = true;
        history = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Filter)) return false;

        Filter filter = (Filter) o;

        if (id != filter.id) return false;
        if (activeRoaming != filter.activeRoaming) return false;
        if (active != filter.active) return false;
        if (simple != filter.simple) return false;
        if (history != filter.history) return false;
        if (dualSim != filter.dualSim) return false;
        return name.equals(filter.name);

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + name.hashCode();
        result = 31 * result + (activeRoaming ? 1 : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + (simple ? 1 : 0);
        result = 31 * result + (history ? 1 : 0);
        // dualSim is hashed as a plain int, so two filters differing only in dualSim hash apart.
        result = 31 * result + dualSim;
        return result;
    }
}
