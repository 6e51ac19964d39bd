/*
 * Fills a swipe-menu holder's menu layout, content layout, delete button and edit button from the
 * row view by id. Each is checked for type and reported by its quoted field name when missing. The
 * forwards row binding calls this constructor first through super, and unbind does nothing.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class AnimateMenuViewHolder_ViewBinding implements Unbinder {
  public AnimateMenuViewHolder_ViewBinding(AnimateMenuViewHolder target, View source) {
    target.relativeLayoutMenu = Utils.findRequiredViewAsType(source, R.id.relativeLayoutMenu, "field 'relativeLayoutMenu'", RelativeLayout.class);
    target.relativeLayoutContent = Utils.findRequiredViewAsType(source, R.id.relativeLayoutContent, "field 'relativeLayoutContent'", RelativeLayout.class);
    target.imageButtonDelete = Utils.findRequiredViewAsType(source, R.id.imageButtonDelete, "field 'imageButtonDelete'", ImageButton.class);
    target.imageButtonEdit = Utils.findRequiredViewAsType(source, R.id.imageButtonEdit, "field 'imageButtonEdit'", ImageButton.class);
  }

  public void unbind() {
  }
}
