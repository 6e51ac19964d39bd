package com.mitenix.smsforwarder.views.filter_edit;

// Lifecycle hooks of EditFilterActivity; currently they do nothing.
public class FilterEditController {
	public FilterEditController() {
	}

	/**
	 * Called from initViews, after the activity's views are bound.
	 */
	public void bind(EditFilterActivity activity) {
	}

	public void resume() {

	}

	public void release() {
	}
}
