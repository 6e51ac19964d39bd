package com.mitenix.smsforwarder.utils.filters;

/**
 * Generic list callbacks for removing an item, editing an item and a refresh request.
 */
public interface BaseItemListener {
    void onRemoveItem(Object item);

    void onEditItem(Object item, int position);

    void onRefresh();
}
