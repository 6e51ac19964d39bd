/*
 * Fills the four @BindView fields of FragmentNewFilterContacts from its inflated layout.
 * ButterKnife.bind(this, view) in onCreateView finds this class by name and calls its constructor.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentNewFilterContacts_ViewBinding implements Unbinder {
    /**
     * Utils.findRequiredViewAsType throws when an id is missing or the view has another type,
     * naming the field with the given string.
     */
    public FragmentNewFilterContacts_ViewBinding(FragmentNewFilterContacts fragmentNewFilterContacts, View view) {
        fragmentNewFilterContacts.recyclerViewContacts = Utils.findRequiredViewAsType(view, R.id.recyclerViewContacts, "field 'recyclerViewContacts'", RecyclerView.class);
        fragmentNewFilterContacts.floatingActionButtonAddContact = Utils.findRequiredViewAsType(view, R.id.floatingActionButtonAddContact, "field 'floatingActionButtonAddContact'", FloatingActionButton.class);
        fragmentNewFilterContacts.textViewEmpty = Utils.findRequiredViewAsType(view, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
        fragmentNewFilterContacts.toggleButton = Utils.findRequiredViewAsType(view, R.id.toggleButton, "field 'toggleButton'", ToggleButton.class);
    }

    @Override
    public void unbind() {
    }
}
