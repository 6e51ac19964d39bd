/*
 * Plain holder of three ids linking a contact to a group, with no equality override.
 */
package com.mitenix.smsforwarder.data.entity;

/**
 * One GROUP_CONTACTS row: a member contact linked to its group.
 */
public class GroupContact {

    public long id;

    public long groupId;

    public long contactId;

    /**
     * The ids would default to 0 anyway. The assignments only make the starting state explicit.
     */
    public GroupContact(){
        id = 0;
        groupId = 0;
        contactId = 0;
    }
}
