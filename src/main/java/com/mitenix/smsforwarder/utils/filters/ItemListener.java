package com.mitenix.smsforwarder.utils.filters;

/**
 * Callbacks for clicking a list item and for toggling the item at a given position.
 */
public interface ItemListener {
    void onItemClicked(Object o);

    void onItemToggled(Object o, int position);
}
