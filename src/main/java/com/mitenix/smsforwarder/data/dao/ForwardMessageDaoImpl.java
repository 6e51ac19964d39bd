/*
 * Stores forwarded SMS messages and their per-filter delivery rows in a Room database, and reads
 * messages back with those rows attached. Writes go through two INSERT OR REPLACE adapters.
 * Deletes go through two reusable shared statements: one removes a filter's MESSAGE_FOR_FILTER
 * rows, the other removes messages no row points to. getMessagesByIds makes two passes over one
 * cursor. The first pass gathers message ids into a LongSparseArray of empty lists, attachFilters
 * fills those lists from MESSAGE_FOR_FILTER, and the second pass builds the results. The overrides
 * that call super wrap the base logic in a single transaction, so it commits or rolls back as one
 * unit.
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

import com.mitenix.smsforwarder.data.aggregate.MessageWithStatus;
import com.mitenix.smsforwarder.data.entity.ForwardMessage;
import com.mitenix.smsforwarder.data.entity.MessageForFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Room database plus the adapters and shared statements built once in the constructor
 * and reused on every call.
 */
@SuppressWarnings("unchecked")
public final class ForwardMessageDaoImpl extends ForwardMessageDao {
    /**
     * Every query, statement and transaction in this class runs against this database.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ForwardMessage> forwardInsertionAdapter;

    private final EntityInsertionAdapter<MessageForFilter> messageForFilterInsertionAdapter;

    private final SharedSQLiteStatement deleteOrphanedStatement;

    private final SharedSQLiteStatement deleteMessagesByFilterStatement;

    public ForwardMessageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.forwardInsertionAdapter = new EntityInsertionAdapter<ForwardMessage>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. Any other id
                // replaces the row with that _id: id 0 inserts a new row, while id 5 overwrites
                // row 5.
                return "INSERT OR REPLACE INTO `FORWARD_MESSAGES` (`_id`,`TEXT`,`NUMBER`,`CONTACT`,`DATE_RECEIVE`,`TYPE_MESSAGE`,`COUNT_RESEND`,`SUBSCRIPTION_ID`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    ForwardMessage entity) {
                // The id is always bound, and 0 marks a new row because of the nullif in the
                // query.
                statement.bindLong(1, entity.id);
                // bindString does not accept null, so null strings are bound explicitly as SQL
                // NULL.
                if (entity.text == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.text);
                }
                if (entity.number == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.number);
                }
                if (entity.contact == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.contact);
                }
                // Primitive fields are always bound as numbers and are never stored as NULL.
                statement.bindLong(5, entity.dateReceive);
                statement.bindLong(6, entity.typeMessage);
                statement.bindLong(7, entity.countResend);
                statement.bindLong(8, entity.subscriptionId);
            }
        };
        // Uses the same insert-or-replace and id-0 scheme as the message adapter, but for
        // per-filter delivery rows.
        this.messageForFilterInsertionAdapter = new EntityInsertionAdapter<MessageForFilter>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MESSAGE_FOR_FILTER` (`_id`,`MESSAGE_ID`,`FILTER_ID`,`FORWARD_ID`,`TARGET`,`DATE_SENDING`,`STATUS`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    MessageForFilter entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.messageId);
                statement.bindLong(3, entity.filterId);
                statement.bindLong(4, entity.forwardId);
                if (entity.target == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.target);
                }
                statement.bindLong(6, entity.dateSending);
                statement.bindLong(7, entity.status);
            }
        };
        new EntityDeletionOrUpdateAdapter<ForwardMessage>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FORWARD_MESSAGES` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    ForwardMessage entity) {
                statement.bindLong(1, entity.id);
            }
        };
        // Removes every FORWARD_MESSAGES row whose _id appears as MESSAGE_ID in no
        // MESSAGE_FOR_FILTER row. The GROUP BY only removes duplicate ids and does not change
        // which messages match.
        this.deleteOrphanedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final StringBuilder _stringBuilder = new StringBuilder();
                _stringBuilder.append("DELETE FROM FORWARD_MESSAGES WHERE _id NOT IN (select MESSAGE_FOR_FILTER.MESSAGE_ID FROM MESSAGE_FOR_FILTER GROUP BY MESSAGE_ID)");
                return _stringBuilder.toString();
            }
        };
        // Takes one bound parameter, the filter id, and removes all of that filter's delivery
        // rows.
        this.deleteMessagesByFilterStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final StringBuilder _stringBuilder = new StringBuilder();
                _stringBuilder.append("DELETE FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ?");
                return _stringBuilder.toString();
            }
        };
    }

    /**
     * Fills each list in the map with the MESSAGE_FOR_FILTER rows whose MESSAGE_ID equals the
     * list's key. Every value must already be a non-null list, because rows are appended to it in
     * place. An empty map returns at once without running a query.
     */
    private void attachFilters(final LongSparseArray<ArrayList<MessageForFilter>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each resolved recursively
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunks hold the caller's own list objects, so rows added during the recursive calls
            // land in the caller's map. For example, 2,100 keys give chunks of 999, 999 and 102.
            LongSparseArray<ArrayList<MessageForFilter>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageForFilter>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpInnerMapIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            chunkedMap: while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpInnerMapIndex++;
                // When a chunk is full it is queried right away, and the loop starts a fresh map
                // for the next keys.
                if (_tmpInnerMapIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    attachFilters(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<MessageForFilter>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpInnerMapIndex = 0;
                    continue chunkedMap;
                }
            }
            // Queries the final partial chunk, if any keys are left over.
            if (_tmpInnerMapIndex > 0) {
                attachFilters(_tmpInnerMap);
            }
            return;
        }
        // Builds an IN list with one placeholder per key, then binds the keys in the map's index
        // order.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `_id`,`MESSAGE_ID`,`FILTER_ID`,`FORWARD_ID`,`TARGET`,`DATE_SENDING`,`STATUS` FROM `MESSAGE_FOR_FILTER` WHERE `MESSAGE_ID` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "MESSAGE_ID");
            // If the result has no MESSAGE_ID column, no rows can be matched to a key, so the
            // lists stay as they were.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "MESSAGE_ID");
            final int _cursorIndexOfFilterId = CursorUtil.getColumnIndex(_cursor, "FILTER_ID");
            final int _cursorIndexOfForwardId = CursorUtil.getColumnIndex(_cursor, "FORWARD_ID");
            final int _cursorIndexOfTarget = CursorUtil.getColumnIndex(_cursor, "TARGET");
            final int _cursorIndexOfDateSending = CursorUtil.getColumnIndex(_cursor, "DATE_SENDING");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "STATUS");
            while(_cursor.moveToNext()) {
                // Rows with a NULL MESSAGE_ID, or an id that is not a key in this map, are
                // skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                    final ArrayList<MessageForFilter> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final MessageForFilter _item_1;
                        _item_1 = new MessageForFilter();
                        // Each column is read only if it is present, and an absent column leaves
                        // the field at its default.
                        if (_cursorIndexOfId != -1) {
                            _item_1.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursorIndexOfMessageId != -1) {
                            _item_1.messageId = _cursor.getLong(_cursorIndexOfMessageId);
                        }
                        if (_cursorIndexOfFilterId != -1) {
                            _item_1.filterId = _cursor.getLong(_cursorIndexOfFilterId);
                        }
                        if (_cursorIndexOfForwardId != -1) {
                            _item_1.forwardId = _cursor.getLong(_cursorIndexOfForwardId);
                        }
                        if (_cursorIndexOfTarget != -1) {
                            _item_1.target = _cursor.getString(_cursorIndexOfTarget);
                        }
                        if (_cursorIndexOfDateSending != -1) {
                            _item_1.dateSending = _cursor.getLong(_cursorIndexOfDateSending);
                        }
                        if (_cursorIndexOfStatus != -1) {
                            _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        // There is no ORDER BY, so rows are appended in whatever order SQLite
                        // returns them.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Runs the base logic inside one transaction. The transaction is marked successful only after
     * super returns, so an exception rolls back every change made on the way.
     */
    @Override
    public boolean clearMessagesForFilter(final int filterId) {
        this.database.beginTransaction();
        try {
            boolean _result = super.clearMessagesForFilter(filterId);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every MESSAGE_FOR_FILTER row for the filter in its own transaction. The shared
     * statement is acquired before the transaction and released only after it ends, so the
     * statement can be reused.
     */
    @Override
    void deleteStatusesForFilter(final int filterId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteMessagesByFilterStatement.acquire();
        // The acquired statement is shared, so the filter id is bound fresh on every call.
        _stmt.bindLong(1, filterId);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteMessagesByFilterStatement.release(_stmt);
        }
    }

    /**
     * Runs the orphan delete, removing messages left with no delivery rows. After
     * deleteStatusesForFilter, this removes messages that only that filter referred to.
     */
    @Override
    void deleteMessagesWithoutStatus() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteOrphanedStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteOrphanedStatement.release(_stmt);
        }
    }

    /**
     * Wraps the base read in a transaction, so every query it makes sees the same database state.
     */
    @Override
    public List<MessageWithStatus> getMessagesForFilter(long filterId) {
        this.database.beginTransaction();
        try {
            List<MessageWithStatus> _result = super.getMessagesForFilter(filterId);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the messages with the given ids, newest DATE_RECEIVE first, each paired with its
     * MESSAGE_FOR_FILTER rows. An empty list gives an empty IN list, which matches nothing. No
     * chunking happens here, unlike in attachFilters.
     */
    @Override
    public List<MessageWithStatus> getMessagesByIds(List<Long> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM FORWARD_MESSAGES WHERE _id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY DATE_RECEIVE DESC");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null id is bound as NULL, and NULL never matches an _id in IN.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "NUMBER");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTACT");
            final int _cursorIndexOfDateReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "DATE_RECEIVE");
            final int _cursorIndexOfTypeMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE_MESSAGE");
            final int _cursorIndexOfCountResend = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNT_RESEND");
            final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "SUBSCRIPTION_ID");
            // In the first pass each distinct non-null _id gets one empty list, so a duplicated id
            // shares a single list.
            final LongSparseArray<ArrayList<MessageForFilter>> _collectionFilters = new LongSparseArray<ArrayList<MessageForFilter>>();
            while(_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<MessageForFilter> _tmpFiltersCollection = _collectionFilters.get(_tmpKey);
                    if (_tmpFiltersCollection == null) {
                        _tmpFiltersCollection = new ArrayList<MessageForFilter>();
                        _collectionFilters.put(_tmpKey, _tmpFiltersCollection);
                    }
                }
            }
            // Rewinds to before the first row so the second pass reads the cursor from the start.
            _cursor.moveToPosition(-1);
            // The lists are filled before the second pass so that each result can take its list
            // directly.
            attachFilters(_collectionFilters);
            final List<MessageWithStatus> _result = new ArrayList<MessageWithStatus>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MessageWithStatus _item_1;
                final ForwardMessage _tmpMessage_1;
                // A row with every column NULL gives a MessageWithStatus whose forwardMessage is
                // null.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfContact) && _cursor.isNull(_cursorIndexOfDateReceive) && _cursor.isNull(_cursorIndexOfTypeMessage) && _cursor.isNull(_cursorIndexOfCountResend) && _cursor.isNull(_cursorIndexOfSubscriptionId)) {
                    _tmpMessage_1 = null;
                } else {
                    _tmpMessage_1 = new ForwardMessage();
                    _tmpMessage_1.id = _cursor.getLong(_cursorIndexOfId);
                    _tmpMessage_1.text = _cursor.getString(_cursorIndexOfText);
                    _tmpMessage_1.number = _cursor.getString(_cursorIndexOfNumber);
                    _tmpMessage_1.contact = _cursor.getString(_cursorIndexOfContact);
                    _tmpMessage_1.dateReceive = _cursor.getLong(_cursorIndexOfDateReceive);
                    _tmpMessage_1.typeMessage = _cursor.getInt(_cursorIndexOfTypeMessage);
                    _tmpMessage_1.countResend = _cursor.getInt(_cursorIndexOfCountResend);
                    _tmpMessage_1.subscriptionId = _cursor.getLong(_cursorIndexOfSubscriptionId);
                }
                ArrayList<MessageForFilter> _tmpFilters_1 = null;
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpFilters_1 = _collectionFilters.get(_tmpKey_1);
                }
                // statuses is never null. A message with no links, or a null id, gets an
                // empty list.
                if (_tmpFilters_1 == null) {
                    _tmpFilters_1 = new ArrayList<MessageForFilter>();
                }
                // statuses is the same list object stored in the map, filled earlier by
                // attachFilters.
                _item_1 = new MessageWithStatus();
                _item_1.forwardMessage = _tmpMessage_1;
                _item_1.statuses = _tmpFilters_1;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query object is released only after the cursor is closed.
            _statement.release();
        }
    }

    /**
     * Lists each message id that has at least one row for the filter. GROUP BY leaves each id
     * once, in SQLite's result order. A NULL MESSAGE_ID becomes a null entry in the list.
     */
    @Override
    public List<Long> getMessageIdsForFilter(long filterId) {
        final String _sql = "SELECT MESSAGE_ID FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ? GROUP BY MESSAGE_ID";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, filterId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list is sized to the row count, because every row adds exactly one entry.
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts or replaces a message in its own transaction and returns the row id. An id of 0
     * yields a newly assigned rowid, and a nonzero id replaces that row and returns its id.
     */
    @Override
    public long insertMessage(final ForwardMessage message) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = forwardInsertionAdapter.insertAndReturnId(message);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts or replaces one delivery row the same way as insertMessage, using the id-0 rule, and
     * returns its row id.
     */
    @Override
    public long insertStatus(final MessageForFilter status) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = messageForFilterInsertionAdapter.insertAndReturnId(status);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the base insert logic in one transaction and returns the argument object itself, not a
     * copy. If super throws, nothing is committed and the exception propagates instead of the
     * return.
     */
    @Override
    public MessageWithStatus insertMessageWithStatuses(final MessageWithStatus message) {
        this.database.beginTransaction();
        try {
            super.insertMessageWithStatuses(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return message;
    }
}
