/*
 * Assigns, by ID, the three views that FragmentListMessages binds from the inflated layout. The
 * loading layout goes into linearLayoutLoading, which updateLoadingState checks to tell whether
 * binding has happened. A missing ID or a wrong view type makes findRequiredViewAsType fail, and
 * its message names the field.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class FragmentListMessages_ViewBinding implements Unbinder {
   public FragmentListMessages_ViewBinding(FragmentListMessages target, View source) {
      target.recyclerViewMessages = Utils.findRequiredViewAsType(source, R.id.recyclerViewMessages, "field 'recyclerViewMessages'", RecyclerView.class);
      target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
      target.linearLayoutLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'linearLayoutLoading'", LinearLayout.class);
   }

   /**
    * Nothing is cleared, so the fragment's view fields keep their views after unbind.
    */
   @Override
   public void unbind() {
   }
}
