/*
 * Declares the app's Room database: five abstract DAO accessors, which Room implements, and two
 * schema migrations. MIGRATION_3_4 rebuilds ten tables so every integer column is NOT NULL. It
 * first sets NULL GROUP_ID values in RULES_TABLE to 0, then copies each table through
 * recreateTableNotNull, and afterwards adds a TARGET column to MESSAGE_FOR_FILTER. MIGRATION_4_5
 * only creates the BLACK_LIST table.
 */
package com.mitenix.smsforwarder.data;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.mitenix.smsforwarder.data.dao.BlackListDao;
import com.mitenix.smsforwarder.data.dao.ContactDao;
import com.mitenix.smsforwarder.data.dao.FilterDao;
import com.mitenix.smsforwarder.data.dao.ForwardMessageDao;
import com.mitenix.smsforwarder.data.dao.MessageForFilterDao;

public abstract class AppRoomDatabase extends RoomDatabase {

    public abstract BlackListDao blackListDao();
    public abstract ForwardMessageDao forwardMessageDao();
    public abstract FilterDao filterDao();
    public abstract MessageForFilterDao messageForFilterDao();
    public abstract ContactDao contactDao();

    // Rebuilds the table from its CREATE statement with all integer columns made NOT NULL, keeping the rows
    static private void recreateTableNotNull(String query, SupportSQLiteDatabase db) {
        // For "CREATE TABLE CONTACTS(_id ...)", indexOf("TABLE ") + 6 lands on 'C' and the cut
        // ends at the first "(", giving "CONTACTS". A space before the parenthesis would end up
        // inside the name and break every later statement.
        String tableName = query.substring(query.indexOf("TABLE ") + 6, query.indexOf("("));
        // Every "(" is replaced, so the statement may hold only one opening parenthesis; the
        // example becomes "CREATE TABLE CONTACTS_TEMP(...)".
        String restoreTable = query.replace("(", "_TEMP(");
        // Matching is case-sensitive, so only lower-case "integer" changes; "_id integer primary
        // key" becomes "_id integer not null primary key".
        restoreTable = restoreTable.replace("integer", "integer not null");

        db.execSQL(restoreTable);
        // SELECT * copies columns by position, so the CREATE statement must list the existing
        // table's columns in the same order.
        db.execSQL("INSERT INTO " + tableName + "_TEMP " + "SELECT * FROM " + tableName);
        db.execSQL("DROP TABLE " + tableName);
        // The old table is dropped first so that its name is free for the rename.
        db.execSQL("ALTER TABLE " + tableName + "_TEMP RENAME TO " + tableName);

    }

    /**
     * Each table is rebuilt in turn; a failing statement stops the migration partway.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Sets each NULL GROUP_ID to 0 so none is left there when RULES_TABLE is copied into
            // its NOT NULL form; rules with a group keep it.
            database.execSQL("UPDATE RULES_TABLE SET GROUP_ID = 0 WHERE GROUP_ID IS NULL");
            recreateTableNotNull("CREATE TABLE CONTACTS(_id integer primary key, TYPE integer, NAME text, PHONE_NUMBER text)", database);
            recreateTableNotNull("CREATE TABLE CONTACTS_FOR_FILTER(_id integer primary key, FILTER_ID integer, CONTACT_ID integer)", database);
            recreateTableNotNull("CREATE TABLE FILTERS(_id integer primary key, NAME text, ROAMING integer, ACTIVE integer," +
                    "SIMPLE integer,HISTORY integer,DUAL_SIM integer)", database);
            recreateTableNotNull("CREATE TABLE FILTER_OPTIONS(_id integer primary key, NAME text, VALUE text, COLUMN_FILTER_ID integer)", database);
            recreateTableNotNull("CREATE TABLE FORWARD_MESSAGES(_id integer primary key, TEXT text, NUMBER text, CONTACT text, DATE_RECEIVE integer, TYPE_MESSAGE integer, COUNT_RESEND integer, SUBSCRIPTION_ID integer)", database);
            recreateTableNotNull("CREATE TABLE FORWARD_METHODS(_id integer primary key, TARGET text, TYPE integer, FILTER_ID integer)", database);
            recreateTableNotNull("CREATE TABLE GROUP_CONTACTS(_id integer primary key, GROUP_ID integer, CONTACT_ID integer)", database);
            recreateTableNotNull("CREATE TABLE MESSAGE_FOR_FILTER(_id integer primary key, MESSAGE_ID integer, FILTER_ID integer, FORWARD_ID integer, DATE_SENDING integer, STATUS integer)", database);
            recreateTableNotNull("CREATE TABLE OPTIONS(_id integer primary key, NAME text, VALUE text, FORWARD_GOAL_ID integer)", database);
            recreateTableNotNull("CREATE TABLE RULES_TABLE(_id integer primary key, TEXT text, INCLUDING integer, GROUP_ID integer, FILTER_ID integer)", database);
            // The column is added after MESSAGE_FOR_FILTER is rebuilt, so it stays nullable and is
            // not part of the copy.
            database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER ADD TARGET text");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this run without error when BLACK_LIST is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS BLACK_LIST(_id integer not null primary key, TARGET text, TYPE integer not null)");
        }
    };
}
