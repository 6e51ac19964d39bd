/*
 * Exercises the storage layer through the app's use cases, each built fresh and blocked on for its
 * first emission, so every step runs on the test thread. Small helpers save contacts, a group and
 * filters, read filters back and count raw table rows on the app database. The round-trip test
 * saves a filter with two contacts, two rule groups and two forward goals, updates it, reads it
 * back and deletes it. A black-list test syncs two lists in turn, and a migration test hand-builds
 * a version-3 file and opens it through Room with both migrations.
 */
package com.mitenix.smsforwarder.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.data.aggregate.FilterBundle;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.domain.usecase.contacts.GetContactsByFilterUseCase;
import com.mitenix.smsforwarder.domain.usecase.contacts.SaveContactUseCase;
import com.mitenix.smsforwarder.domain.usecase.contacts.SaveContactsUseCase;
import com.mitenix.smsforwarder.domain.usecase.filters.SaveFilter;
import com.mitenix.smsforwarder.domain.usecase.filters.DeleteFilter;
import com.mitenix.smsforwarder.domain.usecase.filters.GetFilters;
import com.mitenix.smsforwarder.domain.usecase.forwards.CheckBlackListUseCase;
import com.mitenix.smsforwarder.domain.usecase.forwards.SaveBlackListUseCase;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The data layer through the use cases, run synchronously: a filter's round trip with its update
 * and delete, the black list, and the schema migrations.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Every use case below and the migration test's database builder take this application
     * context.
     */
    private final Context context = App.getInstance();

    /**
     * Calls buildUseCaseObservable and takes blockingFirst, so each helper returns the first
     * emitted value on the calling thread; an observable that completes without emitting makes
     * blockingFirst throw instead of returning null.
     */
    private static <T, P> T run(UseCase<T, P> useCase, P params) {
        return useCase.buildUseCaseObservable(params).blockingFirst();
    }

    /**
     * Returns the contact list for the given filter code; newFilter passes 387 and takes entry 0
     * as the contact it has just saved.
     */
    private List<ContactModel> contacts(int filter) {
        return run(new GetContactsByFilterUseCase(new PoolExecutor(), new AppSchedulerProvider(), context),
                GetContactsByFilterUseCase.Params.of(filter));
    }

    /**
     * Only name and number are set; every other field keeps the model's default until a use case
     * saves it.
     */
    private ContactModel phone(String name, String number) {
        ContactModel contact = new ContactModel();
        contact.setName(name);
        contact.setNumber(number);
        return contact;
    }

    /**
     * Builds a contact with the constructor arguments (-1, 1, 0, name) that holds one member,
     * saves it, and returns what SaveContactUseCase emits; newFilter then lists that result beside
     * the member itself.
     */
    private ContactModel saveGroup(String name, ContactModel member) {
        ContactModel group = new ContactModel(-1, 1, 0, name);
        // The ArrayList copy is there because singletonList can't be changed; every list handed to
        // a model in this class is wrapped the same way.
        group.setContactModels(new ArrayList<>(Collections.singletonList(member)));
        return run(new SaveContactUseCase(new PoolExecutor(), new AppSchedulerProvider(), context),
                SaveContactUseCase.Params.of(group));
    }

    /**
     * Reads every filter through GetFilters with the parameter 104; tests compare the whole
     * returned list, so any leftover filter would fail them.
     */
    private List<FilterModel> filters() {
        return run(new GetFilters(new PoolExecutor(), new AppSchedulerProvider(), context),
                GetFilters.GetFiltersParams.of(104));
    }

    private FilterModel saveFilter(FilterModel filter) {
        return run(new SaveFilter(new PoolExecutor(), new AppSchedulerProvider(), context),
                SaveFilter.SaveFilterParams.of(filter));
    }

    /**
     * Counts rows directly in the app database, bypassing the use cases, so the tests can see what
     * a save or delete left in child tables; COUNT(*) always yields one row, so moveToFirst
     * succeeds, and try-with-resources closes the cursor.
     */
    private int rows(String table) {
        try (Cursor cursor = App.getInstance().getDatabase().query("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Ann is saved and read back first so the filter refers to a stored contact, and the group is
     * saved for the same reason; the filter itself is returned unsaved.
     */
    private FilterModel newFilter() {
        run(new SaveContactsUseCase(new PoolExecutor(), new AppSchedulerProvider(), context),
                SaveContactsUseCase.Params.of(new ArrayList<>(Collections.singletonList(phone("Ann", "+100")))));
        ContactModel ann = contacts(387).get(0);
        FilterModel filter = new FilterModel();
        filter.setName("Bank");
        filter.setContactModels(new ArrayList<>(Arrays.asList(ann, saveGroup("Family", ann))));
        // Two rules, texts "code0" and "code1", in groups 0 and 1, so the filter holds more than
        // one rule group.
        for (int group = 0; group < 2; group++) {
            RuleModel rule = new RuleModel();
            rule.setText("code" + group);
            rule.setGroupId(group);
            filter.getRuleModels().add(rule);
        }
        ForwardGoalModel sms = new ForwardGoalModel(0);
        sms.setTarget("+200");
        ForwardGoalModel mail = new ForwardGoalModel(1);
        mail.setTarget("a@b.c");
        filter.getForwardGoalModels().addAll(Arrays.asList(sms, mail));
        return filter;
    }

    @Test
    public void filterSavesReadsBackUpdatesAndDeletes() {
        // The list from filters() must equal the single saved filter, so equals has to cover the
        // whole aggregate: contacts, rules and goals.
        FilterModel saved = saveFilter(newFilter());
        assertEquals(Collections.singletonList(saved), filters());
        // Two contacts: Ann and the "Family" group that holds her.
        assertEquals(2, saved.getContactModels().size());

        // Dropping the first goal (target "+200") and adding an option to the remaining one, then
        // saving the same model again, tests the update path rather than an insert.
        saved.getForwardGoalModels().remove(0);
        ((ForwardGoalModel) saved.getForwardGoalModels().get(0)).putOption("OPTION_WI_FI", "true");
        saveFilter(saved);
        FilterModel read = filters().get(0);
        assertEquals(saved, read);
        // Hash codes are compared too, because models read back must agree with equals wherever
        // they sit in hashed collections.
        assertEquals(saved.hashCode(), read.hashCode());
        // Exactly one FORWARD_METHODS row after the update shows the removed goal's row was
        // deleted, not only a new one added.
        assertEquals(1, rows("FORWARD_METHODS"));
        assertEquals("true", ((ForwardGoalModel) read.getForwardGoalModels().get(0)).findOption("OPTION_WI_FI").getValue());

        run(new DeleteFilter(new PoolExecutor(), new AppSchedulerProvider(), context), DeleteFilter.DeleteFilterParams.of(read));
        assertTrue(filters().isEmpty());
        // After the delete no filter row or child row may remain; CONTACTS is not in the list
        // because the contacts themselves are kept.
        for (String table : new String[]{"FILTERS", "FILTER_OPTIONS", "RULES_TABLE", "FORWARD_METHODS", "OPTIONS", "CONTACTS_FOR_FILTER"}) {
            assertEquals(table, 0, rows(table));
        }
    }

    private ForwardGoalModel goal(String target, int type) {
        ForwardGoalModel goal = new ForwardGoalModel(type);
        goal.setTarget(target);
        return goal;
    }

    /**
     * True when CheckBlackListUseCase finds an entry with this target and type.
     */
    private boolean listed(String target, int type) {
        return run(new CheckBlackListUseCase(new PoolExecutor(), new AppSchedulerProvider(), context),
                CheckBlackListUseCase.Params.of(goal(target, type)));
    }

    @Test
    public void blackListSyncsAndAnswersContains() {
        // One use case instance serves both syncs.
        SaveBlackListUseCase sync = new SaveBlackListUseCase(new PoolExecutor(), new AppSchedulerProvider(), context);
        run(sync, SaveBlackListUseCase.Params.of(Arrays.asList(goal("spam@x.y", 1), goal("42", 4))));
        assertTrue(listed("spam@x.y", 1));
        // The same target with a different type is not listed, so a match needs both target and
        // type.
        assertFalse(listed("spam@x.y", 4));

        // The second sync sends only "42", and the e-mail entry disappears, so each sync replaces
        // the stored list instead of merging into it.
        run(sync, SaveBlackListUseCase.Params.of(Collections.singletonList(goal("42", 4))));
        assertFalse(listed("spam@x.y", 1));
        assertTrue(listed("42", 4));
    }

    @Test
    public void schema3MigratesTo5() {
        // The file is created in the app's database directory under this name, which Room then
        // opens.
        String name = "schema3.db";
        SQLiteDatabase old = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // Each entry is a version-3 table definition that the loop turns into a CREATE TABLE
        // statement.
        for (String table : new String[]{"CONTACTS(_id integer not null primary key, TYPE integer not null, NAME text, PHONE_NUMBER text)",
                "CONTACTS_FOR_FILTER(_id integer not null primary key, FILTER_ID integer not null, CONTACT_ID integer not null)",
                "FILTERS(_id integer not null primary key, NAME text, ROAMING integer not null, ACTIVE integer not null, SIMPLE integer not null, HISTORY integer not null, DUAL_SIM integer not null)",
                "FILTER_OPTIONS(_id integer not null primary key, NAME text, VALUE text, COLUMN_FILTER_ID integer not null)",
                "FORWARD_MESSAGES(_id integer not null primary key, TEXT text, NUMBER text, CONTACT text, DATE_RECEIVE integer not null, TYPE_MESSAGE integer not null, COUNT_RESEND integer not null, SUBSCRIPTION_ID integer not null)",
                "FORWARD_METHODS(_id integer not null primary key, TARGET text, TYPE integer not null, FILTER_ID integer not null)",
                "GROUP_CONTACTS(_id integer not null primary key, GROUP_ID integer not null, CONTACT_ID integer not null)",
                "MESSAGE_FOR_FILTER(_id integer not null primary key, MESSAGE_ID integer not null, FILTER_ID integer not null, FORWARD_ID integer not null, DATE_SENDING integer not null, STATUS integer not null)",
                "OPTIONS(_id integer not null primary key, NAME text, VALUE text, FORWARD_GOAL_ID integer not null)",
                "RULES_TABLE(_id integer not null primary key, TEXT text, INCLUDING integer not null, GROUP_ID integer not null, FILTER_ID integer not null)"}) {
            // Stripping " not null" lets the old columns hold NULL, which the second rule row
            // needs so the migrations have a NULL GROUP_ID to deal with.
            old.execSQL("CREATE TABLE " + table.replace(" not null", ""));
        }
        // Filter 7 owns both rules below through their FILTER_ID column.
        old.execSQL("INSERT INTO FILTERS VALUES (7, 'Old', 1, 1, 1, 1, 0)");
        old.execSQL("INSERT INTO RULES_TABLE VALUES (1, 'a', 1, 2, 7)");
        // NULL group id; after migrating it reads back as 0 (checked below), while the other rule
        // keeps 2.
        old.execSQL("INSERT INTO RULES_TABLE VALUES (2, 'b', 1, NULL, 7)");
        // Setting version 3 and closing makes Room run MIGRATION_3_4 and then MIGRATION_4_5 when
        // it opens the file.
        old.setVersion(3);
        old.close();

        // allowMainThreadQueries is required because the DAO calls below run on the test thread;
        // Room opens the file and migrates at the first DAO call.
        AppRoomDatabase database = Room.databaseBuilder(context, AppRoomDatabase.class, name)
                .addMigrations(AppRoomDatabase.MIGRATION_3_4, AppRoomDatabase.MIGRATION_4_5)
                .allowMainThreadQueries().build();
        FilterBundle migrated = database.filterDao().getAllFilters().get(0);
        assertEquals("Old", migrated.filter.name);
        assertEquals(2, migrated.rules.get(0).groupId);
        assertEquals(0, migrated.rules.get(1).groupId);
        // Writing through blackListDao after migrating shows the black-list table exists; SQLite
        // throws on an insert into a missing table.
        database.blackListDao().insertEntry("spam", 1);
        // The migrated file reports version 5.
        assertEquals(5, database.getOpenHelper().getReadableDatabase().getVersion());
        database.close();
    }
}
