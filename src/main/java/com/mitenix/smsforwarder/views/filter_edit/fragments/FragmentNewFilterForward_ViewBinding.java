/*
 * Assigns the three @BindView fields of FragmentNewFilterForward from the inflated layout, when
 * ButterKnife.bind(this, view) in onCreateView finds this class by name.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentNewFilterForward_ViewBinding implements Unbinder {
    /**
     * Each lookup throws when the id is absent or the view has a different type. The string names
     * the field in that error.
     */
    public FragmentNewFilterForward_ViewBinding(FragmentNewFilterForward fragmentNewFilterForward, View view) {
        fragmentNewFilterForward.recyclerViewForwards = Utils.findRequiredViewAsType(view, R.id.recyclerViewForwards, "field 'recyclerViewForwards'", RecyclerView.class);
        fragmentNewFilterForward.floatingActionButtonAddForward = Utils.findRequiredViewAsType(view, R.id.floatingActionButtonAddForward, "field 'floatingActionButtonAddForward'", FloatingActionButton.class);
        fragmentNewFilterForward.textViewEmpty = Utils.findRequiredViewAsType(view, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
