package com.mitenix.smsforwarder.utils.filters;

/**
 * Generic list callbacks for an item click, an item toggle and a refresh request.
 */
public interface BaseItemListener {
    void onItemClicked(Object item);

    void onItemToggled(Object item, int isChecked);

    void onRefresh();
}
