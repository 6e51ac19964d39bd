/*
 * Fills a forwards row's views into its holder. The parent binding's constructor first sets the
 * swipe-menu views. This constructor then looks up the target text, the more button, the type icon
 * and the content layout by id, and fails with the quoted field name when the inflated row lacks
 * one of them.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AdapterForwards$ViewHolder_ViewBinding extends AnimateMenuViewHolder_ViewBinding {
  public AdapterForwards$ViewHolder_ViewBinding(AdapterForwards.ViewHolder target, View source) {
    super(target, source);

    target.textViewTarget = Utils.findRequiredViewAsType(source, R.id.textViewTarget, "field 'textViewTarget'", TextView.class);
    target.imageButtonMore = Utils.findRequiredViewAsType(source, R.id.imageButtonMore, "field 'imageButtonMore'", ImageButton.class);
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.imageViewIcon, "field 'imageViewIcon'", ImageView.class);
    // The holder declares its own relativeLayoutContent, which hides the parent's field, so it is
    // set here as well from the same id.
    target.relativeLayoutContent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContent, "field 'relativeLayoutContent'", RelativeLayout.class);
  }
}
