/*
 * Writes lists of per-filter message rows into MESSAGE_FOR_FILTER using Room. The constructor
 * builds an INSERT OR REPLACE adapter once, and insertMessagesForFilter passes a whole list
 * through it inside a single transaction.
 */
package com.mitenix.smsforwarder.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mitenix.smsforwarder.data.entity.MessageForFilter;

import java.util.List;

@SuppressWarnings("unchecked")
public final class MessageForFilterDaoImpl extends MessageForFilterDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<MessageForFilter> insertionAdapter;

    public MessageForFilterDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<MessageForFilter>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. A nonzero id
                // replaces the existing row with that _id.
                return "INSERT OR REPLACE INTO `MESSAGE_FOR_FILTER` (`_id`,`MESSAGE_ID`,`FILTER_ID`,`FORWARD_ID`,`TARGET`,`DATE_SENDING`,`STATUS`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    MessageForFilter entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.messageId);
                statement.bindLong(3, entity.filterId);
                statement.bindLong(4, entity.forwardId);
                // bindString does not accept null, so a null target is bound as SQL NULL.
                if (entity.target == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.target);
                }
                statement.bindLong(6, entity.dateSending);
                statement.bindLong(7, entity.status);
            }
        };
        new EntityDeletionOrUpdateAdapter<MessageForFilter>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `MESSAGE_FOR_FILTER` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    MessageForFilter entity) {
                statement.bindLong(1, entity.id);
            }
        };
    }

    /**
     * Either every element of the list is written or none is. An exception from any element skips
     * setTransactionSuccessful, so endTransaction rolls back the rows written before it.
     */
    @Override
    public void insertMessagesForFilter(final List<MessageForFilter> messageForFilterEntityList) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element is inserted in list order, and later elements with the same nonzero id
            // replace earlier ones.
            insertionAdapter.insert(messageForFilterEntityList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
