/*
 * Converts per-forward status records between the UI StatusForwardModel and the stored
 * MessageForFilter. A MessageForFilter links a message, a filter and a forward with a status, a
 * sending date and a target. Ids widen to long when stored and narrow to int when read back.
 */
package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.entity.MessageForFilter;
import com.mitenix.smsforwarder.models.StatusForwardModel;

import java.util.ArrayList;
import java.util.List;

public class StatusForwardMapper {

    public static MessageForFilter toStatusForward(StatusForwardModel model) {

        MessageForFilter messageForFilter = new MessageForFilter();
        // Model getter names differ from the stored fields: getIdFilter fills filterId,
        // getIdMessage fills messageId and getIdForward fills forwardId.
        messageForFilter.id = model.getId();
        messageForFilter.filterId = model.getIdFilter();
        messageForFilter.messageId = model.getIdMessage();
        messageForFilter.forwardId = model.getIdForward();
        messageForFilter.status = model.getStatus();
        messageForFilter.dateSending = model.getDateSending();
        messageForFilter.target = model.getTarget();

        return messageForFilter;
    }

    public static StatusForwardModel toStatusForwardModel(MessageForFilter status) {

        StatusForwardModel messageStatus = new StatusForwardModel();
        // Each id narrows to int and keeps only its low 32 bits, so 4294967297L comes back as 1.
        messageStatus.setId((int) status.id);
        messageStatus.setDateSending(status.dateSending);
        messageStatus.setIdFilter((int) status.filterId);
        messageStatus.setIdForward((int) status.forwardId);
        messageStatus.setIdMessage((int) status.messageId);
        messageStatus.setStatus(status.status);
        messageStatus.setTarget(status.target);

        return messageStatus;
    }

    public static List<MessageForFilter> toStatusForwards(List<StatusForwardModel> models) {

        List<MessageForFilter> statusList = new ArrayList<>();
        // models must be non-null; each element maps in order into a new ArrayList.
        for (StatusForwardModel model : models) {
            statusList.add(toStatusForward(model));
        }

        return statusList;
    }

    public static List<StatusForwardModel> toStatusForwardModels(List<MessageForFilter> statusList) {

        List<StatusForwardModel> statusForwardModels = new ArrayList<>();
        for (MessageForFilter status : statusList) {
            statusForwardModels.add(toStatusForwardModel(status));
        }

        return statusForwardModels;
    }
}
