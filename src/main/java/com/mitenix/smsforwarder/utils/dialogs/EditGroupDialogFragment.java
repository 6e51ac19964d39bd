/*
 * Dialog for naming a contact group: it prefills the name from the group given by setGroup, and on
 * save passes the typed name to the contacts screen's createGroup and closes. The edit-contacts
 * button asks that screen to show its add-contact dialog while this dialog stays open.
 * setContactsFragment must be called before showing, since without it the dialog closes itself in
 * onViewCreated.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.views.group_contacts.FragmentGroupContacts;
import com.google.android.material.textfield.TextInputEditText;

public class EditGroupDialogFragment extends DialogFragment {

    private ContactModel group;
    private FragmentGroupContacts contactsFragment;
    @BindView(R.id.editText)
    TextInputEditText editText;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;

    @BindView(R.id.buttonSave)
    Button buttonSave;
    @BindView(R.id.buttonEditContacts)
    Button buttonEditContacts;



    private void setupViews() {
        // Asks the dialog's window to show no title bar.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With no group set, the name field starts empty.
        if (group != null) {
            editText.setText(group.getName());
        }

        buttonSave.setOnClickListener(this::onSaveClicked);
        buttonCancel.setOnClickListener(this::onCancelClicked);
        buttonEditContacts.setOnClickListener(this::onEditContactsClicked);
    }

    private void onSaveClicked(View view) {
        // The text goes to createGroup exactly as typed, with no trimming.
        contactsFragment.createGroup(editText.getText().toString());

        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onEditContactsClicked(View view) {
        // Does nothing when no contacts screen was set.
        if (contactsFragment != null) {
            contactsFragment.showAddContactDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_edit_group, container);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog the system restores after recreation was never given its group, so it closes.
        if (contactsFragment == null) dismissAllowingStateLoss();
        setupViews();
    }

    public void setGroup(ContactModel group) {
        this.group = group;
    }

    public void setContactsFragment(FragmentGroupContacts fragment) {
        this.contactsFragment = fragment;
    }
}
