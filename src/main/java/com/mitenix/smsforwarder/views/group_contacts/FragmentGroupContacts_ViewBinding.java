/*
 * Finds the list, the add button and the empty label in the inflated layout by id and assigns them
 * to the fragment's fields. Utils.findRequiredViewAsType throws if any view is missing or has a
 * different type. unbind releases nothing, so the fields keep their references.
 */
package com.mitenix.smsforwarder.views.group_contacts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentGroupContacts_ViewBinding implements Unbinder {
  public FragmentGroupContacts_ViewBinding(FragmentGroupContacts target, View source) {
    target.floatingActionButtonAddGroup = Utils.findRequiredViewAsType(source, R.id.floatingActionButtonAddGroup, "field 'floatingActionButtonAddGroup'", FloatingActionButton.class);
    target.recyclerViewGroups = Utils.findRequiredViewAsType(source, R.id.recyclerViewGroups, "field 'recyclerViewGroups'", RecyclerView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
