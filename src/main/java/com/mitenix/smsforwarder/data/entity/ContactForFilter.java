/*
 * Plain holder of three ids, all 0 until they are filled in.
 */
package com.mitenix.smsforwarder.data.entity;

/**
 * One CONTACTS_FOR_FILTER row: a contact or group linked to a filter. No equals or hashCode
 * override, so two links with the same ids are still different objects.
 */
public class ContactForFilter {

    public long id;
    public long filterId;
    public long contactId;
}
