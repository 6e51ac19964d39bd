/*
 * Listener told, with a StoreEvent, when a store adds, updates or deletes an item.
 */
package com.mitenix.smsforwarder.utils.stores.mail;

public interface StoreCallback {
	void onItemAdded(StoreEvent eventAdd);
	void onItemUpdated(StoreEvent eventUpdate);
	void onItemDeleted(StoreEvent eventDelete);
}
