/*
 * Lets the user search and tick contacts, then hands the ticked ones to a ContactsHolder. Before
 * the view is created, the caller must call setCallback and should call setContacts;
 * preselectContacts, which needs both, ticks the holder's current contacts. Typing filters the
 * list, the check-all box ticks or clears every row, and Add passes the selection to the holder.
 * Cancel, Add and every dismiss clear the adapter's selection.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterContactsAdd;
import com.mitenix.smsforwarder.utils.filters.ContactsHolder;

import java.util.ArrayList;

public class AddContactDialogFragment extends DialogFragment {
    @BindView(R.id.editTextSearch)
    EditText editTextSearch;
    @BindView(R.id.recyclerViewContacts)
    RecyclerView recyclerViewContacts;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonAdd)
    Button buttonAdd;
    @BindView(R.id.checkBoxAll)
    CheckBox checkBoxAll;

    /**
     * Starts empty so setupViews has an adapter even if setContacts was never called.
     */
    private AdapterContactsAdd adapter = new AdapterContactsAdd(new ArrayList<>());
    private ContactsHolder callback;

    private void setupViews()
    {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerViewContacts.setLayoutManager(manager);
        adapter.setContext(getContext());
        recyclerViewContacts.setAdapter(adapter);
        buttonCancel.setOnClickListener(this::onCancelClicked);
        buttonAdd.setOnClickListener(this::onAddClicked);
        checkBoxAll.setOnClickListener(this::onCheckAllClicked);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit with the whole current text, so clearing the field filters by
                // an empty string.
                adapter.filterContacts(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    private void onCancelClicked(View view)
    {
        adapter.resetSelection();
        dismissAllowingStateLoss();
    }

    private void onAddClicked(View view)
    {
        // The selection is read before resetSelection clears it.
        callback.setContacts(adapter.getSelectedContacts());
        adapter.resetSelection();
        dismissAllowingStateLoss();
    }

    private void onCheckAllClicked(View view)
    {
        adapter.setSelectAll(((CheckBox) view).isChecked());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_add_contacts, null);
        ButterKnife.bind(this, view);
        // A dialog the system restores after recreation was never given its callback, so it closes.
        if (callback == null) dismissAllowingStateLoss();

        // This still runs after the dismiss above, so bound views get their listeners either way.
        setupViews();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the selection however the dialog closes, including back press or outside touch.
        adapter.resetSelection();
        super.onDismiss(dialog);
    }

    public void setCallback(ContactsHolder callback) { this.callback = callback; }

    /**
     * Replaces the adapter instead of updating it. Only a call made before onCreateView reaches
     * the RecyclerView; a later call leaves the list showing the old adapter.
     */
    public void setContacts(ArrayList<ContactModel> contacts)
    {
        adapter = new AdapterContactsAdd(contacts);
        adapter.setContext(getContext());
    }
    public void preselectContacts()
    {
        // Passes a shallow copy of the holder's list rather than the list itself.
        adapter.markSelected((ArrayList<ContactModel>) callback.getContacts().clone());
    }
}
