package com.mitenix.smsforwarder.data.aggregate;

import com.mitenix.smsforwarder.data.entity.ForwardGoal;
import com.mitenix.smsforwarder.data.entity.ForwardGoalOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs one ForwardGoal with its options. Equality and hash cover both fields. Options compare in
 * list order, so reordered options are unequal.
 */
public class ForwardBundle {

    public ForwardGoal forward = new ForwardGoal("", 0);

    public List<ForwardGoalOption> options = new ArrayList<>();

    public ForwardBundle() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardBundle)) return false;

        ForwardBundle that = (ForwardBundle) o;

        if (forward != null ? !forward.equals(that.forward) : that.forward != null) return false;
        return options != null ? options.equals(that.options) : that.options == null;

    }

    @Override
    public int hashCode() {
        int result = forward != null ? forward.hashCode() : 0;
        result = 31 * result + (options != null ? options.hashCode() : 0);
        return result;
    }
}
