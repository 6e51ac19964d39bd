/*
 * Stores forwarded messages together with one status row per target, and reads them back per
 * filter. insertMessageWithStatuses writes the message first and then each status keyed by the new
 * message id. getMessagesForFilter first collects the message ids linked to a filter and then
 * loads the messages in batches. clearMessagesForFilter removes one filter's statuses and then
 * every message left with none. The abstract queries are the only storage access, and the
 * composite methods depend on the order in which they call them.
 */
package com.mitenix.smsforwarder.data.dao;

import android.util.Log;

import com.google.common.collect.Lists;

import com.mitenix.smsforwarder.data.aggregate.MessageWithStatus;
import com.mitenix.smsforwarder.data.entity.ForwardMessage;
import com.mitenix.smsforwarder.data.entity.MessageForFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for forwarded messages (FORWARD_MESSAGES) and their per-target statuses
 * (MESSAGE_FOR_FILTER). The composite methods chain the abstract queries.
 */
public abstract class ForwardMessageDao {
    public abstract List<MessageWithStatus> getMessagesByIds(List<Long> messageIds);
    public abstract List<Long> getMessageIdsForFilter(long filterId);
    abstract void deleteStatusesForFilter(int filterId);
    abstract void deleteMessagesWithoutStatus();
    public abstract long insertMessage(ForwardMessage message);
    public abstract long insertStatus(MessageForFilter status);

    /**
     * The message is inserted first so every status can be stamped with its new id. Generated ids
     * are written back into the passed objects.
     */
    public MessageWithStatus insertMessageWithStatuses(MessageWithStatus messageWithStatus) {
        messageWithStatus.forwardMessage.id = insertMessage(messageWithStatus.forwardMessage);
        // An empty statuses list leaves only the message row inserted.
        for (MessageForFilter status : messageWithStatus.statuses) {
            status.messageId = messageWithStatus.forwardMessage.id;
            status.id = insertStatus(status);
        }
        return messageWithStatus;
    }

    public boolean clearMessagesForFilter(int filterId) {
        // Statuses are deleted before deleteMessagesWithoutStatus runs. The method always returns
        // true.
        deleteStatusesForFilter(filterId);
        // This takes no filter id, so it also removes messages left without statuses by any
        // earlier deletion.
        deleteMessagesWithoutStatus();
        return true;
    }

    public List<MessageWithStatus> getMessagesForFilter(long filterId) {
        List<Long> messageIds = getMessageIdsForFilter(filterId);
        Log.d("SmsForwarder", "listId - " + messageIds.toString());
        List<MessageWithStatus> messages = new ArrayList<>();
        // Запрашиваем сообщения частями по 500 идентификаторов
        List<List<Long>> partitions = Lists.partition(messageIds, 500);
        for (List<Long> partition : partitions){
            messages.addAll(getMessagesByIds(partition));
        }
        for(MessageWithStatus message : messages) {
            Log.d("SmsForwarder", message.toString());
        }
        return messages;
    }
}
