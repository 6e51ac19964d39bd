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

    /**
     * Writes straight into filterBundle.filter, so the FilterBundle constructor must create that
     * object. Every list getter on the model must be non-null, because each list mapper iterates
     * its input.
     */
    public static FilterBundle toFilterDetail(FilterModel filterModel) {

        FilterBundle filterBundle = new FilterBundle();
        filterBundle.filter.id = filterModel.getId();
        filterBundle.filter.negated = filterModel.isNegated();
        filterBundle.filter.notify = filterModel.isNotify();
        filterBundle.filter.matchCase = filterModel.isMatchCase();
        filterBundle.filter.enabled = filterModel.isEnabled();
        filterBundle.filter.text = filterModel.getText();
        filterBundle.filter.mode = filterModel.getMode();
        filterBundle.groups = ContactMapper.toContactDetails(filterModel.getGroups());
        // Filter contacts map to TextOption, while forward goals map to ContactOption.
        filterBundle.contacts = OptionMapper.toTextOptions(filterModel.getContacts());
        filterBundle.rules = RuleMapper.toRules(filterModel.getRules());
        filterBundle.forwards = ForwardGoalMapper.toGoalDetails(filterModel.getForwards());

        return filterBundle;
    }

    /**
     * The inverse of toFilterDetail. The id is narrowed to int, keeping only its low 32 bits.
     */
    public static FilterModel toFilterModel(FilterBundle filterDetail) {

        FilterModel filterModel = new FilterModel();
        filterModel.setId((int) filterDetail.filter.id);
        filterModel.setText(filterDetail.filter.text);
        filterModel.setNegated(filterDetail.filter.negated);
        filterModel.setEnabled(filterDetail.filter.enabled);
        filterModel.setMatchCase(filterDetail.filter.matchCase);
        filterModel.setNotify(filterDetail.filter.notify);
        filterModel.setMode(filterDetail.filter.mode);
        // These ArrayList casts hold because every list mapper here returns a new ArrayList.
        filterModel.setGroups((ArrayList<ContactModel>) ContactMapper.toContactModelsFromDetails(filterDetail.groups));
        filterModel.setContacts((ArrayList<Option>) OptionMapper.toOptions(filterDetail.contacts));
        filterModel.setRules((ArrayList<RuleModel>) RuleMapper.toRuleModels(filterDetail.rules));
        filterModel.setForwards((ArrayList<ForwardGoalModel>) ForwardGoalMapper.toForwardGoalModels(filterDetail.forwards));

        return filterModel;
    }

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
