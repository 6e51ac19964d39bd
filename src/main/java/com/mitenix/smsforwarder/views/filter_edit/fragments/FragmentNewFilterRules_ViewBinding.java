/*
 * Assigns FragmentNewFilterRules' two @BindView fields from the inflated layout.
 * ButterKnife.bind(this, view) finds this class by name, and each lookup throws if the id is
 * missing or the view has the wrong type.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class FragmentNewFilterRules_ViewBinding implements Unbinder {
    public FragmentNewFilterRules_ViewBinding(FragmentNewFilterRules fragmentNewFilterRules, View view) {
        fragmentNewFilterRules.recyclerViewRules = Utils.findRequiredViewAsType(view, R.id.recyclerViewRules, "field 'recyclerViewRules'", RecyclerView.class);
        fragmentNewFilterRules.textViewEmpty = Utils.findRequiredViewAsType(view, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
