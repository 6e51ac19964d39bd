/*
 * Lists contact groups, lets the user create, edit and remove them, and can sync phone contacts.
 * ContactGroupPresenter loads contacts: groups go into the adapter and plain contacts are kept for
 * the add-contact dialog. The group being edited lives in contact and editIndex. A single
 * EditGroupDialogFragment instance is reused, and the fragment's createGroup saves that group
 * through the presenter. The result is written back into the adapter at editIndex. Request code
 * 1007 guards both creating and syncing. When that permission is granted, a sync runs and the
 * reload afterwards opens the new-group dialog.
 */
package com.mitenix.smsforwarder.views.group_contacts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterContacts;
import com.mitenix.smsforwarder.utils.dialogs.AddContactDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.EditGroupDialogFragment;
import com.mitenix.smsforwarder.utils.filters.BaseItemListener;
import com.mitenix.smsforwarder.utils.filters.ContactsHolder;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;
import com.mitenix.smsforwarder.utils.sync.SyncController;
import com.mitenix.smsforwarder.utils.sync.SyncListener;
import com.mitenix.smsforwarder.views.ScrollFabFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class FragmentGroupContacts extends ScrollFabFragment implements BaseItemListener, ContactsHolder, SyncListener {

    // UI
    @BindView(R.id.recyclerViewGroups)
    RecyclerView recyclerViewGroups;
    @BindView(R.id.floatingActionButtonAddGroup)
    FloatingActionButton floatingActionButtonAddGroup;
    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;

    private AddContactDialogFragment addContactDialog;
    private EditGroupDialogFragment editGroupDialog;
    private AdapterContacts adapter;

    private ContactModel contact;
    /**
     * Adapter position of the group being edited; -1 when the dialog was opened for a new group.
     */
    private int editIndex = -1;

    /**
     * Phone contacts (type 0) from the last load, passed to the add-contact dialog.
     */
    private ArrayList<ContactModel> contacts;
    private ContactGroupPresenter presenter;

    /**
     * True only when a sync follows a fresh permission grant, so the reload then reopens the
     * new-group dialog; a menu sync with permission already held sets it false.
     */
    private boolean reopenNewGroupOnLoad = false;

    // UI
    private void onAddGroupClick(View v) {
        // With the permission already held the dialog opens at once. Otherwise a request is made,
        // and onRequestPermissionsResult syncs and later opens the dialog.
        if (PermissionChecker.checkPermissionsAndRequest(null, this, 1007)) {
            showNewGroupDialog();
        }
    }

    // SYSTEM
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_contacts, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews();
    }

    public void setUpViews() {
        adapter = new AdapterContacts(new ArrayList<>(), this, true);
        presenter = new ContactGroupPresenter();
        addContactDialog = new AddContactDialogFragment();
        editGroupDialog = new EditGroupDialogFragment();

        contacts = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(requireContext());

        recyclerViewGroups.setLayoutManager(manager);
        recyclerViewGroups.setAdapter(adapter);

        adapter.setContext(requireContext());


        hideFabOnScroll(floatingActionButtonAddGroup, recyclerViewGroups);

        floatingActionButtonAddGroup.setOnClickListener(this::onAddGroupClick);

        // The adapter is still empty here, so the empty label shows until the first load arrives.
        onRefresh();

        // Started after the adapter exists because the load callbacks write into it.
        presenter.start(this);
    }

    @Override
    public ArrayList<ContactModel> getContacts() {
        // Both accessors act on the dialog's current contact, which is set only by onEditItem
        // or showNewGroupDialog and is null before either runs.
        return contact.getContactModels();
    }

    @Override
    public void setContacts(ArrayList<ContactModel>  selectedContacts) {
        this.contact.setContactModels(selectedContacts);
    }

    public  void setPhoneContacts(ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
    }

    public void updateGroupList(ArrayList<ContactModel> groups) {
        adapter.replaceContacts(groups);
        adapter.notifyDataSetChanged();
        onRefresh();
    }

    public void removeContact(ContactModel model) {
        adapter.removeContact(model);
        onRefresh();
    }

    /**
     * Passes editIndex, which is -1 for a group started from showNewGroupDialog.
     */
    public void updateContact(ContactModel m) {
        adapter.saveContact(m, editIndex);
        onRefresh();
    }

    public void createGroup(String name) {
        // A blank name becomes the default group string formatted with the item count plus one.
        // For example, three listed groups give 4. A non-blank name is saved untrimmed.
        contact.setName(name.trim().isEmpty() ? getString(R.string.group_list_default, (adapter.getItemCount()+1)) : name);
        presenter.updateContact(contact);
    }

    @Override
    public void onRemoveItem(Object object) {
        // A plain click offers removal. Editing happens through onEditItem.
        showRemoveDialog((ContactModel) object);
    }

    /**
     * The same dialog instance is reused; the isAdded check avoids showing it twice.
     */
    @Override
    public void onEditItem(Object object, int position) {
        Log.d("GAWK", "editObject(Object o)");
        editIndex = position;
        contact = (ContactModel) object;
        editGroupDialog.setGroup(contact);
        editGroupDialog.setContactsFragment(this);
        if (!editGroupDialog.isAdded()) {
            editGroupDialog.show(getChildFragmentManager(), "editGroupDialogFragment");
        }
    }

    public void showRemoveDialog(ContactModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        // Cancel only dismisses. Remove asks the presenter to delete, and the list changes when
        // the delete result arrives.
        builder
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss())
                .setMessage(R.string.dialog_accept_remove_text)
                .setPositiveButton(R.string.remove, (dialog, id) -> {
                    onRemoveConfirmed(model, dialog, id);
                });

        Dialog dialog = builder.create();
        // Must be called before show, since window features cannot change once the dialog is
        // displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // INVISIBLE hides the label but keeps its layout space.
        if (adapter.getItemCount() > 0) {
            textViewEmpty.setVisibility(View.INVISIBLE);
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void onRemoveConfirmed(ContactModel model, DialogInterface dialog, int id) {
        presenter.deleteContact(model);
    }

    public void showNewGroupDialog() {
        editIndex = -1;
        contact = new ContactModel(-1, 1, 0, "");
        editGroupDialog.setGroup(contact);
        editGroupDialog.setContactsFragment(this);


        if (!editGroupDialog.isAdded()) {
            editGroupDialog.show(getChildFragmentManager(), "editGroupDialogFragment");
        }
    }

    /**
     * The fragment is the callback, so the dialog reads and writes the current group's selection
     * through getContacts and setContacts.
     */
    public void showAddContactDialog() {
        addContactDialog.setCallback(this);
        addContactDialog.setContacts(contacts);
        addContactDialog.preselectContacts();
        if (!addContactDialog.isAdded()) {
            addContactDialog.show(getChildFragmentManager(), "addContactDialogFragment");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.findItem(R.id.action_sync_contacts).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Returning true consumes the sync action; other items return false so they can be handled
        // elsewhere.
        if (id == R.id.action_sync_contacts) {
            if (PermissionChecker.checkPermissionsAndRequest(null, this, 1007)) {
                reopenNewGroupOnLoad = false;
                syncContacts();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked.
        if (requestCode == 1007) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                reopenNewGroupOnLoad = true;
                syncContacts();
            } else {
                Toast.makeText(requireContext(), R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * A new controller is made for each sync, and this fragment is notified through
     * onSyncFinished.
     */
    private void syncContacts() {
        SyncController syncController = new SyncController(requireActivity());
        syncController.setListener(this);
        syncController.startSync();
    }

    @Override
    public void onSyncFinished() {
        presenter.loadContacts(reopenNewGroupOnLoad);
    }

}
