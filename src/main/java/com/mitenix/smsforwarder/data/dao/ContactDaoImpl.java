/*
 * Stores and reads contacts and their group links in the CONTACTS and GROUP_CONTACTS tables
 * through one RoomDatabase. Each single write runs its adapter or shared statement inside its own
 * transaction. The three composite writes run the superclass body inside one transaction, so all
 * of its work commits or rolls back together. The two bundle reads walk their cursor twice: first
 * to collect contact ids, then, after __fetchRelationshipGroupContactsAsContact has filled a list
 * per id from the link table, to build each ContactBundle with its members.
 */
package com.mitenix.smsforwarder.data.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mitenix.smsforwarder.data.aggregate.ContactBundle;
import com.mitenix.smsforwarder.data.entity.Contact;
import com.mitenix.smsforwarder.data.entity.GroupContact;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDaoImpl extends ContactDao {
  // The single database that every adapter, shared statement, query and transaction in this class
  // goes through.
  private final RoomDatabase __db;

  // Binds an id of 0 as NULL through nullif, so the database picks the key; any other id is
  // written as that exact _id. Because of OR REPLACE, a conflicting row is overwritten instead of
  // the insert failing. For example, id 0 adds a new contact, while id 7 replaces the existing row
  // 7.
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Uses the same nullif and OR REPLACE rules as the contact adapter, applied to link rows between
  // a group id and a contact id.
  private final EntityInsertionAdapter<GroupContact> __insertionAdapterOfGroupContact;

  // Matches on _id alone, so the type, name and number of the passed Contact play no part in which
  // row is deleted.
  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  // One compiled statement reused across calls; each caller must acquire it, bind, execute and
  // then release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNumber;

  // Removes every link row for one GROUP_ID, leaving the contacts themselves in place.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLinks;

  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CONTACTS` (`_id`,`TYPE`,`NAME`,`PHONE_NUMBER`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Bind positions 1 to 4 must follow the column order in createQuery; a null name or number
        // is bound as SQL NULL rather than skipped.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.number == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.number);
        }
      }
    };
    this.__insertionAdapterOfGroupContact = new EntityInsertionAdapter<GroupContact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GROUP_CONTACTS` (`_id`,`GROUP_ID`,`CONTACT_ID`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupContact value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.groupId);
        stmt.bindLong(3, value.contactId);
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CONTACTS` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteByNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM CONTACTS WHERE PHONE_NUMBER = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLinks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM GROUP_CONTACTS WHERE GROUP_ID = ?";
        return _query;
      }
    };
  }

  // Fills each list in _map with the contacts joined through link rows whose GROUP_ID equals that
  // list's key. Key sets larger than MAX_BIND_PARAMETER_CNT are split into batches. With a cap of
  // N and 2N+5 keys, the recursive calls get N, N and then 5 keys.
  private void __fetchRelationshipGroupContactsAsContact(
      final LongSparseArray<ArrayList<Contact>> _map) {
    // Returns at once on an empty map, so a query with an empty IN () list is never built.
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Contact>> _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The sub-map holds the caller's own list objects, so results from the recursive call land
        // directly in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipGroupContactsAsContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch; a key count that is an exact multiple of the cap leaves
      // _tmpIndex at 0 and skips this call.
      if (_tmpIndex > 0) {
        __fetchRelationshipGroupContactsAsContact(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `CONTACTS`.`_id` AS `_id`,`CONTACTS`.`TYPE` AS `TYPE`,`CONTACTS`.`NAME` AS `NAME`,`CONTACTS`.`PHONE_NUMBER` AS `PHONE_NUMBER`,_junction.`GROUP_ID` FROM `GROUP_CONTACTS` AS _junction INNER JOIN `CONTACTS` ON (_junction.`CONTACT_ID` = `CONTACTS`.`_id`) WHERE _junction.`GROUP_ID` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key, matching the placeholders appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Index 4 is the unaliased _junction.GROUP_ID, the fifth selected column, so it is read by
      // position instead of by name.
      final int _itemKeyIndex = 4;
      // getColumnIndex yields -1 for a missing column, and the matching field then keeps its
      // default value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "TYPE");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "NAME");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "PHONE_NUMBER");
      while (_cursor.moveToNext()) {
        if (!(_cursor.isNull(_itemKeyIndex))) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A contact linked to several requested groups becomes a separate Contact object in each
          // group's list.
          final ArrayList<Contact> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Contact _item_1 = new Contact();
            if (_cursorIndexOfId != -1) {
              _item_1.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursorIndexOfType != -1) {
              _item_1.type = _cursor.getInt(_cursorIndexOfType);
            }
            if (_cursorIndexOfName != -1) {
              _item_1.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursorIndexOfNumber != -1) {
              _item_1.number = _cursor.getString(_cursorIndexOfNumber);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  @Override
  public ContactBundle deleteContactWithLinks(final ContactBundle contact) {
    // Runs the superclass body in one transaction: if it throws, endTransaction runs without
    // setTransactionSuccessful and the work is rolled back. The same bundle object is returned.
    __db.beginTransaction();
    try {
      super.deleteContactWithLinks(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return contact;
  }

  @Override
  public long insertContact(final Contact contact) {
    // Fails fast when called inside a suspending transaction, then inserts in a transaction of its
    // own and returns the row id reported by the insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfContact.insertAndReturnId(contact);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLink(final GroupContact link) {
    // Links are written with OR REPLACE, so a link id of 0 adds a row and a nonzero id overwrites
    // that row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupContact.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContact(final Contact contact) {
    // Deletes the row whose _id equals contact.id; if no row has that id, nothing changes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByNumber(final String number) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused between calls, so it must be released in finally, after the
    // transaction ends. A null number binds NULL, and PHONE_NUMBER = NULL matches no row, so
    // nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNumber.acquire();
    int _argIndex = 1;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByNumber.release(_stmt);
    }
  }

  @Override
  public void deleteLinks(final long groupId) {
    __db.assertNotSuspendingTransaction();
    // Unlike deleteByNumber, groupId is a primitive long, so no NULL branch is needed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLinks.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release stays in finally so the shared statement is returned even when the delete
      // throws.
      __preparedStmtOfDeleteLinks.release(_stmt);
    }
  }

  @Override
  public List<ContactBundle> saveContacts(final List<ContactBundle> contacts) {
    // Whatever the superclass does for the whole list commits only if every step succeeds. The
    // same list is returned.
    __db.beginTransaction();
    try {
      super.saveContacts(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return contacts;
  }

  @Override
  public List<Contact> syncContacts(final List<Contact> contacts) {
    // Same transaction wrapping as saveContacts: a failure part way leaves the tables as they were
    // before the call.
    __db.beginTransaction();
    try {
      super.syncContacts(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return contacts;
  }

  @Override
  public List<ContactBundle> getAllContacts() {
    final String _sql = "SELECT * FROM CONTACTS";
    // Takes no bind arguments; the statement comes from a pool and is handed back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is walked twice, once for keys and once for rows, so it must allow rewinding.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PHONE_NUMBER");
      // Maps each distinct contact _id to an empty list that the relationship fetch will fill with
      // that id's members.
      final LongSparseArray<ArrayList<Contact>> _collectionGroups = new LongSparseArray<ArrayList<Contact>>();
      while (_cursor.moveToNext()) {
        if (!(_cursor.isNull(_cursorIndexOfId))) {
          final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (_collectionGroups.get(_tmpKey) == null) {
            _collectionGroups.put(_tmpKey, new ArrayList<Contact>());
          }
        }
      }
      // Rewinds to before the first row so the second moveToNext loop starts again at row 0.
      _cursor.moveToPosition(-1);
      // Must run before the second pass, because the bundles take their member lists from
      // _collectionGroups as filled here.
      __fetchRelationshipGroupContactsAsContact(_collectionGroups);
      final List<ContactBundle> _result = new ArrayList<ContactBundle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Contact _item;
        // A null contact is produced only when all four columns are NULL; any non-null column
        // yields a Contact.
        final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNumber);
        if (_tmpIsNull) {
          _item = null;
        } else {
          _item = new Contact();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.type = _cursor.getInt(_cursorIndexOfType);
          _item.name = _cursor.getString(_cursorIndexOfName);
          _item.number = _cursor.getString(_cursorIndexOfNumber);
        }
        // Members are the contacts whose link rows name this contact's _id as GROUP_ID. A NULL _id
        // or a missing key gives an empty list, never null.
        ArrayList<Contact> _tmpContactsCollection = null;
        if (!(_cursor.isNull(_cursorIndexOfId))) {
          final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpContactsCollection = _collectionGroups.get(_tmpKey_1);
        }
        if (_tmpContactsCollection == null) {
          _tmpContactsCollection = new ArrayList<Contact>();
        }
        final ContactBundle _contactBundle = new ContactBundle();
        _contactBundle.contact = _item;
        _contactBundle.members = _tmpContactsCollection;
        _result.add(_contactBundle);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ContactBundle> getContactsByType(final int type) {
    // Same two-pass shape as getAllContacts, with the rows limited to one TYPE value.
    final String _sql = "SELECT * FROM CONTACTS WHERE TYPE = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PHONE_NUMBER");
      final LongSparseArray<ArrayList<Contact>> _collectionGroups = new LongSparseArray<ArrayList<Contact>>();
      while (_cursor.moveToNext()) {
        if (!(_cursor.isNull(_cursorIndexOfId))) {
          final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (_collectionGroups.get(_tmpKey) == null) {
            _collectionGroups.put(_tmpKey, new ArrayList<Contact>());
          }
        }
      }
      _cursor.moveToPosition(-1);
      // Only ids of rows with the requested type are looked up, but their members can be of any
      // type.
      __fetchRelationshipGroupContactsAsContact(_collectionGroups);
      final List<ContactBundle> _result = new ArrayList<ContactBundle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Contact _item;
        final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNumber);
        if (_tmpIsNull) {
          _item = null;
        } else {
          _item = new Contact();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.type = _cursor.getInt(_cursorIndexOfType);
          _item.name = _cursor.getString(_cursorIndexOfName);
          _item.number = _cursor.getString(_cursorIndexOfNumber);
        }
        ArrayList<Contact> _tmpContactsCollection = null;
        if (!(_cursor.isNull(_cursorIndexOfId))) {
          final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpContactsCollection = _collectionGroups.get(_tmpKey_1);
        }
        if (_tmpContactsCollection == null) {
          _tmpContactsCollection = new ArrayList<Contact>();
        }
        final ContactBundle _contactBundle = new ContactBundle();
        _contactBundle.contact = _item;
        _contactBundle.members = _tmpContactsCollection;
        _result.add(_contactBundle);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getNumbersByType(final int type) {
    final String _sql = "SELECT PHONE_NUMBER FROM CONTACTS WHERE TYPE = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // A single pass over the cursor is enough here, since no relationship lookup follows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column. Duplicate numbers are kept, and rows come back in
        // the order the database returns them.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Contact findByNumber(final String number) {
    // A null number binds NULL, which matches nothing, so the method returns null.
    final String _sql = "SELECT * FROM CONTACTS WHERE PHONE_NUMBER = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PHONE_NUMBER");
      final Contact _result;
      // Only the first matching row is read. With several rows sharing a number, the query has no
      // ORDER BY, so which one is returned is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new Contact();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.number = _cursor.getString(_cursorIndexOfNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
