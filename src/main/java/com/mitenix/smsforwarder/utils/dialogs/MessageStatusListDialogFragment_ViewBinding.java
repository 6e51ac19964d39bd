/*
 * Assigns MessageStatusListDialogFragment's close button, three text views and status RecyclerView
 * from the inflated layout when ButterKnife.bind runs. Utils.findRequiredViewAsType throws with
 * the field name whenever an id is missing or the view has the wrong type.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class MessageStatusListDialogFragment_ViewBinding implements Unbinder {
    public MessageStatusListDialogFragment_ViewBinding(MessageStatusListDialogFragment target, View source) {
        target.buttonClose = Utils.findRequiredViewAsType(source,
                R.id.buttonClose, "field 'buttonClose'", Button.class);
        target.textViewDate = Utils.findRequiredViewAsType(source,
                R.id.textViewDate, "field 'textViewDate'", TextView.class);
        target.textViewMessage = Utils.findRequiredViewAsType(source,
                R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
        target.textViewContact = Utils.findRequiredViewAsType(source,
                R.id.textViewContact, "field 'textViewContact'", TextView.class);
        target.recyclerViewStatusMessage = Utils.findRequiredViewAsType(source,
                R.id.recyclerViewStatusMessage, "field 'recyclerViewStatusMessage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
