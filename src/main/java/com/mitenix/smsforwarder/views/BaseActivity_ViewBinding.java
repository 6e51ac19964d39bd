/*
 * Fills BaseActivity's toolbar, drawer and navigation view by looking each one up by id in the
 * source view and checking its type. A missing or wrongly typed view makes the lookup fail with
 * the field's name in the message.
 */
package com.mitenix.smsforwarder.views;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;
import com.google.android.material.navigation.NavigationView;

public class BaseActivity_ViewBinding implements Unbinder {
	public BaseActivity_ViewBinding(BaseActivity target, View source) {
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
		target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
	}

	@Override
	public void unbind() {
	}
}
