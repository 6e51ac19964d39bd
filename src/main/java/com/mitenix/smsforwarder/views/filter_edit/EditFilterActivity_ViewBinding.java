/*
 * Fills EditFilterActivity's views by id. The base binding first sets the toolbar, drawer and
 * navigation view, then the Next and Prev buttons and the navigation bar layout are looked up.
 * Each view is required and type-checked, so a missing or mismatched view fails at bind time.
 */
package com.mitenix.smsforwarder.views.filter_edit;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.views.BaseActivity_ViewBinding;
import com.google.android.material.button.MaterialButton;

public class EditFilterActivity_ViewBinding extends BaseActivity_ViewBinding {
	public EditFilterActivity_ViewBinding(EditFilterActivity target, View source) {
		super(target, source);

		target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonNext'", MaterialButton.class);
		target.buttonPrev = Utils.findRequiredViewAsType(source, R.id.buttonPrev, "field 'buttonPrev'", Button.class);
		target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'layoutNavigation'", LinearLayout.class);
	}
}
