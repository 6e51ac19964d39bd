/*
 * Defines the SQLite schema for eleven application tables and supplies the Room library with the
 * means to create, drop, validate and clear them, plus cached data-access objects.
 * createOpenHelper wraps a RoomOpenHelper delegate, and Room calls its hooks as needed:
 * createAllTables on a fresh file, dropAllTables on destructive migration, onValidateSchema to
 * compare the live tables with the expected ones, and onOpen to start the invalidation tracker.
 * The same eleven table names appear in the create, drop, validate, clear and tracker lists, so a
 * table added or renamed in one must be changed in all of them. Each DAO getter builds its
 * implementation once and caches it in a volatile field shared by all threads.
 */
package com.mitenix.smsforwarder.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mitenix.smsforwarder.data.dao.BlackListDao;
import com.mitenix.smsforwarder.data.dao.BlackListDaoImpl;
import com.mitenix.smsforwarder.data.dao.ContactDao;
import com.mitenix.smsforwarder.data.dao.ContactDaoImpl;
import com.mitenix.smsforwarder.data.dao.ForwardMessageDao;
import com.mitenix.smsforwarder.data.dao.MessageForFilterDao;
import com.mitenix.smsforwarder.data.dao.MessageForFilterDaoImpl;
import com.mitenix.smsforwarder.data.dao.FilterDao;
import com.mitenix.smsforwarder.data.dao.FilterDaoImpl;
import com.mitenix.smsforwarder.data.dao.ForwardMessageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the concrete open helper, invalidation tracker, table clearing and DAO getters that
 * AppRoomDatabase declares. Every DAO it hands out is built with this same object, so all of them
 * share one open helper and one tracker.
 */
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  /**
   * Cached DAO instances stay null until their getter first runs. They are volatile so that a
   * thread taking the unlocked fast path in a getter sees a fully constructed object, not a
   * half-published one.
   */
  private volatile MessageForFilterDao messageForFilterDao;

  private volatile ContactDao contactDao;

  private volatile FilterDao filterDao;

  private volatile ForwardMessageDao forwardMessageDao;

  private volatile BlackListDao blackListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 5 is handed to the delegate; RoomOpenHelper compares it with the version
    // stored in the database file to decide whether to create the schema, run migrations or open
    // the file as it is.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement a no-op for a table that is already present, so
        // running createAllTables over an existing file does not throw. NOT NULL is set only on
        // INTEGER columns, and every TEXT column accepts null; onValidateSchema mirrors this with
        // notNull true and false respectively.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CONTACTS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TYPE` INTEGER NOT NULL, `NAME` TEXT, `PHONE_NUMBER` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CONTACTS_FOR_FILTER` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `FILTER_ID` INTEGER NOT NULL, `CONTACT_ID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FILTERS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NAME` TEXT, `ROAMING` INTEGER NOT NULL, `ACTIVE` INTEGER NOT NULL, `SIMPLE` INTEGER NOT NULL, `HISTORY` INTEGER NOT NULL, `DUAL_SIM` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FILTER_OPTIONS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NAME` TEXT, `VALUE` TEXT, `COLUMN_FILTER_ID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FORWARD_METHODS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TARGET` TEXT, `TYPE` INTEGER NOT NULL, `FILTER_ID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FORWARD_MESSAGES` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TEXT` TEXT, `NUMBER` TEXT, `CONTACT` TEXT, `DATE_RECEIVE` INTEGER NOT NULL, `TYPE_MESSAGE` INTEGER NOT NULL, `COUNT_RESEND` INTEGER NOT NULL, `SUBSCRIPTION_ID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GROUP_CONTACTS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GROUP_ID` INTEGER NOT NULL, `CONTACT_ID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MESSAGE_FOR_FILTER` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `MESSAGE_ID` INTEGER NOT NULL, `FILTER_ID` INTEGER NOT NULL, `FORWARD_ID` INTEGER NOT NULL, `TARGET` TEXT, `DATE_SENDING` INTEGER NOT NULL, `STATUS` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OPTIONS` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NAME` TEXT, `VALUE` TEXT, `FORWARD_GOAL_ID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RULES_TABLE` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TEXT` TEXT, `INCLUDING` INTEGER NOT NULL, `GROUP_ID` INTEGER NOT NULL, `FILTER_ID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BLACK_LIST` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TARGET` TEXT, `TYPE` INTEGER NOT NULL)");
        // The master table stores the schema identity string. INSERT OR REPLACE on a fixed id
        // keeps it to a single row, and the literal written here must equal the first string
        // passed to the RoomOpenHelper constructor below, because that constructor argument is
        // what later opens compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '57a37b5a8d1b5f92dfecec43c5b15a59')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the eleven data tables but leaves room_master_table in place. No table declares
        // foreign keys (every ForeignKey set in onValidateSchema is empty), so the drop order does
        // not matter.
        _db.execSQL("DROP TABLE IF EXISTS `CONTACTS`");
        _db.execSQL("DROP TABLE IF EXISTS `CONTACTS_FOR_FILTER`");
        _db.execSQL("DROP TABLE IF EXISTS `FILTERS`");
        _db.execSQL("DROP TABLE IF EXISTS `FILTER_OPTIONS`");
        _db.execSQL("DROP TABLE IF EXISTS `FORWARD_METHODS`");
        _db.execSQL("DROP TABLE IF EXISTS `FORWARD_MESSAGES`");
        _db.execSQL("DROP TABLE IF EXISTS `GROUP_CONTACTS`");
        _db.execSQL("DROP TABLE IF EXISTS `MESSAGE_FOR_FILTER`");
        _db.execSQL("DROP TABLE IF EXISTS `OPTIONS`");
        _db.execSQL("DROP TABLE IF EXISTS `RULES_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `BLACK_LIST`");
        // Callbacks are notified only after every drop has run, so each onDestructiveMigration
        // sees a database with no data tables. The null check skips notification when there is no
        // callback list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Only forwards to the registered callbacks; the tables themselves are built in
        // createAllTables, not here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored and the invalidation tracker initialised before any callback runs,
        // so a callback that queries or observes tables during onOpen finds the tracker already
        // bound to this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration statements run, so those
        // statements do not fire triggers tied to the old schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected schema of each table with the one found in the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table block follows the same pattern: build the expected columns with a map sized
        // to the column count, read the live table with TableInfo.read, and compare with equals.
        // The method returns on the first mismatch, so any tables after a failing one are not
        // checked.
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(4);
        // Arguments are the column name, declared type, not-null flag and primary-key position.
        // Position 1 marks _id as the only key column and 0 marks every other column, matching
        // PRIMARY KEY in createAllTables.
        _columnsContacts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsContacts.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
        _columnsContacts.put("PHONE_NUMBER", new TableInfo.Column("PHONE_NUMBER", "TEXT", false, 0, null, 1));
        // Empty sets declare that this table is expected to have no foreign keys and no indices;
        // all eleven tables below use empty sets as well.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContacts = new TableInfo("CONTACTS", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.read(_db, "CONTACTS");
        if (! _infoContacts.equals(_existingContacts)) {
          // The failure message names the table and its entity class, then prints the expected and
          // found descriptions side by side, so a mismatched column can be spotted by comparing
          // the two.
          return new RoomOpenHelper.ValidationResult(false, "CONTACTS(com.mitenix.smsforwarder.data.room.entities.Contact).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        final HashMap<String, TableInfo.Column> _columnsContactsForFilter = new HashMap<String, TableInfo.Column>(3);
        _columnsContactsForFilter.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsContactsForFilter.put("FILTER_ID", new TableInfo.Column("FILTER_ID", "INTEGER", true, 0, null, 1));
        _columnsContactsForFilter.put("CONTACT_ID", new TableInfo.Column("CONTACT_ID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactsForFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactsForFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactsForFilter = new TableInfo("CONTACTS_FOR_FILTER", _columnsContactsForFilter, _foreignKeysContactsForFilter, _indicesContactsForFilter);
        final TableInfo _existingContactsForFilter = TableInfo.read(_db, "CONTACTS_FOR_FILTER");
        if (! _infoContactsForFilter.equals(_existingContactsForFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "CONTACTS_FOR_FILTER(com.mitenix.smsforwarder.data.room.entities.ContactForFilter).\n"
                  + " Expected:\n" + _infoContactsForFilter + "\n"
                  + " Found:\n" + _existingContactsForFilter);
        }
        // For example, if a FILTERS table on disk lacked DUAL_SIM, the expected map of seven
        // columns would differ from the six found, equals would fail here, and the result would
        // name FILTERS even if OPTIONS were also wrong further down.
        final HashMap<String, TableInfo.Column> _columnsFilters = new HashMap<String, TableInfo.Column>(7);
        _columnsFilters.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsFilters.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
        _columnsFilters.put("ROAMING", new TableInfo.Column("ROAMING", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("ACTIVE", new TableInfo.Column("ACTIVE", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("SIMPLE", new TableInfo.Column("SIMPLE", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("HISTORY", new TableInfo.Column("HISTORY", "INTEGER", true, 0, null, 1));
        _columnsFilters.put("DUAL_SIM", new TableInfo.Column("DUAL_SIM", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilters = new TableInfo("FILTERS", _columnsFilters, _foreignKeysFilters, _indicesFilters);
        final TableInfo _existingFilters = TableInfo.read(_db, "FILTERS");
        if (! _infoFilters.equals(_existingFilters)) {
          return new RoomOpenHelper.ValidationResult(false, "FILTERS(com.mitenix.smsforwarder.data.room.entities.Filter).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterOptions = new HashMap<String, TableInfo.Column>(4);
        _columnsFilterOptions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsFilterOptions.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
        _columnsFilterOptions.put("VALUE", new TableInfo.Column("VALUE", "TEXT", false, 0, null, 1));
        _columnsFilterOptions.put("COLUMN_FILTER_ID", new TableInfo.Column("COLUMN_FILTER_ID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterOptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterOptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterOptions = new TableInfo("FILTER_OPTIONS", _columnsFilterOptions, _foreignKeysFilterOptions, _indicesFilterOptions);
        final TableInfo _existingFilterOptions = TableInfo.read(_db, "FILTER_OPTIONS");
        if (! _infoFilterOptions.equals(_existingFilterOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "FILTER_OPTIONS(com.mitenix.smsforwarder.data.room.entities.FilterOption).\n"
                  + " Expected:\n" + _infoFilterOptions + "\n"
                  + " Found:\n" + _existingFilterOptions);
        }
        // FORWARD_METHODS keeps TARGET nullable while TYPE and FILTER_ID are not null, the same
        // split as in its CREATE TABLE statement; the two must be changed together.
        final HashMap<String, TableInfo.Column> _columnsForwardMethods = new HashMap<String, TableInfo.Column>(4);
        _columnsForwardMethods.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsForwardMethods.put("TARGET", new TableInfo.Column("TARGET", "TEXT", false, 0, null, 1));
        _columnsForwardMethods.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, null, 1));
        _columnsForwardMethods.put("FILTER_ID", new TableInfo.Column("FILTER_ID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForwardMethods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForwardMethods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForwardMethods = new TableInfo("FORWARD_METHODS", _columnsForwardMethods, _foreignKeysForwardMethods, _indicesForwardMethods);
        final TableInfo _existingForwardMethods = TableInfo.read(_db, "FORWARD_METHODS");
        if (! _infoForwardMethods.equals(_existingForwardMethods)) {
          return new RoomOpenHelper.ValidationResult(false, "FORWARD_METHODS(com.mitenix.smsforwarder.data.room.entities.ForwardGoal).\n"
                  + " Expected:\n" + _infoForwardMethods + "\n"
                  + " Found:\n" + _existingForwardMethods);
        }
        // Eight columns, so the map capacity is 8. DATE_RECEIVE, TYPE_MESSAGE, COUNT_RESEND and
        // SUBSCRIPTION_ID are declared not null, and a file where any of them allows null fails
        // this check.
        final HashMap<String, TableInfo.Column> _columnsForwardMessages = new HashMap<String, TableInfo.Column>(8);
        _columnsForwardMessages.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsForwardMessages.put("TEXT", new TableInfo.Column("TEXT", "TEXT", false, 0, null, 1));
        _columnsForwardMessages.put("NUMBER", new TableInfo.Column("NUMBER", "TEXT", false, 0, null, 1));
        _columnsForwardMessages.put("CONTACT", new TableInfo.Column("CONTACT", "TEXT", false, 0, null, 1));
        _columnsForwardMessages.put("DATE_RECEIVE", new TableInfo.Column("DATE_RECEIVE", "INTEGER", true, 0, null, 1));
        _columnsForwardMessages.put("TYPE_MESSAGE", new TableInfo.Column("TYPE_MESSAGE", "INTEGER", true, 0, null, 1));
        _columnsForwardMessages.put("COUNT_RESEND", new TableInfo.Column("COUNT_RESEND", "INTEGER", true, 0, null, 1));
        _columnsForwardMessages.put("SUBSCRIPTION_ID", new TableInfo.Column("SUBSCRIPTION_ID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForwardMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForwardMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForwardMessages = new TableInfo("FORWARD_MESSAGES", _columnsForwardMessages, _foreignKeysForwardMessages, _indicesForwardMessages);
        final TableInfo _existingForwardMessages = TableInfo.read(_db, "FORWARD_MESSAGES");
        if (! _infoForwardMessages.equals(_existingForwardMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "FORWARD_MESSAGES(com.mitenix.smsforwarder.data.room.entities.ForwardMessage).\n"
                  + " Expected:\n" + _infoForwardMessages + "\n"
                  + " Found:\n" + _existingForwardMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupContacts = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupContacts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsGroupContacts.put("GROUP_ID", new TableInfo.Column("GROUP_ID", "INTEGER", true, 0, null, 1));
        _columnsGroupContacts.put("CONTACT_ID", new TableInfo.Column("CONTACT_ID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupContacts = new TableInfo("GROUP_CONTACTS", _columnsGroupContacts, _foreignKeysGroupContacts, _indicesGroupContacts);
        final TableInfo _existingGroupContacts = TableInfo.read(_db, "GROUP_CONTACTS");
        if (! _infoGroupContacts.equals(_existingGroupContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "GROUP_CONTACTS(com.mitenix.smsforwarder.data.room.entities.GroupContact).\n"
                  + " Expected:\n" + _infoGroupContacts + "\n"
                  + " Found:\n" + _existingGroupContacts);
        }
        // MESSAGE_FOR_FILTER holds three integer id columns plus DATE_SENDING and STATUS, all not
        // null; only TARGET may be null.
        final HashMap<String, TableInfo.Column> _columnsMessageForFilter = new HashMap<String, TableInfo.Column>(7);
        _columnsMessageForFilter.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMessageForFilter.put("MESSAGE_ID", new TableInfo.Column("MESSAGE_ID", "INTEGER", true, 0, null, 1));
        _columnsMessageForFilter.put("FILTER_ID", new TableInfo.Column("FILTER_ID", "INTEGER", true, 0, null, 1));
        _columnsMessageForFilter.put("FORWARD_ID", new TableInfo.Column("FORWARD_ID", "INTEGER", true, 0, null, 1));
        _columnsMessageForFilter.put("TARGET", new TableInfo.Column("TARGET", "TEXT", false, 0, null, 1));
        _columnsMessageForFilter.put("DATE_SENDING", new TableInfo.Column("DATE_SENDING", "INTEGER", true, 0, null, 1));
        _columnsMessageForFilter.put("STATUS", new TableInfo.Column("STATUS", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageForFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageForFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageForFilter = new TableInfo("MESSAGE_FOR_FILTER", _columnsMessageForFilter, _foreignKeysMessageForFilter, _indicesMessageForFilter);
        final TableInfo _existingMessageForFilter = TableInfo.read(_db, "MESSAGE_FOR_FILTER");
        if (! _infoMessageForFilter.equals(_existingMessageForFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "MESSAGE_FOR_FILTER(com.mitenix.smsforwarder.data.room.entities.MessageForFilter).\n"
                  + " Expected:\n" + _infoMessageForFilter + "\n"
                  + " Found:\n" + _existingMessageForFilter);
        }
        final HashMap<String, TableInfo.Column> _columnsOptions = new HashMap<String, TableInfo.Column>(4);
        _columnsOptions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsOptions.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
        _columnsOptions.put("VALUE", new TableInfo.Column("VALUE", "TEXT", false, 0, null, 1));
        _columnsOptions.put("FORWARD_GOAL_ID", new TableInfo.Column("FORWARD_GOAL_ID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOptions = new TableInfo("OPTIONS", _columnsOptions, _foreignKeysOptions, _indicesOptions);
        final TableInfo _existingOptions = TableInfo.read(_db, "OPTIONS");
        if (! _infoOptions.equals(_existingOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "OPTIONS(com.mitenix.smsforwarder.data.room.entities.Option).\n"
                  + " Expected:\n" + _infoOptions + "\n"
                  + " Found:\n" + _existingOptions);
        }
        final HashMap<String, TableInfo.Column> _columnsRulesTable = new HashMap<String, TableInfo.Column>(5);
        _columnsRulesTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsRulesTable.put("TEXT", new TableInfo.Column("TEXT", "TEXT", false, 0, null, 1));
        _columnsRulesTable.put("INCLUDING", new TableInfo.Column("INCLUDING", "INTEGER", true, 0, null, 1));
        _columnsRulesTable.put("GROUP_ID", new TableInfo.Column("GROUP_ID", "INTEGER", true, 0, null, 1));
        _columnsRulesTable.put("FILTER_ID", new TableInfo.Column("FILTER_ID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRulesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRulesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRulesTable = new TableInfo("RULES_TABLE", _columnsRulesTable, _foreignKeysRulesTable, _indicesRulesTable);
        final TableInfo _existingRulesTable = TableInfo.read(_db, "RULES_TABLE");
        if (! _infoRulesTable.equals(_existingRulesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "RULES_TABLE(com.mitenix.smsforwarder.data.room.entities.Rule).\n"
                  + " Expected:\n" + _infoRulesTable + "\n"
                  + " Found:\n" + _existingRulesTable);
        }
        // Last table checked. A mismatch here means all ten earlier tables already matched.
        final HashMap<String, TableInfo.Column> _columnsBlackList = new HashMap<String, TableInfo.Column>(3);
        _columnsBlackList.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsBlackList.put("TARGET", new TableInfo.Column("TARGET", "TEXT", false, 0, null, 1));
        _columnsBlackList.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackList = new TableInfo("BLACK_LIST", _columnsBlackList, _foreignKeysBlackList, _indicesBlackList);
        final TableInfo _existingBlackList = TableInfo.read(_db, "BLACK_LIST");
        if (! _infoBlackList.equals(_existingBlackList)) {
          return new RoomOpenHelper.ValidationResult(false, "BLACK_LIST(com.mitenix.smsforwarder.data.room.entities.BlackListElement).\n"
                  + " Expected:\n" + _infoBlackList + "\n"
                  + " Found:\n" + _existingBlackList);
        }
        // Reached only when all eleven tables match; the message is null because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is needed after migrations, so this hook is left empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "57a37b5a8d1b5f92dfecec43c5b15a59", "5aa2d803cffd6a6cf9479f1e9011f583");
    // The RoomOpenHelper becomes the callback of a plain SupportSQLiteOpenHelper configuration
    // built from the caller's context and database name. The factory supplied in the configuration
    // picks the concrete helper, and this method only constructs it without opening the database.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since deleting every row and then vacuuming can take long
    // enough to block it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eleven deletes share one transaction. setTransactionSuccessful is reached only if
      // every DELETE returns, so a failure on any table rolls back the deletes already made.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CONTACTS`");
      _db.execSQL("DELETE FROM `CONTACTS_FOR_FILTER`");
      _db.execSQL("DELETE FROM `FILTERS`");
      _db.execSQL("DELETE FROM `FILTER_OPTIONS`");
      _db.execSQL("DELETE FROM `FORWARD_METHODS`");
      _db.execSQL("DELETE FROM `FORWARD_MESSAGES`");
      _db.execSQL("DELETE FROM `GROUP_CONTACTS`");
      _db.execSQL("DELETE FROM `MESSAGE_FOR_FILTER`");
      _db.execSQL("DELETE FROM `OPTIONS`");
      _db.execSQL("DELETE FROM `RULES_TABLE`");
      _db.execSQL("DELETE FROM `BLACK_LIST`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a DELETE throws. The
      // checkpoint and the VACUUM check below then run whether the deletes committed or rolled
      // back.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main database file before VACUUM
      // rebuilds it. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller was already inside an outer
      // transaction, the endTransaction above leaves that one open, inTransaction stays true and
      // VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has FTS shadow tables and no view depends on tables, so
    // the tracker observes only the eleven names passed directly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the real tables exactly. Changes to a table left out of this list would
    // not be reported to its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CONTACTS","CONTACTS_FOR_FILTER","FILTERS","FILTER_OPTIONS","FORWARD_METHODS","FORWARD_MESSAGES","GROUP_CONTACTS","MESSAGE_FOR_FILTER","OPTIONS","RULES_TABLE","BLACK_LIST");
  }

  /**
   * Double-checked lazy creation: the unlocked read serves every call after the first, and the
   * second null test inside synchronized(this) stops two threads that both saw null from building
   * two instances.
   */
  @Override
  public ForwardMessageDao forwardMessageDao() {
    if (forwardMessageDao != null) {
      return forwardMessageDao;
    } else {
      synchronized(this) {
        if(forwardMessageDao == null) {
          forwardMessageDao = new ForwardMessageDaoImpl(this);
        }
        return forwardMessageDao;
      }
    }
  }

  /**
   * Same pattern as forwardMessageDao. The lock is this database object for all five getters, so
   * the first-time creation of different DAOs is serialised as well.
   */
  @Override
  public BlackListDao blackListDao() {
    if (blackListDao != null) {
      return blackListDao;
    } else {
      synchronized(this) {
        if(blackListDao == null) {
          blackListDao = new BlackListDaoImpl(this);
        }
        return blackListDao;
      }
    }
  }

  /**
   * Lazily builds and caches the contact DAO in the same way. Later calls return the identical
   * instance without taking the lock.
   */
  @Override
  public ContactDao contactDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new ContactDaoImpl(this);
        }
        return contactDao;
      }
    }
  }

  /**
   * Lazily builds and caches the MESSAGE_FOR_FILTER DAO. The field is read again inside the lock
   * because another thread may have set it after the unlocked check.
   */
  @Override
  public MessageForFilterDao messageForFilterDao() {
    if (messageForFilterDao != null) {
      return messageForFilterDao;
    } else {
      synchronized(this) {
        if(messageForFilterDao == null) {
          messageForFilterDao = new MessageForFilterDaoImpl(this);
        }
        return messageForFilterDao;
      }
    }
  }

  /**
   * Last of the five cached getters. The return sits inside the synchronized block, so the caller
   * gets the value seen under the lock.
   */
  @Override
  public FilterDao filterDao() {
    if (filterDao != null) {
      return filterDao;
    } else {
      synchronized(this) {
        if(filterDao == null) {
          filterDao = new FilterDaoImpl(this);
        }
        return filterDao;
      }
    }
  }
}
