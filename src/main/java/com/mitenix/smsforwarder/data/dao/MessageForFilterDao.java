/*
 * Declares the single bulk operation for per-filter message rows: inserting a list of them.
 */
package com.mitenix.smsforwarder.data.dao;

import com.mitenix.smsforwarder.data.entity.MessageForFilter;

import java.util.List;

public abstract class MessageForFilterDao {
    public abstract void insertMessagesForFilter(List<MessageForFilter> messageForFilterEntityList);
}
