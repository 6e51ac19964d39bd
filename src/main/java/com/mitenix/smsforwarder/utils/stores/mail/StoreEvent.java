package com.mitenix.smsforwarder.utils.stores.mail;

/**
 * Marker interface for store events.
 */
public interface StoreEvent {
}
