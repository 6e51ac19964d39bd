/*
 * Edits which contacts a filter covers and whether they are included, using the FilterModel passed
 * in the arguments under "FILTER_MODEL_EDITED". onViewCreated runs setUpContactList, which wires
 * the adapter, the add-contact dialog and the FAB, and may preload the full contact list through
 * ContactsLoadCallback into setContacts. Pressing the FAB opens the dialog at once when permission
 * 1007 is held. Otherwise it requests the permission; on a grant, onRequestPermissionsResult
 * starts a sync, and onSyncFinished reloads the contacts and then opens the dialog. collectFilter
 * writes the adapter's contacts and the toggle state back into the same FilterModel instance.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.contacts.GetContactsByFilterUseCase;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterContacts;
import com.mitenix.smsforwarder.utils.dialogs.AddContactDialogFragment;
import com.mitenix.smsforwarder.utils.filters.BaseItemListener;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;
import com.mitenix.smsforwarder.utils.sync.SyncController;
import com.mitenix.smsforwarder.utils.sync.SyncListener;
import com.mitenix.smsforwarder.views.ScrollFabFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewFilterContacts extends ScrollFabFragment implements BaseItemListener, FilterProvider, SyncListener {

    /**
     * The contacts the add-contact dialog offers for picking. setContacts replaces the whole list,
     * and while it is empty setUpContactList starts a load.
     */
    private ArrayList<ContactModel> contacts = new ArrayList<>();
    @BindView(R.id.floatingActionButtonAddContact)
    FloatingActionButton floatingActionButtonAddContact;
    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;
    @BindView(R.id.toggleButton)
    ToggleButton toggleButton;
    /**
     * Created only when the arguments hold a filter, so it stays null otherwise; setContacts
     * checks for that.
     */
    private AddContactDialogFragment contactDialog;
    private AdapterContacts adapter;
    @BindView(R.id.recyclerViewContacts)
    RecyclerView recyclerViewContacts;
    /**
     * Rebuilt on every setUpContactList. onSyncFinished reuses it, so a sync can only finish
     * usefully after the view has been set up.
     */
    private GetContactsByFilterUseCase loadContactsUseCase;
    /**
     * The same instance is edited in place and returned by collectFilter. When the argument key is
     * missing it is null, and the adapter, dialog and FAB listener are then never set.
     */
    private FilterModel filter;

    public FragmentNewFilterContacts() {
    }

    private void setUpContactList() {
        loadContactsUseCase = new GetContactsByFilterUseCase(new PoolExecutor(), new AppSchedulerProvider(), requireContext());

        if (getArguments() != null) {

            // The list is preloaded only when permission 1007 is already granted and nothing was
            // loaded yet. The false flag means the dialog is not opened when this load completes.
            if (PermissionChecker.isGranted(requireContext(), 1007) && contacts.size() == 0) {
                loadContactsUseCase.execute(new ContactsLoadCallback(false), GetContactsByFilterUseCase.Params.of(389));
            }

            filter = getArguments().getParcelable("FILTER_MODEL_EDITED");
            if (filter != null) {
                // The adapter works directly on the filter's own contact list and reports removals
                // back to this fragment through onRemoveItem.
                adapter = new AdapterContacts(filter.getContactModels(), this);
                contactDialog = new AddContactDialogFragment();
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerViewContacts.setLayoutManager(layoutManager);
                adapter.setContext(getContext());
                recyclerViewContacts.setAdapter(adapter);
                // Contacts chosen in the dialog are delivered to the adapter. The dialog is also
                // handed whatever list is loaded so far, possibly empty until the async load calls
                // setContacts.
                contactDialog.setCallback(adapter);
                contactDialog.setContacts(contacts);
                // Boolean.parseBoolean yields true only for "true", ignoring case, so any other
                // stored value, or a null one, starts the toggle unchecked.
                toggleButton.setChecked(Boolean.parseBoolean(filter.getOption("OPTION_CONTACT_INCLUDE").getValue()));
                floatingActionButtonAddContact.setOnClickListener(this::onAddContactClicked);
                hideFabOnScroll(floatingActionButtonAddContact, recyclerViewContacts);
                // Brings the empty text, toggle and FAB icon in line with the initial contact
                // count.
                onRefresh();
            }
        }
    }

    /**
     * When the permission is missing, the request is sent and the flow resumes in
     * onRequestPermissionsResult, not here.
     */
    private void onAddContactClicked(View view) {
        if (PermissionChecker.checkPermissionsAndRequest(null, this, 1007))
            showAddContactDialog();
    }

    /**
     * Syncs contacts with this fragment as listener; onSyncFinished then reloads the list.
     */
    private void pickContact() {
        SyncController syncController = new SyncController(requireActivity());
        syncController.setListener(this);
        syncController.startSync();
    }

    @Override
    public void onRemoveItem(Object o) {
        // The refresh afterwards matters when the last contact goes: the empty text shows again
        // and the toggle hides.
        adapter.removeContact(o);
        onRefresh();
    }

    @Override
    public void onEditItem(Object o, int position) {
        // no-op
    }

    @Override
    public void onSyncFinished() {
        // Passing true makes the callback open the add-contact dialog once the fresh list has
        // arrived.
        loadContactsUseCase.execute(new ContactsLoadCallback(true), GetContactsByFilterUseCase.Params.of(389));
    }

    @Override
    public void onRefresh() {
        // With two contacts, the empty text turns INVISIBLE (it keeps its space), the toggle shows
        // and the FAB gets the edit icon. With none, the toggle is GONE (it takes no space) and
        // the FAB shows the add icon.
        if (adapter.getItemCount() > 0) {
            textViewEmpty.setVisibility(View.INVISIBLE);
            toggleButton.setVisibility(View.VISIBLE);
            floatingActionButtonAddContact.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.baseline_edit_black_48));
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.GONE);
            floatingActionButtonAddContact.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.baseline_add_black_48));
        }
    }

    @Override
    public FilterModel collectFilter() {
        // The stored option is a string, so the toggle state becomes "true" or "false".
        filter.setContactModels(adapter.getContacts());
        filter.setOption("OPTION_CONTACT_INCLUDE", String.valueOf(toggleButton.isChecked()));
        return filter;
    }

    public void showAddContactDialog() {
        // The callback and preselection are refreshed before each show, so the dialog marks the
        // contacts currently in the adapter.
        contactDialog.setCallback(adapter);
        contactDialog.preselectContacts();
        try {
            // The isAdded check keeps a repeated tap from adding the same dialog fragment twice.
            // FragmentManager throws IllegalStateException when showing after state is saved, and
            // that is logged to the crash reporter instead of crashing.
            if (!contactDialog.isAdded())
                contactDialog.show(this.getChildFragmentManager(), "AddContactDialogFragment");
        } catch (IllegalStateException e) {
            App.getInstance().getCrashReporter().logException(e);
        }

    }

    public void setContacts(ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
        // Before setup, or without a filter, only the field is updated; setUpContactList later
        // passes this list to the dialog it creates.
        if (contactDialog != null) {
            contactDialog.setContacts(contacts);
            contactDialog.preselectContacts();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_filter_contacts, container, false);
        // Assigns the @BindView fields. setUpContactList depends on this having run, since it uses
        // every bound view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (1007 == requestCode) {

            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                Toast.makeText(getContext(), R.string.permission_non_granted, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpContactList();
    }

    /**
     * Receives the loaded contact list; showDialogAfterLoad distinguishes the silent preload
     * (false) from the load after a sync (true).
     */
    private final class ContactsLoadCallback extends CallbackSubscriber<List<ContactModel>> {
        boolean showDialogAfterLoad;

        public ContactsLoadCallback(boolean showDialogAfterLoad) {
            this.showDialogAfterLoad = showDialogAfterLoad;
        }

        @Override
        public void onNext(List<ContactModel> list) {
            // The cast requires the use case to emit an ArrayList.
            setContacts((ArrayList<ContactModel>) list);
            if (showDialogAfterLoad)
                showAddContactDialog();
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
