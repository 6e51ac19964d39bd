/*
 * Runs the black-list DAO's SQL against the BLACK_LIST table through Room. contains and syncAll
 * keep the superclass logic and only wrap it in a transaction, which commits just when that logic
 * returns normally. deleteExcept, findEntry and insertEntry build, bind and execute their
 * statements directly. insertEntry reuses one shared prepared statement that inserts a TARGET/TYPE
 * pair only when no equal pair already exists.
 */
package com.mitenix.smsforwarder.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mitenix.smsforwarder.data.entity.BlackListElement;

import java.util.List;

public  final  class BlackListDaoImpl extends BlackListDao {
    private final RoomDatabase __db;
    /**
     * Compiled once and handed out by acquire; every use must release it so the next call can
     * reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfInsertEntry;

    public BlackListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfInsertEntry = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "INSERT INTO BLACK_LIST(TARGET, TYPE) SELECT ?, ? WHERE NOT EXISTS (SELECT * FROM BLACK_LIST WHERE TARGET = ? AND TYPE = ?) LIMIT 1";
                return query;
            }
        };
    }

    @Override
    public boolean contains(BlackListElement blackListElement) {
        // If super.contains throws, setTransactionSuccessful is skipped and endTransaction rolls
        // the transaction back.
        __db.beginTransaction();
        try {
            final boolean _result = super.contains(blackListElement);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteExcept(List<String> otherTargets) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM BLACK_LIST WHERE TARGET NOT IN (");
        final int _inputSize = otherTargets.size();
        // One placeholder per target, so two targets give NOT IN (?,?), bound from index 1 in list
        // order. With an empty list, SQLite evaluates NOT IN () as true and deletes every row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : otherTargets) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction starts; only its execution
        // runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public BlackListElement findEntry(String t, int type) {
        final String _sql = "SELECT * FROM BLACK_LIST WHERE TARGET = ? AND TYPE = ?";
        // The query comes from Room's pool sized for two arguments and is returned to the pool by
        // release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (t == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, t);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the result lacks that column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGET");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
            final BlackListElement _result;
            // Only the first matching row is read; with no match the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new BlackListElement();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.target = _cursor.getString(_cursorIndexOfTarget);
                _result.type = _cursor.getInt(_cursorIndexOfType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertEntry(String t, int type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertEntry.acquire();
        // Target and type are bound twice: positions 1 and 2 are the values to insert, and
        // positions 3 and 4 feed the NOT EXISTS check. Example: calling insertEntry("555", 1)
        // twice adds one row, because on the second call the check finds it and the SELECT yields
        // nothing. A null target is bound as NULL, which never equals TARGET, so the check never
        // stops it.
        int _argIndex = 1;
        if (t == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, t);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, type);
        _argIndex = 3;
        if (t == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, t);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, type);
        __db.beginTransaction();
        try {
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the shared statement goes back even when the insert
            // throws.
            __preparedStmtOfInsertEntry.release(_stmt);
        }
    }

    @Override
    public boolean syncAll(List<BlackListElement> elements) {
        // Same pattern as contains: the superclass sync either commits as a whole or rolls back.
        __db.beginTransaction();
        try {
            final boolean _result = super.syncAll(elements);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
