package com.mitenix.smsforwarder.utils.filters;

/**
 * Callbacks for removing a list item and for editing the item at a given position.
 */
public interface ItemListener {
    void onRemoveItem(Object o);

    void onEditItem(Object o, int position);
}
