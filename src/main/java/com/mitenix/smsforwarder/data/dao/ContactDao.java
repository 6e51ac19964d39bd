/*
 * Room DAO for contacts in the targets table, groups, and the LINKS table that joins them. Its
 * transactional default methods combine the abstract queries. saveContacts inserts or replaces
 * each bundle and rewrites its links, and deleteContactWithLinks removes a contact with its links.
 * syncContacts makes the stored contacts match a given list. The ContactBundle list reads also run
 * in a transaction.
 */
package com.mitenix.smsforwarder.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.data.aggregate.ContactBundle;
import com.mitenix.smsforwarder.data.entity.Contact;
import com.mitenix.smsforwarder.data.entity.GroupContact;
import com.mitenix.smsforwarder.utils.diagnostics.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Dao
public abstract class ContactDao {

    /**
     * REPLACE makes a contact whose id already exists overwrite that row; the returned long is the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertContact(Contact contact);

    @Delete
    public abstract void deleteContact(Contact contact);

    @Query("DELETE FROM LINKS WHERE messageId = :id")
    public abstract void deleteLinks( long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertLink(GroupContact link);

    @Transaction
    public ContactBundle deleteContactWithLinks( ContactBundle group) {

        deleteContact (group.contact);

        deleteLinks(group.contact.id);

        return group;
    }

    @Transaction
    public List<ContactBundle> saveContacts(List<ContactBundle> contacts) {
        long id;

        for (ContactBundle group: contacts) {
            // The new row id is written back into the bundle before links are built, so the links
            // and the caller use the stored id.
            id = insertContact(group.contact);
            group.contact.id = id;

            // Old links are cleared first, so saving a group again replaces its membership instead
            // of adding duplicate links.
            deleteLinks(group.contact.id);

            for (Contact contact: group.members) {
                GroupContact link = new GroupContact();

                // Each member gets one link from the group's id to that member's stored id.
                link.contactId = contact.id;
                link.groupId = group.contact.id;

                insertLink(link);
            }
        }

        return contacts;
    }

    @Query("SELECT targets.* FROM targets INNER JOIN links ON targets.id = links.messageId" +
            " INNER JOIN groups ON groups.id = links.peerId WHERE groups.type = :type")
    public abstract List<String> getNumbersByType(int type);

    @Query("DELETE FROM targets WHERE id = (SELECT id FROM targets WHERE number = :number LIMIT 1)")
    public abstract void deleteByNumber(String number);

    @Query("SELECT * FROM targets WHERE number = :number LIMIT 1")
    public abstract Contact findByNumber(String number);

    @Transaction
    public List<Contact> syncContacts(List<Contact> contacts) {
        try {
            List<String> numbers = new ArrayList<>();

            for (Contact contact : contacts) {
                numbers.add(contact.number);
            }



            // Only contacts of type 0 can be removed. Other contacts stay even when absent from the
            // list.
            for (String number : getNumbersByType(0)) {
                if (!numbers.contains(number)) {
                    deleteByNumber(number);
                }
            }

            for (Contact contact : contacts) {
                // Reusing the stored id makes the REPLACE insert overwrite the existing row
                // instead of adding a second row with the same number.
                Contact contactExist = findByNumber(contact.number);
                if(contactExist != null){
                    contact.id = contactExist.id;
                }
                insertContact(contact);
            }
        }catch (Exception e){
            Logger.log(App.getInstance(),e.getLocalizedMessage());
            Logger.log(App.getInstance(),Arrays.toString(e.getStackTrace()));
            // Rethrowing after logging keeps the transaction from committing, so a failed sync
            // leaves the stored contacts as they were.
            throw e;
        }
        return contacts;
    }

    @Transaction
    @Query("SELECT *, targets.name AS name FROM targets")
    public abstract List<ContactBundle> getAllContacts();

    @Transaction
    @Query("SELECT *, targets.name AS name FROM groups INNER JOIN links ON groups.id = links.peerId" +
            " INNER JOIN targets ON links.messageId = targets.id WHERE groups.type=:type")
    public abstract List<ContactBundle> getContactsByType(int type);
}
