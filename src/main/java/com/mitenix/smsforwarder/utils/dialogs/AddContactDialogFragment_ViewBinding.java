/*
 * Connects the contact dialog's view fields to the inflated layout by id. unbind later clears
 * them. Each lookup is a required one, so a view that is missing or of another type stops binding
 * with an error that names the field in the given description.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AddContactDialogFragment_ViewBinding implements Unbinder {
  private AddContactDialogFragment target;

  public AddContactDialogFragment_ViewBinding(AddContactDialogFragment target, View source) {
    this.target = target;
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", EditText.class);
    target.recyclerViewContacts = Utils.findRequiredViewAsType(source, R.id.recyclerViewContacts, "field 'recyclerViewContacts'", RecyclerView.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
    target.checkBoxAll = Utils.findRequiredViewAsType(source, R.id.checkBoxAll, "field 'checkBoxAll'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddContactDialogFragment target = this.target;
    // A second unbind returns here, because the first one already nulled target.
    if (target == null) return;
    this.target = null;
    target.editTextSearch = null;
    target.recyclerViewContacts = null;
    target.buttonCancel = null;
    target.buttonAdd = null;
    target.checkBoxAll = null;
  }
}
