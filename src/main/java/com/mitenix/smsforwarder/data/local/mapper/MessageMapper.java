/*
 * Converts messages between the UI MessageModel and the stored MessageWithStatus, which pairs a
 * ForwardMessage with its per-forward status records. toMessageDetail copies the eight message
 * fields and maps the statuses through StatusForwardMapper.toStatusForwards. toMessageModel
 * reverses this with toStatusForwardModels.
 */
package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.aggregate.MessageWithStatus;
import com.mitenix.smsforwarder.data.entity.ForwardMessage;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.StatusForwardModel;

import java.util.ArrayList;
import java.util.List;

public class MessageMapper {

    /**
     * Writes into messageDetail.forwardMessage, so MessageWithStatus must create it on
     * construction. getStatusForwardModels() must be non-null.
     */
    public static MessageWithStatus toMessageDetail(MessageModel messageModel) {

        MessageWithStatus messageDetail = new MessageWithStatus();
        messageDetail.forwardMessage.id = messageModel.getId();
        // Model names differ from the stored ones: date becomes dateReceive, sub becomes
        // subscriptionId, type becomes typeMessage, contactName becomes contact and message
        // becomes text.
        messageDetail.forwardMessage.dateReceive = messageModel.getDate();
        messageDetail.forwardMessage.countResend = messageModel.getCountResend();
        messageDetail.forwardMessage.subscriptionId = messageModel.getSub();
        messageDetail.forwardMessage.typeMessage = messageModel.getType();
        messageDetail.forwardMessage.contact = messageModel.getContactName();
        messageDetail.forwardMessage.number = messageModel.getNumber();
        messageDetail.forwardMessage.text = messageModel.getMessage();
        messageDetail.statuses = StatusForwardMapper.toStatusForwards(messageModel.getStatusForwardModels());

        return messageDetail;
    }

    public static MessageModel toMessageModel(MessageWithStatus messageDetail) {

        // Alias for the wrapped message; it must be non-null, or every field read below throws.
        ForwardMessage message = messageDetail.forwardMessage;
        MessageModel messageModel = new MessageModel();
        // Each field is copied back under the same pairing toMessageDetail uses, so a round trip
        // carries all eight.
        messageModel.setId(message.id);
        messageModel.setType(message.typeMessage);
        messageModel.setContactName(message.contact);
        messageModel.setCountResend(message.countResend);
        messageModel.setDate(message.dateReceive);
        messageModel.setMessage(message.text);
        messageModel.setNumber(message.number);
        messageModel.setSub(message.subscriptionId);
        // The cast holds because toStatusForwardModels always builds an ArrayList. A null
        // statuses throws when iterated.
        messageModel.setStatusForwardModels((ArrayList<StatusForwardModel>) StatusForwardMapper.toStatusForwardModels(messageDetail.statuses));

        return messageModel;
    }

    public static List<MessageModel> toMessageModels(List<MessageWithStatus> messageDetails) {

        List<MessageModel> models = new ArrayList<>();
        // Maps in order into a new ArrayList; an empty list gives an empty result.
        for (MessageWithStatus messageDetail : messageDetails) {
            models.add(toMessageModel(messageDetail));
        }

        return models;
    }
}
