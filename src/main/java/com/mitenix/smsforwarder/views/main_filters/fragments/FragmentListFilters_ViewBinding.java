/*
 * Looks up by ID each of the five views that FragmentListFilters binds, in the inflated layout,
 * and assigns them to the fragment's fields. findRequiredViewAsType fails when an ID is missing or
 * the view has a different type, and its message names the field involved.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentListFilters_ViewBinding implements Unbinder {
   public FragmentListFilters_ViewBinding(FragmentListFilters target, View source) {
      target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
      target.listFilters = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilters, "field 'listFilters'", RecyclerView.class);
      target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
      target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
      target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
   }

   /**
    * Nothing is cleared, so the fragment's view fields keep pointing at the last bound views.
    */
   @Override
   public void unbind() {
   }
}
