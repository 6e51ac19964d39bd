package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.entity.ContactOption;
import com.mitenix.smsforwarder.data.entity.TextOption;
import com.mitenix.smsforwarder.models.forwards.Option;

import java.util.ArrayList;
import java.util.List;

public class OptionMapper {

    /**
     * The id and order are narrowed to int, so values beyond int range lose their high bits.
     */
    public static Option toOption(TextOption textOption) {

        Option option = new Option(textOption.label, textOption.value);
        option.setId((int) textOption.id);
        option.setRelatedId((int) textOption.order);

        return option;
    }

    public static List<Option> toOptions(List<TextOption> textOptions) {

        List<Option> options = new ArrayList<>();

        for (TextOption textOption : textOptions) {
            options.add(toOption(textOption));
        }

        return options;
    }

    /**
     * Same mapping as toOption, but for ContactOption. Keep the two in step when changing either.
     */
    public static Option toOptionFromContact(ContactOption contactOption) {

        Option option = new Option(contactOption.label, contactOption.value);
        option.setId((int) contactOption.id);
        option.setRelatedId((int) contactOption.order);

        return option;
    }

    public static List<Option> toOptionsFromContact(List<ContactOption> contactOptions) {

        List<Option> options = new ArrayList<>();

        for (ContactOption contactOption : contactOptions) {
            options.add(toOptionFromContact(contactOption));
        }

        return options;
    }

    /**
     * Label and value go through the constructor, then the int id and order widen to long.
     */
    public static TextOption toTextOption(Option option) {

        TextOption textOption = new TextOption(option.getName(), option.getValue());
        textOption.id = option.getId();
        textOption.order = option.getRelatedId();

        return textOption;
    }

    public static List<TextOption> toTextOptions(List<Option> options) {

        List<TextOption> textOptions = new ArrayList<>();

        for (Option option : options) {
            textOptions.add(toTextOption(option));
        }

        return textOptions;
    }

    /**
     * Mirrors toTextOption for forward goals. Both directions must copy the same fields for a
     * round-trip to preserve equality.
     */
    public static ContactOption toContactOption(Option option) {

        ContactOption contactOption = new ContactOption(option.getName(), option.getValue());
        contactOption.id = option.getId();
        contactOption.order = option.getRelatedId();

        return contactOption;
    }

    public static List<ContactOption> toContactOptions(List<Option> options) {

        List<ContactOption> contactOptions = new ArrayList<>();

        for (Option option : options) {
            contactOptions.add(toContactOption(option));
        }

        return contactOptions;
    }
}
