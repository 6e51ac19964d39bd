package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.entity.FilterOption;
import com.mitenix.smsforwarder.data.entity.ForwardGoalOption;
import com.mitenix.smsforwarder.models.forwards.Option;

import java.util.ArrayList;
import java.util.List;

public class OptionMapper {

    /**
     * The id and filterId are narrowed to int, so values beyond int range lose their high bits.
     */
    public static Option toOption(FilterOption filterOption) {

        Option option = new Option(filterOption.label, filterOption.value);
        option.setId((int) filterOption.id);
        option.setRelatedId((int) filterOption.filterId);

        return option;
    }

    public static List<Option> toOptions(List<FilterOption> filterOptions) {

        List<Option> options = new ArrayList<>();

        for (FilterOption filterOption : filterOptions) {
            options.add(toOption(filterOption));
        }

        return options;
    }

    /**
     * Same mapping as toOption, but for ForwardGoalOption. Keep the two in step when changing
     * either.
     */
    public static Option toOptionFromGoalOption(ForwardGoalOption goalOption) {

        Option option = new Option(goalOption.label, goalOption.value);
        option.setId((int) goalOption.id);
        option.setRelatedId((int) goalOption.forwardGoalId);

        return option;
    }

    public static List<Option> toOptionsFromGoalOptions(List<ForwardGoalOption> goalOptions) {

        List<Option> options = new ArrayList<>();

        for (ForwardGoalOption goalOption : goalOptions) {
            options.add(toOptionFromGoalOption(goalOption));
        }

        return options;
    }

    /**
     * Label and value go through the constructor, then the int id and related id widen to long.
     */
    public static FilterOption toFilterOption(Option option) {

        FilterOption filterOption = new FilterOption(option.getName(), option.getValue());
        filterOption.id = option.getId();
        filterOption.filterId = option.getRelatedId();

        return filterOption;
    }

    public static List<FilterOption> toFilterOptions(List<Option> options) {

        List<FilterOption> filterOptions = new ArrayList<>();

        for (Option option : options) {
            filterOptions.add(toFilterOption(option));
        }

        return filterOptions;
    }

    /**
     * Mirrors toFilterOption for forward goals. Both directions must copy the same fields for a
     * round-trip to preserve equality.
     */
    public static ForwardGoalOption toForwardGoalOption(Option option) {

        ForwardGoalOption goalOption = new ForwardGoalOption(option.getName(), option.getValue());
        goalOption.id = option.getId();
        goalOption.forwardGoalId = option.getRelatedId();

        return goalOption;
    }

    public static List<ForwardGoalOption> toForwardGoalOptions(List<Option> options) {

        List<ForwardGoalOption> goalOptions = new ArrayList<>();

        for (Option option : options) {
            goalOptions.add(toForwardGoalOption(option));
        }

        return goalOptions;
    }
}
