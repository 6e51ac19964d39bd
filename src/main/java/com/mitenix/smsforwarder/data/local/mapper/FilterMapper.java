/*
 * Converts a filter between the UI FilterModel and the stored FilterBundle. It copies the filter's
 * own fields, then hands each child list to its mapper: contacts to ContactMapper, options to
 * OptionMapper, rules to RuleMapper and forward goals to ForwardGoalMapper. toFilterModel reverses
 * each step, and the list methods map one filter at a time in order.
 */
package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.aggregate.FilterBundle;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.forwards.Option;

import java.util.ArrayList;
import java.util.List;

public class FilterMapper {

    public static FilterBundle toFilterDetail(FilterModel filterModel) {

        FilterBundle filterBundle = new FilterBundle();
        // Writes into filterBundle.filter, so FilterBundle must create its Filter on construction.
        // The model's int id widens to long.
        filterBundle.filter.id = filterModel.getId();
        filterBundle.filter.active = filterModel.isActive();
        filterBundle.filter.history = filterModel.isHistory();
        filterBundle.filter.activeRoaming = filterModel.isActiveRoaming();
        filterBundle.filter.simple = filterModel.isSimple();
        // name must be non-null, since Filter.equals and hashCode call its methods.
        filterBundle.filter.name = filterModel.getName();
        filterBundle.filter.dualSim = filterModel.getDualSim();
        // Every child list on the model must be non-null, because the mappers iterate them without
        // a check.
        filterBundle.contacts = ContactMapper.toContactDetails(filterModel.getContactModels());
        // Filter options map to FilterOption, while forward goal options map to ForwardGoalOption.
        filterBundle.options = OptionMapper.toFilterOptions(filterModel.getOptions());
        filterBundle.rules = RuleMapper.toRules(filterModel.getRuleModels());
        filterBundle.forwards = ForwardGoalMapper.toGoalDetails(filterModel.getForwardGoalModels());

        return filterBundle;
    }

    public static FilterModel toFilterModel(FilterBundle filterDetail) {

        FilterModel filterModel = new FilterModel();
        // Narrowing keeps only the low 32 bits of the stored id.
        filterModel.setId((int) filterDetail.filter.id);
        filterModel.setName(filterDetail.filter.name);
        filterModel.setActive(filterDetail.filter.active);
        filterModel.setSimple(filterDetail.filter.simple);
        filterModel.setActiveRoaming(filterDetail.filter.activeRoaming);
        filterModel.setHistory(filterDetail.filter.history);
        filterModel.setDualSim(filterDetail.filter.dualSim);
        // Each cast on these four lines holds because every mapper called here builds its result
        // as an ArrayList.
        filterModel.setContactModels((ArrayList<ContactModel>) ContactMapper.toContactModelsFromDetails(filterDetail.contacts));
        filterModel.setOptions((ArrayList<Option>) OptionMapper.toOptions(filterDetail.options));
        filterModel.setRuleModels((ArrayList<RuleModel>) RuleMapper.toRuleModels(filterDetail.rules));
        filterModel.setForwardGoalModels((ArrayList<ForwardGoalModel>) ForwardGoalMapper.toForwardGoalModels(filterDetail.forwards));

        return filterModel;
    }

    /**
     * A null input list throws when iterated; an empty one gives an empty list.
     */
    public static List<FilterBundle> toFilterDetails(List<FilterModel> filters) {

        List<FilterBundle> filterDetails = new ArrayList<>();
        for (FilterModel filter : filters) {
            filterDetails.add(toFilterDetail(filter));
        }

        return filterDetails;
    }

    public static List<FilterModel> toFilterModels(List<FilterBundle> filterDetails) {

        List<FilterModel> filterModels = new ArrayList<>();
        for (FilterBundle filterDetail : filterDetails) {
            filterModels.add(toFilterModel(filterDetail));
        }

        return filterModels;
    }
}
