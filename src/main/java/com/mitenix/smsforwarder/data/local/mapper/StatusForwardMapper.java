package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.entity.ContactGroupMemberEntity;
import com.mitenix.smsforwarder.models.StatusForwardModel;

import java.util.ArrayList;
import java.util.List;

public class StatusForwardMapper {

    /**
     * Each model field is copied one-to-one, and the id and foreign ids widen from int.
     */
    public static ContactGroupMemberEntity toStatusForward(StatusForwardModel model) {

        ContactGroupMemberEntity contactGroupMemberEntity = new ContactGroupMemberEntity();
        contactGroupMemberEntity.id = model.getId();
        contactGroupMemberEntity.filterId = model.getIdFilter();
        contactGroupMemberEntity.messageId = model.getIdMessage();
        contactGroupMemberEntity.forwardId = model.getIdForward();
        contactGroupMemberEntity.status = model.getStatus();
        contactGroupMemberEntity.dateSending = model.getDateSending();
        contactGroupMemberEntity.target = model.getTarget();

        return contactGroupMemberEntity;
    }

    public static StatusForwardModel toStatusForwardModel(ContactGroupMemberEntity status) {

        StatusForwardModel messageStatus = new StatusForwardModel();
        // The id and all three foreign ids are narrowed to int, keeping only their low 32 bits.
        messageStatus.setId((int) status.id);
        messageStatus.setDateSending(status.dateSending);
        messageStatus.setIdFilter((int) status.filterId);
        messageStatus.setIdForward((int) status.forwardId);
        messageStatus.setIdMessage((int) status.messageId);
        messageStatus.setStatus(status.status);
        messageStatus.setTarget(status.target);

        return messageStatus;
    }

    /**
     * An empty input gives an empty list. A null list throws when iterated.
     */
    public static List<ContactGroupMemberEntity> toStatusForwards(List<StatusForwardModel> models) {

        List<ContactGroupMemberEntity> statusList = new ArrayList<>();
        for (StatusForwardModel model : models) {
            statusList.add(toStatusForward(model));
        }

        return statusList;
    }

    public static List<StatusForwardModel> toStatusForwardModels(List<ContactGroupMemberEntity> statusList) {

        List<StatusForwardModel> statusForwardModels = new ArrayList<>();
        for (ContactGroupMemberEntity status : statusList) {
            statusForwardModels.add(toStatusForwardModel(status));
        }

        return statusForwardModels;
    }
}
