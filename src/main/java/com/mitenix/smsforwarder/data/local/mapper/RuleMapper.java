package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.entity.Rule;
import com.mitenix.smsforwarder.models.RuleModel;

import java.util.ArrayList;
import java.util.List;

public class RuleMapper {

    /**
     * The constructor sets text and including, and the rest is copied after it.
     */
    public static Rule toRule(RuleModel ruleModel) {

        Rule rule = new Rule(ruleModel.getText(), ruleModel.isIncluding());
        rule.id = ruleModel.getId();
        rule.filterId = ruleModel.getFilterId();
        rule.groupId = ruleModel.getGroupId();

        return rule;
    }

    public static RuleModel toRuleModel(Rule rule) {

        RuleModel ruleModel = new RuleModel();
        ruleModel.setId((int) rule.id);
        ruleModel.setText(rule.text);
        // filterId is narrowed to int, so a stored id outside int range comes back with only its
        // low 32 bits.
        ruleModel.setFilterId((int) rule.filterId);
        ruleModel.setIncluding(rule.including);
        ruleModel.setGroupId(rule.groupId);

        return ruleModel;
    }

    public static List<Rule> toRules(List<RuleModel> models) {

        List<Rule> rules = new ArrayList<>();
        for (RuleModel model : models) {
            rules.add(toRule(model));
        }

        return rules;
    }

    public static List<RuleModel> toRuleModels(List<Rule> rules) {

        List<RuleModel> ruleModels = new ArrayList<>();
        for (Rule rule : rules) {
            ruleModels.add(toRuleModel(rule));
        }

        return ruleModels;
    }
}
