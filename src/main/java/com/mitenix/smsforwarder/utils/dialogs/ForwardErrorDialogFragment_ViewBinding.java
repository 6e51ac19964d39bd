/*
 * Assigns the seven bound view fields of ForwardErrorDialogFragment from its inflated layout when
 * ButterKnife.bind runs. Each lookup uses Utils.findRequiredViewAsType, which throws with the
 * field name if the id is missing or the view has another type.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class ForwardErrorDialogFragment_ViewBinding implements Unbinder {
    /**
     * Runs once for each bind; the assignments work because the target's fields are
     * package-private and this class is in the same package.
     */
    public ForwardErrorDialogFragment_ViewBinding(ForwardErrorDialogFragment target, View source) {
        target.textViewText = Utils.findRequiredViewAsType(source,
                R.id.textViewText, "field 'textViewText'", TextView.class);
        target.textViewCount = Utils.findRequiredViewAsType(source,
                R.id.textViewCount, "field 'textViewCount'", TextView.class);
        target.imageViewNext = Utils.findRequiredViewAsType(source,
                R.id.imageViewNext, "field 'imageViewNext'", ImageButton.class);
        target.imageViewPrev = Utils.findRequiredViewAsType(source,
                R.id.imageViewPrev, "field 'imageViewPrev'", ImageButton.class);
        target.buttonCancel = Utils.findRequiredViewAsType(source,
                R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        target.buttonAdd = Utils.findRequiredViewAsType(source,
                R.id.buttonAdd, "field 'buttonAdd'", Button.class);
        target.buttonMore = Utils.findRequiredViewAsType(source,
                R.id.buttonMore, "field 'buttonMore'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
