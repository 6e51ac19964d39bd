/*
 * Converts contacts between the UI ContactModel and the stored Contact, and between a model with
 * its member list and a ContactBundle of contact, count and members. Each list method maps element
 * by element, in order, into a new ArrayList. toContactModelWithDetail reads members and count
 * back only for type 1. Ids widen to long on the way in and narrow to int on the way out.
 */
package com.mitenix.smsforwarder.data.local.mapper;

import com.mitenix.smsforwarder.data.aggregate.ContactBundle;
import com.mitenix.smsforwarder.data.entity.Contact;
import com.mitenix.smsforwarder.models.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactMapper {

    public static ContactBundle toContactDetail(ContactModel contact) {

        ContactBundle contactDetail = new ContactBundle();
        contactDetail.contact = toContact(contact);
        contactDetail.count = contact.getCount();

        // With no member list, contactDetail.members keeps whatever ContactBundle starts with.
        if (contact.getContactModels() != null) {
            // Members map through toContact, so a member id below 0 is also stored as 0.
            contactDetail.members = toContacts(contact.getContactModels());
        }

        return contactDetail;
    }

    public static ContactModel toContactModel(Contact contact) {

        ContactModel contactModel = new ContactModel();
        // Narrowing keeps only the low 32 bits, so a stored id beyond int range comes back
        // changed.
        contactModel.setId((int) contact.id);
        contactModel.setName(contact.name);
        contactModel.setNumber(contact.number);
        // Count and member list keep ContactModel's defaults here; toContactModelWithDetail fills
        // them for type 1.
        contactModel.setType(contact.type);

        return contactModel;
    }

    public static ContactModel toContactModelWithDetail(ContactBundle contactDetail) {

        ContactModel contactModel = toContactModel(contactDetail.contact);
        // Only type 1 carries a list of member contacts
        if (contactModel.getType() == 1) {
            // The raw cast holds because toContactModels always builds an ArrayList; members must
            // be non-null here.
            contactModel.setContactModels((ArrayList) toContactModels(contactDetail.members));

            // Count only rises: a stored 5 over a model count of 2 gives 5, while a model count of
            // 7 stays 7.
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

    public static List<ContactModel> toContactModelsFromDetails(List<ContactBundle> contactDetails) {

        List<ContactModel> contactModels = new ArrayList<>();

        for (ContactBundle contactDetail : contactDetails) {
            contactModels.add(toContactModelWithDetail(contactDetail));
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

    public static List<ContactBundle> toContactDetails(List<ContactModel> models) {

        List<ContactBundle> contactDetails = new ArrayList<>();

        for (ContactModel model : models) {
            contactDetails.add(toContactDetail(model));
        }

        return contactDetails;
    }
}
