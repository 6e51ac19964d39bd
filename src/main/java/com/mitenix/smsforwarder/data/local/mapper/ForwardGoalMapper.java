/*
 * Converts forward goals between the UI ForwardGoalModel and the stored ForwardBundle, which holds
 * a forward record plus its options. Options pass through OptionMapper's forward goal methods, and
 * the list methods map one goal at a time in order.
 */
package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.aggregate.ForwardBundle;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.forwards.Option;

import java.util.ArrayList;
import java.util.List;

public class ForwardGoalMapper {

    public static ForwardBundle toGoalDetail(ForwardGoalModel goalModel) {

        ForwardBundle forwardBundle = new ForwardBundle();
        // Writes into forwardBundle.forward, so ForwardBundle must create it on construction.
        forwardBundle.forward.target = goalModel.getTarget();
        forwardBundle.forward.type = goalModel.getType();
        forwardBundle.forward.id = goalModel.getId();
        forwardBundle.forward.filterId = goalModel.getFilterId();
        // toForwardGoalOptions keeps each option's id and sets forwardGoalId from its related id.
        forwardBundle.options = OptionMapper.toForwardGoalOptions(goalModel.getOptions());

        return forwardBundle;
    }

    public static ForwardGoalModel toForwardGoalModel(ForwardBundle bundle) {

        ForwardGoalModel goalModel = new ForwardGoalModel();
        // Both ids narrow to int, keeping only their low 32 bits.
        goalModel.setId((int) bundle.forward.id);
        goalModel.setFilterId((int) bundle.forward.filterId);
        goalModel.setTarget(bundle.forward.target);
        goalModel.setType(bundle.forward.type);
        // The cast holds because toOptionsFromGoalOptions always builds an ArrayList.
        goalModel.setOptions((ArrayList<Option>) OptionMapper.toOptionsFromGoalOptions(bundle.options));

        return goalModel;
    }

    public static List<ForwardBundle> toGoalDetails(List<ForwardGoalModel> goalModels) {

        List<ForwardBundle> forwardBundles = new ArrayList<>();

        // goalModels must be non-null, and so must each goal's option list.
        for (ForwardGoalModel goalModel : goalModels) {
            forwardBundles.add(toGoalDetail(goalModel));
        }

        return forwardBundles;
    }

    public static List<ForwardGoalModel> toForwardGoalModels(List<ForwardBundle> bundles) {

        List<ForwardGoalModel> goalModels = new ArrayList<>();

        for (ForwardBundle bundle : bundles) {
            goalModels.add(toForwardGoalModel(bundle));
        }

        return goalModels;
    }
}
