package com.mitenix.smsforwarder.data.aggregate;

import com.mitenix.smsforwarder.data.entity.ForwardGoalOption;
import com.mitenix.smsforwarder.data.entity.ForwardGoal;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs one ForwardGoal with its ForwardGoalOption goals. Equality and hash cover both fields. Goals
 * compare in list order, so reordered goals are unequal.
 */
public class ForwardBundle {

    public ForwardGoal forward = new ForwardGoal("", 0);

    public List<ForwardGoalOption> goals = new ArrayList<>();

    public ForwardBundle() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardBundle)) return false;

        ForwardBundle that = (ForwardBundle) o;

        if (forward != null ? !forward.equals(that.forward) : that.forward != null) return false;
        return goals != null ? goals.equals(that.goals) : that.goals == null;

    }

    @Override
    public int hashCode() {
        int result = forward != null ? forward.hashCode() : 0;
        result = 31 * result + (goals != null ? goals.hashCode() : 0);
        return result;
    }
}
