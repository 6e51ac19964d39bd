package com.mitenix.smsforwarder.data.dao;

import android.util.Log;

import com.google.common.collect.Lists;

import com.mitenix.smsforwarder.data.aggregate.MessageWithStatus;
import com.mitenix.smsforwarder.data.entity.MessageForFilter;
import com.mitenix.smsforwarder.data.entity.ForwardMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for forwarded messages (FORWARD_MESSAGES) and their per-target statuses
 * (MESSAGE_FOR_FILTER). The composite methods chain the abstract queries.
 */
public abstract class ForwardMessageDao {
    public abstract List<MessageWithStatus> getGroupsByIds(List<Long> groupId);
    public abstract List<Long> getMemberIds(long groupId);
    abstract void deleteGroupMembers(int groupId);
    abstract void cleanUpGroups();
    public abstract long insertGroup(ForwardMessage group);
    public abstract long insertGroupMember(MessageForFilter join);

    /**
     * The group is inserted first so every member can be stamped with its new id. Generated ids
     * are written back into the passed objects.
     */
    public MessageWithStatus insertGroupWithMembers(MessageWithStatus groupWithMessages) {
        long groupId = insertGroup(groupWithMessages.forwardMessage);
        groupWithMessages.forwardMessage.id = groupId;
        for (MessageForFilter msg : groupWithMessages.filtersMessage) {
            msg.messageId = groupWithMessages.forwardMessage.id;
            msg.id = insertGroupMember(msg);
        }
        return groupWithMessages;
    }

    public boolean removeGroup(int groupId) {
        // Members are deleted before cleanUpGroups runs. The method always returns true.
        deleteGroupMembers(groupId);
        cleanUpGroups();
        return true;
    }

    public List<MessageWithStatus> getGroupsWithMembers(long groupId) {
        List<Long> listId = getMemberIds(groupId);
        Log.d("SmsForwarder", "listId - " + listId.toString());
        List<MessageWithStatus> groups = new ArrayList<>();
        // Запрашиваем группы частями по 500 идентификаторов
        List<List<Long>> partitions = Lists.partition(listId, 500);
        for (List<Long> partition : partitions){
            List<MessageWithStatus> tmp = getGroupsByIds(partition);
            groups.addAll(tmp);
        }
        for(MessageWithStatus group : groups) {
            Log.d("SmsForwarder", group.toString());
        }
        return groups;
    }
}
