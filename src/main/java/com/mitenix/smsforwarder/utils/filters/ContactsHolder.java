/*
 * Declares a holder through which a contact list can be stored and read back.
 */
package com.mitenix.smsforwarder.utils.filters;

import com.mitenix.smsforwarder.models.ContactModel;

import java.util.ArrayList;

public interface ContactsHolder {
    void setContacts(ArrayList<ContactModel> contacts);

    ArrayList<ContactModel> getContacts();
}
