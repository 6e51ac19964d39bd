/*
 * Implements FilterDao against SQLite through Room's runtime helpers. Insert adapters bind entity
 * fields into INSERT OR REPLACE statements, and shared statements plus helper methods run
 * single-key deletes and keep-list deletes. Each list-level method from FilterDao runs inside one
 * outer transaction, which the per-row transactions nest into. Reads go through loadFilters, which
 * builds FilterBundles from a FILTERS query and then calls fetchRelations, whose batched IN
 * queries attach children by key through sparse arrays. observeFilters re-runs getAllFilters
 * whenever one of the tables it reads changes.
 */
package com.mitenix.smsforwarder.data.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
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
import com.mitenix.smsforwarder.data.aggregate.FilterBundle;
import com.mitenix.smsforwarder.data.aggregate.ForwardBundle;
import com.mitenix.smsforwarder.data.entity.Contact;
import com.mitenix.smsforwarder.data.entity.ContactForFilter;
import com.mitenix.smsforwarder.data.entity.Filter;
import com.mitenix.smsforwarder.data.entity.FilterOption;
import com.mitenix.smsforwarder.data.entity.ForwardGoal;
import com.mitenix.smsforwarder.data.entity.ForwardGoalOption;
import com.mitenix.smsforwarder.data.entity.Rule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for FILTERS and the tables hanging off a filter: FILTER_OPTIONS, RULES_TABLE,
 * FORWARD_METHODS (goals) with their OPTIONS, and CONTACTS_FOR_FILTER (linked contacts and
 * groups).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterDaoImpl extends FilterDao {
  // Every statement and transaction goes through this database, and its invalidation tracker also
  // drives observeFilters.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Filter> __insertionAdapterOfFilter;

  private final EntityInsertionAdapter<FilterOption> __insertionAdapterOfFilterOption;

  private final EntityInsertionAdapter<Rule> __insertionAdapterOfRule;

  private final EntityInsertionAdapter<ForwardGoal> __insertionAdapterOfForwardGoal;

  private final EntityInsertionAdapter<ForwardGoalOption> __insertionAdapterOfForwardGoalOption;

  private final EntityInsertionAdapter<ContactForFilter> __insertionAdapterOfContactForFilter;

  // Deletes a FILTERS row by _id only; the other fields of the passed Filter are ignored.
  private final EntityDeletionOrUpdateAdapter<Filter> __deletionAdapterOfFilter;

  // The shared statements are reused between calls, so deleteByKey must release each one it
  // acquires.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOptionsForFilter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRulesForFilter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteContactLinksForFilter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGoalsForFilter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGoalOptions;

  public FilterDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes the bind indexes: _id 1, NAME 2, ROAMING 3, ACTIVE 4,
    // SIMPLE 5, HISTORY 6, DUAL_SIM 7.
    this.__insertionAdapterOfFilter = new EntityInsertionAdapter<Filter>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh _id, while a nonzero
        // id replaces the row with that _id. For example, id 0 inserts a new filter and id 5
        // overwrites filter 5.
        return "INSERT OR REPLACE INTO `FILTERS` (`_id`,`NAME`,`ROAMING`,`ACTIVE`,`SIMPLE`,`HISTORY`,`DUAL_SIM`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Filter value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // Booleans are stored as 1 or 0, and loadFilters reads any nonzero value back as true.
        stmt.bindLong(3, value.activeRoaming ? 1 : 0);
        stmt.bindLong(4, value.active ? 1 : 0);
        stmt.bindLong(5, value.simple ? 1 : 0);
        stmt.bindLong(6, value.history ? 1 : 0);
        stmt.bindLong(7, value.dualSim);
      }
    };
    this.__insertionAdapterOfFilterOption = new EntityInsertionAdapter<FilterOption>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FILTER_OPTIONS` (`_id`,`NAME`,`VALUE`,`COLUMN_FILTER_ID`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterOption value) {
        stmt.bindLong(1, value.id);
        // The NAME column holds the option's label field.
        bindText(stmt, 2, value.label);
        bindText(stmt, 3, value.value);
        stmt.bindLong(4, value.filterId);
      }
    };
    this.__insertionAdapterOfRule = new EntityInsertionAdapter<Rule>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RULES_TABLE` (`_id`,`TEXT`,`INCLUDING`,`GROUP_ID`,`FILTER_ID`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Rule value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.text);
        stmt.bindLong(3, value.including ? 1 : 0);
        stmt.bindLong(4, value.groupId);
        stmt.bindLong(5, value.filterId);
      }
    };
    this.__insertionAdapterOfForwardGoal = new EntityInsertionAdapter<ForwardGoal>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FORWARD_METHODS` (`_id`,`TARGET`,`TYPE`,`FILTER_ID`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForwardGoal value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.target);
        stmt.bindLong(3, value.type);
        stmt.bindLong(4, value.filterId);
      }
    };
    this.__insertionAdapterOfForwardGoalOption = new EntityInsertionAdapter<ForwardGoalOption>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OPTIONS` (`_id`,`NAME`,`VALUE`,`FORWARD_GOAL_ID`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForwardGoalOption value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.label);
        bindText(stmt, 3, value.value);
        // Ties the option to its goal. FilterDao sets this from the goal id before inserting.
        stmt.bindLong(4, value.forwardGoalId);
      }
    };
    this.__insertionAdapterOfContactForFilter = new EntityInsertionAdapter<ContactForFilter>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CONTACTS_FOR_FILTER` (`_id`,`FILTER_ID`,`CONTACT_ID`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactForFilter value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.filterId);
        stmt.bindLong(3, value.contactId);
      }
    };
    this.__deletionAdapterOfFilter = new EntityDeletionOrUpdateAdapter<Filter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FILTERS` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Filter value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Each shared delete takes one key, bound at position 1 by deleteByKey.
    this.__preparedStmtOfDeleteOptionsForFilter = deleteStatement(__db, "DELETE FROM FILTER_OPTIONS WHERE COLUMN_FILTER_ID = ?");
    this.__preparedStmtOfDeleteRulesForFilter = deleteStatement(__db, "DELETE FROM RULES_TABLE WHERE FILTER_ID = ?");
    this.__preparedStmtOfDeleteContactLinksForFilter = deleteStatement(__db, "DELETE FROM CONTACTS_FOR_FILTER WHERE FILTER_ID = ?");
    this.__preparedStmtOfDeleteGoalsForFilter = deleteStatement(__db, "DELETE FROM FORWARD_METHODS WHERE FILTER_ID = ?");
    this.__preparedStmtOfDeleteGoalOptions = deleteStatement(__db, "DELETE FROM OPTIONS WHERE FORWARD_GOAL_ID = ?");
  }

  // Wraps a fixed SQL string in a SharedSQLiteStatement so that it is compiled once per DAO.
  private static SharedSQLiteStatement deleteStatement(RoomDatabase __db, final String _query) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return _query;
      }
    };
  }

  // A null string must be bound as an explicit NULL, so bindString is used only when there is a
  // value.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Runs one adapter insert in its own transaction and returns the new row id. When an outer
  // transaction is already open, this one nests into it.
  private <T> long insertAndReturnId(EntityInsertionAdapter<T> adapter, T entity) {
    // This Room check throws when a suspending transaction is in progress, because this blocking
    // call could not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = adapter.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs one of the "... WHERE <column> = ?" deletes for the given key and returns the row count.
  private int deleteByKey(SharedSQLiteStatement statement, long key) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is handed
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = statement.acquire();
    _stmt.bindLong(1, key);
    __db.beginTransaction();
    try {
      // The count of deleted rows, which is 0 when none match.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  // Deletes the rows of one filter whose _id is not in keepIds. An empty list deletes them all.
  private int deleteExcept(String table, String filterColumn, long filterId, List<Long> keepIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL text depends on keepIds.size(), so it is built and compiled on each call instead of
    // being shared.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ").append(table).append(" WHERE ").append(filterColumn)
        .append(" = ? AND _id NOT IN (");
    // Adds one ? per kept id. For example, keepIds [4, 9] gives "... _id NOT IN (?,?)", with the
    // filter id bound at 1, 4 at 2 and 9 at 3.
    StringUtil.appendPlaceholders(_stringBuilder, keepIds.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    _stmt.bindLong(1, filterId);
    int _argIndex = 2;
    for (Long _item : keepIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertFilter(final Filter filter) {
    return insertAndReturnId(__insertionAdapterOfFilter, filter);
  }

  @Override
  public int deleteFilter(final Filter filter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is 0 if no filter has that id.
      int _total = __deletionAdapterOfFilter.handle(filter);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  long insertFilterOption(final FilterOption option) {
    return insertAndReturnId(__insertionAdapterOfFilterOption, option);
  }

  @Override
  long insertRule(final Rule rule) {
    return insertAndReturnId(__insertionAdapterOfRule, rule);
  }

  @Override
  long insertForwardGoal(final ForwardGoal goal) {
    return insertAndReturnId(__insertionAdapterOfForwardGoal, goal);
  }

  @Override
  public long insertGoalOption(final ForwardGoalOption option) {
    return insertAndReturnId(__insertionAdapterOfForwardGoalOption, option);
  }

  @Override
  long insertContactForFilter(final ContactForFilter link) {
    return insertAndReturnId(__insertionAdapterOfContactForFilter, link);
  }

  @Override
  int deleteOptionsForFilter(final long filterId) {
    return deleteByKey(__preparedStmtOfDeleteOptionsForFilter, filterId);
  }

  @Override
  int deleteRulesForFilter(final long filterId) {
    return deleteByKey(__preparedStmtOfDeleteRulesForFilter, filterId);
  }

  @Override
  int deleteContactLinksForFilter(final long filterId) {
    return deleteByKey(__preparedStmtOfDeleteContactLinksForFilter, filterId);
  }

  @Override
  int deleteGoalsForFilter(final long filterId) {
    return deleteByKey(__preparedStmtOfDeleteGoalsForFilter, filterId);
  }

  @Override
  int deleteGoalOptions(final long goalId) {
    return deleteByKey(__preparedStmtOfDeleteGoalOptions, goalId);
  }

  @Override
  int deleteOptionsExcept(final long filterId, final List<Long> optionIds) {
    return deleteExcept("FILTER_OPTIONS", "COLUMN_FILTER_ID", filterId, optionIds);
  }

  @Override
  int deleteRulesExcept(final long filterId, final List<Long> ruleIds) {
    return deleteExcept("RULES_TABLE", "FILTER_ID", filterId, ruleIds);
  }

  @Override
  int deleteGoalsNotIn(final long filterId, final List<Long> goalIds) {
    // The same keep-list delete, used for goals once their options and work have been handled.
    return deleteExcept("FORWARD_METHODS", "FILTER_ID", filterId, goalIds);
  }

  @Override
  List<Long> getGoalIdsToDelete(final long filterId, final List<Long> goalIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT _id FROM FORWARD_METHODS WHERE FILTER_ID = ? AND _id NOT IN (");
    StringUtil.appendPlaceholders(_stringBuilder, goalIds.size());
    _stringBuilder.append(")");
    // The argument count is the filter id plus one for each listed goal id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + goalIds.size());
    _statement.bindLong(1, filterId);
    int _argIndex = 2;
    for (Long _item : goalIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // This read runs outside a transaction, and the cursor and statement are freed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to Room's shared pool, so it must not be used
      // afterwards.
      _statement.release();
    }
  }

  @Override
  public List<FilterBundle> getAllFilters() {
    // An unfiltered query with no arguments, so every filter is returned with its children.
    return loadFilters(RoomSQLiteQuery.acquire("SELECT * FROM FILTERS", 0));
  }

  /**
   * Only the active filters (ACTIVE = 1): the set the forwarding reads.
   */
  @Override
  public List<FilterBundle> getActiveFilters() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FILTERS WHERE ACTIVE = ?", 1);
    // Binds 1 for ACTIVE, the value that true booleans are stored as.
    _statement.bindLong(1, 1);
    return loadFilters(_statement);
  }

  @Override
  public LiveData<List<FilterBundle>> observeFilters() {
    // Every table read by loadFilters and fetchRelations is listed, so a change to a contact or a
    // group membership also re-emits the list. The true flag runs each recomputation in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FILTERS", "FILTER_OPTIONS",
        "RULES_TABLE", "FORWARD_METHODS", "OPTIONS", "CONTACTS_FOR_FILTER", "CONTACTS", "GROUP_CONTACTS"},
        true, new Callable<List<FilterBundle>>() {
          // Runs on Room's query executor each time one of the tables changes while the LiveData
          // is active.
          @Override
          public List<FilterBundle> call() {
            return getAllFilters();
          }
        });
  }

  @Override
  public List<FilterBundle> insertFiltersWithRelations(final List<FilterBundle> filters) {
    // One transaction covers the whole list, so either every row of every bundle is committed or
    // none is. Cancellations sent to WorkManager during the call are not part of this transaction.
    __db.beginTransaction();
    try {
      List<FilterBundle> _result = super.insertFiltersWithRelations(filters);
      // Reached only when super returns normally. An exception skips this line, and endTransaction
      // in finally then rolls everything back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FilterBundle> updateFilters(final List<FilterBundle> bundles) {
    // The same single-transaction wrapper, covering every filter row in the list.
    __db.beginTransaction();
    try {
      List<FilterBundle> _result = super.updateFilters(bundles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FilterBundle> deleteFilters(final List<FilterBundle> bundles) {
    // Wraps all the per-table deletes of every bundle, so one failing statement cannot leave a
    // filter half deleted.
    __db.beginTransaction();
    try {
      List<FilterBundle> _result = super.deleteFilters(bundles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the filters of the query and fills each bundle with its options, rules, goals (with
   * their options) and linked contacts (with their group members), all in one transaction. Rows
   * come in _id order.
   */
  private List<FilterBundle> loadFilters(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      final List<FilterBundle> _result = new ArrayList<FilterBundle>(_cursor.getCount());
      // Indexes the bundles by filter id. fetchRelations uses its keys as the IN list and looks up
      // each row's owner in it.
      final LongSparseArray<FilterBundle> _bundles = new LongSparseArray<FilterBundle>();
      try {
        // Column indexes are looked up once, before the loop, and getColumnIndexOrThrow fails if
        // the query lacks a column.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
        final int _cursorIndexOfRoaming = CursorUtil.getColumnIndexOrThrow(_cursor, "ROAMING");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "ACTIVE");
        final int _cursorIndexOfSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "SIMPLE");
        final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "HISTORY");
        final int _cursorIndexOfDualSim = CursorUtil.getColumnIndexOrThrow(_cursor, "DUAL_SIM");
        while (_cursor.moveToNext()) {
          final FilterBundle _bundle = new FilterBundle();
          // Values come straight from the row, so name is null when the NAME column is NULL.
          _bundle.filter.id = _cursor.getLong(_cursorIndexOfId);
          _bundle.filter.name = _cursor.getString(_cursorIndexOfName);
          _bundle.filter.activeRoaming = _cursor.getInt(_cursorIndexOfRoaming) != 0;
          _bundle.filter.active = _cursor.getInt(_cursorIndexOfActive) != 0;
          _bundle.filter.simple = _cursor.getInt(_cursorIndexOfSimple) != 0;
          _bundle.filter.history = _cursor.getInt(_cursorIndexOfHistory) != 0;
          _bundle.filter.dualSim = _cursor.getInt(_cursorIndexOfDualSim);
          _bundles.put(_bundle.filter.id, _bundle);
          _result.add(_bundle);
        }
      } finally {
        // Closed before the child queries run, while the transaction stays open for them.
        _cursor.close();
        _statement.release();
      }
      // Skipped when no filter matched, so no child query runs with an empty key list.
      if (!_bundles.isEmpty()) {
        fetchRelations(_bundles);
      }
      __db.setTransactionSuccessful();
      // The result list keeps cursor order, while _bundles is only an index; both hold the same
      // bundle objects.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // A callback that consumes the open cursor. queryIn closes the cursor afterwards, so a reader
  // must not keep it.
  private interface CursorReader {
    void read(Cursor cursor);
  }

  // Runs "<sql> IN (keys) ORDER BY <order>" and hands the open cursor to the reader.
  private void queryIn(final String _sqlStart, final LongSparseArray<?> keys, final String _orderBy,
      final CursorReader reader) {
    // Binds the keys of the sparse array in its ascending key order, one placeholder each. For
    // example, filter ids 3 and 8 give "... IN (?,?) ORDER BY _id", with 3 bound at 1 and 8 at 2.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_sqlStart).append(" IN (");
    StringUtil.appendPlaceholders(_stringBuilder, keys.size());
    _stringBuilder.append(") ORDER BY ").append(_orderBy);
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), keys.size());
    for (int i = 0; i < keys.size(); i++) {
      // Only the keys are used; the values of the array are ignored here.
      _stmt.bindLong(i + 1, keys.keyAt(i));
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      reader.read(_cursor);
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Reads the contact at the current cursor position. The query must expose the contact's own _id,
  // TYPE, NAME and PHONE_NUMBER under those names.
  private static Contact readContact(Cursor _cursor) {
    final Contact _contact = new Contact();
    _contact.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id"));
    _contact.type = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE"));
    _contact.name = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "NAME"));
    _contact.number = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PHONE_NUMBER"));
    return _contact;
  }

  // Fills the bundles already held in _bundles by attaching each child row through its foreign
  // key, in _id order. The queries must run in this order: goals before goal options, and contact
  // links before group members, because the later queries are keyed on arrays the earlier ones
  // fill.
  private void fetchRelations(final LongSparseArray<FilterBundle> _bundles) {
    queryIn("SELECT * FROM FILTER_OPTIONS WHERE COLUMN_FILTER_ID", _bundles, "_id", _cursor -> {
      while (_cursor.moveToNext()) {
        // NAME maps to the option's label, matching how the insert adapter binds it.
        final FilterOption _item = new FilterOption(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "NAME")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "VALUE")));
        _item.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id"));
        _item.filterId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "COLUMN_FILTER_ID"));
        // The lookup always finds a bundle, because the query was limited to these filter ids.
        _bundles.get(_item.filterId).options.add(_item);
      }
    });
    queryIn("SELECT * FROM RULES_TABLE WHERE FILTER_ID", _bundles, "_id", _cursor -> {
      while (_cursor.moveToNext()) {
        final Rule _item = new Rule(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "INCLUDING")) != 0);
        _item.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id"));
        _item.groupId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID"));
        _item.filterId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_ID"));
        _bundles.get(_item.filterId).rules.add(_item);
      }
    });
    // Goal bundles by goal id, filled by the next query and then used as the keys of the OPTIONS
    // query.
    final LongSparseArray<ForwardBundle> _goals = new LongSparseArray<ForwardBundle>();
    queryIn("SELECT * FROM FORWARD_METHODS WHERE FILTER_ID", _bundles, "_id", _cursor -> {
      while (_cursor.moveToNext()) {
        final ForwardBundle _item = new ForwardBundle();
        _item.forward.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id"));
        _item.forward.target = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "TARGET"));
        _item.forward.type = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE"));
        _item.forward.filterId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_ID"));
        _goals.put(_item.forward.id, _item);
        // Each goal joins its filter's forwards list and is also keyed in _goals as the same
        // object, so options attached later show up in the filter bundle.
        _bundles.get(_item.forward.filterId).forwards.add(_item);
      }
    });
    // Skips the options query when the filters have no goals, since its IN list would be empty.
    if (!_goals.isEmpty()) {
      queryIn("SELECT * FROM OPTIONS WHERE FORWARD_GOAL_ID", _goals, "_id", _cursor -> {
        while (_cursor.moveToNext()) {
          final ForwardGoalOption _item = new ForwardGoalOption(
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "NAME")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "VALUE")));
          _item.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id"));
          _item.forwardGoalId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "FORWARD_GOAL_ID"));
          // This lookup cannot miss, because the query returns only options of goals in _goals.
          _goals.get(_item.forwardGoalId).options.add(_item);
        }
      });
    }
    // A contact linked to several filters gets one ContactBundle per filter; all of them share the
    // member list read below.
    final LongSparseArray<ArrayList<Contact>> _members = new LongSparseArray<ArrayList<Contact>>();
    // Selects only CONTACTS columns plus the aliased filter id, so the _id read by readContact is
    // the contact's id and not the link row's. Ordering by link id keeps each filter's contacts in
    // the order the links were inserted.
    queryIn("SELECT CONTACTS.*, CONTACTS_FOR_FILTER.FILTER_ID AS _filter_id FROM CONTACTS_FOR_FILTER"
        + " INNER JOIN CONTACTS ON CONTACTS_FOR_FILTER.CONTACT_ID = CONTACTS._id"
        + " WHERE CONTACTS_FOR_FILTER.FILTER_ID", _bundles, "CONTACTS_FOR_FILTER._id", _cursor -> {
      while (_cursor.moveToNext()) {
        final ContactBundle _item = new ContactBundle();
        _item.contact = readContact(_cursor);
        if (_members.get(_item.contact.id) == null) {
          _members.put(_item.contact.id, new ArrayList<Contact>());
        }
        _item.members = _members.get(_item.contact.id);
        // The aliased _filter_id picks the owning filter, so a contact linked to filters 2 and 5
        // is added to both bundles.
        _bundles.get(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_filter_id"))).contacts.add(_item);
      }
    });
    // Every linked contact id is tried as a group id. A contact with no GROUP_CONTACTS rows keeps
    // an empty member list.
    if (!_members.isEmpty()) {
      queryIn("SELECT CONTACTS.*, GROUP_CONTACTS.GROUP_ID AS _group_id FROM GROUP_CONTACTS"
          + " INNER JOIN CONTACTS ON GROUP_CONTACTS.CONTACT_ID = CONTACTS._id"
          + " WHERE GROUP_CONTACTS.GROUP_ID", _members, "GROUP_CONTACTS._id", _cursor -> {
        while (_cursor.moveToNext()) {
          // Members are appended to their group's list in GROUP_CONTACTS _id order. They are read
          // as plain contacts only one level deep, without members of their own.
          _members.get(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_group_id"))).add(readContact(_cursor));
        }
      });
    }
  }
}
