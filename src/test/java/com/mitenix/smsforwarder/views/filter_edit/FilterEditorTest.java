/*
 * Drives the filter editor from the filter list the way a user would, then checks what reaches the
 * database and, when asked, the list. startApp grants the SMS and phone permissions, turns free
 * time on and builds MainActivity. newFilter or onEditItem starts the editor for result,
 * openEditor builds EditFilterActivity from the captured intent, next() steps forward, and
 * saveAndRead passes the finished editor's result back to the list and polls the repository. The
 * recreation tests check which of the editor's dialogs come back after recreate and what state
 * they keep. The other tests check the refusals that keep the editor open.
 */
package com.mitenix.smsforwarder.views.filter_edit;

import static com.mitenix.smsforwarder.TestHelper.click;
import static com.mitenix.smsforwarder.TestHelper.current;
import static com.mitenix.smsforwarder.TestHelper.dialog;
import static com.mitenix.smsforwarder.TestHelper.idle;
import static com.mitenix.smsforwarder.TestHelper.layout;
import static com.mitenix.smsforwarder.TestHelper.repository;
import static com.mitenix.smsforwarder.TestHelper.type;
import static com.mitenix.smsforwarder.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.models.forwards.OptionTextTemplate;
import com.mitenix.smsforwarder.models.schedule.Schedule;
import com.mitenix.smsforwarder.models.schedule.ScheduleSerializer;
import com.mitenix.smsforwarder.utils.adapters.ForwardMethodAdapter;
import com.mitenix.smsforwarder.utils.dialogs.WarningDialogFragment;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FilterProvider;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterContacts;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterForward;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRules;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The filter editor, simple and full, from the app's start: new, full, edited and refused filters,
 * and its dialogs when the editor is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterEditorTest {
    private ActivityController<MainActivity> main;
    private ActivityController<EditFilterActivity> editor;
    /**
     * Captured in openEditor and used again in saveAndRead, so the result is delivered for the
     * same request that started the editor.
     */
    private ShadowActivity.IntentForResult started;


    @Before
    public void startApp() {
        // Granted before MainActivity is built, so the list and the editor both start with these
        // permissions already held.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        App.getInstance().getSettings().setPrivacyPolicy(true);
        // Free time is on so that "More settings" leads to the full editor, which these tests walk
        // through.
        App.getInstance().getSettings().setFreeTime(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void closeApp() {
        main.pause().stop().destroy();
    }

    private EditFilterActivity openEditor() {
        // Returns the next intent that main started for result, so this must follow the click or
        // call that launches the editor.
        started = shadowOf(main.get()).getNextStartedActivityForResult();
        // setup() moves the editor through create, start and resume, so its first step is already
        // shown.
        editor = Robolectric.buildActivity(EditFilterActivity.class, started.intent).setup();
        return editor.get();
    }

    private EditFilterActivity newFilter() {
        click(current(main.get()).requireView(), R.id.fab);
        return openEditor();
    }

    private static void next(EditFilterActivity editor) {
        // The button is looked up in the whole window, not in a step fragment. It moves to the
        // next step, or on the last one saves and finishes.
        click(editor.getWindow().getDecorView(), R.id.buttonNext);
    }

    /** Hands the editor's result to the list, then waits until the database shows what the test expects. */
    private List<FilterModel> saveAndRead(EditFilterActivity editor, Predicate<List<FilterModel>> done) throws Exception {
        // A result exists only once the editor has finished; otherwise receiveResult would hand
        // over nothing.
        assertTrue(editor.isFinishing());
        // Delivers the editor's result code and intent to main as its activity result for the
        // original request, and main then stores the filter.
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Saving completes asynchronously, so the predicate is polled, and the list is read again
        // to return the stored state.
        assertTrue("filter not saved", waitFor(() -> done.test(repository().getFilters(104).blockingFirst()), 500));
        return repository().getFilters(104).blockingFirst();
    }

    private static void addTarget(FragmentNewFilterForward step, int type, String target, String template) {
        click(step.requireView(), R.id.floatingActionButtonAddForward);
        FragmentManager fm = step.getChildFragmentManager();
        View d = dialog(fm, "EditForwardDialogFragment");
        Spinner spinner = d.findViewById(R.id.spinnerTypeMethod);
        // type is the forward method's type code, and the adapter maps it to its position in the
        // spinner.
        int position = ((ForwardMethodAdapter) spinner.getAdapter()).findPositionByType(type);
        spinner.setSelection(position);
        // The selection listener is called directly, so the dialog reacts to the chosen type
        // within this call.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        type(d, R.id.editTextTarget, target);
        if (template != null) {
            ViewGroup options = d.findViewById(R.id.linearLayoutOptions);
            // Every MaterialButton among the options is clicked; one of them is expected to open
            // the text pattern dialog.
            for (int i = 0; i < options.getChildCount(); i++) {
                if (options.getChildAt(i) instanceof MaterialButton) options.getChildAt(i).performClick();
            }
            idle();
            // The pattern dialog belongs to the forward dialog's child manager, not to the step's.
            View pattern = dialog(fm.findFragmentByTag("EditForwardDialogFragment").getChildFragmentManager(), "PatternTextDialogFragment");
            type(pattern, R.id.editTextBody, template);
            click(pattern, R.id.buttonSave);
        }
        // The target is added only after the pattern has been saved, so the template goes with it.
        click(d, R.id.buttonAdd);
    }

    private static void addRule(FragmentNewFilterRules step, int group, String text, boolean including) {
        // Opens the rule dialog for the given group id; idle lets the dialog be attached before it
        // is looked up.
        step.addRule(group);
        idle();
        View d = dialog(step.getChildFragmentManager(), "addRuleDialogFragment");
        type(d, R.id.editTextText, text);
        click(d, including ? R.id.radioButtonIncluding : R.id.radioButtonExcluding);
        click(d, R.id.buttonAdd);
    }

    @Test
    public void simpleEditorEmailFilterShowsInListAndDatabase() throws Exception {
        EditFilterActivity editor = newFilter();
        type(current(editor).requireView(), R.id.editTextGoal, "me@mail.localhost");
        next(editor);

        RecyclerView list = current(main.get()).requireView().findViewById(R.id.recyclerViewFilters);
        // Waits for both the database and the list adapter to hold one filter, so the list has
        // been refreshed as well.
        FilterModel saved = saveAndRead(editor, f -> f.size() == 1 && list.getAdapter().getItemCount() == 1).get(0);
        assertTrue(saved.isSimple());
        assertEquals("me@mail.localhost", saved.getForwardGoalModels().get(0).getTarget());
        // An e-mail target is stored as type 1. The default schedule must serialize to the same
        // JSON as a new Schedule.
        assertEquals(1, saved.getForwardGoalModels().get(0).getType());
        assertEquals("true", saved.getOption("OPTION_INCOMING").getValue());
        assertEquals(ScheduleSerializer.toJson(new Schedule()), saved.getOption("OPTION_SCHEDULE").getValue());
    }

    @Test
    public void fullEditorFilterReadsBackWithAllParts() throws Exception {
        ContactModel ann = new ContactModel(0, 0, 0, "Ann");
        ann.setNumber("+15550123");
        // The contact is stored before the editor opens, so the contacts picker can offer it; 389
        // is passed unchanged.
        repository().saveContacts(new ArrayList<>(Collections.singletonList(ann))).blockingFirst();
        EditFilterActivity editor = newFilter();
        click(current(editor).requireView(), R.id.buttonMoreSettings);

        Fragment name = current(editor);
        type(name.requireView(), R.id.editTextName, "Bank");
        // Turning schedules on opens SchedulesDialogFragment in the name step's child manager.
        click(name.requireView(), R.id.switchSchedules);
        View schedules = dialog(name.getChildFragmentManager(), "SchedulesDialogFragment");
        // Clicking the switches turns Saturday and Sunday off, as asserted at the end, and Monday
        // gets a start time.
        click(schedules, R.id.switchDaySaturday);
        click(schedules, R.id.switchDaySunday);
        type(schedules, R.id.editTextMondayStart, "09:00");
        click(schedules, R.id.buttonAdd);
        next(editor);

        FragmentNewFilterForward forwards = (FragmentNewFilterForward) current(editor);
        // Two targets: type 0 with a text template and type 4 without one.
        addTarget(forwards, 0, "+15550100", "SMS {text}");
        addTarget(forwards, 4, "123456789", null);
        next(editor);

        FragmentNewFilterContacts contacts = (FragmentNewFilterContacts) current(editor);
        // The step's contacts are set before the picker opens, so the picker lists them.
        contacts.setContacts(new ArrayList<>(repository().getContactsByFilter(389).blockingFirst()));
        contacts.showAddContactDialog();
        idle();
        View picker = dialog(contacts.getChildFragmentManager(), "AddContactDialogFragment");
        // The picker's first row is the only stored contact, Ann.
        layout(picker.findViewById(R.id.recyclerViewContacts)).getChildAt(0).performClick();
        click(picker, R.id.buttonAdd);
        next(editor);

        FragmentNewFilterRules rules = (FragmentNewFilterRules) current(editor);
        // Group 0 gets "code" and "temp" and group 1 gets "spam"; deleting "temp" below leaves 3 -
        // 1 = 2 rules in the two groups 0 and 1.
        addRule(rules, 0, "code", true);
        addRule(rules, 1, "spam", false);
        addRule(rules, 0, "temp", true);
        // A second tap on the delete button while the row animates out removes nothing more.
        View group = layout(rules.requireView().findViewById(R.id.recyclerViewRules)).getChildAt(0);
        // Child 1 of the first group row is that group's second rule, "temp".
        View delete = layout(group.findViewById(R.id.recyclerViewGroupRules)).getChildAt(1).findViewById(R.id.imageButtonDelete);
        delete.performClick();
        delete.performClick();
        next(editor);

        FilterModel saved = saveAndRead(editor, f -> f.size() == 1).get(0);
        assertEquals("Bank", saved.getName());
        assertFalse(saved.isSimple());
        assertEquals(2, saved.getForwardGoalModels().size());
        // The order of the stored targets is not relied on, so each is checked by its type.
        for (ForwardGoalModel goal : saved.getForwardGoalModels()) {
            if (goal.getType() == 0) {
                assertEquals("+15550100", goal.getTarget());
                // The template is stored as an option value and parsed back to read its body.
                assertEquals("SMS {text}", new OptionTextTemplate(goal.findOption("OPTION_PATTERN_TEXT").getValue()).getBody());
            } else {
                assertEquals(4, goal.getType());
                assertEquals("123456789", goal.getTarget());
            }
        }
        assertEquals("Ann", ((ContactModel) saved.getContactModels().get(0)).getName());
        assertEquals(1, saved.getContactModels().size());
        assertEquals(2, RuleModel.groupByGroupId(saved.getRuleModels()).size());
        assertEquals(2, saved.getRuleModels().size());
        assertEquals("true", saved.getOption("OPTION_SCHEDULE_ACTIVE").getValue());
        Schedule schedule = ScheduleSerializer.fromJson(saved.getOption("OPTION_SCHEDULE").getValue());
        // Both weekend days are off, and Monday is active from 09:00.
        assertFalse(schedule.isSaturdayActive() || schedule.isSundayActive());
        assertTrue(schedule.isMondayActive());
        assertEquals("09:00", schedule.getMonday().formatStart());
    }

    @Test
    public void scheduleEditedAcrossRecreationReachesTheFilter() {
        // Turns schedules on and switches Saturday off in the dialog; recreate then rebuilds the
        // editor with the dialog still showing.
        click(current(newFilter()).requireView(), R.id.buttonMoreSettings);
        Fragment name = current(editor.get());
        click(name.requireView(), R.id.switchSchedules);
        click(dialog(name.getChildFragmentManager(), "SchedulesDialogFragment"), R.id.switchDaySaturday);
        editor.recreate();
        idle();

        name = current(editor.get());
        // After recreation the restored dialog's Add must still carry the Saturday change into the
        // step.
        click(dialog(name.getChildFragmentManager(), "SchedulesDialogFragment"), R.id.buttonAdd);
        // collectFilter builds the filter from the step without saving anything.
        FilterModel filter = ((FilterProvider) name).collectFilter();
        assertFalse(ScheduleSerializer.fromJson(filter.getOption("OPTION_SCHEDULE").getValue()).isSaturdayActive());
    }

    @Test
    public void dialogsRestoredWithoutTheirStepClose() {
        click(current(newFilter()).requireView(), R.id.buttonMoreSettings);
        // From the name step to the forward step, where the forward dialog and then its pattern
        // dialog are opened.
        next(editor.get());
        click(current(editor.get()).requireView(), R.id.floatingActionButtonAddForward);
        Fragment forward = current(editor.get()).getChildFragmentManager().findFragmentByTag("EditForwardDialogFragment");
        ViewGroup options = forward.requireView().findViewById(R.id.linearLayoutOptions);
        for (int i = 0; i < options.getChildCount(); i++)
            if (options.getChildAt(i) instanceof MaterialButton) options.getChildAt(i).performClick();
        idle();
        assertNotNull(forward.getChildFragmentManager().findFragmentByTag("PatternTextDialogFragment"));
        editor.recreate();
        idle();
        // After recreation the forward dialog is absent from the new step's child manager, which
        // shows that its pattern dialog was not left behind either.
        assertNull(current(editor.get()).getChildFragmentManager().findFragmentByTag("EditForwardDialogFragment"));

        // Jumps straight to the rules step by the global action, skipping the steps in between.
        Navigation.findNavController(editor.get(), R.id.nav_host_fragment).navigate(R.id.action_global_fragmentNewFilterRules);
        idle();
        ((FragmentNewFilterRules) current(editor.get())).addRule(0);
        idle();
        editor.recreate();
        idle();
        // The rule dialog is also gone after recreation.
        assertNull(current(editor.get()).getChildFragmentManager().findFragmentByTag("addRuleDialogFragment"));
    }

    @Test
    public void warningCountdownRunsAgainAfterRecreation() {
        // The default locale is saved and restored in finally, so the change cannot reach other
        // tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("en", "IN"));
        try {
            // In India the first save only shows the warning.
            next(newFilter());
            editor.recreate();
            // Advances main-looper time by 11 seconds after recreation, so the restored warning's
            // countdown has time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // The warning is a child of the nav host's current fragment; findFirst().get() throws
            // if it is absent.
            Fragment warning = editor.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof WarningDialogFragment).findFirst().get();
            assertTrue(warning.requireView().findViewById(R.id.buttonSave).isEnabled());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void editingRemovesATargetAndKeepsSimChoiceWithoutSimCards() throws Exception {
        FilterModel filter = new FilterModel();
        filter.setName("Two");
        filter.setSimple(false);
        // Dual SIM value 2, which the editor must keep even though no SIM cards are present.
        filter.setDualSim(2);
        ForwardGoalModel mail = new ForwardGoalModel(1);
        mail.setTarget("a@mail.localhost");
        ForwardGoalModel phone = new ForwardGoalModel(0);
        phone.setTarget("+15550100");
        filter.getForwardGoalModels().add(mail);
        filter.getForwardGoalModels().add(phone);
        repository().insertFilter(filter).blockingFirst();
        // The filter is read back so its targets carry the stored state; the second target's text
        // is kept to compare after the first one is removed.
        FilterModel stored = repository().getFilters(104).blockingFirst().get(0);
        String kept = stored.getForwardGoalModels().get(1).getTarget();

        ((FragmentListFilters) current(main.get())).onEditItem(stored, 0);
        EditFilterActivity editor = openEditor();
        next(editor);
        FragmentNewFilterForward forwards = (FragmentNewFilterForward) current(editor);
        // Removing a target asks for confirmation; the positive button confirms it.
        forwards.onRemoveItem(stored.getForwardGoalModels().get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Three more steps pass contacts and rules, and the last one saves and finishes.
        next(editor);
        next(editor);
        next(editor);

        // Polls until the stored filter has a single target.
        List<FilterModel> saved = saveAndRead(editor, f -> f.get(0).getForwardGoalModels().size() == 1);
        assertEquals(1, saved.size());
        assertEquals(kept, saved.get(0).getForwardGoalModels().get(0).getTarget());
        assertEquals(2, saved.get(0).getDualSim());
    }

    @Test
    public void emptyTargetListRefusesToSave() {
        EditFilterActivity editor = newFilter();
        // With no goal typed, the simple editor has no target to save.
        next(editor);

        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.filter_edit_forwards_empty_error), ShadowToast.getTextOfLatestToast());
        // Nothing is stored when the editor refuses.
        assertEquals(0, repository().getFilters(104).blockingFirst().size());
    }

    @Test
    public void invalidEmailIsRefused() {
        EditFilterActivity editor = newFilter();
        View simple = current(editor).requireView();
        // The doubled "@" fails the check; the field shows an error, the empty-targets toast also
        // appears, and the editor stays open.
        type(simple, R.id.editTextGoal, "me@@mail.localhost");
        next(editor);

        assertEquals(editor.getString(R.string.filter_edit_simple_error),
                String.valueOf(((TextInputLayout) simple.findViewById(R.id.outlinedTextFieldGoal)).getError()));
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.filter_edit_forwards_empty_error), ShadowToast.getTextOfLatestToast());
    }
}
