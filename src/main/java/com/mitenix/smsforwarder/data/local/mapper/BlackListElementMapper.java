/*
 * Turns forward goal models into blacklist records, one per model, in list order.
 */
package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.entity.BlackListElement;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;

import java.util.ArrayList;
import java.util.List;

public class BlackListElementMapper {

    public static BlackListElement toBlackListElement(ForwardGoalModel model) {

        // Only target and type are copied; id keeps its default 0.
        BlackListElement blackListElement = new BlackListElement();
        blackListElement.target = model.getTarget();
        blackListElement.type = model.getType();

        return blackListElement;
    }

    public static List<BlackListElement> toBlackListElements(List<ForwardGoalModel> models) {

        List<BlackListElement> blackListElements = new ArrayList<>();

        // models must be non-null; an empty list gives an empty result.
        for (ForwardGoalModel model : models) {
            blackListElements.add(toBlackListElement(model));
        }

        return blackListElements;
    }
}
