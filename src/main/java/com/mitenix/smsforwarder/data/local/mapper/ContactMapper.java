package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.aggregate.MessageGroup;
import com.mitenix.smsforwarder.data.entity.Contact;
import com.mitenix.smsforwarder.models.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactMapper {

    /**
     * Only the contact, the count and the member list are carried over.
     */
    public static MessageGroup toContactDetail(ContactModel contact) {

        MessageGroup messageGroup = new MessageGroup();
        messageGroup.message = toContact(contact);
        messageGroup.count = contact.getCount();

        // With no member list, messageGroup.contacts keeps whatever MessageGroup starts with.
        if (contact.getContactModels() != null) {
            messageGroup.messages = toContacts(contact.getContactModels());
        }

        return messageGroup;
    }

    public static ContactModel toContactModel(Contact contact) {

        ContactModel contactModel = new ContactModel();
        // The narrowing cast keeps only the low 32 bits of the id, so ids must fit in an int to
        // round-trip.
        contactModel.setId((int) contact.id);
        contactModel.setName(contact.name);
        contactModel.setNumber(contact.number);
        contactModel.setType(contact.type);

        return contactModel;
    }

    public static ContactModel toContactModelWithDetail(MessageGroup contactDetail) {

        ContactModel contactModel = toContactModel(contactDetail.message);
        // Only type 1 carries a list of member contacts
        if (contactModel.getType() == 1) {
            // The raw cast holds because toContactModels always builds an ArrayList.
            contactModel.setContactModels((ArrayList) toContactModels(contactDetail.messages));

            // The count is only ever raised to the stored value, never lowered.
            if (contactModel.getCount() < contactDetail.count) {
                contactModel.setCount(contactDetail.count);
            }
        }

        return contactModel;
    }

    public static List<ContactModel> toContactModels(List<Contact> contacts) {

        List<ContactModel> contactModels = new ArrayList<>();

        for (Contact contact : contacts) {
            contactModels.add(toContactModel(contact));
        }

        return contactModels;
    }

    public static List<ContactModel> toContactModelsFromDetails(List<MessageGroup> messageGroups) {

        List<ContactModel> contactModels = new ArrayList<>();

        for (MessageGroup messageGroup : messageGroups) {
            contactModels.add(toContactModelWithDetail(messageGroup));
        }

        return contactModels;
    }

    /**
     * The int id widens to long; the -1 of a new group becomes 0, so the database assigns an id.
     */
    public static Contact toContact(ContactModel contactModel) {

        Contact contact = new Contact();
        contact.id = Math.max(contactModel.getId(), 0);
        contact.type = contactModel.getType();
        contact.number = contactModel.getNumber();
        contact.name = contactModel.getName();

        return contact;
    }

    public static List<Contact> toContacts(List<ContactModel> contactModels) {

        List<Contact> contacts = new ArrayList<>();

        for (ContactModel contactModel : contactModels) {
            contacts.add(toContact(contactModel));
        }

        return contacts;
    }

    public static List<MessageGroup> toContactDetails(List<ContactModel> models) {

        List<MessageGroup> messageGroups = new ArrayList<>();

        for (ContactModel model : models) {
            messageGroups.add(toContactDetail(model));
        }

        return messageGroups;
    }
}
