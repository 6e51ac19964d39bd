/*
 * A forward target string and its type number tied to a filter, with equality and hashing over all
 * four fields.
 */
package com.mitenix.smsforwarder.data.entity;

public class ForwardGoal {

    public long id;

    public String target;

    public int type;

    public long filterId;

    public ForwardGoal() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardGoal)) return false;

        ForwardGoal goal = (ForwardGoal) o;

        // filterId takes part, so the same goal attached to another filter is unequal.
        if (id != goal.id) return false;
        if (type != goal.type) return false;
        if (filterId != goal.filterId) return false;
        // A null target equals only another null target.
        return target != null ? target.equals(goal.target) : goal.target == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded to int by XOR of its two 32-bit halves. The fields hashed are the
        // same ones equals compares, so equal goals get equal hashes.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (int) (filterId ^ (filterId >>> 32));
        return result;
    }

    /**
     * id and filterId stay 0 until the caller sets them.
     */
    public ForwardGoal(String target, int type) {
        this.target = target;
        this.type = type;
    }
}
